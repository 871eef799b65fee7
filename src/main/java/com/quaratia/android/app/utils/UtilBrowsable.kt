/*
 * Splits an invite url into its company uid and an optional project uid, and returns null when the
 * url has neither accepted shape.
 */
package com.quaratia.android.app.utils

import java.util.regex.Pattern

// the company invite links that ActivityBrowsable opens: https://app.example/c/{companyUid}[/s/{projectUid}]
class UtilBrowsable {

    fun parseLink(url: String): JoinCompanyData? {
        val urlParts = url.split("/")
        return if (Pattern.matches("(https?://app.example/c/[^/]+/?)", url)) {
            JoinCompanyData(urlParts[4], null)
        } else if (Pattern.matches("(https?://app.example/c/[^/]+/s/[^/]+/?)", url)) {
            JoinCompanyData(urlParts[4], urlParts[6])
        } else {
            null
        }
    }

    data class JoinCompanyData(val companyUid: String, val projectUid: String?)
}
