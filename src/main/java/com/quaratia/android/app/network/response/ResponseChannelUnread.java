/*
 * Gson target for the per-channel unread message counts found under counts_unread_by_channel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.UnreadMessagesCount;

import java.util.ArrayList;

public class ResponseChannelUnread {

    @SerializedName("counts_unread_by_channel")
    private final ArrayList<UnreadMessagesCount> counts = new ArrayList<>();

    public ArrayList<UnreadMessagesCount> getCounts() {
        return counts;
    }

}
