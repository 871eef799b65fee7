/*
 * Gson target that reads the single comment object of a response into a Comment.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Comment;

public class ResponseComment {

    @SerializedName("comment")
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

}
