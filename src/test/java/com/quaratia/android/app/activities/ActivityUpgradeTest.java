/*
 * A Robolectric test in which the backend refuses the demo company because its member area is
 * switched off. The main screen is launched and every intent it starts is drained, keeping the
 * upgrade screen's intent. The upgrade screen must show the subscription error and open the
 * company's upgrade page in a browser. Back must finish it without starting anything else.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A company whose subscription ends is kept on ActivityUpgrade, as the server says. */
public class ActivityUpgradeTest extends AppTest {

    @Test
    public void a403OpensTheUpgradeScreenWithTheSubscriptionErrorAndNoWayPast() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        // Setting is_member_area to false in the company's _auth_items is what makes the backend
        // refuse the requests.
        backend.store().get("companies", 1).getAsJsonObject("_auth_items").addProperty("is_member_area", false);

        launch(ActivityTickets.class, null);
        Intent upgradeIntent = null; // each refused request asks for it
        // The loop runs until nextStartedActivity() returns null and keeps the last upgrade intent
        // among all the intents started.
        for (Intent i; (i = nextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(ActivityUpgrade.class.getName())) upgradeIntent = i;
        }
        assertNotNull(upgradeIntent);
        ActivityController<ActivityUpgrade> controller = Robolectric.buildActivity(ActivityUpgrade.class, upgradeIntent).setup();
        ActivityUpgrade upgrade = controller.get();
        assertEquals("The subscription of Quaratia Studio has expired. Please contact the company owner.",
                ((TextView) upgrade.findViewById(R.id.tvSubscriptionError)).getText().toString());

        upgrade.findViewById(R.id.btnActivate).performClick();
        Intent web = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The page's address holds the company's slug, the qstudio1 used at login.
        assertEquals("https://app.example/c/qstudio1/upgrade", web.getDataString());
        upgrade.onBackPressed();
        assertTrue(upgrade.isFinishing());
        // null here means back finished the screen without sending the user anywhere else.
        assertNull(nextStartedActivity());
        controller.pause().stop().destroy(); // as the system ends a finished activity
    }
}
