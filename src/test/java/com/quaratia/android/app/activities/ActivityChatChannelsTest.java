package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatChannelsRVAdapter;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.backend.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The chat list, archive, chat settings, groups and members. */
public class ActivityChatChannelsTest extends ChatTest {

    /**
     * These are the adapter's channels in its order, including rows that are not laid out.
     */
    private static List<ChannelModel> shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvChatChannels);
        return ((ChatChannelsRVAdapter) list.getAdapter()).getChannels();
    }

    private static View row(Activity activity, int position) {
        return row(activity.findViewById(R.id.rvChatChannels), position);
    }

    /** A finger swipes a row of a list to the left, across the list. */
    private static void swipeLeft(RecyclerView list, View row) {
        // With a width of 1000: down at x 990, then ten moves 100 px apart every 10 ms, ending at
        // -10, then up at 0 after 110 ms.
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // This gives the swipe's effects time to reach the list and the store before the caller
        // asserts.
        settle(500);
    }

    @Test
    public void theMainPagesChatButtonListsTheCompanysChatsPinnedFirstWithTheirUnreadCounts() throws Exception {
        // Expected holds company 1's channels that have user 1 as a member. Both sides are sorted
        // sets, so row order is left to the pinned check below.
        Set<Integer> expected = new TreeSet<>();
        for (JsonObject channel : backend.store().where("channels", "id_company", 1)) {
            if (Store.matches(channel.get("_members"), "1")) expected.add(channel.get("id").getAsInt());
        }

        ActivityChatChannels activity = openChatList();
        Set<Integer> ids = new TreeSet<>();
        for (ChannelModel channel : shown(activity)) ids.add(channel.getId());
        assertEquals(expected, ids);
        assertEquals(2, shown(activity).get(0).getId()); // pinned
        // Channel 2 is the chat titled Anna Berg, the same one the message tests send to.
        assertEquals("Anna Berg", ((TextView) row(activity, 0).findViewById(R.id.tvChannelName)).getText().toString());
        // The row is found by text, because only the pinned first position is fixed.
        TextView unread = rowWithText(activity.findViewById(R.id.rvChatChannels), "Marek Novak").findViewById(R.id.tvChannelUnread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", unread.getText().toString());
    }

    @Test
    public void aSwipedChatGoesToTheArchiveAndUndoBringsItBack() throws Exception {
        ActivityChatChannels activity = openChatList();
        // Position 1 lets the undo check prove the chat comes back to the same slot, not just to
        // the list.
        int position = 1, channelId = shown(activity).get(position).getId();

        swipeLeft(activity.findViewById(R.id.rvChatChannels), row(activity, position));
        // Archiving is kept on the server as this user's is_hide_in_chats_list state, not only in
        // the list.
        assertTrue(Store.matches(myState(channelId).get("is_hide_in_chats_list"), "1"));
        assertTrue(shown(activity).stream().noneMatch(c -> c.getId() == channelId));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llUndoArchive).getVisibility());

        activity.findViewById(R.id.tvUndo).performClick();
        settle(500);
        assertTrue(Store.matches(myState(channelId).get("is_hide_in_chats_list"), "0"));
        assertEquals(channelId, shown(activity).get(position).getId());
    }

    @Test
    public void anArchivedChatIsListedInTheArchiveAndSwipedBack() throws Exception {
        ActivityChatChannels list = openChatList();
        // The id is read before the swipe, because the row leaves the list.
        int channelId = shown(list).get(1).getId();
        swipeLeft(list.findViewById(R.id.rvChatChannels), row(list, 1));

        list.findViewById(R.id.llArchiveChannels).performClick();
        ActivityArchiveChannels archive = launch(ActivityArchiveChannels.class, nextStartedActivity());
        settle(500);
        assertEquals(1, shown(archive).size());
        assertEquals(channelId, shown(archive).get(0).getId());

        // In the archive, the same left swipe brings a chat back instead of archiving it.
        swipeLeft(archive.findViewById(R.id.rvChatChannels), row(archive, 0));
        assertTrue(Store.matches(myState(channelId).get("is_hide_in_chats_list"), "0"));
    }

    @Test
    public void aChatArchivedFromItsMenuLeavesTheList() throws Exception {
        ActivityChatChannels list = openChatList();
        rowWithText(list.findViewById(R.id.rvChatChannels), "Marek Novak").findViewById(R.id.llChannelContainer).performClick();
        // The chat is opened for result, so its menu action can reach the list afterwards.
        IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        ActivityChatMessages chat = launch(ActivityChatMessages.class, opened.intent);

        shadowOf(chat).clickMenuItem(R.id.action_hide_from_chats_list);
        // Robolectric passes no results between activities, so the chat's result is handed to the
        // list as the system would on finish.
        shadowOf(list).receiveResult(opened.intent, shadowOf(chat).getResultCode(), shadowOf(chat).getResultIntent());
        settle(500);
        // Channel 3 is the "Marek Novak" chat opened above.
        assertTrue(Store.matches(myState(3).get("is_hide_in_chats_list"), "1"));
        assertTrue(shown(list).stream().noneMatch(c -> c.getId() == 3));
    }

    @Test
    public void aGroupMadeFromTheChatSettingsGetsAMember() throws Exception {
        ActivityChatChannels list = openChatList();
        shadowOf(list).clickMenuItem(R.id.action_settings);
        IntentForResult settings = shadowOf(list).getNextStartedActivityForResult();
        ActivitySettingsChat settingsChat = launch(ActivitySettingsChat.class, settings.intent);
        settingsChat.findViewById(R.id.tvCreateNewGroup).performClick();
        // The group name dialog appears only once the list gets the settings' result, so the
        // result is handed on first.
        shadowOf(list).receiveResult(settings.intent, shadowOf(settingsChat).getResultCode(), shadowOf(settingsChat).getResultIntent());
        settle(300);

        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etGroupName)).setText("Release crew");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        // If no group has this name, group stays null and the next check fails.
        JsonObject group = null;
        for (JsonObject c : backend.store().where("channels", "type", "custom")) {
            if (c.getAsJsonObject("custom_info").get("name").getAsString().equals("Release crew")) group = c;
        }
        // At first, only the author, user 1, is a member.
        assertEquals("[1]", group.get("_members").toString());

        // After the group is made, the list opens it for result with the new id in key_channel_id.
        IntentForResult chat = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(group.get("id").getAsInt(), chat.intent.getIntExtra("key_channel_id", -1));
        ActivityChatMessages messages = launch(ActivityChatMessages.class, chat.intent);
        settle(1000);
        messages.findViewById(R.id.llChatMembers).performClick();
        RecyclerView popup = find(popupWindow(), RecyclerView.class);
        layOut(popup).findViewHolderForAdapterPosition(0).itemView.performClick(); // "add members", for the group's author
        settle(300);

        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView found = layOut(add.findViewById(R.id.rvFoundMembers));
        // If Anna is not found, anna stays -1; RecyclerView has no holder there, so the click
        // below fails.
        int anna = -1;
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            TextView name = found.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvUserName);
            if (name.getText().toString().equals("Anna Berg")) anna = i;
        }
        found.findViewHolderForAdapterPosition(anna).itemView.performClick();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        List<Integer> members = new ArrayList<>();
        // This reads the group object fetched before adding. The check holds only while the store
        // changes that object in place.
        for (JsonElement m : group.getAsJsonArray("_members")) members.add(m.getAsInt());
        // User 2 is Anna.
        assertTrue(members.contains(2));
    }

    @Test
    public void theGroupsAuthorRenamesItAndRemovesAMember() throws Exception {
        // Anna is the author of Design team, channel 4.
        ActivityChatMessages chat = openChat("anna@quaratia.example", "anna1234", "Design team");

        shadowOf(chat).clickMenuItem(R.id.action_edit);
        settle(300);
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.etGroupName)).setText("Design crew");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(500);
        assertEquals("Design crew", backend.store().get("channels", 4).getAsJsonObject("custom_info").get("name").getAsString());
        assertEquals("Design crew", ((TextView) chat.findViewById(R.id.tvChannelTitle)).getText().toString());

        chat.findViewById(R.id.llChatMembers).performClick();
        rowWithText(find(popupWindow(), RecyclerView.class), "Lena Fischer").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveGroupMember).performClick();
        settle(500);
        // The seed members are [1,2,4]. Lena is user 4, so [1,2] remains.
        assertEquals("[1,2]", backend.store().get("channels", 4).get("_members").toString());
    }

    @Test
    public void aMemberWhoIsNotTheAuthorCanNeitherAddNorRemoveMembers() throws Exception {
        // This logs in as the default user, 1, who is a member but not the author.
        ActivityChatMessages chat = openChat("Design team"); // Anna's group

        chat.findViewById(R.id.llChatMembers).performClick();
        RecyclerView members = layOut(find(popupWindow(), RecyclerView.class));
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            // Every row has a user name, so no "add members" row is shown to a non-author.
            assertNotNull(members.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvUserName)); // no "add members"
        }
        // performLongClick returns false when nothing handles the press, so no remove menu is
        // offered.
        assertFalse(rowWithText(members, "Lena Fischer").performLongClick());
    }

    @Test
    public void pausingAllChatsIsKeptByTheServerAndShown() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivitySettingsChat activity = launch(ActivitySettingsChat.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySettingsChat.class));

        activity.findViewById(R.id.rbChannels1hour).performClick();
        settle(1000);
        // There is one settings row per user and company, and the filter picks company 1.
        JsonObject settings = backend.store().where("settings", "id_user", 1).stream()
                .filter(s -> s.get("id_company").getAsInt() == 1).findFirst().get();
        assertTrue(settings.get("is_mute_chats").getAsBoolean());
        // Both sides are compared as strings, which matches time order only while they share one
        // fixed-width format.
        assertTrue(settings.get("dta_mute_until").getAsString().compareTo(Store.now()) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llDoNotDisturbOn).getVisibility());
        // startsWith is used because the paused-until time follows the label.
        assertTrue(((TextView) activity.findViewById(R.id.tvPausedUntil)).getText().toString().startsWith(activity.getString(R.string.notifications_paused)));
    }

    @Test
    public void mutedChatsCountAsUnreadOnTheMainPageOnceTheSettingsSaySo() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Application app = RuntimeEnvironment.getApplication();
        ActivitySettingsChat activity = launch(ActivitySettingsChat.class, new Intent(app, ActivitySettingsChat.class));

        activity.findViewById(R.id.chkIncludeMutedChatsInUnread).performClick();
        settle(500);
        // This option is kept per user in settings_global, not in the per-company settings.
        JsonObject global = backend.store().find("settings_global", "id_user", 1).getAsJsonObject("client_settings");
        assertTrue(global.get("show_muted_channels_unread_count").getAsBoolean());
        // The main page is opened with the launcher intent, as at app start.
        ActivityTickets main = launch(ActivityTickets.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(1000);
        assertEquals("6", ((TextView) main.findViewById(R.id.tvUnreadMessages)).getText().toString()); // 5 + 1 in the muted group
    }
}
