/*
 * Checks that content another app shares ends up in the right place: each test logs in, launches
 * ActivitySharingTabs with an ACTION_SEND intent that carries text or a file, and taps a row in
 * one of the screen's lists. It then launches the activity that tap started and checks the backend
 * store for the message, comment or draft that results. Because the lists fill asynchronously,
 * every tap goes through tapRow, which polls until the row appears. Two tests repeat the flow on a
 * recreated activity to show it still works after a configuration change.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.Draft;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Another app's share sheet sends text or a file; it goes into a chat, a ticket comment or a new ticket draft. */
public class ActivitySharingTabsTest extends AppTest {

    @Before
    public void logInDemo() throws Exception {
        // Runs before every test, so each one starts with a logged-in session and the demo user's
        // channels, tickets and projects in the cache.
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
    }

    private ActivitySharingTabs shareFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        Files.writeString(file.toPath(), "what we agreed on");
        // The type is text/plain but the content comes as EXTRA_STREAM, with no EXTRA_TEXT, so the
        // screen has to handle it as a file upload rather than as text.
        return launch(ActivitySharingTabs.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
    }

    /** Taps the row of the list that shows the text, once the list (filled from the cache on Rx io threads) shows it. */
    private static void tapRow(RecyclerView list, String text) {
        // Gives up to 20 passes, calling settle(250) after each pass that finds nothing, which is
        // about 5 seconds for the io threads to fill the list.
        for (int tries = 0; tries < 20; tries++, settle(250)) {
            // A RecyclerView binds no children until it is measured and laid out, and the 5000 px
            // height makes it bind more rows than one phone screen would.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                // Android matches this text case-insensitively and as a substring, so the first
                // row whose text contains it, for example "Anna Berg" inside "Anna Berg (online)",
                // is the one tapped.
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    list.getChildAt(i).performClick();
                    settle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void sharedTextIsSentIntoAChat() {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Release notes are out");
        ActivitySharingTabs share = launch(ActivitySharingTabs.class, text);
        tapRow(share.findViewById(R.id.rvSharingChannels), "Anna Berg");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // "Send"
        settle(300);

        // The message is looked up in the store only after the chat screen has run with the intent
        // that the share screen forwarded.
        Intent chat = nextStartedActivity();
        assertEquals(ActivityChatMessages.class.getName(), chat.getComponent().getClassName());
        launch(ActivityChatMessages.class, chat);
        List<JsonObject> sent = backend.store().where("messages", "text", "Release notes are out");
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).get("id_channel").getAsInt()); // demo's PM with Anna

        // recreate() destroys the activity and builds a new one, as a rotation does, so this pass
        // checks that the share screen still holds the shared text afterwards.
        ActivitySharingTabs turned = Robolectric.buildActivity(ActivitySharingTabs.class, text).setup().recreate().get();
        tapRow(turned.findViewById(R.id.rvSharingChannels), "Anna Berg"); // after a rotation
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle(300);
        launch(ActivityChatMessages.class, nextStartedActivity());
        // Two messages, because the one sent before the rotation is still in the store.
        assertEquals(2, backend.store().where("messages", "text", "Release notes are out").size());
    }

    @Test
    public void sharedFileIsSentIntoAChat() throws Exception { // the share screen's upload, sent by its id_file
        ActivitySharingTabs share = shareFile();
        tapRow(share.findViewById(R.id.rvSharingChannels), "Anna Berg");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // "Send"
        settle(300);
        launch(ActivityChatMessages.class, nextStartedActivity());

        // A file message is found by its snippet, which is expected to be the shared file's name.
        List<JsonObject> sent = backend.store().where("messages", "snippet", "note.txt");
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).get("id_channel").getAsInt());
    }

    @Test
    public void sharedFileGoesIntoANewCommentOfARecentTicket() throws Exception {
        ActivitySharingTabs share = shareFile();
        tapRow(share.findViewById(R.id.rvSharingRecent), "Badge count stays after reading");

        Intent create = nextStartedActivity();
        assertEquals(ActivityCommentCreate.class.getName(), create.getComponent().getClassName());
        // The ticket id is read from the draft the share screen passed on, so the comment check
        // below looks only at that ticket.
        int ticketId = ((CommentDraft) create.getSerializableExtra("key_comment_draft")).getTicketId();
        ActivityCommentCreate comment = launch(ActivityCommentCreate.class, create);
        comment.findViewById(R.id.tvAddCreateTicket).performClick();
        settle(300);

        JsonObject file = backend.store().find("files", "file_name", "note.txt");
        // The comment must link to the upload by its stored id; a file with id 7, for example,
        // must appear as "/files/7/note.txt".
        boolean commented = backend.store().where("comments", "id_issue", ticketId).stream()
                .anyMatch(c -> c.get("text").getAsString().contains("/files/" + file.get("id").getAsInt() + "/note.txt"));
        assertTrue(commented);
    }

    @Test
    public void sharedFileInAProjectMakesANewTicketDraft() throws Exception {
        ActivitySharingTabs share = shareFile();
        tapRow(share.findViewById(R.id.recyclerView), "Mobile App");

        Intent tickets = nextStartedActivity();
        assertEquals(ActivitySharingTickets.class.getName(), tickets.getComponent().getClassName());
        // Nothing is tapped after this launch, yet an ActivityTicketCreate intent is expected
        // next, so the tickets screen starts it on its own when it opens.
        launch(ActivitySharingTickets.class, tickets);
        Intent create = nextStartedActivity();
        assertEquals(ActivityTicketCreate.class.getName(), create.getComponent().getClassName());
        Draft draft = (Draft) create.getSerializableExtra("key_draft");
        assertEquals("note.txt", draft.getFileModels().get(0).getFileNameWithExtension());

        // The draft is saved for project 2 before the ticket screen is ever shown, with a link to
        // the file in its comment text.
        JsonObject saved = backend.store().where("drafts", "id_project", 2).get(0);
        assertTrue(saved.get("comment_text").getAsString().contains("/note.txt"));

        launch(ActivityTicketCreate.class, create).onBackPressed(); // a ticket instead, after a rotation
        ActivityController<ActivitySharingTickets> turned = Robolectric.buildActivity(ActivitySharingTickets.class, tickets).setup().recreate();
        // The recreated tickets screen is built from the same intent, so tapping an existing
        // ticket has to open a comment screen that still carries the shared file.
        tapRow(turned.get().findViewById(R.id.rvSharingTickets), "Wrong time zone in due dates");
        Intent comment = nextStartedActivity();
        assertEquals(ActivityCommentCreate.class.getName(), comment.getComponent().getClassName());
        assertFalse(launch(ActivityCommentCreate.class, comment).isFinishing()); // it has the shared file
    }
}
