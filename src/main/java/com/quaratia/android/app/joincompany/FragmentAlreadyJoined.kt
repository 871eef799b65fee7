/*
 * Shows the logo and name of a company taken from a CompanyInfo in the fragment arguments.
 * newInstance stores the model under COMPANY_MODEL and onCreate reads it back. onCreateView
 * creates the binding and onViewCreated fills the views, and the lateinit binding relies on that
 * order.
 */
package com.quaratia.android.app.joincompany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.quaratia.android.app.application.MyApplication
import com.quaratia.android.app.databinding.FragmentAlreadyJoinedBinding
import com.quaratia.android.app.model.CompanyInfo
import com.quaratia.android.app.utils.ViewUtil

class FragmentAlreadyJoined : Fragment() {

    private lateinit var viewBinding: FragmentAlreadyJoinedBinding

    private var companyInfo: CompanyInfo? = null

    companion object {
        fun newInstance(companyInfo: CompanyInfo): FragmentAlreadyJoined {
            val args = Bundle()
            args.putSerializable("COMPANY_MODEL", companyInfo)
            val fragment = FragmentAlreadyJoined()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves companyInfo null when the arguments are missing or hold another
        // type. Every later use goes through ?., so a null model simply shows no name.
        companyInfo = arguments?.getSerializable("COMPANY_MODEL") as? CompanyInfo
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentAlreadyJoinedBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads through the application context, so the request is not tied to this fragment's
        // lifecycle. Until the logo arrives, a 64 by 64 round drawable built from the company name
        // is shown.
        Glide.with(MyApplication.getInstance())
            .load(companyInfo?.logoUrl)
            .placeholder(ViewUtil.getRoundTextDrawable(64, 64, companyInfo?.name))
            .into(viewBinding.imageViewCompanyLogo)
        viewBinding.textViewTitle.text = companyInfo?.name
    }
}
