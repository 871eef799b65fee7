/*
 * Wraps the JSON "sizes" object and exposes only its "file" key as a UrlModel.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenshotSizesModel implements Serializable {

    @SerializedName("file")
    private UrlModel file;

    public UrlModel getFile() {
        return file;
    }
}
