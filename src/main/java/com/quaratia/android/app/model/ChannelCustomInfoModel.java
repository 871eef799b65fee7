/*
 * Gson-mapped pair holding a channel's custom display name and logo URL string. Both are read from
 * the name and logo_url keys and stay null when absent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelCustomInfoModel implements Serializable {

    @SerializedName("name")
    private String channelName;
    @SerializedName("logo_url")
    private String channelLogo;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }
}
