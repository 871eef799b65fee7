package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.EventsRvAdapter;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.ticket.ActivityTicket;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What another user does shows on the open screen without a refresh. */
public class LiveRefreshTest extends AppTest {

    /** A session token of another user (as if they had logged in). */
    private String tokenOf(int userId) {
        // The token row is inserted only once per user, so repeated calls reuse it. The token
        // string is fixed per user id.
        JsonObject token = new JsonObject();
        token.addProperty("token", "token-of-" + userId);
        token.addProperty("id_user", userId);
        if (backend.store().find("tokens", "token", "token-of-" + userId) == null) backend.store().insert("tokens", token);
        return "token-of-" + userId;
    }

    /** Calls the backend replacement's API as another user of company qstudio1 (as their app would). */
    private void as(int userId, String method, String path, String json) throws Exception {
        // The call goes straight to the backend over HTTP, outside the app, so anything that
        // changes on screen can only have come through the live socket.
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.url() + path))
                .header("Authorization", "Bearer " + tokenOf(userId)).header("Client-Company", "qstudio1")
                .header("Content-Type", "application/json").method(method, HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString());
        // The body is the failure message, so a rejected call shows the backend's answer.
        assertEquals(response.body(), 200, response.statusCode());
    }

    private static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out first so text in lists is bound before it is searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return shows(root, text);
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree. Matching is by substring, so text wrapped in the
        // comment's markup still counts.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aCommentOfAnotherUserShowsInTheOpenTicket() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Activity activity = launch(ActivityTicket.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTicket.class)
                .putExtra("key_ticket_number", 101));
        // The socket must be connected before the other user acts, or the event arrives before
        // anyone listens.
        awaitSocket();
        // Absent first, so a later match proves the live update and not the initial load.
        assertFalse(shows(activity, "Anna says live"));

        // Issue id 1 is the record shown as ticket number 101.
        as(2, "POST", "comments/create?id_issue=1", "{\"text\":\"<p>Anna says live</p>\"}");
        settleUntil(() -> shows(activity, "Anna says live"));

        assertTrue(shows(activity, "Anna says live"));
    }

    @Test
    public void aCommentDeletedByAnotherUserShowsAsDeletedInTheOpenTicket() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Activity activity = launch(ActivityTicket.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTicket.class)
                .putExtra("key_ticket_number", 101));
        awaitSocket();
        assertTrue(shows(activity, "I can reproduce it"));

        as(3, "DELETE", "comments/2", "");
        settleUntil(() -> !shows(activity, "I can reproduce it"));

        assertFalse(shows(activity, "I can reproduce it"));
        assertTrue(shows(activity, activity.getString(R.string.comment_deleted)));
    }

    @Test
    public void aCommentOfAnotherUserShowsInTheOpenEventsFeed() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivityEvents activity = launch(ActivityEvents.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEvents.class));
        awaitSocket();
        // Reads the adapter's models, not views, so rows off the screen count too. Issue id 3 is
        // ticket number 103.
        assertFalse(listsUnread(activity, 103));

        as(2, "POST", "comments/create?id_issue=3", "{\"text\":\"<p>Anna comments</p>\"}");
        settleUntil(() -> listsUnread(activity, 103));

        assertTrue(listsUnread(activity, 103));
    }

    private static boolean listsUnread(ActivityEvents feed, int number) {
        EventsRvAdapter adapter = (EventsRvAdapter) ((RecyclerView) feed.findViewById(R.id.rvEvents)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof EventModel && ((EventModel) item).getNumber() == number && !((EventModel) item).isRead()) return true;
        }
        return false;
    }

    @Test
    public void aMessageOfAnotherUserShowsInTheOpenChannel() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        // Channel 2 is a personal channel with user 2.
        Activity activity = launch(ActivityChatMessages.class, new Intent(RuntimeEnvironment.getApplication(), ActivityChatMessages.class)
                .putExtra("key_channel_id", 2).putExtra("key_channel_type", "pm").putExtra("key_pm_channel_partner_id", 2));
        awaitSocket();
        assertFalse(shows(activity, "Anna writes live"));

        as(2, "POST", "chat-messages?id_channel=2", "{\"text\":\"Anna writes live\"}");
        settleUntil(() -> shows(activity, "Anna writes live"));

        assertTrue(shows(activity, "Anna writes live"));
    }

    @Test
    public void anotherUserTypingShowsInTheOpenChannel() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Activity activity = launch(ActivityChatMessages.class, new Intent(RuntimeEnvironment.getApplication(), ActivityChatMessages.class)
                .putExtra("key_channel_id", 2).putExtra("key_channel_type", "pm").putExtra("key_pm_channel_partner_id", 2));
        awaitSocket();
        // A second socket client joins as user 2. The typing event is emitted from the connect
        // handler, so the handler is registered before connect is called.
        Socket anna = IO.socket(backend.socketUrl() + "?token=" + tokenOf(2) + "&uid=qstudio1");
        anna.on("connect", args -> anna.emit("typing", new JSONObject(Map.of("type", "chat", "id_channel", 2, "user", Map.of("id", 2, "name", "Anna Berg")))));
        // Checked before that client connects, so the indicator can only come from its event.
        assertFalse(shows(activity, activity.getString(R.string.is_typing)));

        anna.connect();
        settleUntil(() -> shows(activity, activity.getString(R.string.is_typing)));
        anna.disconnect();

        assertTrue(shows(activity, activity.getString(R.string.is_typing)));
    }

    @Test
    public void theMainPageCountersFollowEvents() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivityTickets activity = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        TextView events = activity.findViewById(R.id.tvUnreadEvents), messages = activity.findViewById(R.id.tvUnreadMessages);
        awaitSocket();
        // Targets are derived from the counts shown once the socket is up, so the fixture's
        // numbers don't matter: "4" becomes "5". Both labels must hold plain integers, or parseInt
        // throws.
        String eventsAfter = String.valueOf(Integer.parseInt(events.getText().toString()) + 1);
        String messagesAfter = String.valueOf(Integer.parseInt(messages.getText().toString()) + 1);

        // One comment and one message must raise each counter by exactly one.
        as(2, "POST", "comments/create?id_issue=1", "{\"text\":\"<p>Anna comments</p>\"}");
        as(2, "POST", "chat-messages?id_channel=2", "{\"text\":\"Anna writes\"}");
        settleUntil(() -> events.getText().toString().equals(eventsAfter) && messages.getText().toString().equals(messagesAfter));

        assertEquals(eventsAfter, events.getText().toString());
        assertEquals(messagesAfter, messages.getText().toString());
    }
}
