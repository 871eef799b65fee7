/*
 * Typing notice for a ticket's comments, built like TypingChannelModel but with "type" fixed to
 * "comment" and the ticket id written under "id_issue".
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class TypingTicketModel {

    @SerializedName("type")
    private final String type = "comment"; //const

    @SerializedName("id_issue")
    private int ticketId;
    @SerializedName("user")
    private UserIdNameAvatarModel userIdNameAvatarModel;

    public void setUserIdNameAvatarModel(UserIdNameAvatarModel userIdNameAvatarModel) {
        this.userIdNameAvatarModel = userIdNameAvatarModel;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }
}
