/*
 * Gson target that reads the JSON array under issues into a list of EventModel objects.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.EventModel;

import java.util.ArrayList;

public class ResponseEvents {

    @SerializedName("issues")
    private ArrayList<EventModel> events;

    public ArrayList<EventModel> getEvents() {
        return events;
    }

}
