/*
 * Shows work stats graphs one user per page, with a tab above naming each user.
 * StatsGraphViewModel loads the users for the "user_id" extra and the timers; the activity feeds
 * both to StatsUserAdapter and reloads through the ViewModel on swipe refresh. A tap on a user
 * opens their info dialog.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;
import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.stats.StatsUserAdapter;
import com.quaratia.android.app.databinding.ContentStatsGraphBinding;
import com.quaratia.android.app.dialogs.UserInfoDialog;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.viewmodels.StatsGraphViewModel;

import java.util.ArrayList;

// The month graphs of one user ("user_id") or, without it, of the company's workers (only the own one for a non-owner)
public class ActivityStatsGraph extends BaseActivity {

    /**
     * Tab titles read names from this list by position, so it must hold the same users in the same
     * order as the adapter.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();
    private ContentStatsGraphBinding binding;
    private StatsUserAdapter statsUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.work_stats);

        binding = ContentStatsGraphBinding.inflate(getLayoutInflater(), flBaseContainer, true);

        StatsGraphViewModel statsGraphViewModel = new ViewModelProvider(this).get(StatsGraphViewModel.class);
        statsUserAdapter = new StatsUserAdapter(statsGraphViewModel,
                user -> new UserInfoDialog(this).setUser(user).show(),
                isDrag -> {
                    // While the months are dragged the pages and the refresh stay still
                    binding.vpStats.setUserInputEnabled(!isDrag);
                    // Refresh is blocked too, so a downward drag on the graph does not start a
                    // reload.
                    binding.swipeUsersStats.setEnabled(!isDrag);
                });
        binding.vpStats.setAdapter(statsUserAdapter);
        new TabLayoutMediator(binding.tlUsersName, binding.vpStats,
                (tab, position) -> tab.setText(users.get(position).getName())).attach();

        binding.swipeUsersStats.setOnRefreshListener(statsGraphViewModel::update);

        // -1 when the extra is missing; the ViewModel gets it as it is and decides which users to
        // load.
        int userId = getIntent().getIntExtra("user_id", -1);
        statsGraphViewModel.getUsersData(userId).observe(this, this::setUsers);
        statsGraphViewModel.getTimers().observe(this, statsUserAdapter::updateTimers);
    }

    private void setUsers(ArrayList<UserModel> loadedUsers) {
        // Each delivery ends the refresh spinner, whether it came from the first load or a swipe.
        binding.swipeUsersStats.setRefreshing(false);
        users.clear();
        users.addAll(loadedUsers);
        statsUserAdapter.setUsers(users);
        // An empty result shows the not-found card instead of empty pages.
        binding.cvNotFound.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
