/*
 * Outgoing typing notice for a chat channel: setters fill the channel id and user, and Gson also
 * writes the final "type" field, fixed to "chat".
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class TypingChannelModel {
    @SerializedName("type")
    private final String type = "chat"; //const
    @SerializedName("id_channel")
    private int idChannel;
    @SerializedName("user")
    private UserIdNameAvatarModel userIdNameAvatarModel;

    public void setUserIdNameAvatarModel(UserIdNameAvatarModel userIdNameAvatarModel) {
        this.userIdNameAvatarModel = userIdNameAvatarModel;
    }

    public void setIdChannel(int idChannel) {
        this.idChannel = idChannel;
    }
}
