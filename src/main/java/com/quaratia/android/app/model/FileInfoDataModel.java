/*
 * Gson-mapped file location: a url plus a nested Sizes object.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileInfoDataModel implements Serializable {

    @SerializedName("url")
    private String url;
    /**
     * Null when the JSON has no "sizes" object. If present, each dimension defaults to 0 when
     * missing.
     */
    @SerializedName("sizes")
    private Sizes sizes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Sizes getSizes() {
        return sizes;
    }

    public void setSizes(Sizes sizes) {
        this.sizes = sizes;
    }
}
