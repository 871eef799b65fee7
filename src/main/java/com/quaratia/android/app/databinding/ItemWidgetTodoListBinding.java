/*
 * Wraps the item_widget_todo_list layout, whose root is itself an AppCompatRadioButton. The
 * binding exposes that one view both through getRoot and through radioButtonTodoList, and bind
 * does no child lookups.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class ItemWidgetTodoListBinding implements ViewBinding {
  @NonNull
  private final AppCompatRadioButton rootView;

  /**
   * Same instance as rootView, assigned from the root in bind.
   */
  @NonNull
  public final AppCompatRadioButton radioButtonTodoList;

  private ItemWidgetTodoListBinding(@NonNull AppCompatRadioButton rootView,
      @NonNull AppCompatRadioButton radioButtonTodoList) {
    this.rootView = rootView;
    this.radioButtonTodoList = radioButtonTodoList;
  }

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the root's layout params. Attaching is done below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_widget_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetTodoListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, after the null check above has
    // passed.
    AppCompatRadioButton radioButtonTodoList = (AppCompatRadioButton) rootView;

    return new ItemWidgetTodoListBinding((AppCompatRadioButton) rootView, radioButtonTodoList);
  }
}
