/*
 * Shows one worker's profile and lets a manager change their active flag, which tasks they see and
 * their displayed name. onCreate passes the worker id from the intent to WorkersViewModel. It
 * wires the switch and the three radio buttons to send request objects through setServerWorker. It
 * then observes getWorkerData, and setWorker copies each emission into every view and into the
 * worker field. Renaming needs that field: the menu item opens showEditNameDialog only once a
 * worker has arrived, and renameWorker reloads the model on success so the observer redraws the
 * new name.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.DialogTodoListTaskBinding;
import com.quaratia.android.app.domain.ResultCallback;
import com.quaratia.android.app.domain.users.RenameUserUseCase;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.network.request.RequestWorker;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.utils.Toaster;
import com.quaratia.android.app.viewmodels.WorkersViewModel;
import com.quaratia.android.app.views.RoundImageView;

// A worker ("key_worker_id"): activate / deactivate, the tasks they see (tasks_visibility 0 all, 1 joined, 2 own), the name shown for them
public class ActivityWorker extends BaseActivity {

    /**
     * Scoped to this activity by ViewModelProvider, so it survives configuration changes and keeps
     * the worker id set in onCreate.
     */
    private WorkersViewModel workersViewModel;
    /**
     * Holds the last non-null worker from the view model; it stays null until the first load, and
     * the rename path depends on it.
     */
    private WorkerModel worker;

    private RoundImageView rivWorker;
    private ImageView ivOnlineIndicator;
    private TextView tvWorkerName;
    private TextView tvOnlineStatus;
    private TextView tvJoined;
    private TextView tvWorkedTime;
    private SwitchCompat sActive;
    private RadioButton rbAll;
    private RadioButton rbJoined;
    private RadioButton rbOwn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.worker_info);

        getLayoutInflater().inflate(R.layout.content_worker, flBaseContainer, true);

        rivWorker = findViewById(R.id.rivWorker);
        ivOnlineIndicator = findViewById(R.id.ivOnlineIndicator);
        tvWorkerName = findViewById(R.id.tvWorkerName);
        tvOnlineStatus = findViewById(R.id.tvOnlineStatus);
        tvJoined = findViewById(R.id.tvJoined);
        tvWorkedTime = findViewById(R.id.tvWorkedTime);
        sActive = findViewById(R.id.sActive);
        rbAll = findViewById(R.id.rbAll);
        rbJoined = findViewById(R.id.rbJoined);
        rbOwn = findViewById(R.id.rbOwn);

        workersViewModel = new ViewModelProvider(this).get(WorkersViewModel.class);
        // A missing extra becomes -1, which is passed on unchanged.
        workersViewModel.setWorkerId(getIntent().getIntExtra("key_worker_id", -1));

        // By the time the click listener runs, the switch has already toggled, so isChecked is the
        // new state the user chose.
        sActive.setOnClickListener(v -> workersViewModel.setServerWorker(RequestWorker.setActive(sActive.isChecked())));
        // The codes 0, 1 and 2 are the same ones setWorker compares getTasksVisibility against.
        rbAll.setOnClickListener(v -> workersViewModel.setServerWorker(RequestWorker.setVisibility(0)));
        rbJoined.setOnClickListener(v -> workersViewModel.setServerWorker(RequestWorker.setVisibility(1)));
        rbOwn.setOnClickListener(v -> workersViewModel.setServerWorker(RequestWorker.setVisibility(2)));

        // Each emission rewrites all views, so the switch and radios end up showing what the model
        // reports rather than the last tap.
        workersViewModel.getWorkerData().observe(this, this::setWorker);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_worker_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iEditWorkerName) {
            // Before the first load the item is still consumed but does nothing.
            if (worker != null) {
                showEditNameDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setWorker(WorkerModel loadedWorker) {
        // A null emission keeps the previously shown worker on screen.
        if (loadedWorker == null) {
            return;
        }
        worker = loadedWorker;
        MyRoundedImage.set(rivWorker, worker.getAvatarUrl(), worker.getName(), 64, 24);
        MyOnlineIndicator.set(ivOnlineIndicator, worker.getIsTimerOnline() == 1, worker.getIsOnline() == 1);
        tvWorkerName.setText(worker.getName());
        tvOnlineStatus.setText(MyStrings.makeWorkerStatus(worker));
        tvJoined.setText(MyStrings.makeJoined(worker));
        tvWorkedTime.setText(MyStrings.makeWorkedTime(worker));
        // setChecked does not fire the OnClickListener, so redrawing from the model sends no new
        // request.
        sActive.setChecked(worker.isActive());
        sActive.setText(MyStrings.makeActiveTitle(worker));
        // A visibility value outside 0..2 leaves all three buttons unchecked.
        rbAll.setChecked(worker.getTasksVisibility() == 0);
        rbJoined.setChecked(worker.getTasksVisibility() == 1);
        rbOwn.setChecked(worker.getTasksVisibility() == 2);
    }

    private void showEditNameDialog() {
        DialogTodoListTaskBinding dialogBinding = DialogTodoListTaskBinding.inflate(getLayoutInflater());
        dialogBinding.etDialogName.setText(worker.getName());
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_worker_name)
                .setView(dialogBinding.getRoot())
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> renameWorker(dialogBinding.etDialogName.getText().toString().trim()))
                .show();
    }

    private void renameWorker(String name) {
        if (TextUtils.isEmpty(name)) {
            Toaster.show(R.string.user_name_cannot_be_empty);
            return;
        }
        // worker is non-null here because the dialog only opens after the null check in
        // onOptionsItemSelected.
        new RenameUserUseCase(this).invoke(worker.getId(), name, new ResultCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel result) {
                // The returned UserModel is not used; the view model is asked to reload, and its
                // observer then shows the new name.
                workersViewModel.updateWorker();
            }

            @Override
            public void onFailure(Throwable t) {
                Toaster.show(t);
            }
        });
    }
}
