/*
 * Width and height pair read from JSON keys "w" and "h". Each is 0 when its key is absent.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sizes implements Serializable {

    /**
     * An int with no unit or range check. A negative value from JSON is kept as is.
     */
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
