/*
 * Builds a lenient Gson that reads and writes Date values through GsonUTCDateAdapter.
 */
package com.quaratia.android.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quaratia.android.app.network.GsonUTCDateAdapter;

import java.util.Date;

public class MyGson {
    public static Gson create() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .setLenient()
                .create();
    }
}
