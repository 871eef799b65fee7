/*
 * Checks that the app reloads its cached company after the backend marks it changed. The test logs
 * in, opens the main screen, edits the stored company, flags it with companyChanged, and opens the
 * main screen again. Both the company's row in the local database and the chat permission pref
 * must then show the new values.
 */
package com.quaratia.android.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonObject;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.activities.ActivityTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.utils.MyPrefs;

import org.junit.Test;

/** A response saying the company's data changed makes the app read auth/init again. */
public class ApiClientTest extends AppTest {

    private static String companyName(int id) {
        // Queries the companies table through the open helper directly, not through a DAO. It
        // returns null when no row has that id. try-with-resources closes the cursor.
        try (Cursor c = AppDatabase.getAppDatabase().getOpenHelper().getReadableDatabase().query("SELECT name FROM companies WHERE id = " + id)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aChangedCompanysDataIsReadAgain() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        launch(ActivityTickets.class, null);
        assertEquals("Quaratia Studio", companyName(1));
        assertTrue(MyPrefs.getBoolean("pref_auth_item_chat", false));

        JsonObject company = backend.store().get("companies", 1); // the owner renames it and turns the chat off
        company.addProperty("name", "Quaratia Studio GmbH");
        company.getAsJsonObject("_auth_items").addProperty("is_chat", false);
        backend.store().companyChanged(1);
        // Opening the screen a second time sends the request whose reply carries the change flag,
        // which leads the app to read auth/init again.
        launch(ActivityTickets.class, null);

        assertEquals("Quaratia Studio GmbH", companyName(1));
        assertFalse(MyPrefs.getBoolean("pref_auth_item_chat", true));
    }
}
