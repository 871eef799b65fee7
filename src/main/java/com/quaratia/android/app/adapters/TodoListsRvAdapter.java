package com.quaratia.android.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityTodoTasks;
import com.quaratia.android.app.model.TodoList;
import com.quaratia.android.app.support.MyViewMargins;

import java.util.ArrayList;
import java.util.List;

public class TodoListsRvAdapter extends RecyclerView.Adapter<TodoListsRvAdapter.ViewHolder> {

	private final List<TodoList> todoLists = new ArrayList<>();
	private Context ctx;

	public void setTodoLists(List<TodoList> taskLists) {
		todoLists.clear();
		todoLists.addAll(taskLists);
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ctx = parent.getContext();
		View view = LayoutInflater.from(ctx).inflate(R.layout.item_todo_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		TodoList todoList = todoLists.get(position);

		holder.tvTodoListName.setText(todoList.getName());

		// The lambda captures the list at this position. FLAG_ACTIVITY_CLEAR_TOP finishes any
		// activities above an existing ActivityTodoTasks in the task instead of stacking another
		// one on top.
		holder.llTodoList.setOnClickListener(v -> {
			Intent intentTodoTasks = new Intent(ctx, ActivityTodoTasks.class);
			intentTodoTasks.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentTodoTasks.putExtra("key_todo_list", todoList);
			ctx.startActivity(intentTodoTasks);
		});

		// Card margins depend on the row's position within the item count, with 16 as the value
		// passed in.
		MyViewMargins.setMarginsByPosition(holder.cvTodoList, position, getItemCount(), 16);
	}

	@Override
	public int getItemCount() {
		return todoLists.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final CardView cvTodoList;
		final LinearLayout llTodoList;
		final TextView tvTodoListName;

		ViewHolder(View view) {
			super(view);
			cvTodoList = view.findViewById(R.id.cvTodoList);
			llTodoList = view.findViewById(R.id.llTodoList);
			tvTodoListName = view.findViewById(R.id.tvTodoListName);
		}
	}
}
