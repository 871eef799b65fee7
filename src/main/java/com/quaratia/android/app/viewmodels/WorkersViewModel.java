/*
 * Keeps a cached list of workers and one selected worker for the UI. It shows local data first
 * (memory, then the Room database via RxJava singles) and then refreshes from the Retrofit API.
 * loadWorkers and loadWorker post what they find locally and then call getServerWorkers or
 * getServerWorker. Server responses replace the in-memory caches and are written back to the
 * database on AsyncTask threads. localWorkers, localWorker and projects are shared between
 * main-thread callbacks and those background writes. setWorkerId must come before the first
 * getWorkerData call, since that call creates the LiveData and loads using the current workerId.
 */
package com.quaratia.android.app.viewmodels;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.WorkerDao;
import com.quaratia.android.app.database.WorkerProjectDao;
import com.quaratia.android.app.model.EventChangeActive;
import com.quaratia.android.app.model.EventUserAbstract;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.model.WorkerProject;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.request.RequestWorker;
import com.quaratia.android.app.network.response.ResponseWorker;
import com.quaratia.android.app.network.response.ResponseWorkers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkersViewModel extends ViewModel implements RetrofitErrorHandler {

    /**
     * Sent to the server as 1 or 0 and passed to the worker DAO, so list reads and the
     * delete-before-insert in refreshWorkersDb are scoped to active or inactive workers.
     */
    private boolean filterActive = true;
    /**
     * Passed unchanged to the server list request; database reads ignore it, so locally shown data
     * is not sorted by it.
     */
    private String sort = "-dta_activity";

    private final MutableLiveData<ArrayList<WorkerModel>> workers = new MutableLiveData<>();
    /**
     * Created only by the first getWorkerData call, which is also the only place that starts its
     * initial load.
     */
    private MutableLiveData<WorkerModel> worker;
    private int workerId;
    /**
     * Last single worker shown; loadWorker reuses it right away when its id equals workerId.
     */
    private WorkerModel localWorker;

    /**
     * The same list instance is posted to workers every time, so in-place changes
     * (updateLocalWorkers, event updates) also change what observers already hold.
     */
    private final ArrayList<WorkerModel> localWorkers = new ArrayList<>();
    /**
     * Project cache used by getProject to attach projects to workers read from the database;
     * refreshWorkersDb and refreshWorkerDb rebuild or patch it from server data.
     */
    private final ArrayList<WorkerProject> projects = new ArrayList<>();

    /**
     * Each call stores the filter and sort and reloads, but always returns the same LiveData
     * instance.
     */
    public LiveData<ArrayList<WorkerModel>> getWorkersData(boolean filterActive, String sort) {
        this.filterActive = filterActive;
        this.sort = sort;
        loadWorkers();
        return workers;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    /**
     * Only the first call loads; later calls return the existing LiveData unchanged, so
     * updateWorker is the way to refresh.
     */
    public LiveData<WorkerModel> getWorkerData() {
        if (worker == null) {
            worker = new MutableLiveData<>();
            loadWorker();
        }
        return worker;
    }

    public void update() {
        getServerWorkers();
    }

    public void updateWorker() {
        getServerWorker();
    }

    private void loadWorkers() {

        // Local data needs to be loaded first time for fast display UI
        if (localWorkers.size() > 0) {

            workers.postValue(localWorkers);

            // After load updated data
            getServerWorkers();

        } else {

            // Two chained reads: workers for the current filter, then every project, joined onto
            // each worker by id before posting. An error at either step skips to the server fetch,
            // so the UI still gets a value from the network path.
            AppDatabase.getAppDatabase().workerDao()
                    .getWorkers(filterActive)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<WorkerModel>>() {
                        @Override
                        public void onSuccess(List<WorkerModel> workerList) {

                            localWorkers.clear();
                            localWorkers.addAll(workerList);

                            AppDatabase.getAppDatabase().workerProjectDao()
                                    .getProjects()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableSingleObserver<List<WorkerProject>>() {
                                        @Override
                                        public void onSuccess(List<WorkerProject> projectsList) {

                                            projects.clear();
                                            projects.addAll(projectsList);

                                            // Ids without a matching project are skipped. For
                                            // example, projectsIds [3, 7] with only project 3
                                            // stored gives that worker one project.
                                            for (WorkerModel workerModel : localWorkers) {
                                                for (int projectId : workerModel.getProjectsIds()) {
                                                    WorkerProject project = getProject(projectId);
                                                    if (project != null) {
                                                        workerModel.getWorkerProjects().add(project);
                                                    }
                                                }
                                            }

                                            workers.postValue(localWorkers);
                                            getServerWorkers();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            getServerWorkers();
                                        }
                                    });
                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            getServerWorkers();
                        }
                    });
        }
    }

    /**
     * Linear search of the project cache that returns the first project with this id, or null.
     */
    private WorkerProject getProject(int projectId) {
        for (WorkerProject project : projects) {
            if (project.getId() == projectId) {
                return project;
            }
        }
        return null;
    }

    /**
     * Lookup order is the cached localWorker with the same id, then the localWorkers list, then
     * the database by id; every path ends with getServerWorker.
     */
    private void loadWorker() {

        // Local data needs to be loaded first time for fast display UI
        if (localWorker != null && localWorker.getId() == workerId) {

            // setValue needs the main thread, which holds here because getWorkerData calls this
            // synchronously.
            worker.setValue(localWorker);

            // After load updated data
            getServerWorker();

        } else {

            if (localWorkers.size() > 0) {
                for (WorkerModel workerModel : localWorkers) {
                    if (workerModel.getId() == workerId) {
                        localWorker = workerModel;
                        worker.setValue(workerModel);
                        getServerWorker();
                        return;
                    }
                }
            }

            AppDatabase.getAppDatabase().workerDao()
                    .getWorker(workerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<WorkerModel>() {
                        @Override
                        public void onSuccess(WorkerModel workerLoaded) {

                            localWorker = workerLoaded;
                            // Only replaces a matching list entry; a worker not yet in
                            // localWorkers is not added.
                            updateLocalWorkers(localWorker);

                            AppDatabase.getAppDatabase().workerProjectDao()
                                    .getProjects(localWorker.getProjectsIds())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DisposableSingleObserver<List<WorkerProject>>() {
                                        @Override
                                        public void onSuccess(List<WorkerProject> projectList) {

                                            // Clearing first means the project list holds only
                                            // what the database returned for this worker's ids.
                                            localWorker.getWorkerProjects().clear();
                                            localWorker.getWorkerProjects().addAll(projectList);

                                            worker.postValue(localWorker);

                                            getServerWorker();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            getServerWorker();
                                        }
                                    });

                        }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            getServerWorker();
                        }
                    });

        }

    }

    /**
     * Posts localWorkers in every outcome (success, bad response, failure, no network), so
     * observers always receive a value, falling back to the last known list.
     */
    private void getServerWorkers() {

        if (MyUtils.isNetworkAvailable()) {

            getApi().getWorkers(filterActive ? 1 : 0, sort).enqueue(new Callback<ResponseWorkers>() {

                @Override
                public void onResponse(@NonNull Call<ResponseWorkers> call, @NonNull Response<ResponseWorkers> response) {

                    if (response.isSuccessful() && response.body() != null && response.body().getWorkers() != null) {

                        // The database write runs in the background with the response list, while
                        // the in-memory list is replaced on the callback thread.
                        refreshWorkersDb(response.body().getWorkers(), filterActive);

                        localWorkers.clear();
                        localWorkers.addAll(response.body().getWorkers());
                    } else {
                        // On a failed or empty response the previous list is kept and reposted.
                        new Toaster(R.string.error_cannot_reach_quwi_servers_try_again);
                    }

                    workers.postValue(localWorkers);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseWorkers> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    new Toaster(R.string.error_cannot_reach_quwi_servers_try_again);

                    workers.postValue(localWorkers);
                }
            });

        } else {
            new Toaster(R.string.error_no_internet_connection);

            workers.postValue(localWorkers);
        }
    }

    /**
     * Shared by the fetch and update requests, so a successful edit response replaces the
     * displayed worker the same way a fetch does.
     */
    private Callback<ResponseWorker> getResponseWorkerCallback() {

        return new Callback<ResponseWorker>() {

            @Override
            public void onResponse(@NonNull Call<ResponseWorker> call, @NonNull Response<ResponseWorker> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getWorker() != null) {

                    localWorker = response.body().getWorker();

                    worker.postValue(localWorker);

                    updateLocalWorkers(localWorker);

                    refreshWorkerDb(localWorker);
                } else {
                    new Toaster(R.string.error_cannot_reach_quwi_servers_try_again);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseWorker> call, @NonNull Throwable t) {
                t.printStackTrace();
                new Toaster(R.string.error_cannot_reach_quwi_servers_try_again);
                // Null is posted only when nothing was shown yet, telling the observer loading
                // failed while leaving existing data on screen.
                if (localWorker == null) {
                    worker.postValue(null);
                }
            }
        };

    }

    private void getServerWorker() {

        if (MyUtils.isNetworkAvailable()) {
            getApi().getWorker(workerId).enqueue(getResponseWorkerCallback());
        } else {
            new Toaster(R.string.error_no_internet_connection);
            if (localWorker == null) {
                worker.postValue(null);
            }
        }
    }

    /**
     * Sends edits for the current workerId. Without network it only shows a toast and leaves the
     * LiveData untouched.
     */
    public void setServerWorker(RequestWorker requestWorker) {

        if (MyUtils.isNetworkAvailable()) {
            getApi().updateWorker(workerId, requestWorker).enqueue(getResponseWorkerCallback());
        } else {
            new Toaster(R.string.error_no_internet_connection);
        }
    }

    private ApiInterfaceUsers getApi() {
        // Builds a client per request and passes this ViewModel as the error handler, which routes
        // HTTP error codes to onRequestError.
        return ApiClient.getClientWithHeaders(MyApplication.getInstance(), this).create(ApiInterfaceUsers.class);
    }


    /**
     * Replaces the first entry with the same id and does nothing if none matches.
     */
    private void updateLocalWorkers(WorkerModel worker) {
        for (int i = 0; i < localWorkers.size(); i++) {
            if (localWorkers.get(i).getId() == worker.getId()) {
                localWorkers.set(i, worker);
                break;
            }
        }
    }

    private void refreshWorkersDb(ArrayList<WorkerModel> workers, boolean filterActive) {

        AsyncTask.execute(() -> {

            try {
                WorkerDao workerDao = AppDatabase.getAppDatabase().workerDao();
                WorkerProjectDao workerProjectDao = AppDatabase.getAppDatabase().workerProjectDao();

                // Deleting only rows for the current filter keeps the other filter's cached
                // workers, while the projects table below is wiped entirely and refilled from this
                // response.
                workerDao.deleteAllWorkers(filterActive);
                workerDao.insertWorkers(workers);

                // The shared project cache is rebuilt here on the background thread from the
                // projects embedded in each returned worker.
                projects.clear();
                for (WorkerModel workerModel : workers) {
                    projects.addAll(workerModel.getWorkerProjects());
                }
                workerProjectDao.deleteAllProjects();
                workerProjectDao.insertProjects(projects);

            } catch (Exception e) {
                // Any database exception is only logged; the in-memory list has already been
                // replaced regardless.
                e.printStackTrace();
            }

        });
    }

    public void refreshWorkerDb(WorkerModel worker) {

        AsyncTask.execute(() -> {

            try {
                AppDatabase.getAppDatabase().workerDao().insertWorker(worker);

                ArrayList<WorkerProject> loadedProjects = worker.getWorkerProjects();

                // removeAll relies on WorkerProject.equals to drop earlier copies before the
                // loaded versions are appended.
                projects.removeAll(loadedProjects);
                projects.addAll(loadedProjects);

                AppDatabase.getAppDatabase().workerProjectDao().insertProjects(loadedProjects);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    @Override
    public void onRequestError(int code) {
        // Only 401 is acted on, by forcing a logout; other codes are ignored here.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(MyApplication.getInstance());
        }
    }


    /**
     * Returns the list entry with this id, or null if the list lacks it.
     */
    private WorkerModel getWorkerById(int userId) {
        for (WorkerModel workerModel : localWorkers) {
            if (userId == workerModel.getId()) {
                return workerModel;
            }
        }
        return null;
    }

    /**
     * Applies a pushed user event to the list entry and to the selected worker, then saves once.
     * For example, if id 5 is missing from the list but is the selected worker, only localWorker
     * is updated and saved.
     */
    public void updateWorkerByEvent(EventUserAbstract event) {

        boolean isSuccessUpdate = false;

        WorkerModel workerUpdate = getWorkerById(event.getUserId());
        if (workerUpdate != null) {
            // The event mutates the worker object in place, so reposting the same list shows the
            // change.
            event.updateUser(workerUpdate);

            workers.postValue(localWorkers);

            AsyncTask.execute(() -> AppDatabase.getAppDatabase().workerDao().insertWorker(workerUpdate));
            isSuccessUpdate = true;
        }

        if (localWorker != null && event.getUserId().intValue() == localWorker.getId()) {
            event.updateUser(localWorker);

            worker.postValue(localWorker);

            // The database write here happens only when the list update above did not already save
            // a worker.
            if (!isSuccessUpdate) {
                AsyncTask.execute(() -> AppDatabase.getAppDatabase().workerDao().insertWorker(localWorker));

            }
            isSuccessUpdate = true;
        }

        // Worker not found locally: its active state changed, so reload the list
        if (!isSuccessUpdate && event instanceof EventChangeActive) {
            update();
        }

    }

    public void setSort(String sort) {
        this.sort = sort;
        update();
    }

    public void setFilter(boolean active) {
        this.filterActive = active;
        update();
    }
}
