/*
 * Robolectric tests of the main tickets screen, which the launcher intent opens. Without a login
 * the screen finishes and sends the user to login. After the demo login, the tickets the adapter
 * holds are compared with those worked out from the backend store. Tapping the first row must
 * start the ticket screen for that ticket.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TicketsRvAdapter;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ActivityTicketsTest extends AppTest {

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void coldStartWithoutTokenEndsOnLogin() {
        // The launcher entry itself is the tickets screen, so any login redirect has to come from
        // that screen.
        assertEquals(ActivityTickets.class.getName(), launcherIntent().getComponent().getClassName());
        Activity tickets = Robolectric.buildActivity(ActivityTickets.class, launcherIntent()).setup().get();

        // No logIn() runs in this test, so there is no token; the screen finishes and starts the
        // login screen.
        assertTrue(tickets.isFinishing());
        assertEquals(ActivityLogin.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainPageListsTheCompanysOpenTicketsAndATapOpensOne() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Set<Integer> expected = new TreeSet<>();
        // The expected numbers are the company's tickets that are open and whose project lists
        // user 1 in _users.
        for (JsonObject ticket : backend.store().where("issues", "id_company", 1)) { // open, in demo's projects
            JsonObject project = backend.store().get("projects", ticket.get("id_project").getAsInt());
            // contains() compares by JSON equality, so JsonPrimitive(1) matches the number 1 in
            // the _users array.
            if (ticket.get("status").getAsString().equals("open") && project.getAsJsonArray("_users").contains(new JsonPrimitive(1))) {
                expected.add(ticket.get("number").getAsInt());
            }
        }

        ActivityTickets activity = launch(ActivityTickets.class, launcherIntent());
        RecyclerView list = activity.findViewById(R.id.rvTickets);
        TicketsRvAdapter adapter = (TicketsRvAdapter) list.getAdapter();
        Set<Integer> shown = new TreeSet<>();
        // The adapter's data is read rather than the rows, so tickets beyond the visible screen
        // are counted too.
        for (TicketModel ticket : adapter.getTickets()) shown.add(ticket.getNumber());
        assertEquals(expected, shown);

        // Laying out the list creates the view holder for position 0, which the tap needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = nextStartedActivity();
        assertEquals(ActivityTicket.class.getName(), started.getComponent().getClassName());
        // The tapped ticket is found by id in the list passed in the intent; its number must match
        // the adapter's first ticket.
        int id = started.getIntExtra("key_ticket_id", -1);
        @SuppressWarnings("unchecked")
        List<TicketModel> passed = (ArrayList<TicketModel>) started.getSerializableExtra("key_tickets_list");
        TicketModel tapped = null;
        for (TicketModel ticket : passed) if (ticket.getId() == id) tapped = ticket;
        assertEquals(adapter.getTickets().get(0).getNumber(), tapped.getNumber());
    }
}
