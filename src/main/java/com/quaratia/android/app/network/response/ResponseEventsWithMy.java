/*
 * Gson target that reads the issues array into EventWithMyModel objects and holds them as a List.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.EventWithMyModel;

import java.util.List;

public class ResponseEventsWithMy {

    @SerializedName("issues")
    private List<EventWithMyModel> eventWithMyModels;

    public List<EventWithMyModel> getEventWithMyModels() {
        return eventWithMyModels;
    }

}
