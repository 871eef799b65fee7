/*
 * Gson target that reads the users array into WorkerModel objects.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.WorkerModel;

import java.util.ArrayList;

public class ResponseWorkers {

    @SerializedName("users")
    private ArrayList<WorkerModel> workers;

    public ArrayList<WorkerModel> getWorkers() {
        return workers;
    }

}
