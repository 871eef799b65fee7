/*
 * Gson target that reads the messages array into MessageModel objects; the field is null if the
 * key is absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.MessageModel;

import java.util.ArrayList;

public class ResponseMessages {

    @SerializedName("messages")
    private ArrayList<MessageModel> messages;

    public ArrayList<MessageModel> getMessages() {
        return messages;
    }

}
