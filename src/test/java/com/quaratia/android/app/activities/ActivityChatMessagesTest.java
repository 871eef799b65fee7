package com.quaratia.android.app.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.adapters.StarredMessagesRVAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.services.UploadMessageService;
import com.quaratia.android.app.support.MyDownloadAttachment;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.backend.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Read and send messages, act on them, files, starred, messages into a ticket; images and video. */
public class ActivityChatMessagesTest extends ChatTest {

    private static RecyclerView list(Activity chat) {
        return chat.findViewById(R.id.rvChatMessages);
    }

    /** The messages shown, without the date and unread dividers. */
    private static List<MessageModel> shown(Activity chat) {
        List<MessageModel> messages = new ArrayList<>();
        for (MessageModel m : ((ChatMessagesRVAdapter) list(chat).getAdapter()).getMessages()) {
            if (m.getItemType() != 7 && m.getItemType() != 8) messages.add(m);
        }
        return messages;
    }

    private static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (MessageModel m : shown(chat)) texts.add(m.getMessageText());
        return texts;
    }

    /** Taps a message and chooses an action of its menu. */
    private static void act(Activity chat, String text, int action) {
        rowWithText(list(chat), text).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        settle(500);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(text);
        chat.findViewById(R.id.ivRecordAudioSend).performClick();
        settle(500);
    }

    /** Picks a file from the attach sheet, as the system's document picker hands it back. */
    private static void attach(Activity chat, int kind, File file) {
        chat.findViewById(R.id.ivOpenAttachDialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(kind).performClick();
        IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle(1000);
    }

    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** The row of the message with that file. */
    private static View fileRow(Activity chat, String fileName) {
        List<MessageModel> all = ((ChatMessagesRVAdapter) list(chat).getAdapter()).getMessages();
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getMessageFile() != null && fileName.equals(all.get(i).getMessageFile().getFileNameWithExtension())) {
                return row(list(chat), i);
            }
        }
        throw new AssertionError("no message with " + fileName);
    }

    private JsonObject lastMessage() {
        return backend.store().all("messages").stream().max(Comparator.comparingInt(m -> m.get("id").getAsInt())).get();
    }

    @Test
    public void aChatShowsItsMessagesOldestFirstAndIsReadOnce() throws Exception {
        List<String> expected = new ArrayList<>();
        backend.store().where("messages", "id_channel", 2).stream()
                .sorted(Comparator.comparing(m -> m.get("dta_create").getAsString()))
                .forEach(m -> expected.add(m.get("text").getAsString()));

        ActivityChatMessages chat = openChat("Anna Berg");
        assertEquals(expected, texts(chat));
        assertEquals("Anna Berg", ((TextView) chat.findViewById(R.id.tvChannelTitle)).getText().toString());
        assertTrue(Store.matches(backend.store().get("messages", 6).get("_read_by"), "1"));

        shadowOf(chat).clickMenuItem(R.id.action_mark_as_unread);
        settle(500);
        assertTrue(myState(2).get("is_unread_manual").getAsBoolean());
    }

    @Test
    public void theGroupsMenuPinsUnmutesMutesClearsTheHistoryAndLeaves() throws Exception {
        ActivityChatMessages chat = openChat("Design team");

        shadowOf(chat).clickMenuItem(R.id.action_pin_to_top);
        settle(500);
        assertTrue(myState(4).get("dta_pin").isJsonPrimitive());
        shadowOf(chat).clickMenuItem(R.id.action_mute_notifications); // muted for ever in the seed
        settle(500);
        assertFalse(myState(4).get("is_mute").getAsBoolean());
        shadowOf(chat).clickMenuItem(R.id.action_mute_notifications);
        Dialog periods = ShadowDialog.getLatestDialog();
        periods.findViewById(R.id.rbChat1hour).performClick();
        periods.findViewById(R.id.btnSetPauseNotifications).performClick();
        settle(500);
        assertEquals(3600, myState(4).get("mute_until_period").getAsInt());

        shadowOf(chat).clickMenuItem(R.id.action_delete_history);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertTrue(shown(chat).isEmpty());
        assertTrue(backend.store().where("messages", "id_channel", 4).stream().allMatch(m -> Store.matches(m.get("_deleted_for"), "1")));

        shadowOf(chat).clickMenuItem(R.id.action_delete_and_leave);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals("[2,4]", backend.store().get("channels", 4).get("_members").toString());
    }

    @Test
    public void theOwnerRenamesThePartnerRestoresTheNameAndInvitesThemToAProject() throws Exception {
        ActivityChatMessages chat = openChat("anna@quaratia.example", "anna1234", "Demo User");

        chat.findViewById(R.id.llChatMembers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivEditName).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etDialogName)).setText("Demo (QA)");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals("Demo (QA)", backend.store().get("users", 2).getAsJsonObject("_renames").get("1").getAsString());
        assertEquals("Demo (QA)", ((TextView) chat.findViewById(R.id.tvChannelTitle)).getText().toString());

        chat.findViewById(R.id.llChatMembers).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivEditName).performClick();
        settle(500);
        View restore = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, restore.getVisibility()); // the server says the name is one of mine
        restore.performClick();
        settle(500);
        assertFalse(backend.store().get("users", 2).getAsJsonObject("_renames").has("1"));
        assertEquals("Demo User", ((TextView) chat.findViewById(R.id.tvChannelTitle)).getText().toString());

        chat.findViewById(R.id.llChatMembers).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(500);
        RecyclerView projects = ShadowDialog.getLatestDialog().findViewById(R.id.rvProjectSelect);
        String project = ((ProjectSelectRvAdapter) projects.getAdapter()).getItem(0).getUid();
        row(projects, 0).performClick();
        String invite = ((EditText) chat.findViewById(R.id.etMessage)).getText().toString();
        assertTrue(invite, invite.contains("/c/qstudio1/s/" + project) && invite.contains("sunrise"));
    }

    @Test
    public void aMessageIsSentEditedAndDeletedForAll() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");

        send(chat, "Pushed the fix");
        JsonObject sent = lastMessage();
        assertEquals("Pushed the fix", sent.get("text").getAsString());
        assertEquals(2, sent.get("id_channel").getAsInt());
        assertTrue(texts(chat).contains("Pushed the fix"));

        act(chat, "Pushed the fix", R.id.tvDialogEdit);
        assertEquals("Pushed the fix", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
        send(chat, "Pushed the fix to main");
        assertEquals("Pushed the fix to main", sent.get("text").getAsString());
        assertTrue(sent.get("is_edited").getAsBoolean());
        assertTrue(texts(chat).contains("Pushed the fix to main"));

        act(chat, "Pushed the fix to main", R.id.tvDialogDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        find(confirm.getWindow().getDecorView(), CheckBox.class).setChecked(true); // also for Anna
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertNull(backend.store().get("messages", sent.get("id").getAsInt()));
    }

    @Test
    public void onlyMyMessagesAreEditedOrDeletedAndDeletingForMeKeepsThemForAnna() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");
        rowWithText(list(chat), "Sure, after lunch.").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.tvDialogEdit).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tvDialogDelete).getVisibility());
        menu.dismiss();

        act(chat, "Can you look at the login ticket?", R.id.tvDialogDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals("[1]", backend.store().get("messages", 4).get("_deleted_for").toString());
        assertFalse(texts(chat).contains("Can you look at the login ticket?"));
    }

    @Test
    public void aReplyLeftAsADraftIsKeptAndSentOnReturn() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");
        act(chat, "Sure, after lunch.", R.id.tvDialogReply);
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Lunch is over");
        cover(chat);
        settle(500);
        JsonObject draft = myState(2).getAsJsonObject("draft");
        assertEquals("Lunch is over", draft.get("text").getAsString());
        assertEquals(5, draft.get("id_reply").getAsInt());

        ActivityChatChannels list = launch(ActivityChatChannels.class, new Intent(chat, ActivityChatChannels.class));
        rowWithText(list.findViewById(R.id.rvChatChannels), "Anna Berg").findViewById(R.id.llChannelContainer).performClick();
        ActivityChatMessages again = launch(ActivityChatMessages.class, nextStartedActivity());
        settle(1000);
        assertEquals("Lunch is over", ((EditText) again.findViewById(R.id.etMessage)).getText().toString());
        send(again, "Lunch is over");
        assertEquals(5, lastMessage().get("id_reply").getAsInt());
    }

    @Test
    public void aFirstMessageToAGroupMemberMakesTheirPrivateChat() throws Exception {
        ActivityChatMessages group = openChat("Design team");
        group.findViewById(R.id.llChatMembers).performClick();
        rowWithText(find(popupWindow(), RecyclerView.class), "Lena Fischer").performClick();
        ActivityChatMessages pm = launch(ActivityChatMessages.class, nextStartedActivity());
        settle(1000);

        send(pm, "Hi Lena");
        JsonObject sent = lastMessage();
        assertEquals("Hi Lena", sent.get("text").getAsString());
        JsonObject channel = backend.store().get("channels", sent.get("id_channel").getAsInt());
        assertEquals("pm", channel.get("type").getAsString());
        assertEquals("[1,4]", channel.get("_members").toString());
    }

    @Test
    public void aSearchStepsThroughTheMatchesAndAMessageIsCopied() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");
        shadowOf(chat).clickMenuItem(R.id.actionSearch);
        ((SearchView) chat.findViewById(R.id.searchViewMessages)).setQuery("THE", false);
        Thread.sleep(1200); // the query waits a second for more typing
        settle(500);
        TextView count = chat.findViewById(R.id.tvSearchResultCount);
        assertEquals("1 of 2", count.getText().toString());
        chat.findViewById(R.id.ivSearchUp).performClick();
        assertEquals("2 of 2", count.getText().toString());

        act(chat, "Sure, after lunch.", R.id.tvDialogCopy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sure, after lunch.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aStarredMessageIsListedInStarredMessages() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");

        act(chat, "Sure, after lunch.", R.id.tvDialogAddStar);
        assertTrue(Store.matches(backend.store().get("messages", 5).get("_starred_by"), "1"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.flStarredMessages).getVisibility());

        chat.findViewById(R.id.ivGoToStarredMessages).performClick();
        IntentForResult starred = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ActivityStarredMessages.class.getName(), starred.intent.getComponent().getClassName());
        ActivityStarredMessages activity = launch(ActivityStarredMessages.class, starred.intent);
        List<Integer> ids = new ArrayList<>();
        RecyclerView rv = activity.findViewById(R.id.rvStarredMessages);
        for (MessageModel m : ((StarredMessagesRVAdapter) rv.getAdapter()).getMessages()) if (m.getId() > 0) ids.add(m.getId());
        assertEquals(List.of(5), ids);
    }

    @Test
    public void theStarredListUnstarsOneMessageAndThenAll() throws Exception {
        for (int id : new int[] {4, 5, 6}) backend.store().get("messages", id).add("_starred_by", JsonParser.parseString("[1]"));
        ActivityChatMessages chat = openChat("Anna Berg");
        chat.findViewById(R.id.ivGoToStarredMessages).performClick();
        ActivityStarredMessages list = launch(ActivityStarredMessages.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        RecyclerView rv = list.findViewById(R.id.rvStarredMessages);

        rowWithText(rv, "Sure, after lunch.").findViewById(R.id.tvMessageText).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogRemoveStar).performClick();
        settle(500);
        assertEquals("[]", backend.store().get("messages", 5).get("_starred_by").toString());
        assertTrue(((StarredMessagesRVAdapter) rv.getAdapter()).getMessages().stream().noneMatch(m -> m.getId() == 5));

        list.findViewById(R.id.flRemoveStarFromAllMessages).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertTrue(backend.store().all("messages").stream().noneMatch(m -> Store.matches(m.get("_starred_by"), "1")));
        assertTrue(list.isFinishing());
    }

    @Test
    public void aStarredMessageBeyondTheFirstPageIsLoadedWhenPickedInTheStarredList() throws Exception {
        backend.store().get("messages", 5).add("_starred_by", JsonParser.parseString("[1]"));
        for (int i = 0; i < 120; i++) {
            backend.store().insert("messages", JsonParser.parseString("{\"id_channel\": 2, \"id_user\": 2, \"text\": \"Note " + i
                    + "\", \"dta_create\": \"2025-05-20 10:" + (10 + i / 50) + ":" + (10 + i % 50) + ".000\", \"id_reply\": 0, \"_read_by\": [1, 2]}").getAsJsonObject());
        }
        ActivityChatMessages chat = openChat("Anna Berg");
        assertEquals(100, shown(chat).size());
        assertTrue(!texts(chat).contains("Sure, after lunch."));

        chat.findViewById(R.id.ivGoToStarredMessages).performClick();
        IntentForResult starred = shadowOf(chat).getNextStartedActivityForResult();
        cover(chat);
        ActivityStarredMessages list = launch(ActivityStarredMessages.class, starred.intent);
        rowWithText(list.findViewById(R.id.rvStarredMessages), "Sure, after lunch.").findViewById(R.id.rivGoToOthersStarredMessage).performClick();
        shadowOf(chat).receiveResult(starred.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        uncover(chat);
        settle(1000);
        assertTrue(texts(chat).contains("Sure, after lunch."));
    }

    @Test
    public void twoSelectedMessagesBecomeATicketThatOpens() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");

        act(chat, "Sure, after lunch.", R.id.tvDialogSelect);
        rowWithText(list(chat), "Found it: the token refresh races with the first request.").performClick();
        chat.findViewById(R.id.tvCreateTask).performClick();
        settle(1000);
        row(chat.findViewById(R.id.rvProjectSelect), 0).performClick();
        settle(500);

        JsonObject ticket = backend.store().all("issues").stream().max(Comparator.comparingInt(t -> t.get("id").getAsInt())).get();
        assertEquals("<p>Anna Berg: Sure, after lunch.<br>Anna Berg: Found it: the token refresh races with the first request.</p>",
                ticket.get("description").getAsString());
        Intent started = nextStartedActivity();
        assertEquals(ActivityTicket.class.getName(), started.getComponent().getClassName());
        assertEquals(ticket.get("number").getAsInt(), started.getIntExtra("key_ticket_number", -1));
    }

    @Test
    public void anAttachedImageOpensFullScreenAndIsSaved() throws Exception {
        byte[] png = Base64.getDecoder().decode(backend.store().get("files", 1).get("_bytes").getAsString());
        ActivityChatMessages chat = openChat("Anna Berg");

        attach(chat, R.id.llUploadImage, file("chart.png", png));
        JsonObject file = lastMessage().getAsJsonObject("file");
        assertEquals("chart.png", file.get("file_name").getAsString());
        assertTrue(file.get("is_image").getAsBoolean());
        String url = file.getAsJsonObject("info").getAsJsonObject("file").get("url").getAsString();

        fileRow(chat, "chart.png").findViewById(R.id.llMessageText).performClick();
        Intent started = nextStartedActivity();
        assertEquals(ActivityImageFullScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("key_image_url_file"));
        ActivityImageFullScreen image = launch(ActivityImageFullScreen.class, started);
        assertNotNull(((ImageView) image.findViewById(R.id.timFullScreen)).getDrawable());
        image.findViewById(R.id.ivImageSettings).performClick();
        settle(500);
        popupWindow().findViewById(R.id.tvSaveImage).performClick();
        DownloadManager downloads = (DownloadManager) image.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getRequestHeaders().contains(new Pair<>("authorization", "Bearer " + backend.store().all("tokens").get(0).get("token").getAsString())));
        String elsewhere = "http://files.elsewhere.example/chart.png"; // a link to another host gets no token
        new MyDownloadAttachment().download(elsewhere, "chart.png");
        assertTrue(shadowOf(shadowOf(downloads).getRequest(1)).getRequestHeaders().isEmpty());
        assertEquals(elsewhere, ApiClient.getAuthGlideUrl(elsewhere));

        settle(1000);
        image.findViewById(R.id.ivImageSettings).performClick();
        settle(500);
        popupWindow().findViewById(R.id.tvShareImage).performClick();
        settle(1000);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.quaratia.android.app/share_temp_dir/chart.png", shared.toString()); // the FileProvider's
        assertArrayEquals(png, Files.readAllBytes(new File(image.getCacheDir(), "share_temp_dir/chart.png").toPath()));
    }

    @Test
    public void anAttachedFileIsSentWithAStoppableProgressAndDownloadedFromItsMenu() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");

        attach(chat, R.id.llUploadFile, file("notes.pdf", "%PDF-1.4 notes".getBytes()));
        JsonObject file = lastMessage().getAsJsonObject("file");
        assertEquals("notes.pdf", file.get("file_name").getAsString());
        String url = file.getAsJsonObject("info").getAsJsonObject("file").get("url").getAsString();

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // as the system runs it:
        UploadMessageService service = Robolectric.buildService(UploadMessageService.class, upload).create().startCommand(0, 1).get();
        Notification progress = shadowOf(service).getLastForegroundNotification();
        assertEquals("Anna Berg", upload.getStringExtra("key_channel_name"));
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        progress.actions[0].actionIntent.send(); // Stop
        settle(300);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        fileRow(chat, "notes.pdf").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogDownload).performClick();
        DownloadManager downloads = (DownloadManager) chat.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void anAttachedVideoPlaysFullScreen() throws Exception {
        ActivityChatMessages chat = openChat("Anna Berg");

        attach(chat, R.id.llUploadVideo, file("clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        JsonObject file = lastMessage().getAsJsonObject("file");
        assertTrue(file.get("is_video").getAsBoolean());
        String url = file.getAsJsonObject("info").getAsJsonObject("file").get("url").getAsString();

        fileRow(chat, "clip.mp4").findViewById(R.id.ivVideoPlay).performClick();
        settle(500);
        Intent started = nextStartedActivity();
        assertEquals(ActivityVideo.class.getName(), started.getComponent().getClassName());
        assertEquals("clip.mp4", started.getStringExtra("key_video_name"));
        ActivityVideo video = launch(ActivityVideo.class, started);
        PlayerView player = video.findViewById(R.id.playerView);
        assertEquals(url, player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void aVoiceNoteRecordedWhileTheMicIsHeldIsSentOnRelease() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityChatMessages chat = openChat("Anna Berg");
        View mic = chat.findViewById(R.id.ivRecordAudioSend);

        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.flRecordTimeContainer).getVisibility());
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(1000);
        JsonObject file = lastMessage().getAsJsonObject("file"); // Robolectric's MediaRecorder writes no sound: 0 bytes
        assertTrue(file.get("is_audio").getAsBoolean());
        assertTrue(file.get("file_name").getAsString().endsWith(".ogg"));
    }

    @Test
    public void withoutDiskSpaceTheChatWarnsInsteadOfAttachingOrSending() throws Exception {
        backend.store().get("companies", 1).getAsJsonObject("_auth_items").addProperty("is_disc_space", false);
        ActivityChatMessages chat = openChat("Anna Berg");
        int messages = backend.store().all("messages").size();

        chat.findViewById(R.id.ivOpenAttachDialog).performClick();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(chat.getString(R.string.disc_space_warning_for_coder), warning.getText().toString());
        send(chat, "Hello");
        assertEquals(messages, backend.store().all("messages").size());
    }
}
