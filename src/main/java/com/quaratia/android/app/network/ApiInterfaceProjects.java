/*
 * Declares Retrofit calls that list all projects and fetch a single project by numeric id from a
 * separate projects-manage path.
 */
package com.quaratia.android.app.network;

import com.quaratia.android.app.network.response.ResponseProject;
import com.quaratia.android.app.network.response.ResponseProjects;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApiInterfaceProjects {
    @GET("projects")
    Call<ResponseProjects> getProjects();

    @GET("projects-manage/{id}")
    Call<ResponseProject> getMyProjectInfo(@Path(value = "id", encoded = true) int projectId);
}
