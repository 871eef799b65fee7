/*
 * Stops a chat message attachment upload from its notification. It dismisses the notification
 * whose id is in the intent, then cancels the first chat uploader whose message local id, used as
 * a notification id, equals that id.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.quaratia.android.app.support.MyFileUploaderChat;
import com.quaratia.android.app.utils.MyGlobals;

import java.util.ArrayList;

public class StopMessageBroadcastReceiver extends BroadcastReceiver {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if ("com.quaratia.android.app.action_stop_message_uploading".equals(intent.getAction())) {
            int uploadingNotificationId =
                    intent.getIntExtra("key_chat_uploading_notification_id",
                            2147483643);
            Log.e(LOG_TAG, "===== uploadingNotificationId: " + uploadingNotificationId);

            NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(ctx);
            // Cancelled before the search, so the notification is dismissed even when no uploader
            // matches.
            notificationManagerCompat.cancel(uploadingNotificationId);

            ArrayList<MyFileUploaderChat> fileUploadersChat =
                    MyGlobals.getFileUploadersChat();
            for (int i = 0; i < fileUploadersChat.size(); i++) {
                if (uploadingNotificationId ==
                        fileUploadersChat.get(i).getMessageLocalIdAsNotificationId()) {
                    // Unlike the comment uploaders, only cancel() is called here; no full-stop
                    // flag is set.
                    fileUploadersChat.get(i).cancel();
                    break;
                }
            }
        }
    }

}
