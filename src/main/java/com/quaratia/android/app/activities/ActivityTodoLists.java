/*
 * Shows the user's to-do lists from the local database first, then merges in the server's lists
 * and saves the merged set back. Each list carries a sync status: unchanged lists take the
 * server's name, while lists created, changed or deleted here and not sent yet keep their local
 * state. The lists reload on every resume, on swipe refresh and on the retry button. New lists are
 * created locally under a random id and sent in the background, so they appear before the server
 * answers.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.TodoListsRvAdapter;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.databinding.ContentTodoListsBinding;
import com.quaratia.android.app.databinding.DialogTodoListTaskBinding;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTodoLists;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.MyWidgetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTodoLists extends BaseActivity implements RetrofitErrorHandler {

    private ContentTodoListsBinding binding;
    private final TodoListsRvAdapter todoListsRvAdapter = new TodoListsRvAdapter();
    /**
     * The lists shown now, without the deleted ones; the merge also reads it to keep lists added
     * after the database read.
     */
    private final List<TodoList> todoLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.my_to_do_lists);
        }

        binding = ContentTodoListsBinding.inflate(getLayoutInflater(), flBaseContainer, true);
        binding.rvTodoLists.setAdapter(todoListsRvAdapter);
        binding.swipeTodoLists.setOnRefreshListener(this::getCachedTodoLists);
        binding.btnTryAgain.setOnClickListener(v -> getCachedTodoLists());
        binding.fabNewTodoList.setOnClickListener(v -> showNewTodoListDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in changes made on other screens.
        getCachedTodoLists();
    }

    private void getCachedTodoLists() {
        // The database is read on an io thread and the result handled on the main thread, where
        // the views can be changed.
        AppWidgetDatabase.getAppDatabase().todoListDao().getTodoLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                    @Override
                    public void onSuccess(List<TodoList> localTodoLists) {
                        // Cached lists are shown at once, then the server copy is fetched and
                        // merged into them.
                        setTodoLists(localTodoLists);
                        downloadTodoLists(localTodoLists);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed read counts as no local lists, so the server's lists are taken
                        // as they come.
                        downloadTodoLists(new ArrayList<>());
                    }
                });
    }

    private void downloadTodoLists(List<TodoList> localTodoLists) {
        // Offline, the cached lists stay shown; the error panel appears only when there are none.
        if (!MyUtils.isNetworkAvailable()) {
            manageUisErrorCase();
            return;
        }

        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTodoLists.class)
                .getTodoLists().enqueue(new Callback<ResponseTodoLists>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseTodoLists> call, @NonNull Response<ResponseTodoLists> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getTodoLists() != null) {
                            // Lists changed here and not sent yet stay as they are; the others are the server's
                            List<TodoList> allTodoLists = new ArrayList<>();
                            // Every local list with a pending change, including deletes, is kept
                            // as is; setTodoLists hides the deleted ones later.
                            for (TodoList localTodoList : localTodoLists) {
                                if (localTodoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
                                    allTodoLists.add(localTodoList);
                                }
                            }
                            // A server list unknown locally is added with defaults; a known
                            // unchanged one keeps its local record with the server's name; a known
                            // one with a pending change was already added above. Local unchanged
                            // lists the server no longer returns are dropped.
                            for (TodoList serverTodoList : response.body().getTodoLists()) {
                                TodoList localTodoList = findTodoList(localTodoLists, serverTodoList.getId());
                                if (localTodoList == null) {
                                    MyWidgetUtils.setDefaults(serverTodoList);
                                    allTodoLists.add(serverTodoList);
                                } else if (localTodoList.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DO_NOTHING) {
                                    localTodoList.setName(serverTodoList.getName());
                                    allTodoLists.add(localTodoList);
                                }
                            }
                            // A list created with the dialog after the database read is not in
                            // localTodoLists; this keeps such pending lists from being lost by the
                            // save below.
                            for (TodoList shownTodoList : todoLists) {
                                if (shownTodoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DO_NOTHING && findTodoList(allTodoLists, shownTodoList.getId()) == null) {
                                    allTodoLists.add(shownTodoList);
                                }
                            }
                            // The merged set goes to the database before it is shown, so the next
                            // cached read matches the screen.
                            GetSaveTodoLists.refreshTodoListsDb(allTodoLists);
                            setTodoLists(allTodoLists);
                            manageUisSuccessCase();
                        } else {
                            manageUisErrorCase();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseTodoLists> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        manageUisErrorCase();
                    }
                });
    }

    /**
     * Linear search by id returning the first match, or null when there is none.
     */
    private TodoList findTodoList(List<TodoList> todoLists, int todoListId) {
        for (TodoList todoList : todoLists) {
            if (todoList.getId() == todoListId) {
                return todoList;
            }
        }
        return null;
    }

    // Lists deleted here and not sent yet (sync status 3) are not shown
    private void setTodoLists(List<TodoList> lists) {
        todoLists.clear();
        for (TodoList todoList : lists) {
            if (todoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DELETE) {
                todoLists.add(todoList);
            }
        }
        todoListsRvAdapter.setTodoLists(todoLists);
    }

    /**
     * With no lists after a success, the panel shows the "no lists" text without the retry button.
     */
    private void manageUisSuccessCase() {
        binding.swipeTodoLists.setRefreshing(false);
        if (todoLists.isEmpty()) {
            binding.llTryAgain.setVisibility(View.VISIBLE);
            binding.tvTryAgain.setText(R.string.no_todo_lists);
            binding.btnTryAgain.setVisibility(View.GONE);
        } else {
            binding.llTryAgain.setVisibility(View.GONE);
        }
    }

    /**
     * On error the lists already shown stay and the panel is hidden; only with none does the error
     * and retry button appear.
     */
    private void manageUisErrorCase() {
        binding.swipeTodoLists.setRefreshing(false);
        if (todoLists.isEmpty()) {
            binding.llTryAgain.setVisibility(View.VISIBLE);
            binding.tvTryAgain.setText(R.string.error_cannot_reach_quwi_servers_try_again);
            binding.btnTryAgain.setVisibility(View.VISIBLE);
        } else {
            binding.llTryAgain.setVisibility(View.GONE);
        }
    }

    private void showNewTodoListDialog() {
        DialogTodoListTaskBinding dialogBinding = DialogTodoListTaskBinding.inflate(getLayoutInflater());
        dialogBinding.etDialogName.setHint(R.string.list_name);

        new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // The name is trimmed; a blank one shows a toast and nothing is created,
                    // though the dialog still closes.
                    String name = dialogBinding.etDialogName.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(this, R.string.list_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        createNewTodoList(name);
                    }
                }).show();
    }

    // Saved locally as not synced (status 1) under a temporary id; GetSaveTodoLists gives it the server's id once sent
    private void createNewTodoList(String name) {
        TodoList todoList = new TodoList();
        // A random id stands for the list until the server's id replaces it.
        todoList.setId(MyUtils.getRandomIntId());
        todoList.setName(name);
        todoList.setSyncStatus(MyConstants.CONST_SYNC_STATUS_CREATE);
        GetSaveTodoLists.addTodoListsDb(todoList);
        GetSaveTodoLists.sendNewTodoList(this, todoList);

        // The list is shown without waiting for the send to finish.
        todoLists.add(todoList);
        todoListsRvAdapter.setTodoLists(todoLists);
        manageUisSuccessCase();
    }

    @Override
    public void onRequestError(int code) {
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
