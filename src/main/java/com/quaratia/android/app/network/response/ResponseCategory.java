/*
 * Gson target that reads the single category object of a response into a Category.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.Category;

public class ResponseCategory {

    @SerializedName("category")
    private Category category;

    public Category getCategory() {
        return category;
    }

}
