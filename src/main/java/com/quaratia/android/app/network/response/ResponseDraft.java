/*
 * Gson target that reads a single draft object into a Draft.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Draft;

public class ResponseDraft {

    @SerializedName("draft")
    private Draft draft;

    public Draft getDraft() {
        return draft;
    }

}
