/*
 * Runs the join-a-company screen: it reads the company UID, an optional project UID and mode flags
 * from the launching intent and, on a fresh start, puts one fragment into
 * fragmentContainerJoinCompany. With no mode flag it asks the server for the company info and
 * picks the already-joined or secret-word fragment from the reply. On failure it shows the error
 * container instead, whose retry button repeats the same request. A 401 reported through the
 * RetrofitErrorHandler callback forces an expired-session logout.
 */
package com.quaratia.android.app.joincompany

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.quaratia.android.app.R
import com.quaratia.android.app.databinding.ActivityJoinCompanyBinding
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.model.CompanyModel
import com.quaratia.android.app.network.ApiClient
import com.quaratia.android.app.network.ApiInterfaceAuth
import com.quaratia.android.app.network.RetrofitErrorHandler
import com.quaratia.android.app.network.response.ResponseCompanyInfo
import com.quaratia.android.app.support.MyLogOut
import com.quaratia.android.app.utils.MyPrefs
import com.quaratia.android.app.utils.MyUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityJoinCompany : AppCompatActivity(), RetrofitErrorHandler {

    private lateinit var viewBinding: ActivityJoinCompanyBinding
    /**
     * Empty when the intent has no COMPANY_UID; it is still sent to the server and to the
     * fragments as is.
     */
    private var companyUID = ""
    /**
     * May be null: the request gets null, while the secret-word fragment gets an empty string
     * instead.
     */
    private var projectUID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityJoinCompanyBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.join_company)

        companyUID = intent.getStringExtra("COMPANY_UID") ?: ""
        projectUID = intent.getStringExtra("PROJECT_UID")
        // Retry reruns the whole request, and getCompanyInfo hides the error container first.
        viewBinding.btnCannotReachQuwiServers.setOnClickListener { getCompanyInfo() }

        // Only on a fresh start: after recreation the fragment manager brings back the fragment
        // already shown, so nothing is replaced.
        if (savedInstanceState == null) {
            // The flags are checked in this order, so SHOW_JOINED wins when several are set; if
            // COMPANY_MODEL is missing or of another type, the safe cast gives null and no
            // fragment is shown.
            if (intent.getBooleanExtra("SHOW_JOINED", false)) {
                (intent.getSerializableExtra("COMPANY_MODEL") as? CompanyModel)?.let {
                    showFragment(FragmentJoinedToCompany.newInstance(it))
                }
            } else if (intent.getBooleanExtra("SECRET_WORD", false)) {
                showFragment(FragmentSecretWord.newInstance(companyUID, projectUID ?: "", isUserLogged()))
            } else if (intent.getBooleanExtra("JOIN_CONFIRMATION", false)) {
                (intent.getSerializableExtra("COMPANY_MODEL") as? CompanyInfo)?.let {
                    // Here the same COMPANY_MODEL extra must be a CompanyInfo rather than a
                    // CompanyModel, or the screen stays empty.
                    showFragment(FragmentJoinCompanyConfirmation.newInstance(it, companyUID))
                }
            } else {
                // No mode flag, so the server reply decides which screen comes next.
                getCompanyInfo()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow just closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // An invite link: a user who is in the company (and the link's project) already is told so
    private fun getCompanyInfo() {
        // Hidden before each attempt so a retry starts clean; showError makes it visible again on
        // any failure.
        viewBinding.containerError.visibility = View.GONE
        // Checked first so an offline device gets the no-connection message at once, with no
        // request sent.
        if (MyUtils.isNetworkAvailable()) {
            viewBinding.progressBar.visibility = View.VISIBLE
            // The client gets this activity as its error handler, so onRequestError can see the
            // response codes; enqueue runs the call in the background and reports to the callback.
            ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceAuth::class.java)
                .getCompanyInfo(companyUID, projectUID).enqueue(object : Callback<ResponseCompanyInfo> {
                    override fun onResponse(call: Call<ResponseCompanyInfo>, response: Response<ResponseCompanyInfo>) {
                        viewBinding.progressBar.visibility = View.GONE
                        val companyInfo = response.body()?.companyInfo
                        // Both a 2xx code and a body with companyInfo are needed; a 2xx reply
                        // without companyInfo ends in the generic retry message.
                        if (response.isSuccessful && companyInfo != null) {
                            // Any non-null alreadyJoined counts, whatever it holds; otherwise the
                            // user has to enter the secret word.
                            if (response.body()?.alreadyJoined != null) {
                                showFragment(FragmentAlreadyJoined.newInstance(companyInfo))
                            } else {
                                showFragment(FragmentSecretWord.newInstance(companyUID, projectUID ?: "", isUserLogged()))
                            }
                        } else if (response.code() == 404) {
                            showError(getString(R.string.company_data_not_found))
                        } else {
                            showError(getString(R.string.error_cannot_reach_quwi_servers_try_again))
                        }
                    }

                    // A failed call, with no response at all, shows the same retry message as a
                    // server error.
                    override fun onFailure(call: Call<ResponseCompanyInfo>, t: Throwable) {
                        viewBinding.progressBar.visibility = View.GONE
                        showError(getString(R.string.error_cannot_reach_quwi_servers_try_again))
                    }
                })
        } else {
            showError(getString(R.string.error_no_internet_connection))
        }
    }

    /**
     * Used for every failure, so the retry button shows even for the no-connection case.
     */
    private fun showError(message: String) {
        viewBinding.tvCannotReachQuwiServers.text = message
        viewBinding.btnCannotReachQuwiServers.visibility = View.VISIBLE
        viewBinding.containerError.visibility = View.VISIBLE
    }

    /**
     * Replaces whatever the container holds; commitAllowingStateLoss lets the network callback
     * switch screens after the state is saved, and that change is lost if the activity is then
     * recreated.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerJoinCompany, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Logged in means a stored, non-empty auth token; this flag goes to the secret-word fragment.
     */
    private fun isUserLogged(): Boolean {
        return MyPrefs.getString("pref_auth_token", "").isNotEmpty()
    }

    /**
     * Only 401 is handled, with an expired-session logout; other codes are left to the request
     * callbacks.
     */
    override fun onRequestError(code: Int) {
        if (code == 401) {
            MyLogOut().forceLogoutExpired(this)
        }
    }
}
