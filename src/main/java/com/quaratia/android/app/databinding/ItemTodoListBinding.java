/*
 * Gives typed access to the item_todo_list layout, whose root is a CardView holding a LinearLayout
 * and a TextView found by ID. Both inflate overloads go through bind, and the binding is built
 * only when both children are present.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemTodoListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root: bind takes it from rootView itself rather than by ID.
   */
  @NonNull
  public final CardView cvTodoList;

  @NonNull
  public final LinearLayout llTodoList;

  @NonNull
  public final TextView tvTodoListName;

  private ItemTodoListBinding(@NonNull CardView rootView, @NonNull CardView cvTodoList,
      @NonNull LinearLayout llTodoList, @NonNull TextView tvTodoListName) {
    this.rootView = rootView;
    this.cvTodoList = cvTodoList;
    this.llTodoList = llTodoList;
    this.tvTodoListName = tvTodoListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the root's layout params here. Attaching happens below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_todo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The root is cast instead of searched, so this step cannot report a missing ID. A root that
      // is not a CardView throws ClassCastException here. No break comes before the first
      // assignment to id below, so id is always set when the error code runs.
      CardView cvTodoList = (CardView) rootView;

      id = R.id.llTodoList;
      LinearLayout llTodoList = ViewBindings.findChildViewById(rootView, id);
      if (llTodoList == null) {
        break missingId;
      }

      id = R.id.tvTodoListName;
      TextView tvTodoListName = ViewBindings.findChildViewById(rootView, id);
      if (tvTodoListName == null) {
        break missingId;
      }

      return new ItemTodoListBinding((CardView) rootView, cvTodoList, llTodoList, tvTodoListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
