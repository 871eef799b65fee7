/*
 * Shows the tasks of one to-do list as rows with a check box and text, with undone tasks above
 * done ones and a divider above the first done task. Ticking a box, renaming a task or deleting
 * one first changes the in-memory list and redraws it. The change is then sent to the server
 * through GetSaveTodoTasks, and a widget refresh is scheduled when the list is tied to an app
 * widget. The Context used by dialogs, server calls and the widget refresh is captured in
 * onCreateViewHolder, so those actions only work after a row has been created.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.data.GetSaveTodoTasks;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.todo.WidgetTodoProvider;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TodoTasksRvAdapter extends RecyclerView.Adapter<TodoTasksRvAdapter.ViewHolder> {

    private final TodoList todoList;
    private Context ctx;

    /**
     * Adapter-owned copy: setTodoTasks replaces its contents, and sorting and deletion mutate it
     * in place without touching the caller's list.
     */
    private final List<TodoTask> todoTasks = new ArrayList<>();
    private final int dp16toPx = MyUtils.dpToPx(16);

    public TodoTasksRvAdapter(TodoList todoList) {
        this.todoList = todoList;
    }

    public void setTodoTasks(List<TodoTask> todoTasks) {
        this.todoTasks.clear();
        this.todoTasks.addAll(todoTasks);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the click handlers and refreshWidgetTasks; it stays null until the first holder
        // is created.
        ctx = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TodoTask todoTask = todoTasks.get(position);

        holder.cbTodoTask.setChecked(todoTask.isDone());
        holder.tvTodoTaskText.setText(todoTask.getText());

        // The divider marks the border between undone and done tasks. It shows on a done row whose
        // previous row is undone, or on row 0 when even the first task is done; for [undone,
        // undone, done, done] only position 2 shows it.
        if (position == 0) {
            if (todoTask.isDone()) {
                holder.tvCompletedDivider.setVisibility(View.VISIBLE);
            } else {
                holder.tvCompletedDivider.setVisibility(View.GONE);
            }
        } else if (!todoTasks.get(position - 1).isDone() && todoTask.isDone()) {
            holder.tvCompletedDivider.setVisibility(View.VISIBLE);
        } else {
            holder.tvCompletedDivider.setVisibility(View.GONE);
        }

        holder.cbTodoTask.setOnClickListener(view -> {
            todoTask.setDone(!todoTask.isDone());
            // Boolean.compare orders false before true, so undone tasks come first, and
            // Collections.sort is stable, so each group keeps its previous order. Positions
            // change, so the whole list is redrawn.
            Collections.sort(todoTasks, (t1, t2) ->
                    Boolean.compare(t1.isDone(), t2.isDone()));
            notifyDataSetChanged();

            // Only the changed field is sent as the update; the adapter neither waits for nor
            // reacts to the server result.
            JsonObject dataObject = new JsonObject();
            dataObject.addProperty("is_done", todoTask.isDone());
            GetSaveTodoTasks.updateTodoTaskAtServer(ctx, todoTask, dataObject);

            refreshWidgetTasks();
        });

        holder.tvTodoTaskText.setOnClickListener(view -> new AlertDialog.Builder(ctx, R.style.AppTheme_SmallWidthDialog)
                .setItems(ctx.getResources().getStringArray(R.array.edit_delete), (dialog, which) -> {
                    dialog.dismiss();
                    // Indexes follow the order of the edit_delete string array: 0 opens the rename
                    // dialog and 1 deletes the task.
                    switch (which) {
                        case 0:
                            editTodoTaskName(todoTask);
                            break;
                        case 1:
                            // Removal is by object, so it still finds the task after sorting has
                            // moved it from the position it was bound at.
                            todoTasks.remove(todoTask);
                            notifyDataSetChanged();
                            GetSaveTodoTasks.deleteTodoTaskFromServer(ctx, todoTask);

                            refreshWidgetTasks();
                            break;
                        default:
                    }
                }).show());

        // Outer 16 dp padding goes on top for the first row, on the bottom for the last, and on
        // the sides for all rows. With a single row only the first branch runs, so that row gets
        // top padding alone.
        if (position == 0) {
            holder.llTodoTask.setPadding(dp16toPx, dp16toPx, dp16toPx, 0);
        } else if (position == (getItemCount() - 1)) {
            holder.llTodoTask.setPadding(dp16toPx, 0, dp16toPx, dp16toPx);
        } else {
            holder.llTodoTask.setPadding(dp16toPx, 0, dp16toPx, 0);
        }
    }

    @Override
    public int getItemCount() {
        return todoTasks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llTodoTask;
        private final TextView tvCompletedDivider;
        private final CheckBox cbTodoTask;
        private final TextView tvTodoTaskText;

        ViewHolder(View view) {
            super(view);

            llTodoTask = view.findViewById(R.id.llTodoTask);
            tvCompletedDivider = view.findViewById(R.id.tvCompletedDivider);
            cbTodoTask = view.findViewById(R.id.cbTodoTask);
            tvTodoTaskText = view.findViewById(R.id.tvTodoTaskText);
        }
    }

    private void editTodoTaskName(TodoTask todoTask) {
        View dialogViewTodoListName = LayoutInflater.from(ctx).inflate(R.layout.dialog_todo_list_task, null);

        final EditText etNewTodoListName = dialogViewTodoListName.findViewById(R.id.etDialogName);
        etNewTodoListName.setText(todoTask.getText());
        etNewTodoListName.setHint(R.string.task_text);

        new AlertDialog.Builder(ctx)
                .setView(dialogViewTodoListName)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    String text = etNewTodoListName.getText().toString().trim();
                    // The text is trimmed first, so whitespace-only input counts as empty; the
                    // dialog still closes and the task keeps its old text.
                    if (text.isEmpty()) {
                        Toast.makeText(ctx, R.string.task_text_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        todoTask.setText(text);
                        notifyDataSetChanged();
                        JsonObject dataObject = new JsonObject();
                        dataObject.addProperty("text", todoTask.getText());
                        GetSaveTodoTasks.updateTodoTaskAtServer(ctx, todoTask, dataObject);

                        refreshWidgetTasks();
                    }
                }).show();
    }

    private void refreshWidgetTasks() {
        // Only lists bound to a widget have a positive id. The refresh is posted to the current
        // thread's Looper and runs 400 ms later.
        if (todoList.getAppWidgetId() > 0) {
            new Handler().postDelayed(() -> WidgetTodoProvider.refreshWidgetTasks(ctx, todoList), 400);
        }
    }
}
