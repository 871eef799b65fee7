/*
 * Gson target that maps the first_errors object of a response onto a SignUpModel.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.SignUpModel;

public class ResponseFirstErrorSignUp {

    @SerializedName("first_errors")
    private SignUpModel signUpModel;

    public SignUpModel getSignUpModel() {
        return signUpModel;
    }

}
