/*
 * Fetches company info with a request that takes no arguments. It unwraps the CompanyInfo from the
 * response for the callback, and errors pass through as the base class reports them.
 */
package com.quaratia.android.app.domain.company;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.CompanyInfo;
import com.quaratia.android.app.network.ApiInterfaceMyCompany;
import com.quaratia.android.app.network.response.ResponseCompanyInfo;

public class GetMyCompanyInfoUseCase extends BaseUseCase<ResponseCompanyInfo> {

    private final ApiInterfaceMyCompany api;

    private ResultCallback<CompanyInfo> callback;

    public GetMyCompanyInfoUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceMyCompany.class);
    }

    public void invoke(ResultCallback<CompanyInfo> callback) {
        // A repeated invoke swaps the callback and cancels the earlier request, whose cancellation
        // is only logged.
        this.callback = callback;
        enqueue(api.getMyCompanyInfo());
    }
    @Override
    protected void onSuccess(ResponseCompanyInfo response) {
        if(callback != null) callback.onSuccess(response.getCompanyInfo());
    }

    @Override
    protected void onFailure(Throwable t) {
        if(callback != null) callback.onFailure(t);
    }
}
