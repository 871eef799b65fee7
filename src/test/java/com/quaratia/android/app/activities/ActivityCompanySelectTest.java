/*
 * Exercises the company picker against the in-test backend. The demo user logs in, and the ticket
 * list is launched once to fetch unread counts before its queued intents are drained. The picker's
 * row badge is then compared with a count taken straight from the backend store. Tapping a company
 * row stores that company in preferences and starts the next screen; the screen's class is read
 * from the queue of started intents, so each click is followed by settle before that queue is
 * read.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;

import org.junit.Test;

/** Switch the current company from the account's companies. */
public class ActivityCompanySelectTest extends AppTest {

    /** The row of the company with that name, laid out. */
    private static View row(ActivityCompanySelect activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rvCompanies);
        // Measuring with zero specs and laying out at a fixed 1080x1920 size lets the RecyclerView
        // bind and attach its rows, so getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvCompanyName)).getText().toString().equals(name)) return row;
        }
        // Fails with the missing company's name when no attached row shows that text.
        throw new AssertionError("no row " + name);
    }

    private static String nextStartedClass() {
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theCompaniesWithTheirUnreadCounts_aCompanyWithAccessOpensTheMainPage_oneWithoutOpensUpgrade() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        launch(ActivityTickets.class, null); // downloads the unread counts
        while (nextStartedActivity() != null) ;
        int unread = 0;
        // Counts company 1 events addressed to user 1 that are not yet in its _read_by list; with
        // three such events and one already read this gives 2, the text the badge must show.
        for (JsonObject event : backend.store().where("events", "id_company", 1)) {
            if (event.getAsJsonArray("_for").contains(new JsonPrimitive(1)) && !event.getAsJsonArray("_read_by").contains(new JsonPrimitive(1))) unread++;
        }

        ActivityCompanySelect select = launch(ActivityCompanySelect.class, null);
        assertEquals(String.valueOf(unread), ((TextView) row(select, "Quaratia Studio").findViewById(R.id.tvUnreadEventsCount)).getText().toString());
        row(select, "Northwind Labs").performClick();
        settle(800);
        // The company without access leads to the upgrade screen, yet its uid is still stored.
        assertEquals(ActivityUpgrade.class.getName(), nextStartedClass());
        assertEquals("northwd2", MyPrefs.getString("pref_company_uid", ""));

        // A fresh picker is launched for the second choice.
        select = launch(ActivityCompanySelect.class, null);
        row(select, "Quaratia Studio").performClick();
        settle(800);
        assertEquals(ActivityTickets.class.getName(), nextStartedClass());
        assertEquals(1, MyPrefs.getInt("pref_id_company", -1));
        assertEquals("Quaratia Studio", MyPrefs.getString("pref_company_name", ""));
        assertEquals(1, MyUserParams.getClientSettings().getDefaultProjectId()); // Website, its default project
    }
}
