package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J1 and the socket parts of B4, C1, D2: what another user does shows on the open screen without a refresh. */
public class LiveRefreshTest extends AppTest {

    /** Calls the backend replacement's API as another user of company qstudio1 (as their app would). */
    private void as(int userId, String method, String path, String json) throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("token", "token-of-" + userId);
        token.addProperty("id_user", userId);
        if (backend.store().find("tokens", "token", "token-of-" + userId) == null) backend.store().insert("tokens", token);
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.url() + path))
                .header("Authorization", "Bearer token-of-" + userId).header("Client-Company", "qstudio1")
                .header("Content-Type", "application/json").method(method, HttpRequest.BodyPublishers.ofString(json)).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(response.body(), 200, response.statusCode());
    }

    private static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return shows(root, text);
    }

    private static boolean shows(View view, String text) {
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
        awaitSocket();
        assertFalse(shows(activity, "Anna says live"));

        as(2, "POST", "comments/create?id_issue=1", "{\"text\":\"<p>Anna says live</p>\"}");
        settle(300);

        assertTrue(shows(activity, "Anna says live"));
    }

    @Test
    public void aMessageOfAnotherUserShowsInTheOpenChannel() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Activity activity = launch(ActivityChatMessages.class, new Intent(RuntimeEnvironment.getApplication(), ActivityChatMessages.class)
                .putExtra("key_channel_id", 2).putExtra("key_channel_type", "pm").putExtra("key_pm_channel_partner_id", 2));
        awaitSocket();
        assertFalse(shows(activity, "Anna writes live"));

        as(2, "POST", "chat-messages?id_channel=2", "{\"text\":\"Anna writes live\"}");
        settle(300);

        assertTrue(shows(activity, "Anna writes live"));
    }
}
