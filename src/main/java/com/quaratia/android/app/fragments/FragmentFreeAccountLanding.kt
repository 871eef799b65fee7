/*
 * Shows a landing screen for a free account with five actions: open an upgrade page in another
 * app, join a company from a pasted link, open the chat channel list, open settings, or open a
 * private chat with a support channel. The join path runs from the click listener to parseLink,
 * which turns the text into company and project UIDs. getCompanyInfo then asks the server about
 * that company, and processCompanyInfo starts the join activity with extras chosen by whether the
 * company uses a secret word. Failures end in showError toasts, and a 401 reported through
 * onRequestError forces a logout.
 */
package com.quaratia.android.app.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quaratia.android.app.R
import com.quaratia.android.app.activities.ActivityChatChannels
import com.quaratia.android.app.activities.ActivityChatMessages
import com.quaratia.android.app.activities.ActivitySettingsApp
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.databinding.FragmentFreeAccountLandingBinding
import com.quaratia.android.app.joincompany.ActivityJoinCompany
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.network.ApiClient
import com.quaratia.android.app.network.ApiInterfaceAuth
import com.quaratia.android.app.network.RetrofitErrorHandler
import com.quaratia.android.app.network.response.ResponseCompanyInfo
import com.quaratia.android.app.support.MyLogOut
import com.quaratia.android.app.utils.MyPrefs
import com.quaratia.android.app.utils.MyUtils
import com.quaratia.android.app.utils.UtilBrowsable
import java.io.Serializable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing RetrofitErrorHandler lets the fragment pass itself to
 * ApiClient.getClientWithHeaders, which reports request error codes back through onRequestError.
 */
class FragmentFreeAccountLanding : Fragment(), RetrofitErrorHandler {

    /**
     * Assigned in onCreateView, so any use before the view is inflated throws
     * UninitializedPropertyAccessException; the network callbacks check isAdded before touching
     * it.
     */
    private lateinit var viewBinding: FragmentFreeAccountLandingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentFreeAccountLandingBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listeners read viewBinding, so they can only be attached after onCreateView has
        // assigned it.
        initClickListeners()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initClickListeners() {
        viewBinding.textViewUpgrade.setOnClickListener {
            upgradeAccount()
        }

        viewBinding.textViewJoinCompany.setOnClickListener {
            val link = viewBinding.inputJoinCompanyLink.text.toString()
            // Empty or whitespace-only input gets an inline error on the field and no request; any
            // other text is passed on exactly as typed, without trimming.
            if (!link.isBlank()) {
                parseLink(link)
            } else {
                viewBinding.inputJoinCompanyLink.error = getString(R.string.field_cannot_be_empty)
            }
        }

        viewBinding.textViewOpenChat.setOnClickListener {
            openChat()
        }

        viewBinding.textViewOpenSettings.setOnClickListener {
            openSettings()
        }

        viewBinding.textViewContactSupport.setOnClickListener {
            contactSupport()
        }
    }

    private fun upgradeAccount() {
        val companyUid = MyPrefs.getString("pref_company_uid", null)
        // With no stored company UID the tap does nothing and gives no feedback.
        if (companyUid != null) {
            try {
                val upgradeIntent = Intent(Intent.ACTION_VIEW)
                upgradeIntent.data = Uri.parse("https://app.example/c/$companyUid/upgrade")
                startActivity(upgradeIntent)
            } catch (e: Exception){
                Toast.makeText(MyApplication.getInstance(), R.string.no_app_to_open, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun parseLink(link: String) {
        val joinCompanyData: UtilBrowsable.JoinCompanyData? = UtilBrowsable().parseLink(link)
        // A null result means UtilBrowsable could not read the link; that case shows
        // unsupported_link and sends no request.
        if (joinCompanyData != null) {
            getCompanyInfo(joinCompanyData)
        } else {
            Toast.makeText(context, getString(R.string.unsupported_link), Toast.LENGTH_SHORT).show()
        }
    }

    private fun openChat() {
        val intent = Intent(activity, ActivityChatChannels::class.java)
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are closed and that instance is reused instead of a new copy being
        // stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun openSettings() {
        val intent = Intent(activity, ActivitySettingsApp::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun contactSupport() {
        val intent = Intent(activity, ActivityChatMessages::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.extras
        // These fixed extras open a private ("pm") channel with a set partner id, name and image,
        // so no lookup is made before the support chat opens.
        intent.putExtra("key_channel_name", "Example support")
        intent.putExtra("key_channel_image", "https://api.app.example/files/users/1064-thumb.png?v=2")
        intent.putExtra("key_pm_channel_partner_id", 1064)
        intent.putExtra("key_channel_type", "pm")
        startActivity(intent)
    }

    private fun getCompanyInfo(joinCompanyData: UtilBrowsable.JoinCompanyData) {
        val isNetworkAvailable = MyUtils.isNetworkAvailable()
        // When offline, no request is made and the progress bar is never shown; only the generic
        // network_error toast appears.
        if (isNetworkAvailable) {
            viewBinding.progressBar.visibility = View.VISIBLE
            val apiService = ApiClient.getClientWithHeaders(context, this).create(ApiInterfaceAuth::class.java)
            val call = apiService.getCompanyInfo(joinCompanyData.companyUid, joinCompanyData.projectUid)
            call.enqueue(object : Callback<ResponseCompanyInfo> {
                override fun onResponse(call: Call<ResponseCompanyInfo>, response: Response<ResponseCompanyInfo>) {
                    // The reply can arrive after the fragment has been detached, and getString
                    // would then fail, so the callback returns early.
                    if (!isAdded) return
                    viewBinding.progressBar.visibility = View.GONE
                    // A success code with a null body or a null companyInfo falls to the else
                    // branch. For example, a 200 reply without companyInfo leads to showError()
                    // and the network_error toast, and only a 404 gets the not_found text.
                    if (response.isSuccessful && response.body()?.companyInfo != null) {
                        response.body()?.companyInfo?.let {
                            processCompanyInfo(it, joinCompanyData)
                        }
                    } else {
                        val responseCode = response.code()
                        if (responseCode == 404) {
                            showError(getString(R.string.not_found))
                        } else {
                            showError()
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseCompanyInfo>, t: Throwable) {
                    if (!isAdded) return
                    viewBinding.progressBar.visibility = View.GONE
                    showError()
                }
            })
        } else {
            showError()
        }
    }

    private fun processCompanyInfo(companyInfo: CompanyInfo, joinCompanyData: UtilBrowsable.JoinCompanyData) {
        val intent = Intent(context, ActivityJoinCompany::class.java)
        intent.putExtra("COMPANY_UID", joinCompanyData.companyUid)
        intent.putExtra("PROJECT_UID", joinCompanyData.projectUid)
        // A company with a secret word gets only the SECRET_WORD flag. Any other company gets
        // JOIN_CONFIRMATION plus the CompanyInfo object itself, and the cast throws
        // ClassCastException if that type is not Serializable.
        if (companyInfo.isHasSecretWord) {
            intent.putExtra("SECRET_WORD", true)
        } else {
            intent.putExtra("JOIN_CONFIRMATION", true)
            intent.putExtra("COMPANY_MODEL", companyInfo as Serializable)
        }
        startActivity(intent)
    }

    private fun showError(errorMessage: String? = null) {
        // A null or blank message falls back to network_error; for example, showError("") shows
        // network_error.
        if (errorMessage != null && !errorMessage.isBlank()) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestError(code: Int) {
        // Only 401 is handled here and forces an expired-session logout; every other code is
        // ignored by this method.
        if (code == 401) {
            MyLogOut().forceLogoutExpired(context)
        }
    }

}
