/*
 * Declares the Retrofit calls for login, signup, auth init, company info, logout and password
 * reset. Each returns a Call that the caller must execute or enqueue. The paths are relative, so
 * Retrofit resolves them against the base URL of the instance that builds this interface.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.LoginModel;
import com.quaratia.android.app.model.SignUpModel;
import com.quaratia.android.app.network.response.ResponseCompanyInfo;
import com.quaratia.android.app.network.response.ResponseLogin;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterfaceAuth {

    @POST("auth/login")
    Call<ResponseLogin> login(@Body LoginModel data);

    @GET(value = "auth/init")
    Call<AuthInitModel> authInit();

    @POST("auth/signup")
    Call<ResponseLogin> signUp(@Body SignUpModel data);

    /**
     * ResponseBody hands back the raw, unparsed payload, which the caller should close after
     * reading.
     */
    @POST("auth/logout")
    Call<ResponseBody> logout();

    @GET("auth/company-info")
    Call<ResponseCompanyInfo> getCompanyInfo(@Query("uid") String uid, @Query("uid_project") String uidProject);

    /**
     * Unlike the other paths here, this one has no auth/ prefix. The untyped JsonObject body means
     * the caller builds its keys and nothing here checks them.
     */
    @POST("forgot-password")
    Call<ResponseBody> forgotPassword(@Body JsonObject data);

}
