package com.quaratia.android.app.domain.project;

import android.content.Context;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.domain.BaseUseCase;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.network.ApiInterfaceProjects;
import com.quaratia.android.app.network.response.ResponseProjects;
import com.quaratia.android.app.utils.MyPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Use case to retrieve all projects of the current company.
 * <p>
 * First tries to fetch projects from the local database,
 * then fetches from the remote API (if no projects)
 * </p>
 */
public class GetProjectsUseCase extends BaseUseCase<ResponseProjects> {

    private final ApiInterfaceProjects api;
    private ResultCallback<List<Project>> callback;

    /**
     * Constructor
     *
     * @param context a context
     */
    public GetProjectsUseCase(Context context) {
        super(context);
        api = retrofit.create(ApiInterfaceProjects.class);
    }

    /**
     * Starts retrieving from the local db
     *
     * @param callback callback
     */
    public void invoke(ResultCallback<List<Project>> callback) {
        this.callback = callback;
        getLocalProjects();
    }

    private void getLocalProjects() {
        AppDatabase.getAppDatabase()
                .projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> projects) {
                        if (projects.isEmpty()) {
                            // Cache is empty - fetch from network
                            getRemoteProjects();
                        } else {
                            // Data came from the cache
                            if (callback != null) callback.onSuccess(projects);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getRemoteProjects();
                    }
                });
    }

    private void getRemoteProjects() {
        enqueue(api.getProjects());
    }

    @Override
    protected void onSuccess(ResponseProjects result) {
        if (callback != null) callback.onSuccess(result.getProjects());
    }

    @Override
    protected void onFailure(Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
