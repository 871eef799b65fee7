/*
 * Loads a project's users from the server and shows the active ones for selection, behind an extra
 * first entry for no assigned user. onCreate reads the project id and current assignee from the
 * intent, then starts getServerUsers. The title shows an updating text during the request. Success
 * and failure both go to initList, which restores the title and hands the users, the assignee id
 * and this activity to UserSelectRvAdapter. A 401 answer forces logout.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.UserSelectRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceUsers;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseUsers;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Picks the ticket's assignee among the project's users (request THIS_APP_RESULT_SELECT_USER); "no assigned user" is id 0. */
public class ActivityUserSelect extends BaseActivity implements RetrofitErrorHandler {
    private RecyclerView rvUsers;
    private TextView tvNoUser;

    private int projectId;
    private int assignedUserId;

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

        // -1 when no project id was passed; it is still sent to the server as is.
        projectId = getIntent().getIntExtra("key_project_id", -1);
        // Defaults to 0 when the caller passes no assignee.
        assignedUserId = getIntent().getIntExtra("key_assigned_user_id", 0);

        getServerUsers();
    }

    private void getServerUsers() {
        // Without a network only a toast shows. initList is not called, so the title and list are
        // left as they are.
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
                if (response.isSuccessful() && response.body() != null && response.body().getUsers() != null) {
                    // Added only on a successful response, so a failed request gives an empty list
                    // and the empty-state text.
                    UserModel noAssignedUser = new UserModel();
                    noAssignedUser.setName("");
                    noAssignedUser.setDisplayName(MyLocalization.localized_no_assigned_user);
                    users.add(noAssignedUser);

                    // -1 when no user id is stored, so no user is labelled as "me".
                    int myId = MyPrefs.getInt("pref_user_id", -1);
                    for (UserModel user : response.body().getUsers()) {
                        // Inactive users are left out entirely, not shown disabled.
                        if (user.isActive()) {
                            user.setDisplayName(user.getId() == myId ? MyLocalization.localized_me : user.getName());
                            users.add(user);
                        }
                    }
                } else {
                    // The toast uses the application context rather than this activity.
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
                initList(users);
            }

            @Override
            public void onFailure(Call<ResponseUsers> call, Throwable t) {
                t.printStackTrace();
                initList(new ArrayList<>());
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initList(ArrayList<UserModel> users) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.assigned_to);
        }
        // After a success the list holds at least the no-assigned entry, so the empty text appears
        // only after a failure.
        rvUsers.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoUser.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        rvUsers.setAdapter(new UserSelectRvAdapter(users, assignedUserId, this));
    }

    @Override
    public void onRequestError(int responseCode) {
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
