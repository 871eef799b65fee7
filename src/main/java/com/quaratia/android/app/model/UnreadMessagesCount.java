package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

public class UnreadMessagesCount {

    @SerializedName("id_channel")
    private int idChannel;

    @SerializedName("count")
    private int count;

    @SerializedName("type")
    private String type;

    @SerializedName("is_mute")
    private boolean isMute;

    @SerializedName("is_hide_in_chats_list")
    private boolean isHideInChatsList;

    @SerializedName("unread_message")
    private MessageModel messageModel;

    private int companyId = -1;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(int idChannel) {
        this.idChannel = idChannel;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isHideInChatsList() {
        return isHideInChatsList;
    }

    public void setHideInChatsList(boolean hideInChatsList) {
        isHideInChatsList = hideInChatsList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(MessageModel messageModel) {
        this.messageModel = messageModel;
    }
}
