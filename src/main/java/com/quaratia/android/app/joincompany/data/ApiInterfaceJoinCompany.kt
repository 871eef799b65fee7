/*
 * Declares four Retrofit POST calls under auth/. Each returns a Call that does nothing until the
 * caller executes or enqueues it.
 */
package com.quaratia.android.app.joincompany.data

import com.quaratia.android.app.network.response.ResponseLogin
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiInterfaceJoinCompany {

    @POST("auth/coder-signup-logged")
    fun coderSignupLogged(@Body bodySignUp: BodyJoinCompanyLogged): Call<ResponseLogin>

    @POST("auth/coder-signup-login")
    fun coderSignupLogin(@Body bodyLogin: BodyJoinCompanyLogin): Call<ResponseLogin>

    @POST("auth/coder-signup-new")
    fun coderSignupNew(@Body bodySignUp: BodyJoinCompanySignup): Call<ResponseLogin>

    /**
     * Unlike the three signup calls, which parse into ResponseLogin, this reply stays a raw
     * ResponseBody that callers must read themselves.
     */
    @POST("auth/coder-check-secret-word")
    fun checkSecretWord(@Body secretWord: BodyCheckSecretWord): Call<ResponseBody>
}
