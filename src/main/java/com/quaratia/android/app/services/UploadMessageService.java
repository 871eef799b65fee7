/*
 * This is a started, non-bindable foreground service that shows progress for a chat attachment
 * upload, with a notification action that broadcasts a stop request carrying the notification id.
 * onStartCommand reads the id, byte counts, channel name and MIME type from the intent and puts
 * the service in the foreground with the resulting notification. updateProgress can be called from
 * outside the service to repost the notification under the same id, which changes the displayed
 * progress without restarting anything. Both paths build the notification through
 * generateNotificationBuilder, so its layout, stop action and title logic live in one place.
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
import com.quaratia.android.app.receivers.StopMessageBroadcastReceiver;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.NotificationUtil;

public class UploadMessageService extends Service {

    /**
     * The tag is built per instance from the runtime class name.
     */
    private final String LOG_TAG = "myLogs: " + getClass().getSimpleName();

    public UploadMessageService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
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

        // This key is the same one put into the stop broadcast, which ties the foreground
        // notification, later progress updates and the stop request to one id.
        int id = intent.getIntExtra(
                "key_chat_uploading_notification_id",
                2147483643);

        int uploadedBytes = intent.getIntExtra("key_uploaded_bytes", 0);

        // A missing total still gives the progress bar a nonzero maximum, so the bar stays almost
        // empty instead of breaking.
        int totalBytes = intent.getIntExtra("key_total_bytes", Integer.MAX_VALUE);

        String channelName = intent.getStringExtra("key_channel_name");

        String mime = intent.getStringExtra("key_mime");

        NotificationCompat.Builder mBuilder = generateNotificationBuilder(
                this,
                id,
                uploadedBytes,
                totalBytes,
                channelName,
                mime
        );

        // The notification is posted under the same id that updateProgress uses, so later progress
        // calls replace this notification rather than adding new ones.
        startForeground(id, mBuilder.build());

        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so the notification is rebuilt from those extras.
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
        Log.e(LOG_TAG, "==================================================================== onTaskRemoved");
    }

    public static void updateProgress(Context context,
                                      int id,
                                      int uploadedBytes,
                                      int totalBytes,
                                      String channelName,
                                      String mime)
    {

        NotificationCompat.Builder mBuilder = generateNotificationBuilder(
                context,
                id,
                uploadedBytes,
                totalBytes,
                channelName,
                mime);

        // Posting under an existing id replaces that notification, so it updates the foreground
        // notification when the ids match.
        NotificationManagerCompat.from(context).notify(id, mBuilder.build());

    }

    private static NotificationCompat.Builder generateNotificationBuilder(Context context,
                                                                       int id,
                                                                       int uploadedBytes,
                                                                       int totalBytes,
                                                                       String channelName,
                                                                       String mime) {
        Intent intentBroadcast = new Intent(
                context,
                StopMessageBroadcastReceiver.class);

        intentBroadcast.putExtra(
                "key_chat_uploading_notification_id",
                id);

        intentBroadcast.setAction(
                "com.quaratia.android.app.action_stop_message_uploading")
        ;

        // Using the id as the request code gives each upload its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one with the same code.
        PendingIntent pIntentBroadcast = PendingIntent.getBroadcast(
                context,
                id,
                intentBroadcast,
                NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        String title = generateContentTitle(channelName, mime);
        String text = context.getString(R.string.stop_uploading_en);

        // setProgress(totalBytes, uploadedBytes, false) draws a determinate bar; for example, 512
        // of 2048 bytes fills a quarter. The sort key orders several uploads by id, and an icon of
        // 0 gives the stop action no icon.
        return new NotificationCompat.Builder(
                context,
                "Quwi_default")
                .setContentTitle(title)
                .setColor(-13667933)
                .setSmallIcon(R.drawable.ic_uploading_white_24dp)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .addAction(0, text, pIntentBroadcast)
                .setProgress(totalBytes, uploadedBytes, false)
                .setSortKey(String.valueOf(id))
                ;
    }

    /**
     * The title is a localized phrase chosen by the attachment's file type, followed by the
     * channel name.
     */
    private static String generateContentTitle(String channelName, String mime)
    {
        String result;

        // File type codes as returned by MyItemTypes.getFileTypeFromMime
        int type = MyItemTypes.getFileTypeFromMime(mime);
        switch (type) {
            case MyItemTypes.TYPE_AUDIO:
                result = MyLocalization.localized_uploading_audio_to;
                break;
            case MyItemTypes.TYPE_IMAGE:
                result = MyLocalization.localized_uploading_image_to;
                break;
            case MyItemTypes.TYPE_GIF:
                result = MyLocalization.localized_uploading_gif_file_to;
                break;
            case MyItemTypes.TYPE_VIDEO:
                result = MyLocalization.localized_uploading_video_to;
                break;
            case MyItemTypes.TYPE_FILE:
                result = MyLocalization.localized_uploading_file_to;
                break;
            default:
                // An unrecognised type leaves an empty prefix, so the title starts with a space. A
                // null channelName appears in the title as the text "null".
                result = "";

        }
        return result + " " + channelName;
    }
}
