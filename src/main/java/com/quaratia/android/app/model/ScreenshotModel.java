/*
 * Read-only Gson mapping of a screenshot entry: a file name plus a nested "sizes" object, whose
 * "file" entry holds a UrlModel.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenshotModel implements Serializable {

    @SerializedName("filename")
    private String filename;
    @SerializedName("sizes")
    private ScreenshotSizesModel sizes;

    public ScreenshotSizesModel getSizes() {
        return sizes;
    }

    public String getFilename() {
        return filename;
    }
}
