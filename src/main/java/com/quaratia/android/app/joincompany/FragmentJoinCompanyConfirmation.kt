/*
 * Shows a company's logo, name and a join confirmation message, and when the user taps join it
 * sends a join request for the logged-in user. `newInstance` packs the company model and UID into
 * the arguments. `onCreate` reads them back before `initView` fills the views. A successful
 * response replaces the local session with the returned token and the profile for the joined
 * company, then restarts the task with the tickets screen beneath the join screen. Failed calls
 * show a network-error toast, and a 401 passed to `onRequestError` forces an expired logout.
 */
package com.quaratia.android.app.joincompany

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quaratia.android.app.R
import com.quaratia.android.app.activities.ActivityTickets
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.databinding.FragmentJoinCompanyConfirmationBinding
import com.quaratia.android.app.joincompany.data.ApiInterfaceJoinCompany
import com.quaratia.android.app.joincompany.data.BodyJoinCompanyLogged
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.network.ApiClient
import com.quaratia.android.app.network.RetrofitErrorHandler
import com.quaratia.android.app.network.response.ResponseLogin
import com.quaratia.android.app.support.MyLogOut
import com.quaratia.android.app.support.MyUserParams
import com.quaratia.android.app.utils.MyPrefs
import com.quaratia.android.app.utils.ViewUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentJoinCompanyConfirmation: Fragment(), RetrofitErrorHandler {

    private lateinit var viewBinding: FragmentJoinCompanyConfirmationBinding

    private var companyUID: String? = null
    private var companyInfo: CompanyInfo? = null

    companion object {
        /**
         * The bundle keys must match the ones read in `onCreate`, or both fields stay null.
         */
        fun newInstance(companyInfo: CompanyInfo, companyUID: String): FragmentJoinCompanyConfirmation {
            val args = Bundle()
            args.putSerializable("COMPANY_MODEL", companyInfo)
            args.putString("COMPANY_UID", companyUID)
            val fragment = FragmentJoinCompanyConfirmation()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentJoinCompanyConfirmationBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The safe cast gives null if the entry is missing or of another type, so the logo URL
            // and name shown later are null too.
            companyInfo = getSerializable("COMPANY_MODEL") as? CompanyInfo
            companyUID = getString("COMPANY_UID")
        }
    }

    private fun initView() {
        Glide.with(MyApplication.getInstance())
            .load(companyInfo?.logoUrl)
            .timeout(30_000)
            .override(
                viewBinding.imageViewCompanyLogo.width,
                viewBinding.imageViewCompanyLogo.height
            )
            .placeholder(
                ViewUtil.getRoundTextDrawable(
                    64,
                    64,
                    companyInfo?.name
                )
            )
            .into(viewBinding.imageViewCompanyLogo)

        viewBinding.textViewCompanyName.text = companyInfo?.name
        viewBinding.textViewJoinCompanyMessage.text =
            getString(R.string.confirm_join_company, companyInfo?.name)

        viewBinding.textViewJoin.setOnClickListener {
            // If no UID was passed, the tap does nothing.
            companyUID?.let { joinCompanyLoggedUser(it) }
        }

    }

    private fun joinCompanyLoggedUser(companyUid: String) {

            val retrofitService =
                ApiClient.getClientWithHeaders(
                   context,
                    this
                ).create(ApiInterfaceJoinCompany::class.java)

            // Only the company UID is sent; the other two fields are left null.
            val body = BodyJoinCompanyLogged(companyUid, null, null)

            retrofitService.coderSignupLogged(body)
                .enqueue(object : Callback<ResponseLogin?> {
                    override fun onResponse(
                        call: Call<ResponseLogin?>,
                        response: Response<ResponseLogin?>
                    ) {
                        // The response counts as a success only when the status is successful and
                        // the body is present; any other case shows the same toast as a transport
                        // failure.
                        if (response.isSuccessful && response.body() != null) {
                            saveUser(response.body())
                        } else {
                            showError()
                        }
                    }

                    override fun onFailure(call: Call<ResponseLogin?>, t: Throwable) {
                        showError()
                    }
                })

    }

    private fun saveUser(responseLogin: ResponseLogin?){
        if(responseLogin != null) {
            // The old session is cleared first so that the values saved below for the new company
            // are not wiped.
            MyLogOut().clearDataAndLogoutWithoutRedirect(context)
            try {
                // A failure here is only logged, so the user is still saved and navigation still
                // happens.
                MyPrefs.putInt(
                        "pref_companies_count",
                        responseLogin.authInitModel.companies.size
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ApiClient.destroyAuthClient()

            val joinedIntent = Intent(activity, ActivityJoinCompany::class.java)
            // `CLEAR_TASK` together with `NEW_TASK` discards the current task, so the tickets
            // screen becomes its root.
            val intent = Intent( activity, ActivityTickets::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Only the returned company whose UID matches the joined one is saved; if several
            // match, the last one wins. If none matches, no user parameters are stored and the
            // join screen gets no extras.
            for (i in responseLogin.authInitModel.companies) {
                if (i.uid == companyUID) {
                    MyUserParams.saveAndLocalize(
                        responseLogin.token,
                        responseLogin.authInitModel,
                        i
                    )

                    MyPrefs.putBoolean("pref_is_free_acc", false)

                    joinedIntent.putExtra("SHOW_JOINED", true)
                    joinedIntent.putExtra("COMPANY_MODEL", i)
                }
            }

            activity?.apply {
                // The last intent in the array ends up on top, so the join screen opens above the
                // tickets screen. `finishAffinity` then closes this activity and those below it
                // with the same affinity.
                startActivities(arrayOf(intent, joinedIntent))
                finishAffinity()
            }
        }
    }

    private fun showError() {
        // If the fragment is detached, there is no context and the toast is skipped.
        context?.let { Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT).show() }
    }

    override fun onRequestError(code: Int) {
        // Only a 401 is handled here; other codes are ignored.
        if (code == 401) {
            MyLogOut().forceLogoutExpired(context)
        }
    }
}
