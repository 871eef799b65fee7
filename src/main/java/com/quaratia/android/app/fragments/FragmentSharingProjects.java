/*
 * Shows the current company's active projects in a pull-to-refresh list so the user can pick the
 * one to share into. Cached rows from the local database are shown first, then a network download
 * replaces them and writes them back to the cache. Each list passes through setProjects, which
 * marks pinned projects and filters out hidden ones before handing them to the adapter.
 * Long-pressing a row toggles its pin in per-user, per-company preferences. A shared try-again
 * panel reports an empty list or an unreachable server, and a 401 from the API forces logout.
 */
package com.quaratia.android.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivitySharingTabs;
import com.quaratia.android.app.adapters.SharingProjectsRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveProjects;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceProjects;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseProjects;
import com.quaratia.android.app.sharing.SharingProjectDecoration;
import com.quaratia.android.app.support.MyLogOut;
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

public class FragmentSharingProjects extends Fragment implements View.OnClickListener, RetrofitErrorHandler {

    /**
     * Full last-loaded list, hidden projects included; the adapter only receives the filtered
     * subset, so this list decides whether the empty and error panels appear.
     */
    private final ArrayList<Project> projects = new ArrayList<>();
    private final SharingProjectsRvAdapter adapter = new SharingProjectsRvAdapter();
    private ActivitySharingTabs parentActivity;
    private SwipeRefreshLayout swipeSharingProjects;
    private LinearLayout llTryAgain;
    private TextView tvTryAgain;
    private Button btnTryAgain;
    private TextView tvShowHiddenProjects;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sharing_projects, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without an attached activity, no views are bound and no load starts.
        if (getActivity() != null) {
            // The cast requires the host to be ActivitySharingTabs, which receives the chosen
            // project and serves as the API client's context.
            parentActivity = (ActivitySharingTabs) getActivity();
            swipeSharingProjects = view.findViewById(R.id.swipeSharingProjects);
            llTryAgain = view.findViewById(R.id.llTryAgain);
            tvTryAgain = view.findViewById(R.id.tvTryAgain);
            btnTryAgain = view.findViewById(R.id.btnTryAgain);

            tvShowHiddenProjects = view.findViewById(R.id.tvShowHiddenProjects);
            tvShowHiddenProjects.setOnClickListener((view1) -> showHiddenProjects());

            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new SharingProjectDecoration(view.getContext()));
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new SharingProjectsRvAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Project item, int position) {
                    parentActivity.setCurrentProject(item);
                }

                @Override
                public void onItemLongClick(Project item, int position) {
                    // Long press pins or unpins instead of selecting.
                    togglePinOnProject(item);
                }
            });

            setupSwipeRefreshLayout();
            btnTryAgain.setOnClickListener(this);
            // Starts the cache-then-network load, so the first download always follows the cache
            // read, whether that read succeeds or fails.
            getCachedProjects();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnTryAgain) {
            downloadProjects();
        }
    }

    /**
     * Reloads from cache, because getCachedProjects reads the company id from preferences at call
     * time.
     */
    public void onCompanyChange() {
        getCachedProjects();
    }

    private void setupSwipeRefreshLayout() {
        swipeSharingProjects.setOnRefreshListener(() -> {
            // When offline, the spinner is stopped here because downloadProjects is skipped and
            // nothing else would clear it.
            if (MyUtils.isNetworkAvailable()) {
                downloadProjects();
            } else {
                swipeSharingProjects.setRefreshing(false);
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pinned ids are kept as a serialized integer list that defaults to "[]". Removal drops only
     * the first matching id, and adding skips an id already present, so each project appears at
     * most once.
     */
    private void togglePinOnProject(Project selectedProject) {
        String stringProjectsIds = MyPrefs.getStringWithUserAndCompany("pref_string_share_pinned_projects_ids", "[]");
        ArrayList<Integer> projectsIds = new ArrayList<>(DataTypeConverter.getIntegersListFromString(stringProjectsIds));
        if (selectedProject.isSelected()) {
            for (int i = 0; i < projectsIds.size(); i++) {
                if (projectsIds.get(i) == selectedProject.getProjectId()) {
                    projectsIds.remove(i);
                    break;
                }
            }
            selectedProject.setSelected(false);
        } else {
            if (!projectsIds.contains(selectedProject.getProjectId())) {
                projectsIds.add(selectedProject.getProjectId());
            }
            selectedProject.setSelected(true);
        }
        // The list is saved before notifying the adapter, so a reload through setProjects sees the
        // same pin state the row now shows.
        MyPrefs.putStringWithUserAndCompany("pref_string_share_pinned_projects_ids", DataTypeConverter.getStringFromIntegersList(projectsIds));
        adapter.notifyChanged();
    }

    private void getCachedProjects() {
        // The query runs on the io scheduler and delivers on the main thread, because its callback
        // touches views.
        AppDatabase.getAppDatabase().projectDao().getActiveProjectsWithoutAll(MyPrefs.getInt("pref_id_company", -1))
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new DisposableSingleObserver<List<Project>>() {
                                  @Override
                                  public void onSuccess(List<Project> projects) {
                                      setProjects(projects, false);
                                      downloadProjects();
                                  }

                                  @Override
                                  public void onError(Throwable e) {
                                      e.printStackTrace();
                                      // A failed cache read still falls through to the network.
                                      downloadProjects();
                                  }
                              }
                   );

    }

    /**
     * The refresh gesture and the retry button are disabled until one of the two manageUis methods
     * re-enables them, which keeps a second request from starting while one is running.
     */
    private void downloadProjects() {
        swipeSharingProjects.setEnabled(false);
        btnTryAgain.setEnabled(false);
        // When offline, this goes straight to the error state without a request.
        if (!MyUtils.isNetworkAvailable()) {
            manageUisErrorCase();
            return;
        }

        // Passing this as the error handler routes HTTP error codes to onRequestError.
        ApiClient.getClientWithHeaders(parentActivity, this)
                 .create(ApiInterfaceProjects.class)
                 .getProjects()
                 .enqueue(new Callback<ResponseProjects>() {
                              @Override
                              public void onResponse(@NonNull Call<ResponseProjects> call, @NonNull Response<ResponseProjects> response) {
                                  // A success code with a null body or a null project list is
                                  // treated as an error.
                                  if (response.isSuccessful() && response.body() != null && response.body().getProjects() != null) {
                                      ArrayList<Project> projects = response.body().getProjects();
                                      setProjects(projects, false);
                                      // The downloaded list is written back to the local database,
                                      // so the next getCachedProjects call starts from it.
                                      GetSaveProjects.saveProjects(parentActivity, projects, false);
                                      manageUisSuccessCase();
                                  } else {
                                      manageUisErrorCase();
                                  }
                              }

                              @Override
                              public void onFailure(@NonNull Call<ResponseProjects> call, @NonNull Throwable t) {
                                  t.printStackTrace();
                                  manageUisErrorCase();
                              }
                          }
                 );
    }

    private void manageUisSuccessCase() {
        swipeSharingProjects.setRefreshing(false);
        swipeSharingProjects.setEnabled(true);
        btnTryAgain.setEnabled(true);
        // An empty result after a successful download shows the no-projects message with no retry
        // button, since retrying would fetch the same list.
        if (projects.isEmpty()) {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.no_projects);
            btnTryAgain.setVisibility(View.GONE);
        } else {
            llTryAgain.setVisibility(View.GONE);
        }
    }

    private void manageUisErrorCase() {
        swipeSharingProjects.setRefreshing(false);
        swipeSharingProjects.setEnabled(true);
        btnTryAgain.setEnabled(true);
        // If projects are already listed, for example from the cache, the panel is left as it is
        // and the list stays visible. The error panel appears only when there is nothing to show.
        if (projects.isEmpty()) {
            llTryAgain.setVisibility(View.VISIBLE);
            tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again);
            btnTryAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When showAllProjects is true, the hidden set stays empty. Every project is then listed and
     * the show-hidden link is hidden.
     */
    private void setProjects(List<Project> projects, boolean showAllProjects) {
        //check if any of project is in pinned projects
        String stringProjectsIds = MyPrefs.getStringWithUserAndCompany("pref_string_share_pinned_projects_ids", "[]");
        ArrayList<Integer> projectsIds = new ArrayList<>(DataTypeConverter.getIntegersListFromString(stringProjectsIds));
        // Only sets the selected flag on projects whose id is pinned, and stops at the first match
        // for each pinned id.
        for (int i = 0; i < projectsIds.size(); i++) {
            for (int i1 = 0; i1 < projects.size(); i1++) {
                if (projectsIds.get(i) == projects.get(i1).getProjectId()) {
                    projects.get(i1).setSelected(true);
                    break;
                }
            }
        }

        // Clearing before copying means the caller must not pass this.projects itself, which is
        // why showHiddenProjects passes a copy.
        this.projects.clear();
        this.projects.addAll(projects);
        ArrayList<Project> filteredList = new ArrayList<>();

        HashSet<Integer> hiddenProjectIds = new HashSet<>();
        if (!showAllProjects) {
            // Hidden ids come from a preference key without the user and company scoping used for
            // pinned ids.
            ArrayList<Integer> listHidden = DataTypeConverter.getIntegersListFromString(MyPrefs.getString("pref_hidden_projects", ""));
            if (listHidden != null) {
                hiddenProjectIds.addAll(listHidden);
            }
        }
        // The link shows whenever any hidden ids are stored, even if none of them match a loaded
        // project.
        tvShowHiddenProjects.setVisibility(hiddenProjectIds.isEmpty() ? View.GONE : View.VISIBLE);
        // Example: projects 1, 2 and 3 with hidden ids [2] give the adapter 1 and 3, while
        // this.projects keeps all three.
        for (Project project : projects) {
            if (!hiddenProjectIds.contains(project.getProjectId())) {
                filteredList.add(project);
            }
        }
        adapter.setItems(filteredList);
    }

    private void showHiddenProjects() {
        // The copy is required: setProjects clears this.projects before calling addAll with its
        // argument, so passing the field itself would leave an empty list.
        setProjects(new ArrayList<>(projects), true);
    }

    @Override
    public void onRequestError(int code) {
        // Only 401 is handled here, by forcing logout as an expired session. Other codes are
        // ignored by this method.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(parentActivity);
        }
    }

}
