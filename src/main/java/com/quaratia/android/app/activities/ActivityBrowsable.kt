/*
 * Routes an incoming VIEW link either to an in-app screen or out to a browser. onCreate hands the
 * intent to handleIntent, which closes the activity unless the action is VIEW with data.
 * processUrl then picks a branch by the URL's shape: comment links open a ticket, /c/<company> and
 * /c/<company>/s/<project> links open the join-company screen, and anything else reopens in a
 * browser. Every branch calls finish() first, so this activity never stays visible, and the
 * startActivity calls that follow still run.
 */
package com.quaratia.android.app.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quaratia.android.app.R
import com.quaratia.android.app.joincompany.ActivityJoinCompany
import com.quaratia.android.app.ticket.ActivityTicket
import com.quaratia.android.app.utils.MyUtils
import java.io.Serializable
import java.util.regex.Pattern

class ActivityBrowsable : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        val appLinkAction = intent.action
        val appLinkData = intent.data
        if (appLinkData != null && appLinkAction == Intent.ACTION_VIEW) {
            val url = appLinkData.toString()
            processUrl(url)
        } else {
            finish()
        }
    }

    private fun processUrl(url: String) {
        val appLinkData = Uri.parse(url)
        val urlParts = url.split("/")

        // This check runs first, so any URL on this host that contains "comments" goes to the
        // ticket screen, even if it also matches a /c/ pattern below.
        if (url.contains("app.example") && url.contains("comments") && appLinkData != null) {
            finish()
            openTicket(appLinkData, url)
        } else if (Pattern.matches("(https?://app.example/c/[^/]+/?)", url)) {
            var companyUid: String? = null
            var projectUid: String? = null
            // The segment after "c" becomes the company uid and is skipped; the project uid stays
            // null in this branch.
            var i = 0
            while (urlParts.size > i) {
                if (urlParts[i] == "c") {
                    if (urlParts.size > i + 1) {
                        companyUid = urlParts[i + 1]
                        i++
                    }
                }
                i++
            }
            finish()
            goToJoinCompany(companyUid, projectUid)
        } else if (Pattern.matches("(https?://app.example/c/[^/]+/s/[^/]+/?)", url)) {
            var companyUid: String? = null
            var projectUid: String? = null
            var i = 0
            // For ".../c/abc/s/xyz", the loop reaches "c" at index 3 and takes "abc". After the
            // increment it sees "s" at index 5 and takes "xyz", so both uids end up set.
            while (urlParts.size > i) {
                if (urlParts[i] == "c") {
                    if (urlParts.size > i + 1) {
                        companyUid = urlParts[i + 1]
                        i++
                    }
                }
                i++
                if (urlParts.size > i + 1) {
                    if (urlParts[i] == "s") {
                        projectUid = urlParts[i + 1]
                        i++
                    }
                }
            }
            finish()
            goToJoinCompany(companyUid, projectUid)
        } else {
            finish()
            openUrlDirectlyInBrowser(url)
        }
    }

    /**
     * Takes the ticket number from the "issue" query parameter and the company uid from the first
     * path segment, so ".../acme/comments?issue=12" opens ticket 12 of "acme". A missing,
     * non-positive or non-numeric number shows a toast and opens the link in a browser instead.
     */
    private fun openTicket(appLinkData: Uri, url: String) {
        val ticketNumber: String? = appLinkData.getQueryParameter("issue")
        if (ticketNumber != null) {
            try {
                val intNumber = java.lang.Integer.parseInt(ticketNumber)
                if (intNumber > 0) {
                    val paths = appLinkData.pathSegments
                    val companyUid = paths[0]
                    val intent = Intent(this, ActivityTicket::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("key_ticket_number", intNumber)
                    intent.putExtra("key_company_uid", companyUid)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show()
                    openUrlDirectlyInBrowser(url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show()
                openUrlDirectlyInBrowser(url)
            }

        } else {
            Toast.makeText(this, R.string.wrong_ticket_number_cannot_open_link, Toast.LENGTH_SHORT).show()
            openUrlDirectlyInBrowser(url)
        }
    }

    private fun goToJoinCompany(companyUid: String?, projectUid: String?) {
        val intent = Intent(this, ActivityJoinCompany::class.java)
        intent.putExtra("COMPANY_UID", companyUid)
        intent.putExtra("PROJECT_UID", projectUid)
        startActivity(intent)
    }

    /**
     * Prefers the package MyUtils reports as the default browser. If there is none, or it cannot
     * handle the intent, this falls back to a chooser over the list from
     * getIntentsToResolveExceptCurrent, or to a toast when that list is empty.
     */
    private fun openUrlDirectlyInBrowser(url: String) {
        val appLinkAction = Intent.ACTION_VIEW
        val appLinkData = Uri.parse(url)
        val intent = Intent(appLinkAction, appLinkData)

        val context: Context = this

        val defaultBrowser = MyUtils.getDefaultBrowserPackageName(context)
        if (defaultBrowser != null) {
            try {
                intent.setPackage(defaultBrowser)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                val list = MyUtils.getIntentsToResolveExceptCurrent(context, intent)
                if (list.size > 0) {
                    createBrowserChooser(list)
                } else {
                    Toast.makeText(context, "No app found to browse " + url, Toast.LENGTH_SHORT).show()
                }
            }

        } else {
            val list = MyUtils.getIntentsToResolveExceptCurrent(context, intent)
            if (list.size > 0) {
                createBrowserChooser(list)
            } else {
                Toast.makeText(context, "No app found to browse " + url, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Needs a non-empty list, which both callers check. The first intent becomes the chooser's
     * main target and the rest are offered as extra entries, so the list is changed in place.
     */
    private fun createBrowserChooser(list: ArrayList<Intent>) {
        val mainIntent = list.removeAt(0)
        val chooserIntent = Intent.createChooser(mainIntent, "Continue with")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list as Serializable)
        startActivity(chooserIntent)
    }
}
