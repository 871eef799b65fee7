/*
 * Declares one Retrofit GET call for the companies/my-company resource, returning a
 * ResponseCompanyInfo.
 */
package com.quaratia.android.app.network;

import com.quaratia.android.app.network.response.ResponseCompanyInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterfaceMyCompany {
    @GET("companies/my-company")
    Call<ResponseCompanyInfo> getMyCompanyInfo();
}
