/*
 * Helper base class for reading single values out of a Gson JsonObject, with one shared Gson
 * instance for type conversion.
 */
package com.quaratia.android.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaratia.android.app.utils.MyGson;

import java.util.Date;

public class Converter {

    /**
     * Created once per class load and shared by every Converter and subclass, so toDate always
     * uses the date handling MyGson sets up.
     */
    private static final Gson gson = MyGson.create();

    /**
     * A missing key and a JSON null both give null. For example, {"a":null} with key "a" returns
     * null, and {"a":5} returns "5".
     */
    protected String toString(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /**
     * A missing key gives jsonObject.get a null element, and Gson returns null for that rather
     * than throwing.
     */
    protected Date toDate(JsonObject jsonObject, String key) {
        return gson.fromJson(jsonObject.get(key), Date.class);
    }
}
