/*
 * Loads a company's details by company and project UID, then chooses one of three join paths. If
 * the company has a secret word, the fragment shows its logo, name and an input. The word is
 * checked on the server. On success it either passes the word to FragmentJoinCompany or, for a
 * signed-in user, joins at once and restarts the app in a fresh task. Without a secret word,
 * signed-in users go to FragmentJoinCompanyConfirmation and everyone else to FragmentJoinCompany.
 * Every network callback except the signed-in join success returns early once the fragment is
 * detached, before it touches views or resources.
 */
package com.quaratia.android.app.joincompany

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quaratia.android.app.R
import com.quaratia.android.app.activities.ActivityTickets
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.databinding.FragmentSecretWordBinding
import com.quaratia.android.app.joincompany.data.ApiInterfaceJoinCompany
import com.quaratia.android.app.joincompany.data.BodyCheckSecretWord
import com.quaratia.android.app.joincompany.data.BodyJoinCompanyLogged
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.network.ApiClient
import com.quaratia.android.app.network.ApiInterfaceAuth
import com.quaratia.android.app.network.RetrofitErrorHandler
import com.quaratia.android.app.network.response.ResponseCompanyInfo
import com.quaratia.android.app.network.response.ResponseLogin
import com.quaratia.android.app.support.MyLogOut
import com.quaratia.android.app.support.MyUserParams
import com.quaratia.android.app.utils.MyPrefs
import com.quaratia.android.app.utils.MyUtils
import com.quaratia.android.app.utils.ViewUtil
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable
import java.net.HttpURLConnection

/**
 * Also acts as the RetrofitErrorHandler for every ApiClient it builds, so onRequestError sees
 * request failures alongside the per-call callbacks.
 */
class FragmentSecretWord: Fragment(), RetrofitErrorHandler {
    private lateinit var viewBinding: FragmentSecretWordBinding
    /**
     * These three fields come only from the arguments written by newInstance. If an argument is
     * missing, they keep their empty or false defaults and are sent to the server as they are.
     */
    private var companyUID = ""
    private var projectUID = ""
    private var loggedUser = false
    /**
     * Assigned just before processCompanyInfo runs, so it is already set when the secret-word
     * input becomes active. navigateToJoin reads it after a successful word check.
     */
    private var companyInfo: CompanyInfo? = null

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, the defaults above stay in place.
        arguments?.let {
            companyUID = it.getString("COMPANY_UID", "")
            projectUID = it.getString("PROJECT_UID", "")
            loggedUser = it.getBoolean("LOGGED_USER", false)
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentSecretWordBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry repeats the whole load, including the network check and the choice of path.
        viewBinding.btnTryAgain.setOnClickListener {
            getCompanyInfo()
        }
        getCompanyInfo()
    }

