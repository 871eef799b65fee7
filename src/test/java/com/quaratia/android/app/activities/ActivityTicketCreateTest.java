/*
 * Tests ActivityTicketCreate as it is opened from the new-ticket button on the ticket list. Before
 * each test, setup logs in, taps that button and builds the create screen from the intent it
 * started, keeping the controller so the pick helper can pause it, run a picker screen and deliver
 * that picker's result back. The tests then check the issues and drafts in the backend store:
 * creating a ticket with a project and a category, rejecting a missing subject, keeping unsent
 * input as a draft, and creating a ticket from that draft.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.ticket.ActivityTicket;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ActivityTicketCreateTest extends AppTest {

    /**
     * The controller, not just the activity, is kept so that pick can pause the same instance,
     * hand it a result and resume it.
     */
    private ActivityController<ActivityTicketCreate> create;

    @Before
    public void openFromTheMainPage() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivityTickets tickets = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        tickets.findViewById(R.id.fabNewTicket).performClick();
        // The create screen is built from the intent the button actually started, so it gets the
        // extras the app really passes.
        create = Robolectric.buildActivity(ActivityTicketCreate.class, nextStartedActivity()).setup();
        settle(300);
    }

    /** Taps the row that reads text on the screen the new ticket started for a result, and takes the result back. */
    private void pick(Class<? extends Activity> screen, int listId, int nameId, String text) {
        // The screen is paused first, as it would be when a picker covers it, and then the picker
        // intent it started for a result is read.
        IntentForResult started = shadowOf(create.pause().get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        settle(300);
        RecyclerView list = picker.findViewById(listId);
        list.measure(0, 0);
        // Only rows that fit within 1920 px are bound, so the row being picked must be among the
        // first screenful.
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            // Unlike the contains check used on the ticket list, this needs an exact match, so
            // "Website" does not also match a longer project name.
            if (name.getText().toString().equals(text)) list.getChildAt(i).performClick();
        }
        // A picker has to finish as soon as a row is tapped; if no row matched, nothing finishes
        // and this check fails.
        assertTrue(picker.isFinishing());
        // The result is delivered against the original request intent, so the create screen
        // matches it to the picker it opened, and only then is it resumed.
        shadowOf(create.get()).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        create.resume();
        settle(300);
    }

    @Test
    public void createsATicketInAProjectWithACategoryAndADescription() {
        ActivityTicketCreate screen = create.get();
        screen.findViewById(R.id.llProjectContainer).performClick();
        pick(ActivityProjectsSelect.class, R.id.rvProjects, R.id.tvProjectName, "Website");
        screen.findViewById(R.id.tvNewTicketTag).performClick();
        pick(ActivityCategories.class, R.id.rvCategories, R.id.tvCategory, "Backend");
        ((TextView) screen.findViewById(R.id.etNewTicketSubject)).setText("Session expires too early");
        ((TextView) screen.findViewById(R.id.etTypeHere)).setText("Logged out after five minutes.");
        screen.findViewById(R.id.tvAddCreateTicket).performClick(); // adds the text to the description
        screen.findViewById(R.id.tvAddCreateTicket).performClick(); // creates the ticket
        settle(500);

        List<JsonObject> issues = backend.store().all("issues");
        JsonObject ticket = issues.get(issues.size() - 1);
        assertEquals("Session expires too early", ticket.get("name").getAsString());
        // Picking "Website" and "Backend" is expected to store project id 1 and category id 3 from
        // the demo data.
        assertEquals(1, ticket.get("id_project").getAsInt());
        assertEquals(3, ticket.get("id_category").getAsInt());
        // Tags are removed before comparing, so "<p>Logged out after five minutes.</p>" and the
        // plain sentence both pass.
        assertEquals("Logged out after five minutes.", ticket.get("description").getAsString().replaceAll("<[^>]*>", ""));
        Intent opened = nextStartedActivity();
        assertEquals(ActivityTicket.class.getName(), opened.getComponent().getClassName());
        // A default of -1 means a missing extra can never equal a real ticket number.
        assertEquals(ticket.get("number").getAsInt(), opened.getIntExtra("key_ticket_number", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMissingSubjectIsAnErrorOnTheSubjectField() {
        ActivityTicketCreate screen = create.get();
        screen.findViewById(R.id.llProjectContainer).performClick();
        pick(ActivityProjectsSelect.class, R.id.rvProjects, R.id.tvProjectName, "Website");
        // Counting beforehand shows that the failed tap adds no issue.
        int before = backend.store().all("issues").size();
        screen.findViewById(R.id.tvAddCreateTicket).performClick();
        settle(300);

        // The subject field itself has to show the error, with the app's "field cannot be empty"
        // string.
        assertEquals(screen.getString(R.string.field_cannot_be_empty), ((TextView) screen.findViewById(R.id.etNewTicketSubject)).getError().toString());
        assertEquals(before, backend.store().all("issues").size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTicketLeftBeforeAProjectIsChosenIsKeptAsADraft() { // from All projects
        ((TextView) create.get().findViewById(R.id.etNewTicketSubject)).setText("Dark mode");
        ((TextView) create.get().findViewById(R.id.etTypeHere)).setText("Follow the system setting"); // typed, not added
        // No project has been chosen here, so the draft is expected to be saved with -1 as its
        // project id.
        create.get().onBackPressed();
        settle(300);

        // Reading get(0) assumes the store holds no other drafts when the test starts.
        JsonObject draft = backend.store().all("drafts").get(0);
        assertEquals("Dark mode", draft.get("name").getAsString());
        assertEquals("Follow the system setting", draft.get("comment_snippet").getAsString());
        assertEquals(-1, draft.get("id_project").getAsInt());
    }

    @Test
    public void aTicketLeftUnsentIsKeptAsADraftAndCreatedFromIt() {
        ActivityTicketCreate screen = create.get();
        screen.findViewById(R.id.llProjectContainer).performClick();
        pick(ActivityProjectsSelect.class, R.id.rvProjects, R.id.tvProjectName, "Website");
        ((TextView) screen.findViewById(R.id.etNewTicketSubject)).setText("Dark mode");
        screen.onBackPressed();
        settle(300);
        assertEquals("Dark mode", backend.store().all("drafts").get(0).get("name").getAsString());

        ActivityTickets tickets = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        RecyclerView list = tickets.findViewById(R.id.rvTickets);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.textViewSubject);
            // The row is matched with contains because it may show more than the subject alone.
            if (subject.getText().toString().contains("Dark mode")) list.getChildAt(i).performClick();
        }
        // A tap on a draft row reopens ActivityTicketCreate, filled in from the draft.
        ActivityTicketCreate fromDraft = launch(ActivityTicketCreate.class, nextStartedActivity());
        assertEquals("Dark mode", ((TextView) fromDraft.findViewById(R.id.etNewTicketSubject)).getText().toString());
        fromDraft.findViewById(R.id.tvAddCreateTicket).performClick();
        settle(500);

        List<JsonObject> issues = backend.store().all("issues");
        assertEquals("Dark mode", issues.get(issues.size() - 1).get("name").getAsString());
        // Creating the ticket from the draft must also remove that draft from the store.
        assertTrue(backend.store().all("drafts").isEmpty());
    }
}
