/*
 * Writes any object as pretty-printed JSON to the error log, tagged with the caller's simple class
 * name.
 */
package com.quaratia.android.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MyLogs {
    public static void show(Object classInstance, Object objectToShow, String message) {
        try {
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            String jsonResponse = gson.toJson(objectToShow);
            Log.e("Log: " + classInstance.getClass().getSimpleName(), "============================================== " + message + ":\n" + jsonResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
