/*
 * Lets the user pick a project, either as the default project from the app settings or as a result
 * returned to the calling page. Cached active projects of the current company appear first; a
 * server download then replaces them and is saved, and a swipe or the retry button repeats it.
 * setProjects keeps the full list and shows it without the ids stored as hidden, adding an "All
 * projects" entry with id -1 when the caller allows it. The show-hidden link redraws the same list
 * unfiltered. A pick either saves new client settings and sends them to the server, or sets the
 * result; the page finishes in both cases.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ProjectSelectRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveProjects;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.databinding.ContentProjectSelectBinding;
import com.quaratia.android.app.model.ClientSettings;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceProjects;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseProjects;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProjectsSelect extends BaseActivity implements RetrofitErrorHandler {

    /**
     * The last full list given to setProjects, hidden projects included, so the show-hidden link
     * can redraw without a request.
     */
    private final ArrayList<Project> projects = new ArrayList<>();
    private final ProjectSelectRvAdapter projectSelectRvAdapter = new ProjectSelectRvAdapter();
    private ContentProjectSelectBinding binding;
    /**
     * Set once in onCreate from the caller extra; it decides in onProjectSelected whether a pick
     * is saved or returned.
     */
    private boolean isCalledFromSettings;
    /**
     * True only for the settings and tickets callers; it adds the id -1 entry at the top.
     */
    private boolean showAllProjectsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentProjectSelectBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        // From the settings the chosen project becomes the default one, otherwise it goes back to the caller.
        // The default project and the main page's filter may be "All projects" (-1), a ticket's project may not.
        String calledFrom = getIntent().getStringExtra("key_called_from");
        isCalledFromSettings = "const_called_from_activity_settings_app".equals(calledFrom);
        showAllProjectsItem = isCalledFromSettings || "const_called_from_activity_tickets".equals(calledFrom);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(isCalledFromSettings ? R.string.default_project : R.string.select_project);
        }

        binding.fabNewProject.setVisibility(View.GONE);
        projectSelectRvAdapter.setShowCurrent(false);
        // The position indexes the filtered list, so the pick can be the code-built -1 entry.
        projectSelectRvAdapter.setAdapterItemClickListener((position, typeItemClick) -> onProjectSelected(projectSelectRvAdapter.getItem(position)));
        binding.rvProjects.setAdapter(projectSelectRvAdapter);

        binding.swipeProjectSelect.setOnRefreshListener(this::downloadProjects);
        binding.btnProjectSelectTryAgain.setOnClickListener(v -> downloadProjects());
        // A copy is passed because setProjects clears projects before adding; passing projects
        // itself would clear the source and show nothing.
        binding.tvShowHiddenProjects.setOnClickListener(v -> setProjects(new ArrayList<>(projects), true));

        // The cache is read only here, so the list loads once per page creation; after that, only
        // a swipe or retry refreshes it.
        getCachedProjects();
    }

    private void getCachedProjects() {
        // The company id is read from preferences, with -1 when unset.
        AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Project>>() {
                    @Override
                    public void onSuccess(List<Project> cachedProjects) {
                        // An empty cache leaves the screen untouched, so the placeholder does not
                        // flash before the download answers; the download runs in both outcomes.
                        if (cachedProjects.size() > 0) {
                            setProjects(cachedProjects, false);
                        }
                        downloadProjects();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadProjects();
                    }
                });
    }

    private void downloadProjects() {
        // Offline: the spinner stops, a toast appears, and showTryAgain acts only if no rows are
        // shown.
        if (!MyUtils.isNetworkAvailable()) {
            binding.swipeProjectSelect.setRefreshing(false);
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            showTryAgain();
            return;
        }
        binding.swipeProjectSelect.setRefreshing(true);

        ApiClient.getClientWithHeaders(this, this)
                .create(ApiInterfaceProjects.class)
                .getProjects()
                .enqueue(new Callback<ResponseProjects>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseProjects> call, @NonNull Response<ResponseProjects> response) {
                        binding.swipeProjectSelect.setRefreshing(false);
                        if (response.isSuccessful() && response.body() != null && response.body().getProjects() != null) {
                            ArrayList<Project> serverProjects = response.body().getProjects();
                            // The server's list is saved before it is shown; setProjects then
                            // filters out the hidden ids.
                            GetSaveProjects.saveProjects(ActivityProjectsSelect.this, serverProjects, false);
                            setProjects(serverProjects, false);
                        } else {
                            showTryAgain();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseProjects> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        binding.swipeProjectSelect.setRefreshing(false);
                        showTryAgain();
                    }
                });
    }

    /**
     * The flag shows every project, ignoring the stored hidden ids; it is true only from the
     * show-hidden link.
     */
    private void setProjects(List<Project> newProjects, boolean showAllProjects) {
        projects.clear();
        projects.addAll(newProjects);

        HashSet<Integer> hiddenProjectIds = new HashSet<>();
        if (!showAllProjects) {
            // Hidden ids come from a stored string converted to integers; a null result hides
            // nothing.
            ArrayList<Integer> listHidden = DataTypeConverter.getIntegersListFromString(MyPrefs.getString("pref_hidden_projects", ""));
            if (listHidden != null) {
                hiddenProjectIds.addAll(listHidden);
            }
        }

        ArrayList<Project> filteredList = new ArrayList<>();
        if (showAllProjectsItem) {
            // The entry is built in code and always sits first, ahead of every real project.
            Project allProjects = new Project();
            allProjects.setProjectId(-1);
            allProjects.setName(getString(R.string.all_projects));
            filteredList.add(allProjects);
        }
        for (Project project : projects) {
            // e.g. projects 5, 7 and 9 with 7 hidden, and the entry allowed, give rows -1, 5, 9.
            if (!hiddenProjectIds.contains(project.getProjectId())) {
                filteredList.add(project);
            }
        }
        projectSelectRvAdapter.setProjects(filteredList);

        // Visible whenever the stored hidden list is non-empty, even if none of its ids is in this
        // list; after the link is used the set is empty, so the link hides.
        binding.tvShowHiddenProjects.setVisibility(hiddenProjectIds.isEmpty() ? View.GONE : View.VISIBLE);
        binding.llProjectSelectTryAgain.setVisibility(View.GONE);
        // The placeholder needs an empty filtered list, which cannot happen while the -1 entry is
        // added.
        binding.llProjectSelectPlaceholder.setVisibility(filteredList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showTryAgain() {
        // On failure, cached rows stay visible; the retry block appears only over an empty list.
        if (projectSelectRvAdapter.getItemCount() == 0) {
            binding.llProjectSelectPlaceholder.setVisibility(View.GONE);
            binding.llProjectSelectTryAgain.setVisibility(View.VISIBLE);
            binding.tvProjectSelectCannotReachServers.setVisibility(View.VISIBLE);
            binding.btnProjectSelectTryAgain.setVisibility(View.VISIBLE);
        }
    }

    private void onProjectSelected(Project project) {
        if (isCalledFromSettings) {
            // The settings copy is updated and stored for the current user and company before it
            // is sent.
            ClientSettings clientSettings = MyUserParams.getClientSettings();
            clientSettings.setDefaultProjectId(project.getProjectId());
            clientSettings.setDefaultProjectName(project.getName());
            // Shown by the settings at once; the server's answer replaces it
            MyPrefs.putStringWithUserAndCompany("pref_settings", DataTypeConverter.getStringFromClientSettings(clientSettings));
            GetSaveProjects.sendNewSettingsToServer(this, clientSettings);
        } else {
            Intent intent = new Intent();
            // For the code-built entry the caller receives id -1 with the "All projects" name.
            intent.putExtra("key_project_id", project.getProjectId());
            intent.putExtra("key_project_name", project.getName());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRequestError(int responseCode) {
        // A 401 forces a logout for an expired session; other codes are ignored here.
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
