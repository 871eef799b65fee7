/*
 * Binds the widget_todo layout, a FrameLayout root with eight required child views: a Button, two
 * ImageViews, a ListView, a LinearLayout and three TextViews. bind fetches each child by ID in
 * field order and builds the binding only if every lookup returns a view. The root itself is
 * exposed again as flWidgetContainer. A missing view ends the labelled block early, and the error
 * names the first ID that failed, because id is set just before each lookup.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class WidgetTodoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnAddNewTask;

  @NonNull
  public final FrameLayout flWidgetContainer;

  @NonNull
  public final ImageView ivAddNewTask;

  @NonNull
  public final ImageView ivWidgetSettings;

  @NonNull
  public final ListView listViewWidgetItems;

  @NonNull
  public final LinearLayout llWidgetTopPanel;

  @NonNull
  public final TextView tvNoTodoTasks;

  @NonNull
  public final TextView tvWidgetDivider;

  @NonNull
  public final TextView tvWidgetListName;

  private WidgetTodoBinding(@NonNull FrameLayout rootView, @NonNull Button btnAddNewTask,
      @NonNull FrameLayout flWidgetContainer, @NonNull ImageView ivAddNewTask,
      @NonNull ImageView ivWidgetSettings, @NonNull ListView listViewWidgetItems,
      @NonNull LinearLayout llWidgetTopPanel, @NonNull TextView tvNoTodoTasks,
      @NonNull TextView tvWidgetDivider, @NonNull TextView tvWidgetListName) {
    this.rootView = rootView;
    this.btnAddNewTask = btnAddNewTask;
    this.flWidgetContainer = flWidgetContainer;
    this.ivAddNewTask = ivAddNewTask;
    this.ivWidgetSettings = ivWidgetSettings;
    this.listViewWidgetItems = listViewWidgetItems;
    this.llWidgetTopPanel = llWidgetTopPanel;
    this.tvNoTodoTasks = tvNoTodoTasks;
    this.tvWidgetDivider = tvWidgetDivider;
    this.tvWidgetListName = tvWidgetListName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the widget's own root; parent only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.widget_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTodoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.btnAddNewTask;
      Button btnAddNewTask = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewTask == null) {
        break missingId;
      }

      // flWidgetContainer is the root cast to FrameLayout, not a looked-up child. It needs no null
      // check, leaves id unchanged, and is the same object getRoot() returns.
      FrameLayout flWidgetContainer = (FrameLayout) rootView;

      id = R.id.ivAddNewTask;
      ImageView ivAddNewTask = ViewBindings.findChildViewById(rootView, id);
      if (ivAddNewTask == null) {
        break missingId;
      }

      id = R.id.ivWidgetSettings;
      ImageView ivWidgetSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetSettings == null) {
        break missingId;
      }

      // For example, if btnAddNewTask and both ImageViews are found but the ListView is absent,
      // the break happens here with id equal to R.id.listViewWidgetItems, and the later views are
      // never searched.
      id = R.id.listViewWidgetItems;
      ListView listViewWidgetItems = ViewBindings.findChildViewById(rootView, id);
      if (listViewWidgetItems == null) {
        break missingId;
      }

      id = R.id.llWidgetTopPanel;
      LinearLayout llWidgetTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (llWidgetTopPanel == null) {
        break missingId;
      }

      id = R.id.tvNoTodoTasks;
      TextView tvNoTodoTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTodoTasks == null) {
        break missingId;
      }

      id = R.id.tvWidgetDivider;
      TextView tvWidgetDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetDivider == null) {
        break missingId;
      }

      id = R.id.tvWidgetListName;
      TextView tvWidgetListName = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetListName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every @NonNull field receives a real
      // view.
      return new WidgetTodoBinding((FrameLayout) rootView, btnAddNewTask, flWidgetContainer,
          ivAddNewTask, ivWidgetSettings, listViewWidgetItems, llWidgetTopPanel, tvNoTodoTasks,
          tvWidgetDivider, tvWidgetListName);
    }
    // getResourceName turns the int ID into its package:id/entry name for the message; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
