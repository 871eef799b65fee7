/*
 * Tests the events feed reached from the ticket list's events button by comparing what its adapter
 * shows with the backend store. openFeedFromMainPage logs in, starts the feed from the intent the
 * main page queues, and lays the list out. unreadInBackend computes the expected set of unread
 * ticket numbers for company 1 and user 1, and the shown helpers read EventModel rows back from
 * the adapter. The tests swipe a row, mark all read, filter by project, work a muted-project row
 * and open the feed from a notification for another company, each followed by settle before
 * asserting.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.EventsRvAdapter;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.model.ProjectFilterModel;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.backend.Store;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

public class ActivityEventsTest extends AppTest {

    private ActivityEvents openFeedFromMainPage() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Application app = RuntimeEnvironment.getApplication();
        // The main page is launched with the app's launcher intent, and its events button then
        // queues the intent used to start the feed.
        launch(ActivityTickets.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))
                .findViewById(R.id.ivEvents).performClick();
        ActivityEvents feed = launch(ActivityEvents.class, nextStartedActivity());
        RecyclerView list = feed.findViewById(R.id.rvEvents);
        list.measure(0, 0);
        // A tall 4000-pixel layout binds more rows at once, so findViewHolderForAdapterPosition
        // finds holders further down the list.
        list.layout(0, 0, 1080, 4000);
        return feed;
    }

    /** Numbers of the tickets of Quaratia Studio (of a project, or 0: all) with events demo has not read, per the backend. */
    private Set<Integer> unreadInBackend(int projectId) {
        Set<Integer> numbers = new TreeSet<>();
        for (JsonObject event : backend.store().where("events", "_for", 1)) {
            // An event passes only when Store.matches finds no user 1 in its _read_by value and,
            // unless projectId is 0, it belongs to that project.
            if (event.get("id_company").getAsInt() == 1 && !Store.matches(event.get("_read_by"), "1")
                    && (projectId == 0 || event.get("id_project").getAsInt() == projectId)) {
                // Each event is mapped to its issue's number, so several unread events on one
                // ticket count once in the set.
                numbers.add(backend.store().get("issues", event.get("id_issue").getAsInt()).get("number").getAsInt());
            }
        }
        return numbers;
    }

    private static List<EventModel> shown(ActivityEvents feed) {
        EventsRvAdapter adapter = (EventsRvAdapter) ((RecyclerView) feed.findViewById(R.id.rvEvents)).getAdapter();
        List<EventModel> events = new ArrayList<>();
        // The adapter mixes EventModel rows with other items, such as the muted-project row tested
        // below, so only EventModel items are kept.
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getItem(i) instanceof EventModel) events.add((EventModel) adapter.getItem(i));
        return events;
    }

    /** Numbers of the tickets the feed shows as read (or unread). */
    private static Set<Integer> shown(ActivityEvents feed, boolean read) {
        Set<Integer> numbers = new TreeSet<>();
        for (EventModel event : shown(feed)) if (event.isRead() == read) numbers.add(event.getNumber());
        return numbers;
    }

    @Test
    public void feedListsTheUnreadEventsAndASwipeMarksOneRead() throws Exception {
        ActivityEvents feed = openFeedFromMainPage();
        assertEquals(unreadInBackend(0), shown(feed, false));
        assertFalse(shown(feed, true).isEmpty());

        RecyclerView list = feed.findViewById(R.id.rvEvents);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        int number = shown(feed).get(0).getNumber();
        // ItemTouchHelper keeps its callback in the private mCallback field, so reflection reads
        // it from whichever item decoration is an ItemTouchHelper; calling onSwiped directly
        // replaces performing a drag gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
        }
        // Nonzero movement flags show the first row can be swiped at all before the swipe is
        // applied to it.
        assertNotEquals(0, swipe.getMovementFlags(list, first));
        swipe.onSwiped(first, ItemTouchHelper.LEFT);
        settle(300);

        // The swiped ticket must leave the backend's unread set and move from the unread part of
        // the feed to the read part.
        assertFalse(unreadInBackend(0).contains(number));
        assertFalse(shown(feed, false).contains(number));
        assertTrue(shown(feed, true).contains(number));
    }

    @Test
    public void readAllEmptiesTheUnreadList() throws Exception {
        ActivityEvents feed = openFeedFromMainPage();
        Set<Integer> unread = shown(feed, false);

        // The assertion fails if the menu click on the read-all item is not handled.
        assertTrue(shadowOf(feed).clickMenuItem(R.id.action_event_read_all));
        settle(300);

        assertTrue(unreadInBackend(0).isEmpty());
        assertTrue(shown(feed, false).isEmpty());
        // Every ticket that was unread before read-all must now appear among the read rows.
        assertTrue(shown(feed, true).containsAll(unread));
    }

    @Test
    public void projectFilterNarrowsTheFeed() throws Exception {
        ActivityEvents feed = openFeedFromMainPage();
        RecyclerView list = feed.findViewById(R.id.rvEvents);
        // Unread rows come first, so with n unread rows the divider sits at adapter position n;
        // with 4 unread rows it is position 4.
        int firstRead = shown(feed, false).size(); // the "read events" divider above it holds the filter
        list.findViewHolderForAdapterPosition(firstRead).itemView.findViewById(R.id.ivFilterTickets).performClick();
        settle(300);

        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListAdapter projects = popup.getListView().getAdapter();
        TextView first = projects.getView(0, null, popup.getListView()).findViewById(R.id.tvProjectFilter);
        assertEquals(feed.getString(R.string.all_projects), first.getText().toString());
        // Row 1 is built fresh and then passed as convertView for row 2, checking that a reused
        // view is rebound to row 2's project name.
        View reused = projects.getView(2, projects.getView(1, null, popup.getListView()), popup.getListView()); // a row the list reuses
        assertEquals(((ProjectFilterModel) projects.getItem(2)).getProjectName(), ((TextView) reused.findViewById(R.id.tvProjectFilter)).getText().toString());
        for (int i = 0; i < projects.getCount(); i++) {
            // Clicks the popup row whose ProjectFilterModel has project id 2; row 0 is the
            // all-projects entry.
            if (((ProjectFilterModel) projects.getItem(i)).getProjectId() == 2) {
                projects.getView(i, null, popup.getListView()).findViewById(R.id.llProjectFilter).performClick();
            }
        }
        settle(300);

        // After filtering, the unread rows must equal the backend's unread set for project 2, and
        // every listed event must carry project id 2.
        assertEquals(unreadInBackend(2), shown(feed, false));
        assertFalse(shown(feed, true).isEmpty());
        for (EventModel event : shown(feed)) assertEquals(2, event.getIdProject());
    }

    /** The row at a position of the feed, laid out anew. */
    private static View row(ActivityEvents feed, int position) {
        RecyclerView list = feed.findViewById(R.id.rvEvents);
        list.measure(0, 0);
        // Laying out again before each lookup lets the holder reflect the adapter's latest items
        // after a click changed them.
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aMutedProjectIsListedGetsMoreTimeAndIsUnmuted() throws Exception {
        MuteProjectModel mute = new MuteProjectModel(); // Website muted for an hour from a notification
        mute.setProjectId(1);
        mute.setProjectName("Website");
        // The mute ends an hour after now.
        mute.setMuteMillis(System.currentTimeMillis() + 3_600_000);
        // The insert runs on an Rx io thread, and blockingAwait waits for it, so the row exists
        // before the feed opens.
        Completable.fromAction(() -> AppDatabase.getAppDatabase().muteProjectDao().insertMuteProject(mute)).subscribeOn(Schedulers.io()).blockingAwait();
        ActivityEvents feed = openFeedFromMainPage();
        EventsRvAdapter adapter = (EventsRvAdapter) ((RecyclerView) feed.findViewById(R.id.rvEvents)).getAdapter();
        // An active mute puts a MuteProjectModel row at adapter position 0, ahead of the events.
        assertEquals(1, ((MuteProjectModel) adapter.getItem(0)).getProjectId());

        row(feed, 0).findViewById(R.id.btnAddTime).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rbPush1hour).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        // The mute started about 3,600,000 ms ahead; one more hour puts it near 7,200,000 ms
        // ahead, so beating 7,000,000 shows the hour was added to the old end rather than counted
        // from now.
        assertTrue(((MuteProjectModel) adapter.getItem(0)).getMuteMillis() > System.currentTimeMillis() + 7_000_000);

        row(feed, 0).findViewById(R.id.btnUnmute).performClick();
        settle(500);
        // Unmuting removes the mute row, so position 0 holds an event again, and the database
        // returns no mute for the current time.
        assertTrue(adapter.getItem(0) instanceof EventModel);
        assertTrue(AppDatabase.getAppDatabase().muteProjectDao().getMuteProjects(System.currentTimeMillis()).subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void anEventOfAnotherCompanySwitchesToIt() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        // The notification extras with the other company's uid make the feed switch company as it
        // starts.
        launch(ActivityEvents.class, new Intent(RuntimeEnvironment.getApplication(), ActivityEvents.class)
                .putExtra("key_launched_from_notification", true).putExtra("key_company_uid", "northwd2"));

        assertEquals("northwd2", MyPrefs.getString("pref_company_uid", ""));
        assertEquals(2, MyPrefs.getInt("pref_id_company", -1));
        assertEquals(ActivityUpgrade.class.getName(), nextStartedActivity().getComponent().getClassName()); // Northwind has no member area
    }
}
