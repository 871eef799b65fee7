/*
 * Gson target that reads the channel object of a response into a ChannelModel; the field is null
 * if the key is absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.ChannelModel;

public class ResponseChannel {

    @SerializedName("channel")
    private ChannelModel channel;

    public ChannelModel getChannel() {
        return channel;
    }

}
