/*
 * Shows a join confirmation: a title with the company's name, a fixed bulleted list of access
 * items, and a button that closes the host activity. The company travels from newInstance through
 * the fragment arguments under "COMPANY_MODEL", is read in onCreate and applied to the binding in
 * onViewCreated.
 */
package com.quaratia.android.app.joincompany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quaratia.android.app.R
import com.quaratia.android.app.databinding.FragmentJoinedCompanyBinding
import com.quaratia.android.app.model.CompanyModel
import com.quaratia.android.app.utils.toBulletedList

class FragmentJoinedToCompany: Fragment() {

    private var companyModel: CompanyModel? = null

    private lateinit var viewBinding: FragmentJoinedCompanyBinding

    companion object {
        /**
         * Passing the company through arguments rather than a constructor lets it survive fragment
         * recreation.
         */
        fun newInstance(company: CompanyModel): FragmentJoinedToCompany {
            val args = Bundle()
            args.putSerializable("COMPANY_MODEL", company)
            val fragment = FragmentJoinedToCompany()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing or wrong-typed argument yields null here instead of throwing.
            companyModel = getSerializable("COMPANY_MODEL") as? CompanyModel
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // viewBinding is lateinit, so initView must only run after this; onViewCreated keeps that
        // order.
        viewBinding = FragmentJoinedCompanyBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a company, no text is set and the button gets no listener.
        companyModel?.apply { initView(this) }
    }

    private fun initView(company: CompanyModel) {
        viewBinding.textViewTitle.text = getString(R.string.you_have_joined_company, company.name)
        viewBinding.textViewAccessItems.text = listOf(
            "All tasks in the project",
            "Chat",
            "Tasks creation",
            "Unlimited conversations",
            "Push notifications",
            "Instant messenger",
            "Mouse and keyboard activity tracker via desktop app"
        ).toBulletedList()

        viewBinding.textViewOkay.setOnClickListener {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.finish()
        }
    }
}
