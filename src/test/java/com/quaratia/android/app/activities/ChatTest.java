/*
 * A base class for chat tests that logs in, opens the main screen from the launcher intent and
 * taps its chat button to reach the channel list. From there it can tap a named channel to open
 * its messages. Its launch() override records each activity's controller, so cover() and uncover()
 * can later stop and restart a given screen. The remaining helpers lay lists out at a phone's
 * size, search view trees depth-first for a text or a view type, and find the newest popup window.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** The chat as the demo user reaches it: from the main page's chat button. */
abstract class ChatTest extends AppTest {

    /**
     * The demo account is used unless a test calls the overload with another login.
     */
    protected ActivityChatChannels openChatList() throws Exception {
        return openChatList("demo@quaratia.example", "demo1234");
    }

    protected ActivityChatChannels openChatList(String email, String password) throws Exception {
        logIn(email, password, "qstudio1");
        Application app = RuntimeEnvironment.getApplication();
        ActivityTickets main = launch(ActivityTickets.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        main.findViewById(R.id.ivChatChannels).performClick();
        Intent started = nextStartedActivity();
        assertEquals(ActivityChatChannels.class.getName(), started.getComponent().getClassName());
        return launch(ActivityChatChannels.class, started);
    }

    /** Taps the chat of that name in the list and opens it. */
    protected ActivityChatMessages openChat(String name) throws Exception {
        return openChat("demo@quaratia.example", "demo1234", name);
    }

    protected ActivityChatMessages openChat(String email, String password, String name) throws Exception {
        // The tap goes to the row's container, the part of the row that opens the channel.
        rowWithText(openChatList(email, password).findViewById(R.id.rvChatChannels), name).findViewById(R.id.llChannelContainer).performClick();
        Intent started = nextStartedActivity();
        assertEquals(ActivityChatMessages.class.getName(), started.getComponent().getClassName());
        ActivityChatMessages chat = launch(ActivityChatMessages.class, started);
        // The longer settle gives the channel's messages time to load before the test reads them.
        settle(1000);
        return chat;
    }

    /** The channel's state for the demo user (pin, mute, unread, archive). */
    protected JsonObject myState(int channelId) {
        // _state is keyed by user id as a string, and "1" is the demo user's key; a missing entry
        // gives null, which becomes an empty object so callers can read it without null checks.
        JsonObject state = backend.store().get("channels", channelId).getAsJsonObject("_state").getAsJsonObject("1");
        return state == null ? new JsonObject() : state;
    }

    /**
     * The map is filled only by launch() below, so cover() and uncover() work only on activities
     * launched through it.
     */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Override
    protected <A extends Activity> A launch(Class<A> activity, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activity, intent).setup();
        controllers.put(controller.get(), controller);
        settle(300);
        return controller.get();
    }

    /** Another screen covers the activity (it stops) ... */
    protected void cover(Activity activity) {
        // Pause and then stop is the order in which the system takes a covered activity down.
        controllers.get(activity).pause().stop();
    }

    /** ... and leaves it on top again. */
    protected void uncover(Activity activity) {
        // Restart and then resume brings the stopped activity back to the front in the system's
        // order.
        controllers.get(activity).restart().resume();
    }

    /** A list laid out on a phone's screen. */
    protected static <V extends View> V layOut(V view) {
        // Exact measure specs make the list fill a 1080 by 1920 screen, so it binds as many rows
        // as fit there.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    protected static View row(RecyclerView list, int position) {
        // The row comes from the adapter position, so it is looked up after the layout that binds
        // it.
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list showing that text. */
    protected static View rowWithText(RecyclerView list, String text) {
        layOut(list);
        // The rows are checked in adapter order and the first one showing the text is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (hasText(row, text)) return row;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean hasText(View view, String text) {
        // The whole text must be equal, not just contain the searched text; children are searched
        // depth-first.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The window of the last popup shown. */
    protected static View popupWindow() {
        View popup = null;
        // Every window's root view is listed, and popup roots have a class name ending in
        // PopupDecorView; the last one found is kept as the newest popup.
        for (View root : WindowInspector.getGlobalWindowViews()) {
            if (root.getClass().getName().endsWith("PopupDecorView")) popup = root;
        }
        // Returns null when no popup window is showing.
        return popup;
    }

    protected static <V extends View> V find(View view, Class<V> type) {
        // The view itself counts as a match, then its children are searched depth-first; null
        // means no view of that type was found.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
