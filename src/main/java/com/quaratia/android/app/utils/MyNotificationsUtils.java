/*
 * Cancels app notifications and, once a group has no real notifications left, its grouping
 * notification. Ticket groups use id Integer.MAX_VALUE - 1 and message groups use
 * Integer.MAX_VALUE - 2. Group sizes are counted from the manager's active notifications, which
 * are read only on API 23 (M) and up. On older versions only the single notification is cancelled.
 */
package com.quaratia.android.app.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

public class MyNotificationsUtils {
    private final Context ctx;

    public MyNotificationsUtils(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Looks up the group key of notificationID and counts the active notifications in that group
     * before cancelling. A count of 2 means the target plus one other, for example the ticket
     * notification with id 5 and the MAX_VALUE - 1 entry. So after cancelling 5, the flag picks
     * which reserved id to cancel as well.
     */
    public void removeNotificationAndGroupIfLast(int notificationID, boolean isRemovingOldTicketsNotifications) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        int countOfGroup = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] statusBarNotifications = new StatusBarNotification[0];
            if (notificationManager != null)
                statusBarNotifications = notificationManager.getActiveNotifications();

            // An empty key means the id was not active, so countOfGroup stays 0 and only the
            // single notification is cancelled.
            String removingNotificationGroupKey = "";
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (statusBarNotification.getId() == notificationID) {
                    removingNotificationGroupKey = statusBarNotification.getGroupKey();
                    break;
                }
            }
            if (!removingNotificationGroupKey.isEmpty()) {
                for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                    if (statusBarNotification.getGroupKey().equals(removingNotificationGroupKey)) {
                        countOfGroup++;
                    }
                }
            }
        }
        if (notificationManager != null) {
            notificationManager.cancel(notificationID);
        }
        if (countOfGroup == 2) {
            if (isRemovingOldTicketsNotifications) {
                notificationManager.cancel(Integer.MAX_VALUE - 1);
            } else {
                notificationManager.cancel(Integer.MAX_VALUE - 2);
            }
        }
    }

    /**
     * Gathers the distinct group keys of active notifications and skips any key containing the
     * given text as a substring. For each other group holding exactly one notification, it cancels
     * the reserved ticket or message id, chosen by which constant the key contains. Keys
     * containing neither constant are left alone.
     */
    public void removeEmptyGroup(String removingNotificationGroupKey) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] statusBarNotifications = new StatusBarNotification[0];
            if (notificationManager != null)
                statusBarNotifications = notificationManager.getActiveNotifications();

            ArrayList<String> listGroupKeys = new ArrayList<>();
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (!listGroupKeys.contains(statusBarNotification.getGroupKey())) {
                    listGroupKeys.add(statusBarNotification.getGroupKey());
                }
            }
            for (int i = 0; i < listGroupKeys.size(); i++) {
                if (!listGroupKeys.get(i).contains(removingNotificationGroupKey)) {
                    int countOfGroup = 0;
                    for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                        if (statusBarNotification.getGroupKey().equals(listGroupKeys.get(i))) {
                            countOfGroup++;
                        }
                    }
                    if (countOfGroup == 1) {
                        if (listGroupKeys.get(i).contains("const_ticket_notifications_group_key")) {
                            notificationManager.cancel(Integer.MAX_VALUE - 1); //tickets
                        } else if (listGroupKeys.get(i).contains("const_message_notifications_group_key")) {
                            notificationManager.cancel(Integer.MAX_VALUE - 2); //messages
                        }
                    }
                }
            }
        }
    }

    /**
     * Static helper that needs no instance; it cancels through NotificationManagerCompat instead
     * of the system service.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManagerCompat.from(ctx).cancel(notifyId);
    }

}
