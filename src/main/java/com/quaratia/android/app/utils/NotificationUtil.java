/*
 * Supplies notification settings: vibration patterns and their display names by list position,
 * ringtone titles and URIs from stored strings, the app's two notification channels, and
 * PendingIntent flags chosen by API level. The same position indexes both the localized names and
 * the patterns.
 */
package com.quaratia.android.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationUtil {

    // region VIBRATOR

    public static String getVibratePatternName(int position) {
        // A position outside the localized array throws ArrayIndexOutOfBoundsException.
        return MyLocalization.localized_vibrate_items[position];
    }

    /**
     * Read as an Android vibration pattern, the first value is a delay and the rest alternate
     * between on and off durations in ms, so position 2 waits 300, vibrates 100, then pauses 300.
     * Every position other than 2 or 3, including out-of-range ones, gets the default pattern.
     */
    public static long[] getVibratePattern(int position) {
        switch (position) {
            case 2:
                return new long[] { 300, 100, 300 };
            case 3:
                return new long[] { 1000, 600, 200, 1000, 600, 200 };
            default:
                return new long[] { 500, 300, 100, 500, 300, 100 };
        }
    }

    // endregion

    // region SOUND

    public static String getNotificationSoundName(String uriString, Context mContext) {
        return RingtoneManager.getRingtone(mContext, getNotificationSoundUri(uriString)).getTitle(mContext);
    }

    public static Uri getNotificationSoundUri(String uriString) {
        // Null gives null; any other string is parsed without validation.
        return uriString != null ? Uri.parse(uriString) : null;
    }

    // endregion

    // region CHANNELS

    public static void createNotificationChannels(Context ctx) {
        // Channels exist only from API 26, so on older devices this does nothing. Both channels
        // have sound, lights and vibration turned off. The first uses default importance and the
        // second high importance, which allows heads-up display. Only the names depend on whether
        // the device language is Russian; the ids are the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String defaultChannelId, defaultChannelName, channelId, channelName;
            final String lang = Locale.getDefault().getLanguage();
            if (lang.equals(new Locale("ru").getLanguage())) {
                defaultChannelId = "Quwi_default";
                defaultChannelName = "По умолчанию в приложении";

                channelId = "Quwi";
                channelName = "По умолчанию";

            } else {
                defaultChannelId = "Quwi_default";
                defaultChannelName = "Default in-app";

                channelId = "Quwi";
                channelName = "Default";
            }

            final NotificationChannel defaultChannel = new NotificationChannel(defaultChannelId, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.setSound(null, null); // Turn off device notification sound for this channel.
            defaultChannel.enableLights(false);
            defaultChannel.enableVibration(false);

            final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null); // Turn off device notification sound for this channel.
            channel.enableLights(false);
            channel.enableVibration(false);

            final List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(defaultChannel);
            channelList.add(channel);
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so the sound, lights and vibration set here apply only when the id is first
            // created.
            NotificationManagerCompat.from(ctx).createNotificationChannels(channelList);
        }
    }

    // endregion

    // region PENDING INTENTS MUTABLE

    public static int getPendingIntentImmutableFlag(int mutable) {
        // From API 23 the result is FLAG_IMMUTABLE alone, so other bits passed in, such as
        // FLAG_UPDATE_CURRENT, are dropped; below that the argument is returned as is.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : mutable;
    }

    public static int getPendingIntentMutableFlag(int mutable) {
        // Same rule with FLAG_MUTABLE, which exists from API 31.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : mutable;
    }

    // endregion

}
