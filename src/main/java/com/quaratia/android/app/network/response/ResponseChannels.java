/*
 * Gson target that reads the channels array into ChannelModel objects; the field is null if the
 * key is missing.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.ChannelModel;

import java.util.ArrayList;

public class ResponseChannels {

    @SerializedName("channels")
    private ArrayList<ChannelModel> channels;

    public ArrayList<ChannelModel> getChannels() {
        return channels;
    }

}
