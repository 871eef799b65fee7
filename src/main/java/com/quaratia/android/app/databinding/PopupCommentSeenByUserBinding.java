/*
 * Gives typed access to the popup_comment_seen_by_user layout, a scroll view whose single bound
 * child is a linear layout. inflate builds the tree and passes it to bind. bind looks up the child
 * by id and wraps both in a new holder, failing if the child is absent.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class PopupCommentSeenByUserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout seenByUserListView;

  private PopupCommentSeenByUserBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout seenByUserListView) {
    this.rootView = rootView;
    this.seenByUserListView = seenByUserListView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommentSeenByUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommentSeenByUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_comment_seen_by_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommentSeenByUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seenByUserListView;
      LinearLayout seenByUserListView = ViewBindings.findChildViewById(rootView, id);
      if (seenByUserListView == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ScrollView. A tree with any other root type
      // throws ClassCastException here, even though the child lookup succeeded.
      return new PopupCommentSeenByUserBinding((ScrollView) rootView, seenByUserListView);
    }
    // Reached only through the break, with id still holding the id that failed, so the message
    // names it in the form package:id/seenByUserListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
