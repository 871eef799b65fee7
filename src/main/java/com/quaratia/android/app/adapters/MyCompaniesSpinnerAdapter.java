/*
 * Supplies the company picker's rows: the closed view shows the currently selected company with a
 * small logo, while each drop-down row shows its own company with a larger logo and a tinted
 * background when its id matches the company id saved in preferences. Callers fill it through
 * setSpinnerCompanies, and both view methods read that list back through getItem.
 */
package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.views.RoundImageView;

import java.util.List;

public class MyCompaniesSpinnerAdapter extends ArrayAdapter<CompanyModel> {

    /**
     * Built on the application context, so no caller context is needed; the layout id here is only
     * the base adapter's default, since both view methods inflate their own layouts.
     */
    public MyCompaniesSpinnerAdapter() {
        super(MyApplication.getInstance(), R.layout.spinner_company_view);
    }

    /**
     * Replaces the whole contents; ArrayAdapter notifies its observers on clear and addAll unless
     * notify-on-change has been turned off.
     */
    public void setSpinnerCompanies(List<CompanyModel> companies) {
        clear();
        addAll(companies);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        int pos = position;

        // Inside a Spinner the requested position is swapped for the selected one, so the closed
        // view shows the chosen company whatever row the framework asks for; a request for
        // position 3 while item 1 is selected renders item 1.
        if (parent instanceof AdapterView) {
            pos = ((AdapterView<?>) parent).getSelectedItemPosition();
        }

        LinearLayout view;

        if (convertView != null) {
            view = (LinearLayout) convertView;
        } else {
            view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_company_view, parent, false);
        }

        RoundImageView rivSpinnerViewCompanyLogo = view.findViewById(R.id.rivSpinnerViewCompanyLogo);
        TextView tvSpinnerViewCompanyName = view.findViewById(R.id.tvSpinnerViewCompanyName);

        CompanyModel model = getItem(pos);

        if (model != null) {
            if (model.getName() != null) {
                tvSpinnerViewCompanyName.setText(model.getName());
            }
            MyRoundedImage.set(rivSpinnerViewCompanyLogo, model.getCompanyLogo(), model.getName(), 20, 10);
        }

        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        LinearLayout view;

        if (convertView != null) {
            view = (LinearLayout) convertView;
        } else {
            view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_company_item, parent, false);
        }

        RoundImageView rivSpinnerItemCompanyLogo = view.findViewById(R.id.rivSpinnerItemCompanyLogo);
        TextView tvSpinnerItemCompanyName = view.findViewById(R.id.tvSpinnerItemCompanyName);

        CompanyModel model = getItem(position);

        if (model != null) {
            if (model.getName() != null) {
                tvSpinnerItemCompanyName.setText(model.getName());
            }

            // Cleared first because a recycled row may still carry the highlight from a company
            // bound to it earlier.
            view.setBackgroundResource(0);
            // Ids of zero or below never highlight, and the preference default of -1 can match no
            // positive id.
            if (model.getId() > 0) {
                int selectedCompanyId = MyPrefs.getInt("pref_id_company", -1);

                if (model.getId() == selectedCompanyId) {
                    view.setBackgroundResource(R.color.light_blue_E1F5FE_50);
                }
            }

            MyRoundedImage.set(rivSpinnerItemCompanyLogo, model.getCompanyLogo(), model.getName(), 32, 14);
        }
        return view;
    }
}
