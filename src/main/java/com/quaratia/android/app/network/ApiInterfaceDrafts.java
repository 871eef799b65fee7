/*
 * Declares the Retrofit endpoints for saving, listing and deleting issue drafts. Each method
 * returns an unexecuted Call that the caller enqueues or executes.
 */
package com.quaratia.android.app.network;

import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.network.response.ResponseDraft;
import com.quaratia.android.app.network.response.ResponseDrafts;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterfaceDrafts {
    /**
     * A null draftId drops the id query parameter entirely, so the request carries only the
     * serialized draft.
     */
    @POST("issues-draft/save")
    Call<ResponseDraft> saveDraft(@Query("id") String draftId, @Body Draft draft);

    @GET("issues-draft")
    Call<ResponseDrafts> getProjectDrafts(@Query("filters[id_project]") String projectId);

    @DELETE("issues-draft/{draft_id}")
    Call<ResponseBody> deleteDraft(@Path(value = "draft_id", encoded = true) int draftId);
}