    private fun getCompanyInfo() {
        // Offline, no request is made and the progress bar stays hidden; the generic error text is
        // shown instead.
        if(MyUtils.isNetworkAvailable()) {
            viewBinding.progressBar.visibility = View.VISIBLE
            ApiClient.getClientWithHeaders(context, this).create(ApiInterfaceAuth::class.java)
                .getCompanyInfo(companyUID, projectUID).enqueue(object: Callback<ResponseCompanyInfo> {
                    override fun onResponse(
                        call: Call<ResponseCompanyInfo>,
                        response: Response<ResponseCompanyInfo>
                    ) {
                        // getString and the view binding need the fragment to be attached, so a
                        // response that arrives after detaching is dropped.
                        if (!isAdded) return
                        viewBinding.progressBar.visibility = View.GONE
                        // A successful response whose body has no companyInfo is not a 404. For
                        // example, a 200 with an empty body falls through to showError() with the
                        // default text.
                        if (response.isSuccessful && response.body()?.companyInfo != null) {
                            response.body()?.companyInfo?.let {
                                companyInfo = it
                                processCompanyInfo(it)
                            }
                        } else if (response.code() == 404) {
                            showError(getString(R.string.company_data_not_found))
                        } else {
                            showError()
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

    private fun processCompanyInfo(companyInfo: CompanyInfo) {
        // The secret-word check comes first, so a signed-in user still has to enter the word when
        // the company requires one.
        if(companyInfo.isHasSecretWord) initSecretWordFlow(companyInfo)
        else if(loggedUser) navigateToConfirmJoin(companyInfo)
        else navigateToJoin(companyInfo, null)
    }

    private fun initSecretWordFlow(companyInfo: CompanyInfo) {
        // Glide is bound to the application instance rather than to this fragment. While the logo
        // loads, a 64×64 round drawable built from the company name is shown.
        Glide.with(
            MyApplication.getInstance()!!
        ).load(companyInfo.logoUrl)
            .timeout(30000)
            .override(viewBinding.imageViewCompanyLogo.width, viewBinding.imageViewCompanyLogo.height)
            .placeholder(ViewUtil.getRoundTextDrawable(64, 64, companyInfo.name))
            .into(viewBinding.imageViewCompanyLogo)
        viewBinding.textViewCompanyName.text = companyInfo.name
        viewBinding.textViewJoinCompanyMessage.text = getString(R.string.join_company_secret_word_message,
            companyInfo.name)

        // The Done text and the keyboard's Done action both hide the keypad and run the same
        // check.
        viewBinding.textViewDone.setOnClickListener {
            MyUtils.hideKeypad(viewBinding.editTextSecretWord)
            checkSecretWordInput(viewBinding.editTextSecretWord.text.toString())
        }
        viewBinding.editTextSecretWord.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    MyUtils.hideKeypad(viewBinding.editTextSecretWord)
                    checkSecretWordInput(viewBinding.editTextSecretWord.text.toString())
                    return@setOnEditorActionListener true
                }
            }
            // Returning false for any other IME action leaves the default handling in place.
            false
        }
        // Hides an error left over from an earlier failed attempt before the input is shown.
        viewBinding.containerError.visibility = View.GONE
        viewBinding.containerSecretWord.visibility = View.VISIBLE
    }

    /**
     * If companyInfo is null, nothing happens. commitAllowingStateLoss avoids an exception after
     * the state has been saved, but the transaction may then be lost.
     */
    private fun navigateToJoin(companyInfo: CompanyInfo?, secretWord: String?) {
        if(companyInfo != null) {
            parentFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerJoinCompany,
                FragmentJoinCompany.newInstance(companyInfo, companyUID, projectUID, secretWord)
            ).commitAllowingStateLoss()
        }
    }

    private fun navigateToConfirmJoin(companyInfo: CompanyInfo?) {
        if(companyInfo != null) {
            parentFragmentManager.beginTransaction().replace(
                R.id.fragmentContainerJoinCompany,
                FragmentJoinCompanyConfirmation.newInstance(companyInfo, companyUID)
            ).commitAllowingStateLoss()
        }
    }

    /**
     * A null or blank message falls back to the generic cannot-reach-servers text. Any other
     * message is shown as given.
     */
    private fun showError(errorMessage: String? = null) {
        viewBinding.containerSecretWord.visibility = View.GONE
        viewBinding.containerError.visibility = View.VISIBLE
        if(errorMessage.isNullOrBlank()){
            viewBinding.tvCannotReachQuwiServers.text = getString(R.string.error_cannot_reach_quwi_servers_try_again)
        } else {
            viewBinding.tvCannotReachQuwiServers.text = errorMessage
        }
    }

    private fun checkSecretWordInput(secretWord: String) {
        // Input made only of spaces counts as blank. It gets a field error, and no request is
        // sent.
        if (secretWord.isBlank()) {
            viewBinding.editTextSecretWord.error = getString(R.string.field_cannot_be_empty)
        } else {
            validateSecretWord(companyUID, secretWord)
        }
    }

    /**
     * Only an exact 200 counts as success, so a 204 would show the network-error toast. A 417
     * means the word was rejected. Every other code and any transport failure shows a toast and
     * leaves the input open for another try.
     */
    private fun validateSecretWord(companyUid: String, secretWord: String) {
        ApiClient.getClientWithHeaders(context, this).create(ApiInterfaceJoinCompany::class.java)
            .checkSecretWord(
                BodyCheckSecretWord(companyUid, secretWord)
            ).enqueue(object :
                Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (!isAdded) return
                    if (response.code() == 200) {
                        if (loggedUser)  joinCompanyLoggedUser(secretWord)
                        else navigateToJoin(companyInfo, secretWord)
                    } else if (response.code() == 417) {
                        showToast(getString(R.string.wrong_secret_word))
                    } else {
                        showToast(getString(R.string.network_error))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (!isAdded) return
                    showToast(getString(R.string.network_error))
                }
            })
    }

    /**
     * Signs up the already signed-in user to the company with the checked word. A successful
     * response with a body goes to saveUser. Any other response, or a failure, swaps the input for
     * the error screen, and only while the fragment is attached.
     */
    private fun joinCompanyLoggedUser(secretWord: String) {
        ApiClient.getClientWithHeaders(context, this).create(ApiInterfaceJoinCompany::class.java)
            .coderSignupLogged(
                BodyJoinCompanyLogged(companyUID, projectUID, secretWord)
            ).enqueue(object :
                Callback<ResponseLogin> {
                override fun onResponse(
                    call: Call<ResponseLogin>,
                    response: Response<ResponseLogin>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        saveUser(response.body())
                    } else if (isAdded) {
                        showError()
                    }
                }

                override fun onFailure(call: Call<ResponseLogin>, t: Throwable) {
                    if (isAdded) showError()
                }
            })
    }

