/*
 * Fetches the categories of one project. The category list is taken out of the response and handed
 * to the caller's callback, and failures from the base class are passed through unchanged.
 */
package com.quaratia.android.app.domain.category;

import android.content.Context;

import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.Category;
import com.quaratia.android.app.network.ApiInterfaceCategories;
import com.quaratia.android.app.network.response.ResponseCategories;

import java.util.List;

public class GetCategoriesUseCase extends BaseUseCase<ResponseCategories> {

    private final ApiInterfaceCategories api;

    private ResultCallback<List<Category>> callback;

    public GetCategoriesUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceCategories.class);
    }

    /**
     * The callback is stored before enqueue, so a later invoke replaces it and cancels the earlier
     * request. The project id is sent as a string, with an empty first argument and 0 as the
     * third.
     */
    public void invoke(int projectId, ResultCallback<List<Category>> callback) {
        this.callback = callback;
        enqueue(api.getCategories("", String.valueOf(projectId), 0));
    }

    @Override
    protected void onSuccess(ResponseCategories response) {
        if(callback != null) callback.onSuccess(response.getCategories());
    }

    @Override
    protected void onFailure(Throwable t) {
        if(callback != null) callback.onFailure(t);
    }
}
