/*
 * Represents one message mapped from JSON, including the sender, an attached FileModel and,
 * through reply_on, a nested MessageModel it answers. Several fields start with defaults
 * (channelId -1, empty text and snippet, reply id, online and sending state 0); these hold
 * whenever Gson builds the object through the no-argument constructor and the key is missing.
 * itemType and isSelected are unannotated. equals and hashCode use only isSelected, id, userId and
 * channelId, so they ignore text, dates and states.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class MessageModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("id_user")
    private int userId;
    @SerializedName("id_channel")
    private int channelId = -1;
    @SerializedName("dta_create")
    private Date messageDate;
    @SerializedName("is_read")
    private int isRead;
    @SerializedName("is_starred")
    private boolean isStar;
    @SerializedName("is_edited")
    private boolean isEdited;
    @SerializedName("text")
    private String messageText = "";
    @SerializedName("snippet")
    private String messageSnippet = "";
    @SerializedName("file")
    private FileModel messageFile;
    @SerializedName("user")
    private UserNameAvatarModel userNameAvatarModel;
    /**
     * Holds a full MessageModel, so replies nest recursively; Gson builds each level from its own
     * JSON object, and replyMessageId is kept separately.
     */
    @SerializedName("reply_on")
    private MessageModel replyMessage;
    @SerializedName("id_reply")
    private int replyMessageId = 0;
    @SerializedName("online_state")
    private int onlineState = 0;
    @SerializedName("sending_state")
    private int sendingState = 0;
    @SerializedName("local_id")
    private int localId;

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(int replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public int getSendingState() {
        return sendingState;
    }

    public void setSendingState(int sendingState) {
        this.sendingState = sendingState;
    }

    /**
     * Declared among the methods but plain fields like the rest; unannotated, so Gson matches them
     * by these names.
     */
    private int itemType;
    private boolean isSelected;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(Date messageDate) {
        this.messageDate = messageDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageSnippet() {
        return messageSnippet;
    }

    public void setMessageSnippet(String messageSnippet) {
        this.messageSnippet = messageSnippet;
    }

    public FileModel getMessageFile() {
        return messageFile;
    }

    public void setMessageFile(FileModel messageFile) {
        this.messageFile = messageFile;
    }

    public UserNameAvatarModel getUserNameAvatarModel() {
        return userNameAvatarModel;
    }

    public void setUserNameAvatarModel(UserNameAvatarModel userNameAvatarModel) {
        this.userNameAvatarModel = userNameAvatarModel;
    }

    public MessageModel getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(MessageModel replyMessage) {
        this.replyMessage = replyMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // MessageModel.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageModel that = (MessageModel) o;
        // Selection is part of identity: two copies with id 5, user 2 and channel 7 are unequal
        // once only one is selected, and flipping isSelected changes the hash, so an object stored
        // in a HashSet or as a HashMap key before the flip is not found after it. Messages still
        // at id 0 from the same user and channel compare equal.
        return isSelected == that.isSelected &&
                id == that.id &&
                userId == that.userId &&
                channelId == that.channelId;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares; a change to one method must be
        // mirrored in the other so that equal objects keep equal hashes.
        return Objects.hash(isSelected, id, userId, channelId);
    }
}
