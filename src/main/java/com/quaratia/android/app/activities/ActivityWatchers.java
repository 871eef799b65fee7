/*
 * Shows the active users of one project as the watcher list of one ticket. onCreate reads the
 * ticket id, the project id and the excluded watcher ids from the intent, then calls
 * getServerUsers to fetch the project's users. Both the success and the failure callbacks end in
 * initList, which swaps the updating title for the watchers title and hands the users, the
 * excluded ids and the ticket id to WatchersRvAdapter. A 401 passed to onRequestError logs the
 * user out.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.WatchersRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ticket's watchers (request THIS_APP_RESULT_SELECT_WATCHERS): the project's users, ticked unless excluded. Each tick is sent at once by
 * WatchersRvAdapter, which also sets the result key_project_excluded_watchers.
 */
public class ActivityWatchers extends BaseActivity implements RetrofitErrorHandler {
    private RecyclerView rvUsers;
    private TextView tvNoUser;

    private int ticketId;
    private int projectId;
    private ArrayList<Integer> excludedWatchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getLayoutInflater().inflate(R.layout.content_user_select, flBaseContainer, true);

        rvUsers = findViewById(R.id.rvUsers);
        tvNoUser = findViewById(R.id.tvNoUser);
        tvNoUser.setText(MyLocalization.localized_no_users_found);

        // Both ids fall back to -1 when the intent lacks them, and projectId is then sent
        // unchanged to getUsersByProject.
        ticketId = getIntent().getIntExtra("key_ticket_id", -1);
        projectId = getIntent().getIntExtra("key_project_id", -1);
        // A missing list becomes an empty one, so no fetched user is treated as excluded.
        excludedWatchers = getIntent().getIntegerArrayListExtra("key_project_excluded_watchers");
        if (excludedWatchers == null) {
            excludedWatchers = new ArrayList<>();
        }

        getServerUsers();
    }

    private void getServerUsers() {
        // With no network the method returns before any request, so initList never runs and no
        // adapter is attached.
        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.updating);
        }

        ApiInterfaceUsers apiInterfaceUsers = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceUsers.class);
        apiInterfaceUsers.getUsersByProject(projectId).enqueue(new Callback<ResponseUsers>() {
            @Override
            public void onResponse(Call<ResponseUsers> call, Response<ResponseUsers> response) {
                ArrayList<UserModel> users = new ArrayList<>();
                // Inactive users are dropped. An unsuccessful response or a missing body leaves
                // the list empty, so the no-users text appears together with the error toast.
                if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    for (UserModel user : response.body().getUsers()) {
                        if (user.isActive()) {
                            users.add(user);
                        }
                    }
                } else {
                    // The toasts in both callbacks use the application instance as context, not
                    // the activity.
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
                initList(users);
            }

            @Override
            public void onFailure(Call<ResponseUsers> call, Throwable t) {
                t.printStackTrace();
                // The failure path still calls initList, so the title leaves the updating state
                // and the empty-state text appears.
                initList(new ArrayList<>());
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initList(ArrayList<UserModel> users) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.watchers);
        }
        // The list and the empty-state text are set so that exactly one of them is visible.
        rvUsers.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoUser.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        // Each call attaches a new adapter in place of any earlier one and passes it the same
        // excludedWatchers list object that this activity holds.
        rvUsers.setAdapter(new WatchersRvAdapter(users, excludedWatchers, ticketId, this));
    }

    @Override
    public void onRequestError(int responseCode) {
        // Only 401 is acted on; other codes are ignored here.
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
