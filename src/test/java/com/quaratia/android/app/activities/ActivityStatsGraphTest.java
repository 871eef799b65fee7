/*
 * Robolectric tests of the per-user time statistics screen, reached through the main screen's
 * drawer or launched directly with a user id. A test first puts timer rows into the fake backend's
 * store with timer(), then logs in and opens the screen, so the screen loads those rows.
 * openFromDrawer starts the main screen from the launcher intent and checks whether the workers
 * entry is shown for the role. It then taps the stats entry and launches the intent that tap
 * recorded. tabs() reads the tab labels, one tab per user the screen offers.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActivityStatsGraphTest extends AppTest {

    // a timer of the user on ticket 103 (project Website), on the 1st of this month
    private void timer(int userId, int sec, boolean bug) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The start is 10:00:00 on the first day of the current month, so every timer falls inside
        // the month the screen sums; for sec 3600, dta_end becomes 11:00:00 on the same day.
        LocalDateTime start = LocalDateTime.now().withDayOfMonth(1).withHour(10).withMinute(0).withSecond(0);
        JsonObject timer = new JsonObject();
        timer.addProperty("id_company", 1);
        timer.addProperty("id_project", 1);
        timer.addProperty("id_issue", 3);
        timer.addProperty("issue_number", 103);
        timer.addProperty("id_user", userId);
        timer.addProperty("spent_sec", sec);
        timer.addProperty("dta_start", format.format(start));
        timer.addProperty("dta_end", format.format(start.plusSeconds(sec)));
        timer.addProperty("is_manual", false);
        timer.addProperty("is_bug", bug);
        timer.addProperty("is_closed_issue", false);
        timer.addProperty("is_suspicious", false);
        // The row goes straight into the backend store, so it has to be written before the screen
        // is opened for the screen to load it.
        backend.store().insert("timers", timer);
    }

    private ActivityStatsGraph openFromDrawer(boolean workersShown) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTickets tickets = launch(ActivityTickets.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Owners get the workers entry as VISIBLE and workers get it as GONE, so this also checks
        // which role the login produced.
        assertEquals(workersShown ? View.VISIBLE : View.GONE, tickets.findViewById(R.id.llDrawerWorkers).getVisibility());
        tickets.findViewById(R.id.llDrawerWorkerStats).performClick();
        // The click only records the intent; nothing starts until the test launches it on the next
        // line.
        Intent started = nextStartedActivity();
        assertEquals(ActivityStatsGraph.class.getName(), started.getComponent().getClassName());
        return launch(ActivityStatsGraph.class, started);
    }

    private static List<String> tabs(ActivityStatsGraph stats) {
        TabLayout names = stats.findViewById(R.id.tlUsersName);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < names.getTabCount(); i++) tabs.add(names.getTabAt(i).getText().toString());
        return tabs;
    }

    @Test
    public void theOwnerSeesEachWorkersMonthSummedFromTheirTimers() throws Exception {
        logIn("anna@quaratia.example", "anna1234", "qstudio1");
        // User 4 gets 3600 s plus a 1800 s timer flagged as a bug, and user 3 gets 600 s.
        timer(4, 3600, false);
        timer(4, 1800, true);
        timer(3, 600, false);

        ActivityStatsGraph stats = openFromDrawer(true);
        List<String> tabs = tabs(stats);
        // A TreeSet is compared so the tab order does not matter.
        assertEquals(Set.of("Demo User", "Marek Novak", "Lena Fischer"), new TreeSet<>(tabs)); // active, not the owner
        ViewPager2 pages = stats.findViewById(R.id.vpStats);
        int lena = tabs.indexOf("Lena Fischer");
        // Jumping without animation and then settling lets the pager bind that page before it is
        // read.
        pages.setCurrentItem(lena, false);
        settle(300);
        // The pager's first child is its inner RecyclerView, which holds one page per adapter
        // position.
        View page = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(lena).itemView;
        // "LLLL" gives the standalone full month name, in English so it matches the label whatever
        // the device locale.
        String month = new SimpleDateFormat("LLLL", Locale.ENGLISH).format(new Date());
        // 3600 + 1800 s from this test plus 3600 s seeded makes 9000 s, which is 02:30:00;
        // 00:30:00 equals the 1800 s bug timer.
        assertEquals(month + ": 02:30:00 / 00:30:00", ((TextView) page.findViewById(R.id.tvTotalTimeMonth)).getText().toString()); // and her seed 2 x 30 min
    }

    @Test
    public void aWorkerSeesOnlyTheirOwnStatsAndNoWorkers() throws Exception {
        logIn("lena@quaratia.example", "lena1234", "qstudio1");

        assertEquals(List.of("Lena Fischer"), tabs(openFromDrawer(false)));
    }

    @Test
    public void aCommentAuthorsStatsShowOnlyThatUser() throws Exception { // an owner's menu on a comment author
        logIn("anna@quaratia.example", "anna1234", "qstudio1");

        // Launching with only the user_id extra skips the drawer, so an owner sees just user 3's
        // tab.
        assertEquals(List.of("Marek Novak"), tabs(launch(ActivityStatsGraph.class, new Intent().putExtra("user_id", 3))));
    }
}
