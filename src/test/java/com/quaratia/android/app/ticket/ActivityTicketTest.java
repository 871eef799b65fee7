/*
 * Opens ticket screens under Robolectric against the backend fake and checks both what they show
 * and what the store holds after each user action. Each test starts logged in as the demo user,
 * and open builds the screen from a ticket number and waits for it to load. Dialog items are
 * tapped through the latest dialog, and recycler rows only after forcing a layout. Screens started
 * for a result are run by child, which hands their result back to the ticket screen and resumes
 * it. Visible texts are gathered from the whole view tree, so hidden views never count.
 */
package com.quaratia.android.app.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityCommentCreate;
import com.quaratia.android.app.activities.ActivityCommentEdit;
import com.quaratia.android.app.activities.ActivityProjectsSelect;
import com.quaratia.android.app.activities.ActivityRecurrence;
import com.quaratia.android.app.activities.ActivityTickets;
import com.quaratia.android.app.activities.ActivityUserSelect;
import com.quaratia.android.app.activities.ActivityWatchers;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.utils.MyPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityTicketTest extends AppTest {

    @Before
    public void logInAsDemo() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
    }

    /**
     * Builds the screen with only the ticket number extra and runs create, start and resume; the
     * wait lets the ticket and its comments load before the caller reads views.
     */
    private ActivityController<ActivityTicket> open(int number) {
        ActivityController<ActivityTicket> c = Robolectric.buildActivity(ActivityTicket.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityTicket.class).putExtra("key_ticket_number", number)).setup();
        settle(300);
        return c;
    }

    /** The visible views with that id under root, in layout order. */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        // Invisible or gone subtrees are skipped whole, so views inside them are not returned even
        // when they are visible themselves.
        if (root.getVisibility() != View.VISIBLE) return out;
        // Pre-order: a parent is added before its children, and children go in index order, which
        // gives layout order; of two matching comments, the upper one comes first.
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    private static List<String> texts(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        // Each match is cast to TextView, so the id must belong to text views.
        for (View v : views(activity.getWindow().getDecorView(), id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** Taps the comment text that reads text, then the item of the popup it opens. */
    private static void commentAction(Activity activity, String text, int item) {
        // Every comment reading exactly that text is clicked, so duplicates would each open a
        // popup; the item is then tapped in the latest one.
        for (View v : views(activity.getWindow().getDecorView(), R.id.tvCommentText)) {
            if (((TextView) v).getText().toString().equals(text)) v.performClick();
        }
        tap(item);
    }

    private static void tap(int id) {
        // Only the most recent dialog is searched, so the dialog must have just opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle(300);
    }

    /**
     * Confirms the latest dialog with its positive button.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    /** Runs the screen the activity started for a result over it, then hands its result back. */
    private static <A extends Activity> void child(ActivityController<?> parent, Class<A> screen, Consumer<A> use) {
        // Pausing and stopping the parent mirrors what Android does when another screen comes to
        // the front.
        Activity activity = parent.pause().stop().get();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fails when the activity started some other screen.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The child gets the exact intent the parent sent, extras included.
        A child = Robolectric.buildActivity(screen, started.intent).setup().get();
        settle(300);
        use.accept(child);
        settle(500);
        // The child must have finished itself, as it does once its choice is made.
        assertTrue(child.isFinishing());
        // Handing the result back before restart and resume follows the platform's order, so
        // onActivityResult runs before the parent's onResume.
        shadowOf(activity).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        parent.restart().resume();
        settle(500);
    }

    /** Taps the row of list listId whose view textId reads text (that view if it takes taps itself). */
    private static void tapRow(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView binds no rows until measured and laid out; zero measure specs and a 1080 by
        // 1920 layout give it room to create the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(textId);
            // A clickable text view such as a checkbox takes the click itself; otherwise the row's
            // own click handler gets it.
            if (view.getText().toString().equals(text)) (view.isClickable() ? view : list.getChildAt(i)).performClick();
        }
    }

    private static View menu(Activity activity, int id) {
        // Looks the id up only inside the subject menu container.
        return activity.findViewById(R.id.subjectMenuItem).findViewById(id);
    }

    @Test
    public void opensATicketWithItsComments() {
        ActivityTicket activity = open(101).get();

        assertEquals("Login page shows a blank screen on slow networks", texts(activity, R.id.tvTicketTitle).get(0));
        // Exactly two visible comment texts, in order: the description first, then the one comment
        // on ticket 101.
        assertEquals(List.of("Login page shows a blank screen on slow networks. Steps and details are in the comments.",
                "I can reproduce it, looking into it now."), texts(activity, R.id.tvCommentText));
        assertTrue(texts(activity, R.id.tvAuthorName).contains("Marek Novak"));
    }

    @Test
    public void aTicketNoLongerThereIsSaidUnavailableAndLeft() {
        // Number 999 matches no ticket in the seed.
        ActivityTicket activity = open(999).get();

        assertEquals(activity.getString(R.string.ticket_is_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changesTheStatusThenLeavesTheTicket() {
        ActivityTicket activity = open(101).get();
        menu(activity, R.id.btnStatus).performClick();
        // Choosing resolved saves it and closes the screen.
        tap(R.id.rbResolved);

        assertEquals("resolved", backend.store().get("issues", 1).get("status").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStatusChangeTheServerRefusesShowsItsMessageAndStays() {
        ActivityTicket activity = open(101).get();
        // Removing ticket 1 from the store after opening makes the status change fail on the
        // server.
        backend.store().all("issues").remove(backend.store().get("issues", 1)); // deleted meanwhile on another device
        menu(activity, R.id.btnStatus).performClick();
        tap(R.id.rbClosed);

        assertEquals("Ticket not found.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The button keeps the old status, so no change was shown locally.
        assertEquals("Open", ((TextView) menu(activity, R.id.btnStatus)).getText().toString());
    }

    @Test
    public void deletesTheTicket() {
        ActivityTicket activity = open(101).get();
        menu(activity, R.id.btnStatus).performClick();
        // Delete asks for confirmation, which yes gives.
        tap(R.id.rbDelete);
        yes();

        assertNull(backend.store().get("issues", 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsACommentAndAReply() throws Exception {
        ActivityTicket activity = open(101).get();
        // Waits for the socket so the later reply can show up as a live event.
        awaitSocket();
        ((TextView) activity.findViewById(R.id.etCommentNewText)).setText("Fixed on staging");
        activity.findViewById(R.id.ivSendNewComment).performClick();
        settle(800);

        List<JsonObject> comments = backend.store().where("comments", "id_issue", 1);
        // Index 2 is the new comment, after the two seeded on ticket 1; tags are stripped because
        // the stored text is markup.
        assertEquals("Fixed on staging", comments.get(2).get("text").getAsString().replaceAll("<[^>]*>", ""));
        assertTrue(texts(activity, R.id.tvCommentText).contains("Fixed on staging"));

        // The reply item of the comment's popup makes the next send answer that comment.
        commentAction(activity, "I can reproduce it, looking into it now.", R.id.tvDialogReply);
        ((TextView) activity.findViewById(R.id.etCommentNewText)).setText("Which browser?");
        activity.findViewById(R.id.ivSendNewComment).performClick();
        settle(800);

        JsonObject reply = backend.store().where("comments", "id_issue", 1).get(3);
        assertEquals("Which browser?", reply.get("text").getAsString().replaceAll("<[^>]*>", ""));
        // Depth 2 marks a reply one level under a comment.
        assertEquals(2, reply.get("depth").getAsInt());
        assertEquals(2, reply.get("sorting").getAsInt()); // right after the comment it answers
        settleUntil(() -> texts(activity, R.id.tvCommentText).contains("Which browser?")); // on the reply's new_issue_comment
        assertTrue(texts(activity, R.id.tvCommentText).contains("Which browser?"));
    }

    @Test
    public void readingANewTicketsDescriptionReadsItsCreation() { // the create_issue event names the description comment
        // Nothing is tapped: opening the screen alone must put user 1 into event 3's _read_by.
        open(102); // Anna's, with only its description

        assertTrue(backend.store().get("events", 3).getAsJsonArray("_read_by").contains(new JsonPrimitive(1)));
    }

    @Test
    public void editsACommentInTheEditor() {
        ActivityController<ActivityTicket> ticket = open(103);
        ActivityTicket activity = ticket.get();
        // Comment 4 is ticket 103's description, matched by its shown text.
        commentAction(activity, "Crash when uploading a large photo. Steps and details are in the comments.", R.id.tvDialogEdit);
        child(ticket, ActivityCommentEdit.class, edit -> {
            ((TextView) edit.findViewById(R.id.etTypeHere)).setText("Crash when uploading a photo over 20 MB.");
            edit.findViewById(R.id.tvAddCreateTicket).performClick(); // change the section
            edit.findViewById(R.id.tvAddCreateTicket).performClick(); // update the comment
        });

        JsonObject comment = backend.store().get("comments", 4);
        assertEquals("Crash when uploading a photo over 20 MB.", comment.get("text").getAsString().replaceAll("<[^>]*>", ""));
        assertTrue(comment.get("is_edited").getAsBoolean());
        assertTrue(texts(activity, R.id.tvCommentText).contains("Crash when uploading a photo over 20 MB."));
    }

    @Test
    public void editingOneSectionKeepsTheLineBreaksOfTheOthers() {
        // Two paragraphs, the second with a line break inside, so the first section can be edited
        // on its own.
        backend.store().get("comments", 4).addProperty("text", "<p>Crash when uploading a large photo.</p><p>It happens on Wi-Fi<br />and on mobile data.</p>");
        ActivityController<ActivityTicket> ticket = open(103);
        commentAction(ticket.get(), "Crash when uploading a large photo.", R.id.tvDialogEdit);
        child(ticket, ActivityCommentEdit.class, edit -> {
            ((TextView) edit.findViewById(R.id.etTypeHere)).setText("Crash when uploading a photo over 20 MB.");
            edit.findViewById(R.id.tvAddCreateTicket).performClick(); // change the first section
            edit.findViewById(R.id.tvAddCreateTicket).performClick(); // update the comment
        });

        // The untouched second section still carries its br tag after the update.
        assertTrue(backend.store().get("comments", 4).get("text").getAsString().contains("It happens on Wi-Fi<br />and on mobile data."));
    }

    @Test
    public void deletesAComment() {
        // A copy of comment 2 without its id, so insert assigns a new one, authored by user 1 so
        // the demo user may delete it, with sorting 2 to place it after the existing comment.
        JsonObject mine = backend.store().get("comments", 2).deepCopy();
        mine.remove("id");
        mine.addProperty("id_user", 1);
        mine.addProperty("text", "<p>Wrong ticket, sorry.</p>");
        mine.addProperty("sorting", 2);
        int id = backend.store().insert("comments", mine).get("id").getAsInt();
        ActivityTicket activity = open(101).get();

        // No confirmation is tapped; the popup's delete item alone removes it from the store.
        commentAction(activity, "Wrong ticket, sorry.", R.id.tvDialogDelete);

        assertNull(backend.store().get("comments", id));
    }

    @Test
    public void sendTappedWhileAVoiceNoteUploadsCreatesTheCommentAfterLeaving() {
        // Without this permission the microphone would not record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<ActivityTicket> ticket = open(101);
        ActivityTicket activity = ticket.get();
        ((TextView) activity.findViewById(R.id.etCommentNewText)).setText("Listen to this");
        View mic = activity.findViewById(R.id.ivRecordAudio);
        long down = SystemClock.uptimeMillis();
        // A press held for 1500 ms records a voice note, which starts uploading on release.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        activity.findViewById(R.id.ivSendNewComment).performClick(); // the note is still uploading: the screen closes
        assertTrue(activity.isFinishing());
        // Destroyed before the wait, so the comment has to be created with the screen already
        // gone.
        ticket.pause().stop().destroy();
        settle(1500);

        List<JsonObject> comments = backend.store().where("comments", "id_issue", 1);
        String text = comments.get(comments.size() - 1).get("text").getAsString();
        // The message argument shows the stored text when the check fails.
        assertTrue(text, text.contains("Listen to this") && text.contains(".ogg"));
    }

    @Test
    public void keepsAnUnsentCommentAsADraftAndSendsItFromTheEditor() {
        ActivityController<ActivityTicket> first = open(101);
        ((TextView) first.get().findViewById(R.id.etCommentNewText)).setText("Half-written thought");
        // Leaving with text typed saves it as a server-side draft.
        first.get().findViewById(R.id.ivBack).performClick();
        first.pause().stop().destroy();
        settle(500);
        assertEquals("Half-written thought", backend.store().where("comments_drafts", "id_issue", 1).get(0)
                .get("comment_snippet").getAsString());

        ActivityTicket activity = open(101).get();
        // Reopened, the screen shows the draft behind its prefix.
        assertEquals("Draft: Half-written thought", texts(activity, R.id.tvCommentDraft).get(0));
        activity.findViewById(R.id.tvCommentDraft).performClick();
        // Tapping the draft starts the comment editor, launched here with that same intent so it
        // holds the draft text.
        Intent editor = nextStartedActivity();
        assertEquals(ActivityCommentCreate.class.getName(), editor.getComponent().getClassName());
        ActivityCommentCreate create = launch(ActivityCommentCreate.class, editor);
        assertEquals(List.of("Half-written thought"), texts(create, R.id.tvCommentText));
        create.findViewById(R.id.tvAddCreateTicket).performClick();
        settle(800);

        List<JsonObject> comments = backend.store().where("comments", "id_issue", 1);
        assertEquals("Half-written thought", comments.get(comments.size() - 1).get("text").getAsString().replaceAll("<[^>]*>", ""));
        // Sending from the editor also deletes the draft.
        assertTrue(backend.store().where("comments_drafts", "id_issue", 1).isEmpty());
    }

    @Test
    public void setsTheRecurrence() {
        ActivityController<ActivityTicket> ticket = open(103);
        ActivityTicket activity = ticket.get();
        activity.findViewById(R.id.recurrenceMenuItem).performClick();
        child(ticket, ActivityRecurrence.class, recurrence -> {
            // Reopen as the recurring action, then apply, which finishes the screen.
            recurrence.findViewById(R.id.rbEnableReopen).performClick();
            recurrence.findViewById(R.id.btnApplyRecurrence).performClick();
        });

        JsonObject options = backend.store().get("issues", 3).getAsJsonObject("recurring_options");
        assertTrue(options.get("is_active").getAsBoolean());
        assertEquals("reopen", options.get("action").getAsString());
        assertEquals(activity.getString(R.string.recurring_activated_en), texts(activity, R.id.tvRecurrence).get(0));
    }

    @Test
    public void picksACategoryAndRenamesTheSubject() {
        ActivityTicket activity = open(103).get();
        menu(activity, R.id.btnTag).performClick();
        settle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.subject)).setText("Crash on big photos");
        AutoCompleteTextView category = dialog.findViewById(R.id.category);
        // Typing part of a name filters the dropdown; AutoCompleteTextView filters off the main
        // thread, hence the waits around it.
        category.setText("Back");
        settle(300);
        category.showDropDown();
        settle(300);
        // The first match, which the store then shows as category 3 and the button as Backend.
        category.setListSelection(0);
        category.performCompletion();
        dialog.findViewById(R.id.btnSave).performClick();
        settle(500);

        JsonObject ticket = backend.store().get("issues", 3);
        assertEquals("Crash on big photos", ticket.get("name").getAsString());
        assertEquals(3, ticket.get("id_category").getAsInt());
        assertEquals("Backend", ((TextView) menu(activity, R.id.btnTag)).getText().toString());
    }

    @Test
    public void aDraftLeftOfflineIsSentWhenTheNetworkIsBack() {
        // The tickets list is launched first and stays open behind the ticket.
        launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ActivityController<ActivityTicket> ticket = open(101);
        // No active network plus the connectivity broadcast puts the app offline before the text
        // is typed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ((TextView) ticket.get().findViewById(R.id.etCommentNewText)).setText("Written on the train");
        ticket.pause().stop().destroy();
        settle(300);
        // Offline, leaving the screen sends no draft.
        assertTrue(backend.store().where("comments_drafts", "id_issue", 1).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Back online, the held draft is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(500);

        assertEquals("Written on the train", backend.store().where("comments_drafts", "id_issue", 1).get(0)
                .get("comment_snippet").getAsString());
    }

    @Test
    public void changesTheAssigneeTheWatchersAndTheProjectOnTheirScreens() {
        ActivityController<ActivityTicket> ticket = open(103);
        ActivityTicket activity = ticket.get();
        activity.findViewById(R.id.assignedMenuItem).performClick();
        // Picks another assignee; child checks that the user screen finished and returns its
        // choice.
        child(ticket, ActivityUserSelect.class, users -> tapRow(users, R.id.rvUsers, R.id.tvUserName, "Anna Berg"));
        menu(activity, R.id.btnWatchers).performClick();
        child(ticket, ActivityWatchers.class, watchers -> {
            // For watchers the checkbox itself is clicked, unchecking that user, and back press
            // returns the result.
            tapRow(watchers, R.id.rvUsers, R.id.chkWatcher, "Marek Novak");
            watchers.onBackPressed();
        });
        activity.findViewById(R.id.projectContainer).performClick();
        child(ticket, ActivityProjectsSelect.class, projects -> tapRow(projects, R.id.rvProjects, R.id.tvProjectName, "Mobile App"));

        JsonObject changed = backend.store().get("issues", 3);
        assertEquals(2, changed.get("id_assigned_user").getAsInt());
        // The unchecked watcher ends up excluded by user id.
        assertEquals("[{\"id_user\":3}]", changed.get("watchers_exclude").toString());
        assertEquals(2, changed.get("id_project").getAsInt());
        assertEquals("Anna Berg", texts(activity, R.id.tvAssignedName).get(0));
        assertEquals("Mobile App", texts(activity, R.id.tvProjectName).get(0));
    }

    @Test
    public void showsTheTimeSpentOnTheTicketToday() {
        ActivityTicket activity = open(108).get(); // Marek's seed timer of today

        // The seeded timer's time spent today, shown as hours, minutes and seconds.
        assertEquals("01:30:00", texts(activity, R.id.tvStatsTime).get(0));
    }

    @Test
    public void aLinkToATicketOfTheUsersOtherCompanySwitchesToItAndOpensTheTicket() {
        // A copy of issue 28 moved to company 3, project 5, as number 1, so the same number exists
        // in two companies.
        JsonObject other = backend.store().get("issues", 28).deepCopy(); // demo's free account has a ticket 1
        other.remove("id");
        other.addProperty("id_company", 3);
        other.addProperty("id_project", 5);
        other.addProperty("number", 1);
        backend.store().insert("issues", other);
        // The path names the other company's uid and the query the ticket number; setClass makes
        // this screen handle the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tracker-host.example/demofre3/comments?issue=1"));
        ActivityTicket activity = launch(ActivityTicket.class, link.setClass(RuntimeEnvironment.getApplication(), ActivityTicket.class));
        settle(500);

        // Opening the link switches the selected company.
        assertEquals("demofre3", MyPrefs.getString("pref_company_uid", ""));
        assertEquals("Check the new logo on dark backgrounds", texts(activity, R.id.tvTicketTitle).get(0));
    }

    @Test
    public void theOwnerInvitesACommentsAuthorToAProjectInAPrivateChat() throws Exception {
        // Logged in as another seeded user, the owner in this scenario.
        logIn("anna@quaratia.example", "anna1234", "qstudio1");
        ActivityTicket activity = open(103).get();
        // Clicking the header of the wanted author opens a popup window, found through the shadow
        // application.
        for (View header : views(activity.getWindow().getDecorView(), R.id.llCommentHeader)) {
            if (((TextView) header.findViewById(R.id.tvAuthorName)).getText().toString().equals("Marek Novak")) header.performClick();
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvProfile).performClick();
        // The profile dialog's neutral button starts the invite.
        settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle(500);
        RecyclerView projects = ShadowDialog.getLatestDialog().findViewById(R.id.rvProjectSelect);
        // Laid out as in tapRow so the project rows exist.
        projects.measure(0, 0);
        projects.layout(0, 0, 1080, 1920);
        for (int i = 0; i < projects.getChildCount(); i++) {
            TextView name = projects.getChildAt(i).findViewById(R.id.tvProjectName);
            if (name.getText().toString().equals("Mobile App")) projects.getChildAt(i).performClick();
        }

        Intent chat = nextStartedActivity();
        assertEquals(ActivityChatMessages.class.getName(), chat.getComponent().getClassName());
        // The chat opens with user 3 as the private partner and the invite text prefilled as a
        // draft, built from base_url, the company uid and the project's invite path.
        assertEquals(3, chat.getIntExtra("key_pm_channel_partner_id", -1));
        assertEquals("Join Quaratia Studio on the tracker: " + activity.getString(R.string.base_url) + "c/qstudio1/s/mob00002 (secret word: sunrise)",
                chat.getStringExtra("key_message_draft_text"));
    }

    @Test
    public void sendsAPickedFileAsACommentWithTheAttachment() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // The text is 18 bytes, the size the attachment must report.
        Files.writeString(file.toPath(), "steps to reproduce");
        ActivityTicket activity = open(103).get();
        activity.findViewById(R.id.ivOpenAttachDialog).performClick();
        tap(R.id.llUploadFile);
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the file picker with a file Uri as if the user had picked it.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A long wait for the upload and the comment creation.
        settle(1500);

        List<JsonObject> comments = backend.store().where("comments", "id_issue", 3);
        JsonObject attached = comments.get(comments.size() - 1).getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("notes.txt", attached.get("file_name").getAsString());
        assertEquals(18, attached.get("size").getAsInt());
    }

    @Test
    public void marksACommentSection() {
        ActivityTicket activity = open(103).get();
        commentAction(activity, "I can reproduce it, looking into it now.", R.id.tvDialogMark);

        // Marks are stored per user; under key "1" one marked section is listed.
        assertEquals(1, backend.store().get("comments", 5).getAsJsonObject("_marked_by").getAsJsonArray("1").size());
    }

    @Test
    public void setsThePriorityTheDueDateTheStarAndTheBugFlag() {
        ActivityTicket activity = open(103).get();
        menu(activity, R.id.btnPriority).performClick();
        tap(R.id.ivPriority_3);
        // The date is set in the picker dialog; DatePicker months are zero-based, so month 0 is
        // stored as 01.
        activity.findViewById(R.id.dueMenuItem).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2026, 0, 31);
        yes();
        activity.findViewById(R.id.btnStar).performClick();
        settle(300);
        menu(activity, R.id.btnBug).performClick();
        settle(300);

        JsonObject ticket = backend.store().get("issues", 3);
        assertEquals(24, ticket.get("priority_weight").getAsInt());
        assertEquals("2026-01-31", ticket.get("dta_due_on").getAsString());
        // Star and bug flag toggle directly, without dialogs.
        assertEquals("[1]", ticket.get("_starred_by").toString());
        assertTrue(ticket.get("is_bug").getAsBoolean());
    }

    @Test
    public void swipesToTheNextTicketOfTheMainPagesList() {
        ActivityTickets tickets = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        // Taps the first ticket of the list by its subject.
        tapRow(tickets, R.id.rvTickets, R.id.textViewSubject, texts(tickets, R.id.textViewSubject).get(0));
        // The started intent carries the whole list, which lets the ticket screen page between
        // tickets.
        Intent started = nextStartedActivity();
        @SuppressWarnings("unchecked")
        List<TicketModel> list = (List<TicketModel>) started.getSerializableExtra("key_tickets_list");
        ActivityTicket activity = launch(ActivityTicket.class, started);
        ViewPager2 pager = activity.findViewById(R.id.vpTickets);
        // One page forward is the next ticket of that list.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle(500);

        TicketModel next = list.get(pager.getCurrentItem());
        assertEquals(next.getName(), texts(activity, R.id.tvTicketTitle).get(0));
        JsonObject description = backend.store().where("comments", "id_issue", next.getId()).get(0);
        // A ticket's first comment is its description, compared with its tags stripped.
        assertEquals(description.get("text").getAsString().replaceAll("<[^>]*>", ""), texts(activity, R.id.tvCommentText).get(0));
    }
}
