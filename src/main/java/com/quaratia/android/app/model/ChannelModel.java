/*
 * One chat channel as parsed by Gson, plus a few fields with no JSON annotation. channelName,
 * channelImage, onlineState and isPinnedForShare are mapped by their Java field names. Every field
 * has a plain getter and setter except isAuthor, which has no setter. Setters store the value or
 * reference they are given as is.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ChannelModel implements Serializable {

    private String channelName;
    private String channelImage;
    private int onlineState;
    @SerializedName("has_unread_messages")
    private boolean hasUnreadMessages;
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    /**
     * Parsed into a Date using the date format the Gson instance is set up with. A string that
     * format cannot read makes deserialization fail.
     */
    @SerializedName("dta_create")
    private Date channelCreationDate;
    @SerializedName("id_project")
    private int projectId;
    @SerializedName("id_user_partner")
    private int partnerId;
    @SerializedName("dta_last_read")
    private Date lastMessageReadDate;
    /**
     * Nested MessageModel. It is null when the JSON has no message_last key.
     */
    @SerializedName("message_last")
    private MessageModel lastMessage;
    /**
     * Participant ids are boxed as Integer. The list is null, not empty, when the key is missing.
     */
    @SerializedName("participants_ids")
    private ArrayList<Integer> participantsIds;
    @SerializedName("is_starred")
    private boolean isStarred;
    @SerializedName("is_mute")
    private boolean isMute;
    /**
     * Stays 0 when the key is absent. The setter stores any int with no range check.
     */
    @SerializedName("mute_until_period")
    private int muteUntilPeriod;
    @SerializedName("is_hide_in_chats_list")
    private boolean isHideInChatsList;
    /**
     * Kept as a raw String, unlike the two Date fields, so no date parsing happens and any format
     * passes through unchanged.
     */
    @SerializedName("dta_pin")
    private String pinDate;
    @SerializedName("draft")
    private MessageDraftModel messageDraft;
    @SerializedName("custom_info")
    private ChannelCustomInfoModel channelCustomInfo;
    /**
     * Kept apart from has_unread_messages. Each flag comes from its own key, and neither setter
     * touches the other.
     */
    @SerializedName("is_unread_manual")
    private boolean isUnreadManual;
    @SerializedName("is_author")
    private boolean isAuthor;
    /**
     * This field has no JSON annotation. It is false until setPinnedForShare runs or a key with
     * the same name is read.
     */
    private boolean isPinnedForShare;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public boolean isHasUnreadMessages() {
        return hasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this.hasUnreadMessages = hasUnreadMessages;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getChannelCreationDate() {
        return channelCreationDate;
    }

    public void setChannelCreationDate(Date channelCreationDate) {
        this.channelCreationDate = channelCreationDate;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public Date getLastMessageReadDate() {
        return lastMessageReadDate;
    }

    public void setLastMessageReadDate(Date lastMessageReadDate) {
        this.lastMessageReadDate = lastMessageReadDate;
    }

    public MessageModel getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageModel lastMessage) {
        this.lastMessage = lastMessage;
    }

    public ArrayList<Integer> getParticipantsIds() {
        return participantsIds;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to it show through
     * getParticipantsIds.
     */
    public void setParticipantsIds(ArrayList<Integer> participantsIds) {
        this.participantsIds = participantsIds;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean starred) {
        isStarred = starred;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public int getMuteUntilPeriod() {
        return muteUntilPeriod;
    }

    public void setMuteUntilPeriod(int muteUntilPeriod) {
        this.muteUntilPeriod = muteUntilPeriod;
    }

    public boolean isHideInChatsList() {
        return isHideInChatsList;
    }

    public void setHideInChatsList(boolean hideInChatsList) {
        isHideInChatsList = hideInChatsList;
    }

    public String getPinDate() {
        return pinDate;
    }

    public void setPinDate(String pinDate) {
        this.pinDate = pinDate;
    }

    public MessageDraftModel getMessageDraft() {
        return messageDraft;
    }

    public void setMessageDraft(MessageDraftModel messageDraft) {
        this.messageDraft = messageDraft;
    }

    public ChannelCustomInfoModel getChannelCustomInfo() {
        return channelCustomInfo;
    }

    public void setChannelCustomInfo(ChannelCustomInfoModel channelCustomInfo) {
        this.channelCustomInfo = channelCustomInfo;
    }

    public boolean isUnreadManual() {
        return isUnreadManual;
    }

    public void setUnreadManual(boolean unreadManual) {
        isUnreadManual = unreadManual;
    }

    /**
     * There is no matching setter, so only deserialization fills this flag.
     */
    public boolean isAuthor() {
        return isAuthor;
    }

    public boolean isPinnedForShare() {
        return isPinnedForShare;
    }

    public void setPinnedForShare(boolean pinnedForShare) {
        isPinnedForShare = pinnedForShare;
    }
}
