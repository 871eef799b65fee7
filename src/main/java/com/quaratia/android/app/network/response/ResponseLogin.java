/*
 * Gson target for a login response: a token string, an app_init object mapped to AuthInitModel,
 * and an already_join_project object mapped to AlreadyJoined.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.AlreadyJoined;
import com.quaratia.android.app.model.AuthInitModel;

public class ResponseLogin {

    @SerializedName("token")
    private String token;

    @SerializedName("app_init")
    private AuthInitModel authInitModel;

    @SerializedName("already_join_project")
    private AlreadyJoined alreadyJoined;

    public String getToken() {
        return token;
    }

    public AuthInitModel getAuthInitModel() {
        return authInitModel;
    }

    public AlreadyJoined getAlreadyJoined() {
        return alreadyJoined;
    }

}
