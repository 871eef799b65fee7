/*
 * A Robolectric test of workers management as an owner: the drawer opens the workers list and a
 * tap on a worker opens that worker's screen. Changing the visibility choice and switching the
 * worker off must reach the backend store and stay shown on screen. Afterwards, the list's
 * inactive filter must show only that worker. rows() lays the list out and returns the rows it
 * created.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ActivityWorkersTest extends AppTest {

    @Test
    public void anOwnerOpensAWorkerAndTheirEditIsSavedAndDeactivationMovesThemToTheInactive() throws Exception {
        logIn("anna@quaratia.example", "anna1234", "qstudio1");
        Application app = RuntimeEnvironment.getApplication();
        ActivityTickets tickets = launch(ActivityTickets.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        tickets.findViewById(R.id.llDrawerWorkers).performClick();
        ActivityWorkers workers = launch(ActivityWorkers.class, nextStartedActivity());
        List<View> rows = rows(workers);
        assertEquals(4, rows.size()); // the company's active workers
        for (View row : rows) {
            if (((TextView) row.findViewById(R.id.tvWorkerName)).getText().toString().equals("Lena Fischer")) row.performClick();
        }
        Intent started = nextStartedActivity();
        // The tapped row passes the worker's user id, 4 for Lena, which is also the key read from
        // the store below.
        assertEquals(4, started.getIntExtra("key_worker_id", -1));

        ActivityWorker worker = launch(ActivityWorker.class, started);
        // Choosing the "own" option stores tasks_visibility as 2, as checked below.
        worker.findViewById(R.id.rbOwn).performClick();
        settle(300);
        // Toggling the active switch off stores is_active as false.
        worker.findViewById(R.id.sActive).performClick();
        settle(300);

        JsonObject lena = backend.store().get("users", 4);
        assertEquals(2, lena.get("tasks_visibility").getAsInt());
        assertFalse(lena.get("is_active").getAsBoolean());
        assertTrue(((CompoundButton) worker.findViewById(R.id.rbOwn)).isChecked());
        assertFalse(((CompoundButton) worker.findViewById(R.id.sActive)).isChecked());

        // The workers screen is still alive under the worker screen, so its menu filter is clicked
        // on that instance.
        shadowOf(workers).clickMenuItem(R.id.iFilterInactive);
        settle(300);
        rows = rows(workers);
        // After the deactivation, the inactive filter lists just the one worker.
        assertEquals(1, rows.size());
        assertEquals("Lena Fischer", ((TextView) rows.get(0).findViewById(R.id.tvWorkerName)).getText().toString());
    }

    private static List<View> rows(ActivityWorkers workers) {
        RecyclerView list = workers.findViewById(R.id.rvWorkers);
        list.measure(0, 0);
        // Layout over a 1080 by 1920 area is needed before the list has any child rows to return.
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
