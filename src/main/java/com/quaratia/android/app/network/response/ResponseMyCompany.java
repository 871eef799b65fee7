/*
 * Gson target for the company object, parsed into CompanyInfo.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.CompanyInfo;

public class ResponseMyCompany {

    @SerializedName("company")
    private CompanyInfo company;

    public CompanyInfo getCompany() {
        return company;
    }

    /**
     * Lets code replace the parsed company after deserialization.
     */
    public void setCompany(CompanyInfo company) {
        this.company = company;
    }
}
