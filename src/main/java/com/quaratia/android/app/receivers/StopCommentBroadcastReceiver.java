/*
 * Handles the stop action on an upload notification for comment attachments. It dismisses the
 * notification, then searches the shared uploader lists in MyGlobals for the matching upload and
 * stops it. Generic uploaders are searched first, and the ticket list is searched only when none
 * of them matched.
 */
package com.quaratia.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.quaratia.android.app.support.MyFileUploader;
import com.quaratia.android.app.support.MyFileUploaderTicket;
import com.quaratia.android.app.utils.MyGlobals;

import java.util.ArrayList;

public class StopCommentBroadcastReceiver extends BroadcastReceiver {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if ("com.quaratia.android.app.action_stop_comment_uploading".equals(intent.getAction())) {
            int uploadingFileId =
                    intent.getIntExtra("key_uploading_file_id", 0);
            // The large constant is only the fallback when the extra is absent; it is compared
            // against uploader ids like any other value.
            int uploadingNotificationId =
                    intent.getIntExtra("key_uploading_notification_id",
                            2147483644);
            Log.e(LOG_TAG, "============ uploadingFileId: " + uploadingFileId +
                    "; uploadingNotificationId: " + uploadingNotificationId);

            NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(ctx);
            // The notification is cancelled before any search and whether or not an uploader
            // matches, so the stop action dismisses it even when no upload is found.
            notificationManagerCompat.cancel(uploadingNotificationId);
            boolean isAvailable = false;

            // Generic uploaders are matched by notification id
            ArrayList<MyFileUploader> myFileUploaders = MyGlobals.getMyFileUploaders();
            for (int i = 0; i < myFileUploaders.size(); i++) {
                if (uploadingNotificationId == myFileUploaders.get(i).getFileUploaderId()) {
                    isAvailable = true;
                    // The full-stop flag is set before cancel(). At most one uploader is stopped,
                    // because the loop breaks on the first match.
                    myFileUploaders.get(i).setFullStopUploading(true);
                    myFileUploaders.get(i).cancel();
                    break;
                }
            }

            // Ticket uploaders are matched by file id
            if (!isAvailable) {
                ArrayList<MyFileUploaderTicket> fileUploadersTicket =
                        MyGlobals.getFileUploadersTicket();
                for (int i = 0; i < fileUploadersTicket.size(); i++) {
                    if (uploadingFileId == fileUploadersTicket.get(i).getFileId()) {
                        fileUploadersTicket.get(i).setFullStopUploading(true);
                        fileUploadersTicket.get(i).cancel();
                        break;
                    }
                }
            }
        }
    }

}
