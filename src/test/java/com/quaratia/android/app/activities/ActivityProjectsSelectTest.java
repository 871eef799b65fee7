/*
 * Follows the default-project choice from app settings to the project picker and back. The chosen
 * project is checked in the backend's settings row for user 1, in MyUserParams, and in the
 * settings screen launched again.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.support.MyUserParams;

import org.junit.Test;

/** The default project, chosen from the app settings. */
public class ActivityProjectsSelectTest extends AppTest {

    @Test
    public void theDefaultProjectChosenInTheSettingsIsSavedLocallyAndAtTheServer() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivitySettingsApp settings = launch(ActivitySettingsApp.class, null);
        // Before the change, the settings screen shows the default from the seeded client
        // settings.
        assertEquals("Website", ((TextView) settings.findViewById(R.id.tvDefaultProjectName)).getText().toString());
        settings.findViewById(R.id.llDefaultProject).performClick();
        ActivityProjectsSelect select = launch(ActivityProjectsSelect.class, nextStartedActivity());

        RecyclerView list = select.findViewById(R.id.rvProjects);
        list.measure(0, 0);
        // Laid out at a fixed size so rows are attached and can be matched by name.
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvProjectName)).getText().toString().equals("Mobile App")) row.performClick();
        }
        settle(500);

        // Picking a row finishes the picker once the project is saved.
        assertTrue(select.isFinishing());
        JsonObject saved = backend.store().where("settings", "id_user", 1).get(0).getAsJsonObject("client_settings");
        // The server copy stores both the id, 2, and the project name.
        assertEquals(2, saved.get("id_default_project").getAsInt());
        assertEquals("Mobile App", saved.get("default_project_name").getAsString());
        assertEquals(2, MyUserParams.getClientSettings().getDefaultProjectId());
        // A new settings screen must read the new default.
        settings = launch(ActivitySettingsApp.class, null);
        assertEquals("Mobile App", ((TextView) settings.findViewById(R.id.tvDefaultProjectName)).getText().toString());
    }
}
