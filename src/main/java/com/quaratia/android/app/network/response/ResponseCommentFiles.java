/*
 * Gson target that reads the comment_files array into FileModel objects.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.FileModel;

import java.util.ArrayList;

public class ResponseCommentFiles {

    @SerializedName("comment_files")
    private ArrayList<FileModel> fileModels;

    public ArrayList<FileModel> getFileModels() {
        return fileModels;
    }

}
