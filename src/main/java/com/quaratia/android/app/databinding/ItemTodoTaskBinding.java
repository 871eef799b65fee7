/*
 * Gives typed access to the item_todo_task layout: a LinearLayout root with a CheckBox and two
 * TextViews found by ID. Both inflate overloads go through bind, which builds the binding only
 * when all three are present. Otherwise it throws and names the first one absent.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemTodoTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbTodoTask;

  /**
   * Refers to the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout llTodoTask;

  @NonNull
  public final TextView tvCompletedDivider;

  @NonNull
  public final TextView tvTodoTaskText;

  private ItemTodoTaskBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbTodoTask,
      @NonNull LinearLayout llTodoTask, @NonNull TextView tvCompletedDivider,
      @NonNull TextView tvTodoTaskText) {
    this.rootView = rootView;
    this.cbTodoTask = cbTodoTask;
    this.llTodoTask = llTodoTask;
    this.tvCompletedDivider = tvCompletedDivider;
    this.tvTodoTaskText = tvTodoTaskText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root without attaching it.
    // A null parent with attachToParent true throws at addView below.
    View root = inflater.inflate(R.layout.item_todo_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoTaskBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // cbTodoTask is searched first, so if it and a TextView are both absent, the message names
      // cbTodoTask.
      id = R.id.cbTodoTask;
      CheckBox cbTodoTask = ViewBindings.findChildViewById(rootView, id);
      if (cbTodoTask == null) {
        break missingId;
      }

      // The root is cast rather than searched, so nothing here can break even though id still
      // holds R.id.cbTodoTask. A root that is not a LinearLayout throws ClassCastException.
      LinearLayout llTodoTask = (LinearLayout) rootView;

      id = R.id.tvCompletedDivider;
      TextView tvCompletedDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletedDivider == null) {
        break missingId;
      }

      id = R.id.tvTodoTaskText;
      TextView tvTodoTaskText = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoTaskText == null) {
        break missingId;
      }

      // rootView fills both the root slot and llTodoTask, so the two fields share one instance.
      return new ItemTodoTaskBinding((LinearLayout) rootView, cbTodoTask, llTodoTask,
          tvCompletedDivider, tvTodoTaskText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
