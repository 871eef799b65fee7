/*
 * Supplies the rows of a home-screen list widget that shows the not-done tasks of one to-do list.
 * On each data-set change it blocks on a local database query and replaces its cached task list.
 * getCount and getViewAt read that cache. Each row takes its font size and colours from the global
 * widget options and carries a fill-in intent holding the task as a string. A position outside the
 * cache is logged and also written to a Firebase Realtime Database node, and null is returned.
 */
package com.quaratia.android.app.todo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.quaratia.android.app.R;
import com.quaratia.android.app.database.AppWidgetDatabase;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.model.WidgetOptions;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetTodoRemoteViewsFactory
        implements RemoteViewsService.RemoteViewsFactory {

    private final String LOG_TAG = "Log: " + getClass().getSimpleName();

    private final Context ctx;
    private final int todoListId;
    private final List<TodoTask> todoTasks = new ArrayList<>();

    public WidgetTodoRemoteViewsFactory(Context ctx, Intent intent) {
        this.ctx = ctx;
        // Falls back to -1 when the extra is missing; onDataSetChanged treats any id of 0 or less
        // as no list.
        todoListId = intent.getIntExtra("key_todo_list_id", -1);
    }

    /**
     * Replaces the contents in place, so the field always refers to the same list object.
     */
    public void setTodoTasks(List<TodoTask> todoTasks) {
        this.todoTasks.clear();
        this.todoTasks.addAll(todoTasks);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // With no stored auth token the widget shows an empty list.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) {
            todoTasks.clear();
            return;
        }

        if (todoListId <= 0) {
            todoTasks.clear();
            return;
        }

        // Stays null if the query throws, so the previous tasks are kept rather than cleared.
        List<TodoTask> newTodoTasks = null;
        try {
            newTodoTasks = AppWidgetDatabase.getAppDatabase().todoTaskDao()
                    .getNotTheseStatusesNotDoneTodoTasks(
                            todoListId, 1, 3)
                    .blockingGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newTodoTasks != null) {
            setTodoTasks(newTodoTasks);
        }
    }

    @Override
    public void onDestroy() {
        todoTasks.clear();
    }

    @Override
    public int getCount() {
        return todoTasks.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Guards against positions outside the current cache.
        if (0 <= position && position < todoTasks.size()) {
            WidgetOptions widgetOptions = MyUserParams.getClientSettingsGlobal().getWidgetOptions();
            // Falls back to default options when none are set.
            if (widgetOptions == null) {
                widgetOptions = new WidgetOptions();
            }

            TodoTask todoTask = todoTasks.get(position);

            RemoteViews remoteViews =
                    new RemoteViews(ctx.getPackageName(), R.layout.widget_list_item);

            remoteViews.setTextViewText(
                    R.id.tvTodoTaskName, MyUtils.makeFirstLetterCaps(todoTask.getText()));
            remoteViews.setTextViewTextSize(
                    R.id.tvTodoTaskName, TypedValue.COMPLEX_UNIT_SP, widgetOptions.getFontSize());
            // A white background gets black text and a black check-box tint; any other background
            // gets white.
            remoteViews.setTextColor(
                    R.id.tvTodoTaskName, widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE);

            remoteViews.setInt(
                    R.id.ivCheckBox, "setColorFilter", widgetOptions.isBackgroundColorWhite() ? Color.BLACK : Color.WHITE);
            if (todoTask.isCheckedForAMoment()) {
                remoteViews.setImageViewResource(R.id.ivCheckBox, R.drawable.ic_check_box_white_24dp);
            } else {
                remoteViews.setImageViewResource(R.id.ivCheckBox, R.drawable.ic_check_box_outline_white_black_24dp);
            }

            // Per the RemoteViews contract, this intent is merged into the list's pending-intent
            // template when the row is tapped.
            Intent clickIntent = new Intent();
            clickIntent.putExtra(
                    "key_todo_task", DataTypeConverter.getStringFromTodoTask(todoTask));
            remoteViews.setOnClickFillInIntent(R.id.llTodoTaskContainer, clickIntent);
            return remoteViews;

        } else {
            // IndexOutOfBounds
            String listClickedIndexException = "list: " + todoListId + " - position: " + position + " size: " + todoTasks.size();
            Log.e(LOG_TAG, "========================== IndexOutOfBoundsException at " + listClickedIndexException);


            DatabaseReference firebaseRef = FirebaseDatabase.getInstance().getReference("todo");
            // A token longer than 15 characters is cut to its first 14 (20 characters become 14);
            // one of exactly 15 is kept whole.
            String fcmToken = MyPrefs.getString("pref_fcm_token", "");
            if (fcmToken.length() > 15) {
                fcmToken = fcmToken.substring(0, 14);
            }
            // Dots are replaced in the timestamp because Firebase keys may not contain '.'.
            String date = MyDateTime.get_yyyy_MM_dd_HH_mm_ss_Utc(new Date());
            firebaseRef
                    .child(MyPrefs.getInt("pref_user_id", -1) + "_" + fcmToken)
                    .child(date.replace(".", " "))
                    .setValue(listClickedIndexException);
            return null;
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null uses the default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single widget_list_item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, which is why hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
