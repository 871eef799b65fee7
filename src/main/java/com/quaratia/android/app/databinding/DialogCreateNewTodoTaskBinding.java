/*
 * Binds the dialog_create_new_todo_task layout: an EditText etNewTodoTask and an ImageView
 * ivSendNewTodoTask under a LinearLayout root. inflate creates the views and hands the root to
 * bind. bind looks up both children by id and returns a binding only when both are present;
 * otherwise it throws a NullPointerException naming the absent id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

@SuppressWarnings("ALL")
public final class DialogCreateNewTodoTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers read the view directly; this class itself neither reads nor
   * changes the field's text.
   */
  @NonNull
  public final EditText etNewTodoTask;

  @NonNull
  public final ImageView ivSendNewTodoTask;

  private DialogCreateNewTodoTaskBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etNewTodoTask, @NonNull ImageView ivSendNewTodoTask) {
    this.rootView = rootView;
    this.etNewTodoTask = etNewTodoTask;
    this.ivSendNewTodoTask = ivSendNewTodoTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateNewTodoTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateNewTodoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent.addView below requires a non-null parent. The
    // one-argument overload avoids this by passing null and false.
    View root = inflater.inflate(R.layout.dialog_create_new_todo_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateNewTodoTaskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.etNewTodoTask;
      EditText etNewTodoTask = ViewBindings.findChildViewById(rootView, id);
      if (etNewTodoTask == null) {
        break missingId;
      }

      id = R.id.ivSendNewTodoTask;
      ImageView ivSendNewTodoTask = ViewBindings.findChildViewById(rootView, id);
      if (ivSendNewTodoTask == null) {
        break missingId;
      }

      // Reached only after both lookups returned non-null views.
      return new DialogCreateNewTodoTaskBinding((LinearLayout) rootView, etNewTodoTask,
          ivSendNewTodoTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
