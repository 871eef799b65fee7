/*
 * Drives a home-screen to-do widget: each widget instance shows one to-do list, lets the user add
 * a task or open its settings, and marks a task done when its row is tapped. Broadcasts come in
 * through onReceive and the widget callbacks, and the stored auth token decides between a login
 * prompt and the normal layout. For a bound widget, updateWidget builds the RemoteViews and then
 * starts the chain getLocalNotDeletedTodoTasks → getServerTodoTasks, which merges local and server
 * tasks before it tells the list view to reload. A widget with no usable list goes through
 * getCachedTodoLists → getServerTodoLists → updateDeletedListWidget, which binds a free list or
 * shows the "connect a list" state. Database reads run on the io scheduler, and their results,
 * network callbacks and delayed steps come back on the main thread.
 */
package com.quaratia.android.app.todo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityLogin;
import com.quaratia.android.app.activities.ActivitySettingsWidgetTodo;
import com.quaratia.android.app.activities.CreateNewTodoTaskActivity;
import com.quaratia.android.app.data.GetSaveTodoLists;
import com.quaratia.android.app.data.GetSaveTodoTasks;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.model.WidgetOptions;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceSettings;
import com.quaratia.android.app.network.ApiInterfaceTodoLists;
import com.quaratia.android.app.network.ApiInterfaceTodoTasks;
import com.quaratia.android.app.network.response.ResponseGetUserSettingsGlobal;
import com.quaratia.android.app.network.response.ResponseTodoLists;
import com.quaratia.android.app.network.response.ResponseTodoTasks;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.MyWidgetUtils;
import com.quaratia.android.app.utils.NotificationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every drawing path inflates the same widget_todo layout and toggles visibility, so each path
 * must set every view it depends on, because nothing from an earlier RemoteViews carries over.
 */
public class WidgetTodoProvider extends AppWidgetProvider {

    /**
     * Action of the broadcast template attached to list rows; onReceive routes it to
     * handleTodoTaskClick.
     */
    private static final String ITEM_CLICK_EVENT = "com.quaratia.android.app.ITEM_CLICK_EVENT";
    /**
     * View method names that RemoteViews calls by reflection through setInt and setBoolean, so
     * they must match real public setters on the target views.
     */
    private static final String METHOD_SET_BACKGROUND_COLOR = "setBackgroundColor";
    private static final String METHOD_SET_COLOR_FILTER = "setColorFilter";
    private static final String METHOD_SET_ENABLED = "setEnabled";
    /**
     * Public so other classes can send it; manualUpdateOneWidget and manualUpdateAllWidget build
     * broadcasts with this action and an EXTRA_APPWIDGET_IDS array.
     */
    public static final String MANUAL_UPDATE_EVENT = "com.quaratia.android.app.MANUAL_UPDATE_EVENT";

