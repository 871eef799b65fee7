/*
 * Gson target that reads the screens array into ScreenshotModel objects.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.ScreenshotModel;

import java.util.ArrayList;

public class ResponseScreenshots {

    @SerializedName("screens")
    private ArrayList<ScreenshotModel> screenshotModels;

    public ArrayList<ScreenshotModel> getScreenshotModels() {
        return screenshotModels;
    }

}
