/*
 * Gson body for coderSignupLogin, with the same company, project and secret-word fields as the
 * logged variant plus a required email and password.
 */
package com.quaratia.android.app.joincompany.data

import com.google.gson.annotations.SerializedName

data class BodyJoinCompanyLogin(
    @SerializedName("uid_company")
    val uidCompany: String,
    @SerializedName("uid_project")
    val uidProject: String?,
    @SerializedName("secret_word")
    val secretWord: String?,
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
)
