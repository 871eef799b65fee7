/*
 * Lists workers in a pull-to-refresh RecyclerView fed by WorkersViewModel, whose sort key and
 * active filter are changed from the options menu. Each menu change and the first load turn the
 * spinner on, and the getWorkersData observer turns it off when the next list arrives. Tapping a
 * worker launches ActivityWorker and reloads the list when it returns. A socket "change_online"
 * listener applies online-status events to the model on the UI thread.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.AdapterOnWorkerClickListener;
import com.quaratia.android.app.adapters.WorkersRvAdapter;
import com.quaratia.android.app.model.EventChangeOnline;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.utils.MyGson;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.viewmodels.WorkersViewModel;

import io.socket.emitter.Emitter;

// The company's active or inactive workers; a worker opens ActivityWorker
public class ActivityWorkers extends BaseActivity implements AdapterOnWorkerClickListener {

    private WorkersViewModel workersViewModel;
    /**
     * Kept as a field so the menu handler can show the spinner that the list observer later hides.
     */
    private SwipeRefreshLayout swipeWorkers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.workers);

        getLayoutInflater().inflate(R.layout.content_workers, flBaseContainer, true);

        swipeWorkers = findViewById(R.id.swipeWorkers);
        RecyclerView rvWorkers = findViewById(R.id.rvWorkers);
        WorkersRvAdapter workersRvAdapter = new WorkersRvAdapter(this);
        rvWorkers.setAdapter(workersRvAdapter);

        workersViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        swipeWorkers.setOnRefreshListener(workersViewModel::update);
        findViewById(R.id.fabNewWorker).setOnClickListener(v -> shareInviteLink());

        swipeWorkers.setRefreshing(true);
        // The initial arguments match the last-seen sort and the active filter that the menu items
        // set, so the screen starts in that state.
        workersViewModel.getWorkersData(true, "-dta_activity").observe(this, workers -> {
            swipeWorkers.setRefreshing(false);
            workersRvAdapter.setWorkers(workers);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a socket the list still loads but receives no live online changes.
        if (mSocket != null) {
            mSocket.on("change_online", onChangeOnline);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.iSortByLastSeen) {
            workersViewModel.setSort("-dta_activity");
        } else if (id == R.id.iSortByLastWorked) {
            workersViewModel.setSort("-dta_timer_activity");
        } else if (id == R.id.iSortByRegistrationDate) {
            workersViewModel.setSort("-dta_create");
        } else if (id == R.id.iSortByTotalWorkedTime) {
            workersViewModel.setSort("-spent_sec_all_time");
        } else if (id == R.id.iFilterActive) {
            workersViewModel.setFilter(true);
        } else if (id == R.id.iFilterInactive) {
            workersViewModel.setFilter(false);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Only sort and filter items reach here; each is marked checked, and the spinner stays on
        // until the observer gets the reloaded list.
        item.setChecked(true);
        swipeWorkers.setRefreshing(true);
        return true;
    }

    @Override
    public void onWorkerClick(WorkerModel worker) {
        Intent intent = new Intent(this, ActivityWorker.class);
        intent.putExtra("key_worker_id", worker.getId());
        // The list is reloaded whatever the result, so edits made on the worker screen show up on
        // return.
        activityLauncher.launch(intent, result -> workersViewModel.update());
    }

    // A new worker joins by the company's invite link (ActivityJoinCompany)
    private void shareInviteLink() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the base_url string, then "c/", then the company uid stored in
        // preferences.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.base_url) + "c/" + MyPrefs.getString("pref_company_uid", ""));
        startActivity(Intent.createChooser(intent, getString(R.string.give_link_to_worker_en)));
    }

    private final Emitter.Listener onChangeOnline = args -> {
        // Socket listeners run off the main thread: the first argument is parsed here as JSON, and
        // only the model update is posted to the UI thread.
        EventChangeOnline event = MyGson.create().fromJson(args[0].toString(), EventChangeOnline.class);
        runOnUiThread(() -> workersViewModel.updateWorkerByEvent(event));
    };
}
