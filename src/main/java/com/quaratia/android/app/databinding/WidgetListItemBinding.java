/*
 * Binds the widget_list_item layout, a LinearLayout row holding a checkbox image and a task-name
 * text. bind looks up the two child views by ID and treats the root itself as llTodoTaskContainer,
 * so that field and getRoot() refer to the same view. The binding is built only if both lookups
 * succeed; otherwise the labelled block is left early and a NullPointerException names the missing
 * ID.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class WidgetListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final LinearLayout llTodoTaskContainer;

  @NonNull
  public final TextView tvTodoTaskName;

  private WidgetListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheckBox,
      @NonNull LinearLayout llTodoTaskContainer, @NonNull TextView tvTodoTaskName) {
    this.rootView = rootView;
    this.ivCheckBox = ivCheckBox;
    this.llTodoTaskContainer = llTodoTaskContainer;
    this.tvTodoTaskName = tvTodoTaskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the returned view is the row root passed to
    // bind.
    View root = inflater.inflate(R.layout.widget_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.ivCheckBox;
      ImageView ivCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckBox == null) {
        break missingId;
      }

      // The container is the root, so no lookup is done and id is not updated; a failure in the
      // next lookup therefore reports R.id.tvTodoTaskName. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout llTodoTaskContainer = (LinearLayout) rootView;

      id = R.id.tvTodoTaskName;
      TextView tvTodoTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoTaskName == null) {
        break missingId;
      }

      return new WidgetListItemBinding((LinearLayout) rootView, ivCheckBox, llTodoTaskContainer,
          tvTodoTaskName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
