/*
 * Lists to-do lists as radio buttons for picking one, using each list's own checked flag for the
 * button state. Clicking an unchecked list reports it to the listener, then clears every list's
 * flag, sets the clicked one and redraws; the checked list gets no click handler.
 */
package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class WidgetTodoListsRvAdapter extends RecyclerView.Adapter<WidgetTodoListsRvAdapter.ViewHolder> {

    private final List<TodoList> todoLists = new ArrayList<>();
    private AdapterOnTodoListClickListener adapterOnTodoListClickListener;

    public void setTodoLists(List<TodoList> todoLists) {
        this.todoLists.clear();
        this.todoLists.addAll(todoLists);
        notifyDataSetChanged();
    }

    public void setAdapterOnTodoListClickListener(AdapterOnTodoListClickListener adapterOnTodoListClickListener) {
        this.adapterOnTodoListClickListener = adapterOnTodoListClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_todo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TodoList todoList = todoLists.get(position);

        holder.radioButtonTodoList.setChecked(todoList.isChecked());
        holder.radioButtonTodoList.setText(todoList.getName());
        // The checked row gets no listener, so clicking it again neither notifies the listener nor
        // redraws.
        if (holder.radioButtonTodoList.isChecked()) {
            holder.radioButtonTodoList.setOnClickListener(null);
        } else {
            holder.radioButtonTodoList.setOnClickListener(view -> {
                if (adapterOnTodoListClickListener != null) {
                    adapterOnTodoListClickListener.onTodoListItemClick(todoList);
                }

                // Every flag is cleared before the clicked list is set, so after the redraw only
                // the clicked list is checked.
                for (int i = 0; i < todoLists.size(); i++) {
                    todoLists.get(i).setChecked(false);
                }
                todoList.setChecked(true);
                notifyDataSetChanged();
            });
        }

        // The cast requires the radio button to be the item's root view inside the RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.radioButtonTodoList.getLayoutParams();

        // Outer 10 dp margins go on top for the first row, on the bottom for the last, on both
        // when there is only one row, and nowhere in between. The existing params object is
        // changed in place.
        if (position == 0 && position == getItemCount() - 1) {
            layoutParams.topMargin = MyUtils.dpToPx(10);
            layoutParams.bottomMargin = MyUtils.dpToPx(10);
        } else if (position == 0) {
            layoutParams.topMargin = MyUtils.dpToPx(10);
            layoutParams.bottomMargin = 0;
        } else if (position == getItemCount() - 1) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = MyUtils.dpToPx(10);
        } else {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
    }

    @Override
    public int getItemCount() {
        return todoLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final RadioButton radioButtonTodoList;

        ViewHolder(View view) {
            super(view);

            radioButtonTodoList = view.findViewById(R.id.radioButtonTodoList);
        }
    }
}
