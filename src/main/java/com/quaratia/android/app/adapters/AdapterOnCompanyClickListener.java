/*
 * Callback that passes the clicked CompanyModel from an adapter to its listener.
 */
package com.quaratia.android.app.adapters;

import com.quaratia.android.app.model.CompanyModel;

public interface AdapterOnCompanyClickListener {
    void onCompanyItemClick(CompanyModel companyModel);
}
