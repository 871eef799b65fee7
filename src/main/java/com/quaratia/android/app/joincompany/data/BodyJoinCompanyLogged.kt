/*
 * Gson body for coderSignupLogged: only the company uid is required, while project uid and secret
 * word may be null.
 */
package com.quaratia.android.app.joincompany.data

import com.google.gson.annotations.SerializedName

data class BodyJoinCompanyLogged(
    @SerializedName("uid_company")
    val uidCompany: String,
    @SerializedName("uid_project")
    val uidProject: String?,
    @SerializedName("secret_word")
    val secretWord: String?
)
