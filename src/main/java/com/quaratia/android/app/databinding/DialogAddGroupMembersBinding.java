/*
 * Wraps the dialog_add_group_members layout, exposing two RecyclerViews and a MySearchView as
 * public final fields beside the LinearLayout root. Both inflate overloads end in bind, which
 * looks up the three ids under the root. It either returns a complete binding or throws, so an
 * instance never holds a null view.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.MySearchView;

@SuppressWarnings("ALL")
public final class DialogAddGroupMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvAddedMembers;

  @NonNull
  public final RecyclerView rvFoundMembers;

  @NonNull
  public final MySearchView svSearchQuery;

  /**
   * Private so that instances come only from bind, after each view has been found non-null.
   */
  private DialogAddGroupMembersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAddedMembers, @NonNull RecyclerView rvFoundMembers,
      @NonNull MySearchView svSearchQuery) {
    this.rootView = rootView;
    this.rvAddedMembers = rvAddedMembers;
    this.rvFoundMembers = rvFoundMembers;
    this.svSearchQuery = svSearchQuery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching
    // happens below. When attachToParent is true the parent must therefore be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_group_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGroupMembersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rvAddedMembers;
      RecyclerView rvAddedMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvAddedMembers == null) {
        break missingId;
      }

      id = R.id.rvFoundMembers;
      RecyclerView rvFoundMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvFoundMembers == null) {
        break missingId;
      }

      id = R.id.svSearchQuery;
      MySearchView svSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (svSearchQuery == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogAddGroupMembersBinding((LinearLayout) rootView, rvAddedMembers, rvFoundMembers,
          svSearchQuery);
    }
    // Reached only through a break, when id still holds the lookup that failed. getResourceName
    // turns that int into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
