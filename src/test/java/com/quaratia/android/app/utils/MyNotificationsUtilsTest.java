/*
 * Tests MyNotificationsUtils in a group of three notifications: two tickets and their group
 * summary. The group summary must outlive the first removed ticket and disappear together with the
 * last one. setUp creates the channel the builders refer to, then posts the summary and tickets 1
 * and 2 under the same group key.
 */
package com.quaratia.android.app.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.quaratia.android.app.AppTestRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class MyNotificationsUtilsTest {
    /**
     * Id of the group summary; it only has to differ from the ticket ids 1 and 2.
     */
    private static final int TICKETS_SUMMARY = Integer.MAX_VALUE - 1;
    private static final String GROUP = "const_ticket_notifications_group_key";

    private Context ctx;
    private NotificationManager manager;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        manager = ctx.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("Quwi", "Quwi", NotificationManager.IMPORTANCE_DEFAULT));
        post(TICKETS_SUMMARY, true);
        post(1, false);
        post(2, false);
    }

    private void post(int id, boolean summary) {
        manager.notify(id, new Notification.Builder(ctx, "Quwi").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("ticket " + id).setGroup(GROUP).setGroupSummary(summary).build());
    }

    @Test
    public void removingTheLastTicketNotificationAlsoRemovesItsGroupSummary() {
        MyNotificationsUtils utils = new MyNotificationsUtils(ctx);

        utils.removeNotificationAndGroupIfLast(1, true);
        assertEquals(2, shadowOf(manager).size()); // ticket 2 and the summary stay

        utils.removeNotificationAndGroupIfLast(2, true);
        // With ticket 2 gone, no child is left in the group, so the summary is expected to be
        // removed too.
        assertEquals(0, shadowOf(manager).size());
    }
}
