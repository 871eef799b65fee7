/*
 * Gson target that reads the single message object of a response into a MessageModel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.MessageModel;

public class ResponseMessage {

    @SerializedName("message")
    private MessageModel message;

    public MessageModel getMessage() {
        return message;
    }

}
