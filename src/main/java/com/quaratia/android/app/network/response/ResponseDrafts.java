/*
 * Gson target that reads the drafts array into Draft objects; the list is null when the key is
 * absent.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Draft;

import java.util.ArrayList;

public class ResponseDrafts {

    @SerializedName("drafts")
    private ArrayList<Draft> drafts;

    public ArrayList<Draft> getDrafts() {
        return drafts;
    }

}
