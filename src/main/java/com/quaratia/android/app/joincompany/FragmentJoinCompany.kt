/*
 * Lets a user join a company in one of two ways: by signing in to an existing account or by
 * creating a new one. newInstance packs the company model, company uid, optional project uid and
 * secret word into the arguments, and onCreate copies them into fields. initView shows the logo
 * and name and wires two containers. Each container starts its chosen activity with those values
 * passed on as intent extras.
 */
package com.quaratia.android.app.joincompany

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quaratia.android.app.R
import com.quaratia.android.app.activities.ActivityLogin
import com.quaratia.android.app.activities.ActivitySignUp
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.databinding.FragmentJoinCompanyBinding
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.utils.ViewUtil

class FragmentJoinCompany : Fragment() {

    private lateinit var viewBinding: FragmentJoinCompanyBinding

    private var companyInfo: CompanyInfo? = null
    private var companyUID = ""
    private var projectUID: String? = null
    private var secretWord: String? = null

    companion object {
        /**
         * Declared to return Fragment rather than FragmentJoinCompany. A null companyInfo is
         * stored as a null Serializable.
         */
        fun newInstance(companyInfo: CompanyInfo?, companyUid: String, projectUid: String?, secretWord: String?): Fragment =
            FragmentJoinCompany().apply {
                arguments = Bundle().apply {
                    putSerializable("COMPANY_MODEL", companyInfo)
                    putString("COMPANY_UID", companyUid)
                    putString("PROJECT_UID", projectUid)
                    putString("SECRET_WORD", secretWord)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            companyInfo = getSerializable("COMPANY_MODEL") as? CompanyInfo
            // Falls back to an empty string when the key is absent or holds null, so companyUID is
            // never null. The project uid and secret word stay nullable.
            companyUID = getString("COMPANY_UID", "")
            projectUID = getString("PROJECT_UID")
            secretWord = getString("SECRET_WORD")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentJoinCompanyBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Uses the application context and allows 30,000 ms before the logo request times out. The
        // round drawable made from the name is shown as a placeholder meanwhile.
        Glide.with(MyApplication.getInstance())
            .load(companyInfo?.logoUrl)
            .timeout(30_000)
            .placeholder(ViewUtil.getRoundTextDrawable(64, 64, companyInfo?.name))
            .into(viewBinding.imageViewCompanyLogo)

        viewBinding.textViewCompanyName.text = companyInfo?.name
        viewBinding.textViewJoinCompanyMessage.text = getString(R.string.join_company_message)

        // Both containers call openJoinMode and differ only in the activity class they launch.
        viewBinding.containerExistingAccount.setOnClickListener { openJoinMode(ActivityLogin::class.java) }
        viewBinding.containerNewAccount.setOnClickListener { openJoinMode(ActivitySignUp::class.java) }
    }

    // ActivityLogin / ActivitySignUp join the company with the account (coder-signup-login / coder-signup-new),
    // then start the main page and ActivityJoinCompany with SHOW_JOINED
    private fun openJoinMode(activityClass: Class<*>) {
        // The extra keys here differ from the argument keys read in onCreate. key_join_company is
        // always true, and a null project uid or secret word is passed on as a null extra.
        val intent = Intent(activity, activityClass)
        intent.putExtra("key_join_company", true)
        intent.putExtra("key_company_uid", companyUID)
        intent.putExtra("key_project_uid", projectUID)
        intent.putExtra("key_secret_word", secretWord)
        startActivity(intent)
    }
}
