/*
 * Gson target that reads the user object of a response into a WorkerModel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.WorkerModel;

public class ResponseWorker {

    @SerializedName("user")
    private WorkerModel worker;

    public WorkerModel getWorker() {
        return worker;
    }

}
