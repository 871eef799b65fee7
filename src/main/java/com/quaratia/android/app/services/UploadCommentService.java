/*
 * Runs a foreground service that shows an upload notification with a stop action, and lets other
 * code refresh that notification with byte and file progress. onStartCommand reads the uploader id
 * and notification id from the start intent, builds the notification through
 * generateNotificationBuilder, and makes the service foreground under that notification id.
 * updateProgress builds the same base notification and posts it under the same id, so it replaces
 * the foreground notification rather than adding a second one. The stop action sends a broadcast
 * to StopCommentBroadcastReceiver carrying both ids, so the receiver can tell which upload and
 * notification it concerns.
 */
package com.quaratia.android.app.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.quaratia.android.app.R;
import com.quaratia.android.app.receivers.StopCommentBroadcastReceiver;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.NotificationUtil;

public class UploadCommentService extends Service {

    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();
    public UploadCommentService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(LOG_TAG, "============================================================ onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(LOG_TAG, "================================================================ onStartCommand");

        // Missing extras fall back to 0 for the uploader id and to a fixed default for the
        // notification id.
        int fileUploaderId = intent.getIntExtra("key_uploading_file_id", 0);
        int id = intent.getIntExtra(
                "key_uploading_notification_id",
                2147483644);

        NotificationCompat.Builder mBuilder = generateNotificationBuilder(
                this,
                fileUploaderId,
                id);

        // The notification id used here is the one updateProgress must be given later, so its
        // updates replace this notification.
        startForeground(id, mBuilder.build());

        // If the system kills the service, it restarts it with this same intent, so the ids are
        // read again and the notification is rebuilt.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        Log.e(LOG_TAG, "==================================================================== onDestroy");

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e(LOG_TAG, "=================================================================== onTaskRemoved");
    }

    /**
     * Static so upload code can refresh the notification without a service instance; each call
     * rebuilds the whole notification from scratch.
     */
    public static void updateProgress(Context context,
                                      int fileUploaderId,
                                      int id,
                                      int uploadedBytes,
                                      int totalBytes,
                                      int numberOfCurrentFile,
                                      int totalNumberOfFiles) {
        NotificationCompat.Builder mBuilder = generateNotificationBuilder(
                context,
                fileUploaderId,
                id);

        // A determinate bar, for example 512 of 2048 bytes shows a bar one quarter full.
        mBuilder.setProgress(totalBytes, uploadedBytes, false);

        // Only multi-file uploads change the title, for example file 2 of 3 gives the uploading
        // text, then "2", the localized "of", then "3"; a single file keeps the plain title.
        if (totalNumberOfFiles > 1) {
            mBuilder.setContentTitle(
                    context.getString(R.string.uploading_en)
                            + " " + numberOfCurrentFile
                            + " " + MyLocalization.localized_of
                            + " " + totalNumberOfFiles
            );
        }

        NotificationManagerCompat.from(context).notify(id, mBuilder.build());
    }

    /**
     * Shared by onStartCommand and updateProgress so both paths produce the same title, look and
     * stop action.
     */
    private static NotificationCompat.Builder generateNotificationBuilder(
            Context context,
            int fileUploaderId,
            int id) {

        Intent intentBroadcast = new Intent(
                context,
                StopCommentBroadcastReceiver.class);

        intentBroadcast.putExtra(
                "key_uploading_file_id",
                fileUploaderId);

        intentBroadcast.putExtra(
                "key_uploading_notification_id",
                id);

        intentBroadcast.setAction(
                "com.quaratia.android.app.action_stop_comment_uploading")
        ;

        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one with that
        // code.
        PendingIntent pIntentBroadcast = PendingIntent.getBroadcast(
                context,
                id,
                intentBroadcast,
                NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        String title = context.getString(R.string.uploading_en);
        String text = context.getString(R.string.stop_uploading_en);

        // The sort key is the notification id as text, which orders several upload notifications
        // among themselves.
        return new NotificationCompat.Builder(
                context,
                "Quwi_default")
                .setContentTitle(title)
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_uploading_white_24dp)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .addAction(0, text, pIntentBroadcast)
                .setSortKey(String.valueOf(id))
                ;
    }
}
