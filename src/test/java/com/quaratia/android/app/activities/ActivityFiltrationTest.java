/*
 * Tests the ticket filter screen opened from the main page's filter button, reading the shown
 * tickets' numbers from its adapter. One test searches by keyword and checks the keyword saved in
 * the backend's client settings. It then picks that keyword from the chips of a fresh screen and
 * opens the single result. The other loads a second page by scrolling, then filters by a status
 * chosen in a dialog and compares the result with the backend's issues.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TicketsRvAdapter;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ActivityFiltrationTest extends AppTest {

    private ActivityFiltration filtration;

    @Before
    public void openFromTheMainPage() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivityTickets tickets = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        tickets.findViewById(R.id.ivGoToFilters).performClick();
        filtration = launch(ActivityFiltration.class, nextStartedActivity());
    }

    private Set<Integer> shown() {
        Set<Integer> numbers = new TreeSet<>();
        for (TicketModel ticket : ((TicketsRvAdapter) ((RecyclerView) filtration.findViewById(R.id.rv_tickets)).getAdapter()).getTickets()) {
            numbers.add(ticket.getNumber());
        }
        return numbers;
    }

    @Test
    public void searchesByKeywordOffersItAgainAndOpensAResult() {
        ((SearchView) filtration.findViewById(R.id.filtration_search)).setQuery("time zone", true);
        settle(300);

        assertEquals(Set.of(108), shown());
        JsonObject settings = backend.store().find("settings_global", "id_user", 1).getAsJsonObject("client_settings");
        // The new keyword is stored first, ahead of the ones already saved.
        assertEquals("[\"time zone\",\"urgent\",\"invoice\"]", settings.getAsJsonArray("keywords").toString());

        // A fresh screen lists the saved keywords in rv_keywords, whose rows are the TextViews
        // themselves.
        filtration = launch(ActivityFiltration.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFiltration.class));
        RecyclerView keywords = filtration.findViewById(R.id.rv_keywords);
        keywords.measure(0, 0);
        keywords.layout(0, 0, 1080, 1920);
        for (int i = 0; i < keywords.getChildCount(); i++) {
            if (((TextView) keywords.getChildAt(i)).getText().toString().equals("time zone")) keywords.getChildAt(i).performClick();
        }
        settle(300);
        assertEquals(Set.of(108), shown());

        RecyclerView list = filtration.findViewById(R.id.rv_tickets);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        settle(800);
        Intent opened = nextStartedActivity();
        assertEquals(ActivityTicket.class.getName(), opened.getComponent().getClassName());
        // Ticket number 108 is opened by its ticket id, 8, not by its number.
        assertEquals(8, opened.getIntExtra("key_ticket_id", -1));
    }

    @Test
    public void filtersByStatus() {
        RecyclerView list = filtration.findViewById(R.id.rv_tickets);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last loaded row asks for the next page, so the filter below is applied
        // to a list longer than one page.
        list.scrollToPosition(firstPage - 1);
        settle(300);
        assertTrue(list.getAdapter().getItemCount() > firstPage); // the next page came
        filtration.findViewById(R.id.chipStatus).performClick();
        settle(300);
        // radios walks the dialog's whole view tree, since the RadioButtons sit nested inside the
        // decor view.
        for (View v : radios((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (((TextView) v).getText().toString().equals("Resolved")) v.performClick();
        }
        settle(300);

        Set<Integer> expected = new TreeSet<>();
        for (JsonObject ticket : backend.store().all("issues")) {
            // Only projects 1 and 2 are taken, so the shown set must leave out resolved issues of
            // any other project.
            if (ticket.get("status").getAsString().equals("resolved") && List.of(1, 2).contains(ticket.get("id_project").getAsInt())) {
                expected.add(ticket.get("number").getAsInt());
            }
        }
        assertEquals(expected, shown());
        // More than one match shows the filter returned a real list, not a single ticket.
        assertTrue(expected.size() > 1);
    }

    /**
     * Collects RadioButtons depth-first, descending into every ViewGroup child.
     */
    private static List<View> radios(ViewGroup root) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof android.widget.RadioButton) out.add(child);
            else if (child instanceof ViewGroup) out.addAll(radios((ViewGroup) child));
        }
        return out;
    }
}
