/*
 * Declares the Retrofit calls for searching and creating categories.
 */
package com.quaratia.android.app.network;

import com.google.gson.JsonObject;
import com.quaratia.android.app.network.response.ResponseCategories;
import com.quaratia.android.app.network.response.ResponseCategory;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterfaceCategories {

    /**
     * The three filters go out as bracketed query keys. isAuto is a primitive int, so it is sent
     * on every call, while Retrofit drops a null keyword or project id from the URL.
     */
    @GET("categories")
    Call<ResponseCategories> getCategories(@Query("filters[keyword]") String keyword, @Query("filters[id_project]") String idProject, @Query("filters[is_auto]") int isAuto);

    @POST("categories")
    Call<ResponseCategory> createCategory(@Body JsonObject newCategory);
}
