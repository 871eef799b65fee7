/*
 * Gson target that reads the categories array of a response into a list of Category objects.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Category;

import java.util.ArrayList;

public class ResponseCategories {

    @SerializedName("categories")
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }

}