    /**
     * Time of the last successful global-settings fetch, in epoch millis. It is static so the
     * value outlives each receiver instance, and it starts at 0 so the first call always passes
     * the throttle.
     */
    private static long lastTime = 0;
    /**
     * Throttle window for updateGlobalSettings: 5 × 60000 = 300000 ms, which is five minutes.
     */
    private static final long MIN_TIME_UPDATE_SETTINGS = 5 * 60000L;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Both custom actions check for an empty auth token first, so a logged-out user gets the
        // login prompt on every widget instead of a click or refresh.
        String action = intent.getAction();
        if (ITEM_CLICK_EVENT.equals(action)) {
            if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
                WidgetTodoProvider.setNotLoggedInWidgets(ctx);
            } else {
                handleTodoTaskClick(ctx, intent);
            }
        } else if (MANUAL_UPDATE_EVENT.equals(action)) {
            if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
                WidgetTodoProvider.setNotLoggedInWidgets(ctx);
            } else {
                manualUpdate(ctx, intent);
            }
        }

        // Always forwarded, so the standard widget broadcasts still reach onUpdate, onDeleted and
        // the other callbacks through the base class.
        super.onReceive(ctx, intent);
    }

    private static void updateGlobalSettings(Context ctx) {
        // For example, a successful fetch at t=0 makes every call before t=300000 ms return here,
        // and the first call after that fetches again.
        if (System.currentTimeMillis() - lastTime < MIN_TIME_UPDATE_SETTINGS) {
            return;
        }

        if (!MyUtils.isNetworkAvailable()) {
            return;
        }

        // The request is async, so the updateWidget call that triggered it still reads the
        // settings stored earlier, and new values only show on a later redraw.
        ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceSettings.class)
                .getSettingsGlobal().enqueue(new Callback<ResponseGetUserSettingsGlobal>() {

            @Override
            public void onResponse(Call<ResponseGetUserSettingsGlobal> call, Response<ResponseGetUserSettingsGlobal> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSettingsGlobalModel() != null
                        && response.body().getSettingsGlobalModel().getClientSettingsGlobal() != null) {

                    // lastTime moves only on a valid body, so a failed or empty response leaves
                    // the throttle open and the next call retries at once.
                    lastTime = System.currentTimeMillis();
                    MyUserParams.saveSettingsGlobal(response.body().getSettingsGlobalModel().getClientSettingsGlobal());
                }
            }

            @Override
            public void onFailure(Call<ResponseGetUserSettingsGlobal> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onEnabled(Context ctx) {
    }

    @Override
    public void onDisabled(Context ctx) {
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Localized strings are loaded on demand because the widget can be updated while no other
        // part of the app has run yet.
        if (MyLocalization.localized_settings.isEmpty()) {
            MyLocalization.setupLanguage();
        }

        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            WidgetTodoProvider.setNotLoggedInWidgets(ctx);
        } else {
            // Each widget id is looked up on its own; a widget with no list bound to it in the
            // database is left as it is by this path.
            for (int appWidgetId : appWidgetIds) {
                AppWidgetDatabase.getAppDatabase().todoListDao().getTodoListByWidgetId(appWidgetId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                            @Override
                            public void onSuccess(List<TodoList> todoLists) {
                                // Only the first matching list is drawn if more than one row
                                // claims the same widget id.
                                if (todoLists.size() > 0) {
                                    updateWidget(ctx, todoLists.get(0));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        });
            }
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context ctx, int[] appWidgetIds) {
        // Deleting widgets removes no lists: the bound list is only detached by setting its widget
        // id to -1 and saving it back.
        for (int appWidgetId : appWidgetIds) {
            AppWidgetDatabase.getAppDatabase().todoListDao().getTodoListByWidgetId(appWidgetId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                        @Override
                        public void onSuccess(List<TodoList> todoLists) {
                            if (todoLists.size() > 0) {
                                TodoList todoList = todoLists.get(0);
                                todoList.setAppWidgetId(-1);
                                GetSaveTodoLists.addTodoListsDb(todoList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    private void manualUpdate(Context ctx, Intent intent) {
        // Both manualUpdate callers put an int array here; a missing or empty array does nothing.
        int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // The no-arg Handler binds to the current thread's looper, which is the main thread
            // when it is called from onReceive.
            Handler handler = new Handler();
            for (int i = 0; i < appWidgetIds.length; i++) {
                // Copy of the loop index, because the lambda below can only capture an effectively
                // final local.
                int finalI = i;
                // Lists with sync status 3 are excluded
                handler.postDelayed(() -> AppWidgetDatabase.getAppDatabase().todoListDao().getNotThisStatusTodoListByWidgetId(appWidgetIds[finalI],
                        3)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                            @Override
                            public void onSuccess(List<TodoList> todoLists) {
                                if (todoLists.size() > 0) {
                                    updateWidget(ctx, todoLists.get(0));
                                } else {
                                    // No usable list is bound to this widget, so the fallback
                                    // chain tries to bind another list to it or shows the
                                    // "connect" state.
                                    getCachedTodoLists(ctx, appWidgetIds[finalI]);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        }), i * 2000L);
            }
        }
    }

    public static void updateWidget(Context ctx, TodoList todoList) {
        updateGlobalSettings(ctx);

        WidgetOptions widgetOptions = MyUserParams.getClientSettingsGlobal().getWidgetOptions();
        // A missing widget options object falls back to a default-constructed WidgetOptions, so
        // the code below never has to null-check it.
        if (widgetOptions == null) widgetOptions = new WidgetOptions();
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_todo);
        views.setBoolean(R.id.flWidgetContainer, METHOD_SET_ENABLED, false);
        views.setViewVisibility(R.id.ivWidgetSettings, View.VISIBLE);
        views.setViewVisibility(R.id.listViewWidgetItems, View.VISIBLE);
        views.setViewVisibility(R.id.tvNoTodoTasks, View.GONE);
        // The add action shows either as a text button or as an icon, never both, and the
        // empty-list text is padded differently for each.
        if (widgetOptions.isAddButtonText()) {
            views.setViewPadding(R.id.tvNoTodoTasks, 0, MyUtils.dpToPx(20),
                    0, MyUtils.dpToPx(20));
            views.setViewVisibility(R.id.ivAddNewTask, View.GONE);
            views.setViewVisibility(R.id.btnAddNewTask, View.VISIBLE);
        } else {
            views.setViewPadding(R.id.tvNoTodoTasks, MyUtils.dpToPx(56), MyUtils.dpToPx(20),
                    0, MyUtils.dpToPx(20));
            views.setViewVisibility(R.id.ivAddNewTask, View.VISIBLE);
            views.setViewVisibility(R.id.btnAddNewTask, View.GONE);
        }
        if (widgetOptions.isShowTopPanel()) {
            views.setViewVisibility(R.id.llWidgetTopPanel, View.VISIBLE);
            views.setViewVisibility(R.id.tvWidgetDivider, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.llWidgetTopPanel, View.GONE);
            views.setViewVisibility(R.id.tvWidgetDivider, View.GONE);
        }

        // setAlphaComponent swaps in the options' alpha, which must be 0–255. For example, a white
        // background with alpha 128 gives 0x80FFFFFF. The foreground colours below take the
        // opposite of the background: black on white and white on black.
        int backgroundColor = ColorUtils.setAlphaComponent((widgetOptions.isBackgroundColorWhite() ? Color.WHITE : Color.BLACK), widgetOptions.getBackgroundAlpha());
        views.setInt(R.id.flWidgetContainer, METHOD_SET_BACKGROUND_COLOR, backgroundColor);
        views.setInt(R.id.ivWidgetSettings, METHOD_SET_COLOR_FILTER,
                (widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE));
        views.setTextColor(R.id.tvWidgetListName, (widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE));
        views.setInt(R.id.ivAddNewTask, METHOD_SET_COLOR_FILTER,
                (widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE));

        int addButtonColor = ColorUtils.setAlphaComponent((widgetOptions.isBackgroundColorWhite() ? Color.WHITE : Color.BLACK), widgetOptions.getAddButtonAlpha());
        views.setInt(R.id.btnAddNewTask, METHOD_SET_BACKGROUND_COLOR, addButtonColor);
        views.setTextColor(R.id.btnAddNewTask, (widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE));
        views.setInt(R.id.tvWidgetDivider, METHOD_SET_BACKGROUND_COLOR,
                (widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE));
        views.setTextColor(R.id.tvNoTodoTasks, ContextCompat.getColor(ctx,
                (widgetOptions.isBackgroundColorWhite() ? R.color.black_50 : R.color.white_50)));

        views.setTextViewTextSize(R.id.tvWidgetListName, TypedValue.COMPLEX_UNIT_SP, widgetOptions.getFontSize());
        views.setTextViewTextSize(R.id.tvNoTodoTasks, TypedValue.COMPLEX_UNIT_SP, widgetOptions.getFontSize());
        views.setTextViewTextSize(R.id.btnAddNewTask, TypedValue.COMPLEX_UNIT_SP, widgetOptions.getFontSize());

        Intent listAdapterIntent = new Intent(ctx, WidgetTodoService.class);
        listAdapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, todoList.getAppWidgetId());
        listAdapterIntent.putExtra("key_todo_list_id", todoList.getId());
        // The intent's own URI, with its extras, is used as its data so intents that differ only
        // by extras stay distinct. Without it, the system could hand the same adapter or
        // PendingIntent to widgets showing different lists.
        listAdapterIntent.setData(Uri.parse(listAdapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.listViewWidgetItems, listAdapterIntent);
        // The no-tasks text is shown by the collection host when the adapter reports zero rows,
        // which is why it was set to GONE above.
        views.setEmptyView(R.id.listViewWidgetItems, R.id.tvNoTodoTasks);

        views.setTextViewText(R.id.tvWidgetListName, MyUtils.makeFirstLetterCaps(todoList.getName()));
        views.setTextViewText(R.id.tvNoTodoTasks, MyLocalization.localized_there_is_no_to_do_tasks);

        Intent settingsIntent = new Intent(ctx, ActivitySettingsWidgetTodo.class);
        settingsIntent.putExtra("key_todo_list_id", todoList.getId());
        settingsIntent.putExtra("key_todo_list_widget_id", todoList.getAppWidgetId());
        settingsIntent.setData(Uri.parse(settingsIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The widget id is the request code, and together with the unique data URI it keeps one
        // widget's PendingIntent from replacing another's under FLAG_UPDATE_CURRENT.
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(ctx, todoList.getAppWidgetId(),
                settingsIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ivWidgetSettings, settingsPendingIntent);

        Intent addNewTodoTaskIntent = new Intent(ctx, CreateNewTodoTaskActivity.class);
        addNewTodoTaskIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, todoList.getAppWidgetId());
        addNewTodoTaskIntent.putExtra("key_todo_list_id", todoList.getId());
        addNewTodoTaskIntent.setData(Uri.parse(addNewTodoTaskIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // It shares the request code with the settings intent but targets a different activity, so
        // the two PendingIntents stay separate.
        PendingIntent addNewTodoTaskPendingIntent = PendingIntent.getActivity(ctx, todoList.getAppWidgetId(),
                addNewTodoTaskIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        // Both the icon and the text button get the same intent, since only one of them is visible
        // at a time.
        views.setOnClickPendingIntent(R.id.ivAddNewTask, addNewTodoTaskPendingIntent);
        views.setOnClickPendingIntent(R.id.btnAddNewTask, addNewTodoTaskPendingIntent);

        Intent todoTaskClickIntent = new Intent(ctx, WidgetTodoProvider.class);
        todoTaskClickIntent.setAction(ITEM_CLICK_EVENT);
        todoTaskClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, todoList.getAppWidgetId());
        todoTaskClickIntent.putExtra("key_todo_list_id", todoList.getId());
        todoTaskClickIntent.setData(Uri.parse(todoTaskClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // The template is mutable because fill-in intents from individual rows merge into it. It
        // carries the widget id and list id, and handleTodoTaskClick also needs key_todo_task,
        // which this template does not set.
        PendingIntent todoTaskClickPendingIntent = PendingIntent.getBroadcast(ctx, todoList.getAppWidgetId(),
                todoTaskClickIntent, NotificationUtil.getPendingIntentMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setPendingIntentTemplate(R.id.listViewWidgetItems, todoTaskClickPendingIntent);

        // The task reload starts before updateAppWidget, but its results come back through the
        // main-thread scheduler, so its data-changed notification follows the layout push below.
        getLocalNotDeletedTodoTasks(ctx, AppWidgetManager.getInstance(ctx), todoList.getAppWidgetId(), todoList.getId());

        AppWidgetManager.getInstance(ctx).updateAppWidget(todoList.getAppWidgetId(), views);
    }

    /**
     * Reads the list's not-done tasks from the database and hands them to getServerTodoTasks. A
     * failed read continues with an empty local list, so the server data is still merged in.
     */
    private static void getLocalNotDeletedTodoTasks(Context ctx, AppWidgetManager appWidgetManager, int appWidgetId, int todoListId) {
        AppWidgetDatabase.getAppDatabase().todoTaskDao().getNotDoneTodoTasks(todoListId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoTask>>() {
                    @Override
                    public void onSuccess(List<TodoTask> todoTasks) {
                        getServerTodoTasks(todoTasks, ctx, appWidgetManager, appWidgetId, todoListId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // With an empty local list, every server task counts as new in the merge
                        // and is kept.
                        getServerTodoTasks(new ArrayList<>(), ctx, appWidgetManager, appWidgetId, todoListId);
                    }
                });
    }

    /**
     * Merges local and server tasks into the set stored by refreshNotDoneTodoTasksDb, then tells
     * the list view to reload. Every path, whether offline, failing, or a bad response, ends in
     * notifyAppWidgetViewDataChanged so the widget still shows what is in the database.
     */
    private static void getServerTodoTasks(List<TodoTask> localTodoTasks, Context ctx, AppWidgetManager appWidgetManager, int appWidgetId, int todoListId) {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceTodoTasks.class)
                    .getTodoTasksByDone("dta_create", todoListId, 0).enqueue(new Callback<ResponseTodoTasks>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoTasks> call, @NonNull Response<ResponseTodoTasks> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getTodoTasks() != null) {

                        List<TodoTask> serverTodoTasks = new ArrayList<>(response.body().getTodoTasks());

                        List<TodoTask> allNotDeletedTodoTasks = new ArrayList<>();

                        for (int i = 0; i < localTodoTasks.size(); i++) {
                            TodoTask localTodoTask = localTodoTasks.get(i);
                            // Tasks with status 0 or 3 survive only if the server still has them,
                            // and then take the server's text and done flag. Tasks with status 1
                            // or 2 are kept as they are, and any other status is left out.
                            switch (localTodoTask.getSyncStatus()) {
                                case 0:
                                case 3:
                                    for (int j = 0; j < serverTodoTasks.size(); j++) {
                                        TodoTask serverTodoTask = serverTodoTasks.get(j);
                                        if (localTodoTask.getId() == serverTodoTask.getId()) {
                                            localTodoTask.setText(serverTodoTask.getText());
                                            localTodoTask.setDone(serverTodoTask.isDone());
                                            allNotDeletedTodoTasks.add(localTodoTask);
                                            // Ids are matched by the first hit only, so a
                                            // duplicate server id is never looked at twice.
                                            break;
                                        }
                                    }
                                    break;
                                case 1:
                                case 2:
                                    allNotDeletedTodoTasks.add(localTodoTask);
                                    break;
                                default:
                                    break;
                            }
                        }

                        // Server tasks are added only when no local task has the same id, whatever
                        // its status. For example, with local ids {1 status 0, 2 status 1, 5
                        // status 9} and server ids {1, 3, 5}, the result is 1 (server text), 2 and
                        // 3; id 5 is in neither loop's output.
                        for (int i = 0; i < serverTodoTasks.size(); i++) {
                            TodoTask serverTodoTask = serverTodoTasks.get(i);
                            boolean existNotDeletedLocalTodoListOnServer = false;
                            for (int j = 0; j < localTodoTasks.size(); j++) {
                                TodoTask localTodoTask = localTodoTasks.get(j);
                                if (localTodoTask.getId() == serverTodoTask.getId()) {
                                    existNotDeletedLocalTodoListOnServer = true;
                                    break;
                                }
                            }
                            if (!existNotDeletedLocalTodoListOnServer) {
                                allNotDeletedTodoTasks.add(serverTodoTask);
                            }
                        }

                        GetSaveTodoTasks.refreshNotDoneTodoTasksDb(allNotDeletedTodoTasks, todoListId);
                    }
                    // Runs even when the response was unusable. The 500 ms delay gives the
                    // database write time to land before the adapter requeries.
                    new Handler().postDelayed(() -> appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems), 500);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoTasks> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems);
                }
            });
        } else {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems);
        }
    }

    private void handleTodoTaskClick(Context ctx, Intent intent) {
        // Missing extras default to -1, which fails the positive-id check below and makes the
        // click a no-op.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        int todoListId = intent.getIntExtra("key_todo_list_id", -1);
        String todoTaskString = intent.getStringExtra("key_todo_task");
        if (todoTaskString == null) {
            return;
        }
        // The string is deserialized only to get the task id. The task that gets changed is the
        // fresh database copy found below, so a stale sync status in the row's extras is never
        // used.
        TodoTask clickedTodoTask = DataTypeConverter.getTodoTaskFromString(todoTaskString);

        if (appWidgetId > 0 && todoListId > 0 && clickedTodoTask != null) {
            AppWidgetDatabase.getAppDatabase().todoTaskDao().getNotDoneTodoTasks(todoListId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<TodoTask>>() {
                        @Override
                        public void onSuccess(List<TodoTask> todoTasks) {
                            // A task that is no longer in the not-done query, for example after a
                            // second quick tap, matches nothing and is ignored.
                            for (TodoTask todoTask : todoTasks) {
                                if (todoTask.getId() == clickedTodoTask.getId()) {
                                    markTodoTaskDone(ctx, appWidgetId, todoTask);
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Runs a timed sequence on the main thread. At t=0 the sound plays and the task is saved with
     * the temporary check flag. At 200 ms the list redraws, at 600 ms the flag is cleared and done
     * is set and saved, and at 800 ms the list redraws and the change goes to the server.
     */
    private void markTodoTaskDone(Context ctx, int appWidgetId, TodoTask todoTask) {
        {
            playClickSound(ctx);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);

            todoTask.setCheckedForAMoment(true);
            GetSaveTodoTasks.addTodoTaskToDb(todoTask);

            Handler handler = new Handler();
            handler.postDelayed(() -> {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems);
                Handler handler1 = new Handler();
                handler1.postDelayed(() -> {
                    todoTask.setCheckedForAMoment(false);
                    todoTask.setDone(true);
                    GetSaveTodoTasks.addTodoTaskToDb(todoTask);
                    Handler handler2 = new Handler();
                    handler2.postDelayed(() -> {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidgetItems);
                        // The sync status picks the server call: a task still waiting for creation
                        // is sent as new, one waiting for deletion is deleted, and any other
                        // status gets a partial update holding only is_done.
                        if (todoTask.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_CREATE) {
                            GetSaveTodoTasks.sendNewTodoTaskToServer(ctx, todoTask);
                        } else if (todoTask.getSyncStatus() == MyConstants.CONST_SYNC_STATUS_DELETE) {
                            GetSaveTodoTasks.deleteTodoTaskFromServer(ctx, todoTask);
                        } else {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("is_done", todoTask.isDone());
                            GetSaveTodoTasks.updateTodoTaskAtServer(ctx, todoTask, jsonObject);
                        }
                    }, 200);
                }, 400);
            }, 200);
        }
    }

    /**
     * The player releases itself when playback finishes, so each click creates a fresh player
     * instead of holding one across broadcasts.
     */
    private void playClickSound(Context ctx) {
        try {
            final MediaPlayer mp = MediaPlayer.create(ctx, R.raw.task_done);
            mp.setOnCompletionListener(mediaPlayer -> {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads every stored list, detaches the lists whose widget no longer exists, and passes the
     * whole list on to the server merge. A failed read continues with an empty list.
     */
    private static void getCachedTodoLists(Context ctx, int appWidgetId) {
        AppWidgetDatabase.getAppDatabase().todoListDao().getTodoLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<TodoList>>() {
                    @Override
                    public void onSuccess(List<TodoList> todoLists) {

                        // Live widget ids for this provider; each match removes its id so it can
                        // be claimed only once.
                        int[] appWidgetIds = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, WidgetTodoProvider.class));
                        List<Integer> widgetIds = new ArrayList<>();
                        for (int widgetId : appWidgetIds) {
                            widgetIds.add(widgetId);
                        }
                        for (int i = 0; i < todoLists.size(); i++) {
                            TodoList todoList = todoLists.get(i);
                            // For example, with live widgets [7, 9] and lists bound to 7, 7 and
                            // 12: the first 7 matches and removes 7, while the second 7 and the 12
                            // find no id and get setDefaults and a save.
                            if (todoList.getAppWidgetId() > 0) {
                                boolean hasWidget = false;
                                for (int j = 0; j < widgetIds.size(); j++) {
                                    if (todoList.getAppWidgetId() == widgetIds.get(j)) {
                                        widgetIds.remove(j);
                                        hasWidget = true;
                                        break;
                                    }
                                }
                                if (!hasWidget) {
                                    MyWidgetUtils.setDefaults(todoList);
                                    GetSaveTodoLists.addTodoListsDb(todoList);
                                }
                            }
                        }

                        getServerTodoLists(ctx, todoLists, appWidgetId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getServerTodoLists(ctx, new ArrayList<>(), appWidgetId);
                    }
                });
    }

    /**
     * Same merge rules as for tasks, but a local list with status 0 or 3 that is missing on the
     * server has its tasks deleted from the database and is removed from localTodoLists. Whatever
     * the outcome, one list set always reaches updateDeletedListWidget.
     */
    private static void getServerTodoLists(Context ctx, List<TodoList> localTodoLists, int appWidgetId) {
        if (MyUtils.isNetworkAvailable()) {
            ApiClient.getClientWithHeaders(ctx, null).create(ApiInterfaceTodoLists.class)
                    .getTodoLists().enqueue(new Callback<ResponseTodoLists>() {
                @Override
                public void onResponse(@NonNull Call<ResponseTodoLists> call, @NonNull Response<ResponseTodoLists> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getTodoLists() != null) {

                        List<TodoList> serverTodoLists = new ArrayList<>(response.body().getTodoLists());

                        List<TodoList> allNotDeletedTodoLists = new ArrayList<>();

                        for (int i = 0; i < localTodoLists.size(); i++) {
                            TodoList localTodoList = localTodoLists.get(i);
                            // For example, with local lists {1 status 0, 2 status 3, 3 status 1}
                            // and server lists {1, 4}, the result is 1 (server name), 3 and 4.
                            // List 2 is removed and its tasks deleted.
                            switch (localTodoList.getSyncStatus()) {
                                case 0:
                                case 3:
                                    boolean existNotDeletedLocalTodoListOnServer = false;
                                    for (int j = 0; j < serverTodoLists.size(); j++) {
                                        TodoList serverTodoList = serverTodoLists.get(j);
                                        if (localTodoList.getId() == serverTodoList.getId()) {
                                            localTodoList.setName(serverTodoList.getName());
                                            allNotDeletedTodoLists.add(localTodoList);
                                            existNotDeletedLocalTodoListOnServer = true;
                                            break;
                                        }
                                    }
                                    if (!existNotDeletedLocalTodoListOnServer) {
                                        GetSaveTodoTasks.deleteTodoListAllTodoTaskFromDb(localTodoList.getId());

                                        // Removing shifts the next element into slot i, and i--
                                        // makes the loop visit that slot again instead of skipping
                                        // it. This changes the caller's list, which the failure
                                        // paths below rely on.
                                        localTodoLists.remove(i);
                                        i--;
                                    }
                                    break;
                                case 1:
                                case 2:
                                    allNotDeletedTodoLists.add(localTodoList);
                                    break;
                                default:
                                    break;
                            }
                        }

                        for (int i = 0; i < serverTodoLists.size(); i++) {
                            TodoList serverTodoList = serverTodoLists.get(i);
                            boolean existNotDeletedLocalTodoListOnServer = false;
                            // This checks against localTodoLists after the removals, so lists with
                            // other statuses still block their server copies, while removed lists
                            // do not.
                            for (int j = 0; j < localTodoLists.size(); j++) {
                                TodoList localTodoList = localTodoLists.get(j);
                                if (localTodoList.getId() == serverTodoList.getId()) {
                                    existNotDeletedLocalTodoListOnServer = true;
                                    break;
                                }
                            }
                            if (!existNotDeletedLocalTodoListOnServer) {
                                // Only lists that are new from the server get setDefaults; merged
                                // local lists keep their stored values.
                                MyWidgetUtils.setDefaults(serverTodoList);
                                allNotDeletedTodoLists.add(serverTodoList);
                            }
                        }

                        GetSaveTodoLists.refreshTodoListsDb(allNotDeletedTodoLists);
                        updateDeletedListWidget(ctx, allNotDeletedTodoLists, appWidgetId);
                    } else {
                        // An unusable or failed response falls back to the local lists, which may
                        // already have been trimmed by nothing, because the trimming only runs on
                        // success.
                        updateDeletedListWidget(ctx, localTodoLists, appWidgetId);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseTodoLists> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    updateDeletedListWidget(ctx, localTodoLists, appWidgetId);
                }
            });
        } else {
            updateDeletedListWidget(ctx, localTodoLists, appWidgetId);
        }
    }

    /**
     * Binds the first list that has no widget and whose status is neither the create nor the
     * delete constant to appWidgetId, saves it and draws it. With no such list, the widget shows
     * the "connect a list" state.
     */
    private static void updateDeletedListWidget(Context ctx, List<TodoList> todoLists, int appWidgetId) {
        List<TodoList> notDeletedTodoLists = new ArrayList<>();
        for (TodoList todoList : todoLists) {
            if (todoList.getAppWidgetId() <= 0 && todoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_CREATE
                    && todoList.getSyncStatus() != MyConstants.CONST_SYNC_STATUS_DELETE) {
                notDeletedTodoLists.add(todoList);
            }
        }

        if (notDeletedTodoLists.size() > 0) {
            TodoList todoList = notDeletedTodoLists.get(0);
            todoList.setAppWidgetId(appWidgetId);
            GetSaveTodoLists.addTodoListsDb(todoList);
            updateWidget(ctx, todoList);
        } else {
            setupNotConnectedWidget(ctx, appWidgetId);
        }
    }

    /**
     * Draws the login prompt on every instance of this provider, not only the widget that got the
     * broadcast.
     */
    public static void setNotLoggedInWidgets(Context ctx) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ctx, WidgetTodoProvider.class));
        for (int appWidgetId : appWidgetIds) {
            updateNotLoggedInWidgets(ctx, appWidgetManager, appWidgetId);
        }
    }

    private static void updateNotLoggedInWidgets(Context ctx, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_todo);
        // Here the container is enabled and is the click target, unlike the normal layout, where
        // it is disabled.
        views.setBoolean(R.id.flWidgetContainer, METHOD_SET_ENABLED, true);
        views.setViewVisibility(R.id.ivWidgetSettings, View.GONE);
        views.setViewVisibility(R.id.ivAddNewTask, View.GONE);
        views.setViewVisibility(R.id.btnAddNewTask, View.GONE);
        views.setViewVisibility(R.id.listViewWidgetItems, View.GONE);
        views.setViewVisibility(R.id.tvNoTodoTasks, View.GONE);
        views.setTextViewText(R.id.tvWidgetListName, MyLocalization.localized_please_log_in);

        Intent loginActivityIntent = new Intent(ctx, ActivityLogin.class);

        // Request code 0 is enough here because every widget shares this same login intent.
        PendingIntent loginActivityPendingIntent = PendingIntent.getActivity(ctx, 0, loginActivityIntent,
                NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.flWidgetContainer, loginActivityPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void setupNotConnectedWidget(Context ctx, int appWidgetId) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_todo);
        views.setBoolean(R.id.flWidgetContainer, METHOD_SET_ENABLED, false);
        views.setViewVisibility(R.id.ivWidgetSettings, View.VISIBLE);
        views.setViewVisibility(R.id.ivAddNewTask, View.GONE);
        views.setViewVisibility(R.id.btnAddNewTask, View.GONE);
        views.setViewVisibility(R.id.listViewWidgetItems, View.GONE);
        views.setViewVisibility(R.id.tvNoTodoTasks, View.GONE);
        views.setTextViewText(R.id.tvWidgetListName, MyLocalization.localized_connect_todo_list);

        // Only the widget id is passed; there is no list id, because this state means no list is
        // bound.
        Bundle appWidgetOptions = new Bundle();
        appWidgetOptions.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Intent settingsIntent = new Intent(ctx, ActivitySettingsWidgetTodo.class);
        settingsIntent.putExtras(appWidgetOptions);
        settingsIntent.setData(Uri.parse(settingsIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(ctx, appWidgetId,
                settingsIntent, NotificationUtil.getPendingIntentImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.ivWidgetSettings, settingsPendingIntent);

        // The list view stays hidden here, so no remote adapter is set.
        AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views);
    }

    /**
     * Sends the update through onReceive, so it goes through the login check and the manualUpdate
     * fallback chain instead of drawing directly.
     */
    public static void manualUpdateOneWidget(Context ctx, TodoList todoList) {
        Intent intent = new Intent(ctx, WidgetTodoProvider.class);
        intent.setAction(MANUAL_UPDATE_EVENT);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{todoList.getAppWidgetId()});
        ctx.sendBroadcast(intent);
    }

    public static void manualUpdateAllWidget(Context ctx) {
        Intent intent = new Intent(ctx, WidgetTodoProvider.class);
        intent.setAction(MANUAL_UPDATE_EVENT);
        // With no widgets placed, this sends an empty array, which manualUpdate ignores.
        int[] appWidgetIds = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, WidgetTodoProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        ctx.sendBroadcast(intent);
    }

    /**
     * Reloads and merges only the task rows; the layout, colours and click intents are left as
     * they are.
     */
    public static void refreshWidgetTasks(Context ctx, TodoList todoList) {
        getLocalNotDeletedTodoTasks(ctx, AppWidgetManager.getInstance(ctx), todoList.getAppWidgetId(), todoList.getId());
    }

    public static void updateAllWidgets(Context ctx, List<TodoList> todoLists) {
        for (TodoList todoList : todoLists) {
            // Only the value -1 is skipped; any other widget id, including 0, is passed to
            // updateWidget.
            if (todoList.getAppWidgetId() != -1) {
                updateWidget(ctx, todoList);
            }
        }
    }
}
