/*
 * Sets or clears a small status dot on an ImageView, either from two booleans or from an integer
 * state.
 */
package com.quaratia.android.app.support;

import android.widget.ImageView;

import com.quaratia.android.app.R;

public class MyOnlineIndicator {

    /**
     * Recording takes priority over online: the blue dot shows whenever isRecording is true,
     * whatever isOnline is.
     */
    public static void set(ImageView imageView, boolean isRecording, boolean isOnline) {
        if (isRecording) {
            imageView.setImageResource(R.drawable.online_indicator_blue);
        } else if (isOnline) {
            imageView.setImageResource(R.drawable.online_indicator_green);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * 0 clears the dot, 1 shows green and 2 shows blue, the same drawable as isRecording. Any
     * other value leaves the current image unchanged.
     */
    public static void set(ImageView imageView, int onlineState) {
        switch (onlineState) {
            case 0:
                imageView.setImageDrawable(null);
                break;
            case 1:
                imageView.setImageResource(R.drawable.online_indicator_green);
                break;
            case 2:
                imageView.setImageResource(R.drawable.online_indicator_blue);
                break;
        }
    }
}