    /**
     * A null response does nothing. Otherwise the current session data is cleared without a
     * redirect before the new login is stored.
     */
    private fun saveUser(responseLogin: ResponseLogin?) {
        responseLogin?.let { response ->
            MyLogOut().clearDataAndLogoutWithoutRedirect(context)
            // If reading the companies fails, the exception is printed and the count is not
            // written, but the code after this block still runs.
            try {
                val authInit = response.getAuthInitModel()
                val companiesCount: Int = authInit.getCompanies().size
                MyPrefs.putInt("pref_companies_count", companiesCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Drops the cached authenticated client, so later requests build a new one.
            ApiClient.destroyAuthClient()

            val intentJoinCompany = Intent(activity, ActivityJoinCompany::class.java)
            val intentList = Intent(activity, ActivityTickets::class.java)
            // CLEAR_TASK combined with NEW_TASK wipes the existing task, so ActivityTickets
            // becomes its root.
            intentList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intentList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Saves the session only for the company whose UID matches companyUID. If several
            // match, the last one wins. If none match, no token is saved and ActivityJoinCompany
            // starts without the SHOW_JOINED and COMPANY_MODEL extras.
            for(company in response.getAuthInitModel().getCompanies()) {
                if(company.uid == companyUID) {
                    MyUserParams.saveAndLocalize(response.getToken(), response.getAuthInitModel(),
                        company)

                    MyPrefs.putBoolean("pref_is_free_acc", false)

                    intentJoinCompany.putExtra("SHOW_JOINED", true)
                    intentJoinCompany.putExtra("COMPANY_MODEL", company as Serializable)
                }
            }

            //Launching Activities
            activity?.apply {
                // With startActivities, the last intent ends up on top, so the join screen appears
                // above the list. finishAffinity then closes the host activity and the activities
                // below it in the same task that share its affinity.
                startActivities(arrayOf(intentList, intentJoinCompany))
                finishAffinity()
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only a 401 is handled here; it forces a logout for an expired session. All other codes are
     * left to the individual callbacks.
     */
    override fun onRequestError(code: Int) {
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            MyLogOut().forceLogoutExpired(context)
        }
    }

    companion object {

        /**
         * The keys written here must match the ones read in onCreate.
         */
        fun newInstance(companyUid: String, projectUid: String, isUserLogged: Boolean) =
            FragmentSecretWord().apply {
                arguments = Bundle().apply {
                    putString("COMPANY_UID", companyUid)
                    putString("PROJECT_UID", projectUid)
                    putBoolean("LOGGED_USER", isUserLogged)
                }
            }
    }
}
