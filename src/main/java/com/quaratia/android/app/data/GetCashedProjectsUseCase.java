/*
 * Reads the current company's projects from the local database through getActiveProjectsWithoutAll
 * and hands them to one of two listeners. The query runs on the RxJava io scheduler, and results
 * are delivered on the Android main thread. Both listeners are therefore invoked on the main
 * thread, and only one of them per call.
 */
package com.quaratia.android.app.data;

import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.utils.Listener;
import com.quaratia.android.app.utils.MyPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Interactor to get projects info from cash.
 */

public class GetCashedProjectsUseCase {

    /**
     * Get cashed projects
     *
     * @param successListener
     * @param errorListener
     */
    public static void getCashedProject(final Listener<List<Project>> successListener, final Listener<Boolean> errorListener) {

        // The company id comes from preferences, with -1 when none is stored.
        AppDatabase appDatabase = AppDatabase.getAppDatabase();
        appDatabase
                .projectDao()
                .getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> projects) {

                        // An empty result goes to errorListener with false, the same value a
                        // failed query produces. Callers see both cases identically.
                        if (projects.size() > 0) {
                            successListener.onDataFetched(projects);
                        } else {
                            errorListener.onDataFetched(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                        errorListener.onDataFetched(false);
                    }
                });
    }
}
