/*
 * Gson target that reads the comments array into Comment objects; the field is null if the key is
 * missing.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Comment;

import java.util.ArrayList;

public class ResponseComments {

    @SerializedName("comments")
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }

}
