/*
 * Immutable request body that pairs a project id with a list of message ids under "id_project" and
 * "id_messages".
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketFromChatRequest {

    /**
     * Both fields are final and have no getters. They are set once in the constructor and only
     * read back by serialization.
     */
    @SerializedName("id_project")
    private final int projectId;
    @SerializedName("id_messages")
    private final ArrayList<Integer> messagesIds;

    public TicketFromChatRequest(int projectId, ArrayList<Integer> messagesIds) {
        this.projectId = projectId;
        // Stores the caller's list by reference, so changes the caller makes before serialization
        // still show up in the request.
        this.messagesIds = messagesIds;
    }
}
