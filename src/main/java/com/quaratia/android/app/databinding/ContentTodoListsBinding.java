/*
 * Holds typed references to the six views of the content_todo_lists layout, including a Material
 * FloatingActionButton, under a CoordinatorLayout root. The inflate overloads build the tree and
 * pass it to bind, which can also be called on a tree inflated elsewhere. bind resolves every id
 * in a fixed order, stops at the first one it cannot find and throws, so an instance exists only
 * when all six views are present.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quaratia.android.app.R;

public final class ContentTodoListsBinding implements ViewBinding {
  /**
   * Unlike the ticket layouts, this root is a CoordinatorLayout; getRoot returns that type, and
   * bind casts to it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final FloatingActionButton fabNewTodoList;

  @NonNull
  public final LinearLayout llTryAgain;

  @NonNull
  public final RecyclerView rvTodoLists;

  @NonNull
  public final SwipeRefreshLayout swipeTodoLists;

  @NonNull
  public final TextView tvTryAgain;

  /**
   * Called only from bind, once every lookup has returned a non-null view.
   */
  private ContentTodoListsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnTryAgain,
      @NonNull FloatingActionButton fabNewTodoList, @NonNull LinearLayout llTryAgain,
      @NonNull RecyclerView rvTodoLists, @NonNull SwipeRefreshLayout swipeTodoLists,
      @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.fabNewTodoList = fabNewTodoList;
    this.llTryAgain = llTryAgain;
    this.rvTodoLists = rvTodoLists;
    this.swipeTodoLists = swipeTodoLists;
    this.tvTryAgain = tvTryAgain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTodoListsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() to a hierarchy, and the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTodoListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching stays false because inflating
    // with attach set would return the parent, while bind needs the root; addView attaches it
    // afterwards.
    View root = inflater.inflate(R.layout.content_todo_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTodoListsBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be named in the error.
    int id;
    // Each miss breaks out past the return to the error path below. With fabNewTodoList absent,
    // for example, btnTryAgain is found first, and then the error names fabNewTodoList.
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.fabNewTodoList;
      // The result is assigned to a FloatingActionButton, so a view with this id of another type
      // throws ClassCastException here.
      FloatingActionButton fabNewTodoList = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTodoList == null) {
        break missingId;
      }

      id = R.id.llTryAgain;
      LinearLayout llTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llTryAgain == null) {
        break missingId;
      }

      id = R.id.rvTodoLists;
      RecyclerView rvTodoLists = ViewBindings.findChildViewById(rootView, id);
      if (rvTodoLists == null) {
        break missingId;
      }

      id = R.id.swipeTodoLists;
      SwipeRefreshLayout swipeTodoLists = ViewBindings.findChildViewById(rootView, id);
      if (swipeTodoLists == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ContentTodoListsBinding((CoordinatorLayout) rootView, btnTryAgain,
          fabNewTodoList, llTryAgain, rvTodoLists, swipeTodoLists, tvTryAgain);
    }
    // Runs only after a break; id still holds the failing id, which is turned into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
