/*
 * Holds the state of one message's file upload: an int that serves as both the message's local id
 * and a notification id, the target channel, the message list returned by the server, and the chat
 * adapter to refresh. It is a mutable holder with getters and setters and no logic.
 */
package com.quaratia.android.app.support;

import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.model.MessageModel;

import java.util.ArrayList;

public class MessageFileUploadingModel {

    private int messageLocalIdAsNotificationId;
    /**
     * Stays -1 until setChannelId is called.
     */
    private int channelId = -1;
    /**
     * Starts as an empty list rather than null, but setServerMessagesList stores whatever
     * reference it receives, including null.
     */
    private ArrayList<MessageModel> serverMessagesList = new ArrayList<>();
    private ChatMessagesRVAdapter chatMessagesRVAdapter;

    public int getMessageLocalIdAsNotificationId() {
        return messageLocalIdAsNotificationId;
    }

    public void setMessageLocalIdAsNotificationId(int messageLocalIdAsNotificationId) {
        this.messageLocalIdAsNotificationId = messageLocalIdAsNotificationId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public ArrayList<MessageModel> getServerMessagesList() {
        return serverMessagesList;
    }

    public void setServerMessagesList(ArrayList<MessageModel> serverMessagesList) {
        this.serverMessagesList = serverMessagesList;
    }

    public ChatMessagesRVAdapter getChatMessagesRVAdapter() {
        return chatMessagesRVAdapter;
    }

    public void setChatMessagesRVAdapter(ChatMessagesRVAdapter chatMessagesRVAdapter) {
        this.chatMessagesRVAdapter = chatMessagesRVAdapter;
    }

}
