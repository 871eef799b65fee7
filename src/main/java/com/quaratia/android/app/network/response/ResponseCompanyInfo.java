/*
 * Gson target that unpacks three sibling JSON objects, company, project and already_join_project,
 * into separate model fields, and each getter returns its field as parsed.
 */
package com.quaratia.android.app.network.response;

import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.model.AlreadyJoined;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.model.CompanyProject;

public class ResponseCompanyInfo {

    @SerializedName("company")
    private CompanyInfo companyInfo;

    @SerializedName("project")
    private CompanyProject companyProject;

    @SerializedName("already_join_project")
    private AlreadyJoined alreadyJoined;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public CompanyProject getCompanyProject() {
        return companyProject;
    }

    public AlreadyJoined getAlreadyJoined() {
        return alreadyJoined;
    }

}
