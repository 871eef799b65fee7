/*
 * Shows short toasts with the application context, from a string resource, plain text or an
 * exception's message.
 */
package com.quaratia.android.app.utils;

import android.widget.Toast;

import com.quaratia.android.app.application.MyApplication;

public class Toaster {

    /**
     * Building an instance only shows the toast; the object keeps no state.
     */
    public Toaster(int textId) {
        show(textId);
    }

    public static void show(int textId) {
        show(MyApplication.getInstance().getString(textId));
    }

    public static void show(String text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Throwable error) {
        show(error.getMessage());
    }
}
