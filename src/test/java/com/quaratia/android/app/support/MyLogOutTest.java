/*
 * Checks both ways the app logs out: from the settings menu, and after the backend rejects the
 * session. Both must end in the same state: the auth token and company uid prefs are empty, the
 * database holds no tickets, the login screen has been started and the screen it started from is
 * finishing.
 */
package com.quaratia.android.app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityLogin;
import com.quaratia.android.app.activities.ActivitySettingsApp;
import com.quaratia.android.app.activities.ActivityTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.utils.MyPrefs;

import org.junit.Test;

/** Log out from the settings menu, and forced when the server no longer knows the session (401). */
public class MyLogOutTest extends AppTest {

    private static int cachedTickets() {
        // COUNT(*) always yields exactly one row, so the result of moveToFirst needs no check.
        try (Cursor c = AppDatabase.getAppDatabase().getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM tickets")) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void assertLoggedOut(Activity from) {
        assertEquals("", MyPrefs.getString("pref_auth_token", ""));
        assertEquals("", MyPrefs.getString("pref_company_uid", ""));
        assertEquals(0, cachedTickets());
        Intent started;
        // Other screens may be started on the way out, so started intents are consumed until the
        // login screen's intent appears.
        do started = nextStartedActivity(); while (!started.getComponent().getClassName().equals(ActivityLogin.class.getName()));
        assertTrue(from.isFinishing());
    }

    @Test
    public void logOutFromTheSettingsMenuClearsTheDataAndShowsLogin() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        launch(ActivityTickets.class, null);
        // Tickets must be cached before logging out; otherwise the zero count after logout would
        // prove nothing.
        assertTrue(cachedTickets() > 0);

        ActivitySettingsApp settings = launch(ActivitySettingsApp.class, null);
        // The menu click alone starts logout. The longer wait covers clearing the stored data
        // before the state is checked.
        shadowOf(settings).clickMenuItem(R.id.action_logout);
        settle(500);
        assertLoggedOut(settings);
    }

    @Test
    public void a401LogsOutAndShowsLogin() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        launch(ActivityTickets.class, null);
        backend.store().all("tokens").clear(); // the session ended at the server

        // Relaunching sends a request with the token the server no longer knows. The 401 reply
        // must trigger the same logout as the menu.
        ActivityTickets tickets = launch(ActivityTickets.class, null);
        assertLoggedOut(tickets);
    }
}
