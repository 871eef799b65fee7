/*
 * Gson target that reads the draft object of a response as a CommentDraft.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.CommentDraft;

public class ResponseCommentDraft {

    @SerializedName("draft")
    private CommentDraft commentDraft;

    public CommentDraft getCommentDraft() {
        return commentDraft;
    }

}
