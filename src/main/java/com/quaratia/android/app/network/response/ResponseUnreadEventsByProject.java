/*
 * Gson target for the per-project unread event counts found under counts_by_project.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.UnreadEventsCount;

import java.util.ArrayList;

public class ResponseUnreadEventsByProject {

    @SerializedName("counts_by_project")
    private final ArrayList<UnreadEventsCount> counts = new ArrayList<>();

    public ArrayList<UnreadEventsCount> getCounts() {
        return counts;
    }

}
