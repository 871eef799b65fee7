/*
 * Plays a short keyboard-tap haptic on the given view, even when system haptics are off, and
 * swallows any exception such as a null view.
 */
package com.quaratia.android.app.support;

import android.view.HapticFeedbackConstants;
import android.view.View;

public class MyVibrator {

    public static void vibrateOneShot(View v){
        try {
            v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
