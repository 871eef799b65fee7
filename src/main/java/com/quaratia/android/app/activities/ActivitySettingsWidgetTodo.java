package com.quaratia.android.app.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.quaratia.android.app.adapters.WidgetTodoListsRvAdapter;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.databinding.ContentSettingsWidgetTodoBinding;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTodoLists;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyLocalization;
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

// The widget's settings (its settings icon) and its configure activity: which to-do list the widget shows
public class ActivitySettingsWidgetTodo extends BaseActivity implements RetrofitErrorHandler {

    private ContentSettingsWidgetTodoBinding binding;
    private final WidgetTodoListsRvAdapter widgetTodoListsRvAdapter = new WidgetTodoListsRvAdapter();
    private final List<TodoList> todoLists = new ArrayList<>();
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The labels read below must be filled; setupLanguage runs only while the settings label
        // is still empty.
        if (MyLocalization.localized_settings.isEmpty()) {
            MyLocalization.setupLanguage();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(MyLocalization.localized_widget_settings);
        }

        binding = ContentSettingsWidgetTodoBinding.inflate(getLayoutInflater(), flBaseContainer, true);
        binding.tvToDoListTitle.setText(MyLocalization.localized_todo_lists);

        Intent intent = getIntent();
        // The settings-icon extra wins over the configure extra. With neither, the id is
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        appWidgetId = intent.getIntExtra("key_todo_list_widget_id",
                intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        // Only the configure launch carries EXTRA_APPWIDGET_ID. RESULT_OK is set up front so the
        // widget is kept even if the user backs out without choosing a list.
        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        }

        widgetTodoListsRvAdapter.setAdapterOnTodoListClickListener(this::connectTodoList);
        binding.rvToDoList.setAdapter(widgetTodoListsRvAdapter);

        getCachedTodoLists();
    }

    private void getCachedTodoLists() {
        AppWidgetDatabase.getAppDatabase().todoListDao().getTodoLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                    @Override
                    public void onSuccess(List<TodoList> localTodoLists) {
                        // An empty cache falls through to the server, and so does a read error.
                        if (localTodoLists.isEmpty()) {
                            downloadTodoLists();
                        } else {
                            setTodoLists(localTodoLists);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadTodoLists();
                    }
                });
    }

    // Nothing is kept locally yet (the widget came before the app's first sync): the server's lists
    private void downloadTodoLists() {
        // Offline, an empty list is shown so the empty-state text appears.
        if (!MyUtils.isNetworkAvailable()) {
            setTodoLists(new ArrayList<>());
            return;
        }

        ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTodoLists.class)
                .getTodoLists().enqueue(new Callback<ResponseTodoLists>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseTodoLists> call, @NonNull Response<ResponseTodoLists> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getTodoLists() != null) {
                            List<TodoList> serverTodoLists = new ArrayList<>(response.body().getTodoLists());
                            for (TodoList serverTodoList : serverTodoLists) {
                                // Server lists get defaults before they are cached and shown, so
                                // the rows and the database hold the same values.
                                MyWidgetUtils.setDefaults(serverTodoList);
                            }
                            GetSaveTodoLists.refreshTodoListsDb(serverTodoLists);
                            setTodoLists(serverTodoLists);
                        } else {
                            // A failed or empty response shows the empty state.
                            setTodoLists(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseTodoLists> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        setTodoLists(new ArrayList<>());
                    }
                });
    }

    private void setTodoLists(List<TodoList> lists) {
        todoLists.clear();
        for (TodoList todoList : lists) {
            // Lists marked for deletion are never shown. The checked row is the one bound to this
            // widget's id.
            if (todoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DELETE) {
                todoList.setChecked(todoList.getAppWidgetId() == appWidgetId);
                todoLists.add(todoList);
            }
        }
        widgetTodoListsRvAdapter.setTodoLists(todoLists);
        binding.tvNoTodoLists.setVisibility(todoLists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // The chosen list takes over the widget (and its look) from the list shown so far, then the widget is updated
    private void connectTodoList(TodoList todoList) {
        TodoList connectedTodoList = null;
        for (TodoList list : todoLists) {
            // This finds the list bound to this widget so far. The clicked list is skipped, so
            // choosing it again takes the else branch. If several lists match, the last one wins.
            if (list.getAppWidgetId() == appWidgetId && list != todoList) {
                connectedTodoList = list;
            }
        }
        if (connectedTodoList != null) {
            // The chosen list takes this widget's fields from the old one. The old list is then
            // reset to defaults and saved.
            MyWidgetUtils.setTodoListFields(todoList, connectedTodoList, appWidgetId);
            MyWidgetUtils.setDefaults(connectedTodoList);
            GetSaveTodoLists.addTodoListsDb(connectedTodoList);
        } else {
            todoList.setAppWidgetId(appWidgetId);
        }
        GetSaveTodoLists.addTodoListsDb(todoList);

        // The widget redraws 400 ms later from the chosen list object itself.
        new Handler().postDelayed(() -> WidgetTodoProvider.manualUpdateOneWidget(getApplicationContext(), todoList), 400);
    }

    @Override
    public void onRequestError(int code) {
        // 401 means the session has expired; other codes are ignored here.
        if (code == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
