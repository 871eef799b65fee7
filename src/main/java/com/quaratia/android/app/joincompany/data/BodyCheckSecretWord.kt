/*
 * Gson request body for the secret-word check, pairing a required company uid with the word.
 */
package com.quaratia.android.app.joincompany.data

import com.google.gson.annotations.SerializedName

data class BodyCheckSecretWord(
    @SerializedName("uid_company")
    val uidCompany: String,
    @SerializedName("secret_word")
    val secretWord: String,
)
