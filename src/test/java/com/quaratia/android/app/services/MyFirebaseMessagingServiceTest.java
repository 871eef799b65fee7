/*
 * Drives the messaging service under Robolectric: each test builds a data push, hands it straight
 * to onMessageReceived, then checks the notifications posted, the screens their taps open and the
 * records the backend fake holds afterwards. Notification actions are never sent as pending
 * intents; their saved intents are copied, given reply text where needed, and delivered by calling
 * the named receiver or launching the named dialog activity. The tests find a ticket's
 * notification under its ticket id, a chat's under its channel id and an upload's under the id the
 * upload service was started with. Every test starts logged in as the demo user with the local
 * database already open.
 */
package com.quaratia.android.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityEvents;
import com.quaratia.android.app.activities.ActivitySettingsNotifications;
import com.quaratia.android.app.activities.DialogActivityMutePush;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.receivers.MarkTicketReadBroadcastReceiver;
import com.quaratia.android.app.receivers.ReplyTicketBroadcastReceiver;
import com.quaratia.android.app.support.MyFileUploaderChat;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.backend.Store;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /** Marek's comment 2 on ticket 101 (event 2 of the seed), as the server pushes it to demo. */
    private static final String TICKET_EVENT = "{\"company_uid\": \"qstudio1\", \"id_recipient\": %d, \"dta_create\": \"%s\","
            + " \"event\": {\"id\": 2, \"id_comment\": 2, \"type\": \"create_comment_issue\", \"title\": \"commented\","
            + " \"description\": \"I can reproduce it, looking into it now.\", \"issue\": {\"is_active\": true, \"id_project\": %d,"
            + " \"project_name\": \"Website\", \"id\": %d, \"number\": %d, \"name\": \"Login page shows a blank screen on slow networks\","
            + " \"priority\": 0}, \"user\": {\"name\": \"Marek Novak\", \"avatar_url\": \"\"}}}";
    /** Marek's message 8 in his PM channel 3 with demo. */
    private static final String CHAT_MESSAGE = "{\"id\": 3, \"name\": \"Marek Novak\", \"logo\": \"\", \"is_pm\": true,"
            + " \"dta_last_read\": \"2025-05-19 15:00:00.000\", \"id_recipient\": 1, \"dta_create\": \"2025-05-19 16:17:00.000\","
            + " \"message\": {\"id\": 8, \"text\": \"We ship on Friday.\", \"user\": {\"name\": \"Marek Novak\", \"avatar_url\": \"\"}}}";

    @Before
    public void logInAsDemo() throws Exception {
        // The seeded demo account; its user id 1 is the recipient in the payloads and the value
        // the _read_by and id_user checks expect.
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        // the app has run before: its database is open (the first opening outlasts settle's quiet time)
        Completable.fromAction(() -> AppDatabase.getAppDatabase().getOpenHelper().getWritableDatabase()).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private static String ticketEvent(String time) {
        // The demo user's own event in project 1 about ticket id 1, number 101; only the time of
        // day varies, so later times read as newer events of the same ticket.
        return ticketEvent(1, time, 1, 1, 101);
    }

    private static String ticketEvent(int recipient, String time, int projectId, int ticketId, int number) {
        // Prefixes a fixed day and appends seconds and milliseconds, so "10:05" becomes a full
        // timestamp ending in 10:05:00.000; the out-of-order case relies on a 09:00 push comparing
        // earlier than a 10:00 one.
        return String.format(TICKET_EVENT, recipient, "2025-06-01 " + time + ":00.000", projectId, ticketId, number);
    }

    private static void push(String eventName, String data) {
        // The sender string only satisfies the builder; event_name selects the kind of push and
        // data carries its JSON.
        RemoteMessage message = new RemoteMessage.Builder("x@fcm.googleapis.com").addData("event_name", eventName).addData("data", data).build();
        // A fresh service per push, taken through create so onCreate has run, with the message
        // handed over directly instead of through the messaging library.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        // Gives the work the push starts time to run before the caller asserts on notifications or
        // the store.
        settle(300);
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private static Notification posted(int id) {
        // Null means nothing is currently posted under that id, which is how the tests check that
        // a notification was cancelled.
        return shadowOf(notifications()).getNotification(id);
    }

    /** The intent of a notification's action, with the reply text where it takes one. */
    private static Intent action(Notification n, int index, String reply) {
        Notification.Action action = n.actions[index];
        // Copied so the reply results added below do not change the intent stored in the pending
        // intent.
        Intent intent = new Intent(shadowOf(action.actionIntent).getSavedIntent());
        if (reply != null) {
            Bundle results = new Bundle();
            // Puts the text under the first remote input's result key, where the system places
            // what the user types into the notification's reply field.
            results.putCharSequence(action.getRemoteInputs()[0].getResultKey(), reply);
            RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, results);
        }
        return intent;
    }

    /** Fires a notification's broadcast action: its receiver gets the intent. */
    private static void fire(Notification n, int index, String reply) throws Exception {
        // The component names a receiver class, which is instantiated through its no-argument
        // constructor and whose onReceive is called directly; this needs that class to be a
        // BroadcastReceiver with such a constructor.
        Intent intent = action(n, index, reply);
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), intent);
        settle(300);
    }

    /** Fires a notification's Mute action and sets the dialog's mute: for an hour, of this project or chat. */
    private void mute(Notification n) {
        // Action index 2 is Mute; launching its target with this intent shows the choice dialog
        // the next lines drive.
        launch(DialogActivityMutePush.class, action(n, 2, null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The one-hour period, which the chat check later reads back as 3600 seconds.
        dialog.findViewById(R.id.rbPush1hour).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    private boolean readByDemo(String collection, int id) {
        // Store.matches tests the record's _read_by list against the demo user's id "1".
        return Store.matches(backend.store().get(collection, id).get("_read_by"), "1");
    }

    @Test
    public void aTicketEventPostsANotificationWhoseTapOpensTheTicket() {
        push("dashboard_event", ticketEvent("10:00"));
        Notification n = posted(1);
        assertEquals("Marek Novak", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("101: Login page"));

        // The tap carries several activity intents; the last one is the screen the user lands on,
        // so only that one is launched.
        Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
        ActivityController<ActivityTicket> ticket = Robolectric.buildActivity(ActivityTicket.class, tap[tap.length - 1]).setup();
        settle(300);
        assertEquals("101", ((TextView) ticket.get().findViewById(R.id.tvTicketNumber)).getText().toString());

        notifications().cancelAll(); // the open ticket's next event posts none
        push("dashboard_event", ticketEvent("10:05"));
        // Destroyed only after the second push, so the ticket screen is still open when that event
        // arrives.
        ticket.pause().stop().destroy();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aChatNotificationOpensTheChatAndAnInactiveTicketsTheEventsFeed() {
        push("chat_new_message", CHAT_MESSAGE);
        ActivityController<ActivityChatMessages> chat = Robolectric.buildActivity(ActivityChatMessages.class, shadowOf(posted(3).contentIntent).getSavedIntent()).setup();
        settle(300);
        // Opening the chat from the notification marks the pushed message 8 read for the demo user
        // on the backend.
        assertTrue(readByDemo("messages", 8));
        chat.pause().stop().destroy(); // the next pushes of this chat notify again

        // The same event with the ticket marked inactive; its tap leads to the events feed rather
        // than the ticket, with the company uid passed as an extra.
        push("dashboard_event", ticketEvent("10:00").replace("\"is_active\": true", "\"is_active\": false"));
        Intent[] tap = shadowOf(posted(1).contentIntent).getSavedIntents();
        assertEquals(ActivityEvents.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        assertEquals("qstudio1", tap[tap.length - 1].getStringExtra("key_company_uid"));
    }

    @Test
    public void aTicketEventInTheBackgroundRefreshesTheCachedFeed() {
        push("dashboard_event", ticketEvent("10:00"));
        settle(2500); // the refresh starts 2 s after the push
        // Reads the local feed cache for user 1 on the io scheduler; ticket 101 must be there and
        // still unread, since nothing opened it.
        List<EventModel> cached = AppDatabase.getAppDatabase().eventDao().getAllEventsSortedByLastEventDate(1).subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(cached.stream().anyMatch(event -> event.getNumber() == 101 && !event.isRead()));
    }

    @Test
    public void aTicketReadElsewhereDismissesItsNotification() {
        push("dashboard_event", ticketEvent("10:00"));
        // A read notice for ticket id 1, a minute after the event, for the same recipient; it
        // cancels that ticket's notification.
        push("dashboard_event_read_issue", "{\"id_issues\": [1], \"id_recipient\": 1, \"dta_create\": \"2025-06-01 10:01:00.000\"}");
        assertNull(posted(1));
    }

    @Test
    public void eventsNotForMeOutOfOrderOrInSilentHoursPostNone() {
        // Recipient 2 is not the logged-in user, so nothing may be posted.
        push("dashboard_event", ticketEvent(2, "10:00", 1, 1, 101));
        assertEquals(0, shadowOf(notifications()).size());

        push("dashboard_event", ticketEvent("10:00"));
        notifications().cancelAll();
        // Earlier than the 10:00 event already seen for this ticket, so it is dropped; the
        // cancelAll before it makes any new post detectable.
        push("dashboard_event", ticketEvent("09:00"));
        assertEquals(0, shadowOf(notifications()).size());

        // Silent hours spanning the whole day with silent other events switched on, saved before
        // the push so the 11:00 event falls inside them.
        ClientSettingsGlobal global = MyUserParams.getClientSettingsGlobal();
        global.setSilentOtherEvents(true);
        global.setSilentOtherEventsPriority(8);
        global.setSilentTimeBegin("00:00");
        global.setSilentTimeEnd("23:59");
        MyUserParams.saveSettingsGlobal(global);
        push("dashboard_event", ticketEvent("11:00"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void muteFromANotificationSilencesThatProjectOrChat() {
        push("dashboard_event", ticketEvent("10:00"));
        mute(posted(1));
        // Muting also dismisses the notification the action came from.
        assertNull(posted(1));

        push("dashboard_event", ticketEvent("10:05"));
        assertNull(posted(1));
        push("dashboard_event", ticketEvent(1, "10:05", 2, 2, 102)); // another project still notifies
        assertNotNull(posted(2));

        push("chat_new_message", CHAT_MESSAGE);
        mute(posted(3));
        // Channel mute state is kept per user under the key "1"; the one-hour choice is stored as
        // a 3600-second period.
        JsonObject state = backend.store().get("channels", 3).getAsJsonObject("_state").getAsJsonObject("1");
        assertTrue(state.get("is_mute").getAsBoolean());
        assertEquals(3600, state.get("mute_until_period").getAsInt());
    }

    @Test
    public void repliesFromNotificationsReachTheBackend() throws Exception {
        push("chat_new_message", CHAT_MESSAGE);
        // Action index 1 is the reply action; the text arrives as remote input.
        fire(posted(3), 1, "Great, thanks!");
        List<JsonObject> messages = backend.store().where("messages", "id_channel", 3);
        // The newest message of channel 3 is the reply, sent as user 1.
        JsonObject sent = messages.get(messages.size() - 1);
        assertEquals("Great, thanks!", sent.get("text").getAsString());
        assertEquals(1, sent.get("id_user").getAsInt());
        // Replying also marks the answered message read and dismisses the notification.
        assertTrue(readByDemo("messages", 8));
        assertNull(posted(3));

        push("dashboard_event", ticketEvent("10:00"));
        fire(posted(1), 1, "Thanks, Marek");
        List<JsonObject> comments = backend.store().where("comments", "id_issue", 1);
        JsonObject reply = comments.get(comments.size() - 1);
        // Checked with contains, leaving room for markup around the reply text.
        assertTrue(reply.get("text").getAsString().contains("Thanks, Marek"));
        assertEquals(1, reply.get("id_user").getAsInt());
        assertTrue(readByDemo("events", 2));
        assertNull(posted(1));
    }

    @Test
    public void markReadFromNotifications() throws Exception {
        push("dashboard_event", ticketEvent("10:00"));
        // Action 0 marks read: both the earlier event 1 and the pushed event 2 of the ticket
        // become read.
        fire(posted(1), 0, null);
        assertTrue(readByDemo("events", 1));
        assertTrue(readByDemo("events", 2));
        assertNull(posted(1));

        push("chat_new_message", CHAT_MESSAGE);
        fire(posted(3), 0, null);
        // Likewise for the chat: the earlier message 7 as well as the pushed message 8.
        assertTrue(readByDemo("messages", 7));
        assertTrue(readByDemo("messages", 8));
        assertNull(posted(3));

        // An event of another company: the replaces swap the company uid and set the event and
        // comment ids to 42, while project 4, ticket id 28 and number 501 fit that company's
        // ticket, whose notification is then found under id 28.
        push("dashboard_event", ticketEvent(1, "10:00", 4, 28, 501).replace("qstudio1", "northwd2").replace("\"id\": 2,", "\"id\": 42,").replace("\"id_comment\": 2,", "\"id_comment\": 42,")); // Northwind's event 42
        backend.store().get("companies", 2).getAsJsonObject("_auth_items").addProperty("is_member_area", true); // Northwind renewed
        // Both receivers run back to back before any wait, so their work for the other company
        // overlaps; afterwards the event is read and the selected company is still the demo user's
        // own.
        new MarkTicketReadBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), action(posted(28), 0, null));
        new ReplyTicketBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), action(posted(28), 1, "On it")); // meanwhile
        settle(300);
        assertTrue(readByDemo("events", 42));
        assertEquals("qstudio1", MyPrefs.getString("pref_company_uid", ""));
    }

    @Test
    public void stopOnAnUploadNotificationCancelsTheUpload() throws Exception {
        // Started with notification id 77 so the service posts its progress notification under
        // that id.
        Intent progress = new Intent(RuntimeEnvironment.getApplication(), UploadMessageService.class)
                .putExtra("key_chat_uploading_notification_id", 77).putExtra("key_channel_name", "Marek Novak").putExtra("key_mime", "image/png");
        Robolectric.buildService(UploadMessageService.class, progress).create().startCommand(0, 1);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chart.png");
        // 4096 zero bytes give the uploader a real file to send.
        Files.write(file.toPath(), new byte[4096]);
        MyFileUploaderChat uploader = new MyFileUploaderChat(RuntimeEnvironment.getApplication()); // as ActivityChatMessages sends a file
        // The uploader's local message id equals the notification id, and adding it to the global
        // list of chat uploaders is what ties it to notification 77 here.
        uploader.setMessageLocalIdAsNotificationId(77);
        MyGlobals.getFileUploadersChat().add(uploader);
        // Records which callback the upload ends with; only onCancel is expected.
        StringBuilder outcome = new StringBuilder();
        uploader.uploadFile(3, file, "chart.png", "image/png", -1, -1, new MyFileUploaderChat.FileUploaderCallbackChat() {
            public void onSuccess(MessageModel message, int messageLocalId) { outcome.append("sent"); }
            public void onCancel(int messageId, boolean isFileSaved) { outcome.append("canceled"); }
            public void onFailure(int messageLocalId) { outcome.append("failed"); }
            public void onError(int messageLocalId) { outcome.append("error"); }
            public void onProgressUpdate(int uploaded, int total, int currentFile, int totalFiles, int messageLocalId) { }
        });

        // Action 0 of the upload notification is Stop.
        fire(posted(77), 0, null);
        assertEquals("canceled", outcome.toString());
        assertNull(posted(77));
    }

    @Test
    public void notificationSettingsAreSavedAndHonoured() {
        ActivitySettingsNotifications settings = launch(ActivitySettingsNotifications.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySettingsNotifications.class));
        // Turns the message preview off.
        settings.findViewById(R.id.chkTicketsNotificationPreview).performClick();
        LinearLayout subscriptions = settings.findViewById(R.id.llContainerTicketsCheckboxes);
        // The first checkbox of the subscriptions container is the new-tasks category; clicking it
        // unsubscribes.
        CheckBox newTasks = (CheckBox) subscriptions.getChildAt(0);
        assertEquals("New tasks in my projects", newTasks.getText().toString());
        newTasks.performClick();
        // A longer wait so both setting saves reach the backend before it is read.
        settle(700);

        JsonObject saved = backend.store().where("settings", "id_user", 1).get(0).getAsJsonObject("client_settings");
        assertFalse(saved.get("tickets_notifications_show_message_preview").getAsBoolean());
        // The first notification of the first category is the new-tasks subscription; its
        // _unsubscribed list must now hold user 1.
        JsonObject mobileNewTasks = backend.store().all("notification_categories").get(0).getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertTrue(Store.matches(mobileNewTasks.get("_unsubscribed"), "1"));

        push("dashboard_event", ticketEvent("10:00"));
        // Without preview, the notification shows a generic title and text instead of the author
        // and ticket name.
        assertEquals("Quaratia", posted(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New event", posted(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notifications().cancelAll();
        settings.findViewById(R.id.switchEnableTicketNotification).performClick(); // ticket notifications off
        settle(700);
        push("dashboard_event", ticketEvent("10:05"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aToDoListPushReachesItsWidget() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // A widget instance of the to-do provider; its id links the local list row to it.
        int widgetId = widgets.createWidget(WidgetTodoProvider.class, R.layout.widget_todo);
        TodoList list = new TodoList(); // the widget shows demo's list 1 under the name it had
        list.setId(1);
        list.setName("Old name");
        list.setAppWidgetId(widgetId);
        // Written to the widget database on the io scheduler and waited for, so the row exists
        // before the push.
        Completable.fromAction(() -> AppWidgetDatabase.getAppDatabase().todoListDao().insertTodoList(list)).subscribeOn(Schedulers.io()).blockingAwait();

        // Names list 1; the widget then shows the list's current server name in place of the
        // stored old one.
        push("list_changed", "{\"id_list\": 1}");

        assertEquals("Today", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.tvWidgetListName)).getText().toString());
    }
}
