package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TodoTasksRvAdapter;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.data.GetSaveTodoTasks;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.databinding.DialogTodoListTaskBinding;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoTasks;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTodoTasks;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTodoTasks extends BaseActivity implements RetrofitErrorHandler {

    /**
     * Passed as the last argument of the single done-tasks request. No further pages are
     * requested, so at most this many done tasks come from the server.
     */
    private static final int DONE_TODO_TASKS_PER_PAGE = 30;

    /**
     * renameTodoList and deleteTodoList change this same object's name and sync status before
     * storing it, so later reads here see those changes.
     */
    private TodoList todoList;
    private TodoTasksRvAdapter todoTasksRvAdapter;
    private SwipeRefreshLayout swipeTodoTasks;
    private TextView tvNoTodoTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getLayoutInflater().inflate(R.layout.content_todo_tasks, flBaseContainer, true);

        todoList = (TodoList) getIntent().getSerializableExtra("key_todo_list");
        setTitle(todoList.getName());

        swipeTodoTasks = findViewById(R.id.swipeTodoTasks);
        tvNoTodoTasks = findViewById(R.id.tvNoTodoTasks);
        RecyclerView rvTodoTasks = findViewById(R.id.rvTodoTasks);
        todoTasksRvAdapter = new TodoTasksRvAdapter(todoList);
        rvTodoTasks.setAdapter(todoTasksRvAdapter);

        // A swipe repeats the whole load chain. The spinner is turned off at each of that chain's
        // exits in the two download methods.
        swipeTodoTasks.setOnRefreshListener(this::getCachedTodoTasks);
        findViewById(R.id.fabNewTodoTask).setOnClickListener(v -> showNewTodoTaskDialog());

        getCachedTodoTasks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_todo_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            showEditTodoListDialog();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            // Deleting needs confirmation: only the positive button runs deleteTodoList, and that
            // method also closes this screen.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.warning_delete_todolist)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> deleteTodoList())
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the cached not-done tasks at once, with no done tasks, so content appears before the
     * network answers. The same local list then goes to the download, so pending local changes can
     * be kept. On a database error the download still runs, with an empty local list and nothing
     * redrawn yet.
     */
    private void getCachedTodoTasks() {
        AppWidgetDatabase.getAppDatabase().todoTaskDao().getNotDoneTodoTasks(todoList.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoTask>>() {
                    @Override
                    public void onSuccess(List<TodoTask> localTodoTasks) {
                        setTodoTasks(localTodoTasks, new ArrayList<>());
                        downloadNotDoneTodoTasks(localTodoTasks);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadNotDoneTodoTasks(new ArrayList<>());
                    }
                });
    }

    /**
     * Without a network the spinner stops and the cached tasks stay shown. Otherwise the server's
     * not-done tasks are merged with the local ones.
     */
    private void downloadNotDoneTodoTasks(List<TodoTask> localTodoTasks) {
        if (!MyUtils.isNetworkAvailable()) {
            swipeTodoTasks.setRefreshing(false);
            return;
        }

        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTodoTasks.class)
                .getTodoTasksByDone("dta_create", todoList.getId(), 0).enqueue(new Callback<ResponseTodoTasks>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseTodoTasks> call, @NonNull Response<ResponseTodoTasks> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getTodoTasks() != null) {
                            // Tasks changed here and not sent yet stay as they are; the others are the server's
                            List<TodoTask> notDoneTodoTasks = new ArrayList<>();
                            for (TodoTask localTodoTask : localTodoTasks) {
                                if (localTodoTask.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
                                    notDoneTodoTasks.add(localTodoTask);
                                }
                            }
                            // A server task is added only when there is no local copy or the copy
                            // is unchanged. Example: local task 5 with a pending update and server
                            // task 5 give one entry, the local one, which the loop above already
                            // added.
                            for (TodoTask serverTodoTask : response.body().getTodoTasks()) {
                                TodoTask localTodoTask = findTodoTask(localTodoTasks, serverTodoTask.getId());
                                if (localTodoTask == null || localTodoTask.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
                                    notDoneTodoTasks.add(serverTodoTask);
                                }
                            }
                            GetSaveTodoTasks.refreshNotDoneTodoTasksDb(notDoneTodoTasks, todoList.getId());
                            // The merged list is kept and shown together with the done tasks even
                            // if the done request fails.
                            downloadDoneTodoTasks(notDoneTodoTasks);
                        } else {
                            // An unusable response leaves the cached tasks on screen and skips the
                            // done-tasks request.
                            swipeTodoTasks.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseTodoTasks> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        swipeTodoTasks.setRefreshing(false);
                    }
                });
    }

    /**
     * Requests the done tasks and shows them after the merged not-done tasks. On a bad response or
     * a failure, the not-done tasks are shown alone.
     */
    private void downloadDoneTodoTasks(List<TodoTask> notDoneTodoTasks) {
        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTodoTasks.class)
                .getTodoTasksByDonePerPage("-dta_create", todoList.getId(), 1, 1, DONE_TODO_TASKS_PER_PAGE)
                .enqueue(new Callback<ResponseTodoTasks>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseTodoTasks> call, @NonNull Response<ResponseTodoTasks> response) {
                        // The spinner stops in both branches before the list is redrawn.
                        swipeTodoTasks.setRefreshing(false);
                        if (response.isSuccessful() && response.body() != null && response.body().getTodoTasks() != null) {
                            setTodoTasks(notDoneTodoTasks, response.body().getTodoTasks());
                        } else {
                            setTodoTasks(notDoneTodoTasks, new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseTodoTasks> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        swipeTodoTasks.setRefreshing(false);
                        setTodoTasks(notDoneTodoTasks, new ArrayList<>());
                    }
                });
    }

    /**
     * Linear search by id that returns the first match, or null when absent. Callers treat null as
     * "no local copy".
     */
    private TodoTask findTodoTask(List<TodoTask> todoTasks, int todoTaskId) {
        for (TodoTask todoTask : todoTasks) {
            if (todoTask.getId() == todoTaskId) {
                return todoTask;
            }
        }
        return null;
    }

    // The not done tasks first, then the done ones; tasks deleted here and not sent yet (sync status 3) are not shown
    private void setTodoTasks(List<TodoTask> notDoneTodoTasks, List<TodoTask> doneTodoTasks) {
        List<TodoTask> todoTasks = new ArrayList<>();
        for (TodoTask todoTask : notDoneTodoTasks) {
            // Tasks whose done flag is set are left out of the open part even when they arrive in
            // the not-done list.
            if (todoTask.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DELETE && !todoTask.isDone()) {
                todoTasks.add(todoTask);
            }
        }
        for (TodoTask todoTask : doneTodoTasks) {
            // A server done task is hidden when the not-done list holds a copy with a pending
            // change. Example: task 7 open locally with a pending update and done on the server
            // shows once, as the open local task.
            TodoTask localTodoTask = findTodoTask(notDoneTodoTasks, todoTask.getId());
            if (localTodoTask == null || localTodoTask.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
                todoTasks.add(todoTask);
            }
        }
        todoTasksRvAdapter.setTodoTasks(todoTasks);
        // The empty text shows only when nothing is left after both filters.
        tvNoTodoTasks.setVisibility(todoTasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showNewTodoTaskDialog() {
        DialogTodoListTaskBinding dialogBinding = DialogTodoListTaskBinding.inflate(getLayoutInflater());
        dialogBinding.etDialogName.setHint(R.string.task_text);

        new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // Blank or whitespace-only input shows a toast and creates nothing. The dialog
                    // still closes, as AlertDialog buttons dismiss it by default.
                    String text = dialogBinding.etDialogName.getText().toString().trim();
                    if (text.isEmpty()) {
                        Toast.makeText(this, R.string.task_text_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        createNewTodoTask(text);
                    }
                }).show();
    }

    // Saved locally as not synced (status 1) under a temporary id, then sent; the list is read again once it is
    private void createNewTodoTask(String text) {
        TodoTask todoTask = new TodoTask();
        todoTask.setId(MyUtils.getRandomIntId());
        todoTask.setListId(todoList.getId());
        todoTask.setText(text);
        todoTask.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE);
        GetSaveTodoTasks.addTodoTaskToDb(todoTask);
        GetSaveTodoTasks.sendNewTodoTaskToServer(this, todoTask);

        // Both delays run on this thread's Handler. The reload comes after 1000 ms, and the widget
        // refresh comes after 400 ms, only for a list bound to a widget (appWidgetId above 0).
        new Handler().postDelayed(this::getCachedTodoTasks, 1000);
        if (todoList.getAppWidgetId() > 0) {
            new Handler().postDelayed(() -> WidgetTodoProvider.refreshWidgetTasks(this, todoList), 400);
        }
    }

    private void showEditTodoListDialog() {
        DialogTodoListTaskBinding dialogBinding = DialogTodoListTaskBinding.inflate(getLayoutInflater());
        // Filled in with the current name so it can be edited rather than retyped.
        dialogBinding.etDialogName.setText(todoList.getName());
        dialogBinding.etDialogName.setHint(R.string.list_name);

        new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String name = dialogBinding.etDialogName.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(this, R.string.list_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        renameTodoList(name);
                    }
                }).show();
    }

    // A list not sent yet (status 1) keeps its status: the new name goes with it
    private void renameTodoList(String name) {
        todoList.setName(name);
        setTitle(name);
        // Only an unchanged list becomes CONST_SYNC_STATUS_UPDATE. The server call below runs only
        // for that status, so a list with another pending status is stored locally but not sent
        // here.
        if (todoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
            todoList.setSyncStatus(MyConstants.CONST_SYNC_STATUS_UPDATE);
        }
        GetSaveTodoLists.addTodoListsDb(todoList);
        if (todoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_UPDATE) {
            GetSaveTodoLists.updateTodoListName(this, todoList);
        }
        refreshWidget();
    }

    // A list not sent yet (status 1) is only deleted here; any other is marked deleted (status 3) until the server deletes it
    private void deleteTodoList() {
        // Its tasks are removed from the database along with it, since nothing on the server
        // refers to this list yet.
        if (todoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE) {
            GetSaveTodoLists.deleteTodoListFromDbById(todoList.getId());
            GetSaveTodoTasks.deleteTodoListAllTodoTaskFromDb(todoList.getId());
        } else {
            todoList.setSyncStatus(MyConstants.CONST_SYNC_STATUS_DELETE);
            GetSaveTodoLists.addTodoListsDb(todoList);
            GetSaveTodoLists.deleteTodoList(this, todoList);
        }
        refreshWidget();
        // The screen closes after either branch because the list it shows is gone or marked
        // deleted.
        finish();
    }

    /**
     * Refreshes only a list bound to a widget, 400 ms later. It uses the application context,
     * which stays valid after deleteTodoList has finished this activity.
     */
    private void refreshWidget() {
        if (todoList.getAppWidgetId() > 0) {
            new Handler().postDelayed(() -> WidgetTodoProvider.manualUpdateOneWidget(getApplicationContext(), todoList), 400);
        }
    }

    @Override
    public void onRequestError(int code) {
        // 401 is HTTP Unauthorized and forces logout. Any other code is ignored here.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
