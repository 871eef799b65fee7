/*
 * Binds the item_draft_comment layout, whose root is a RelativeLayout, to its single required
 * child, llCommentData. inflate creates the tree and calls bind, which throws a
 * NullPointerException with the child's resource name when it is absent.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemDraftCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCommentData;

  private ItemDraftCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCommentData) {
    this.rootView = rootView;
    this.llCommentData = llCommentData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. When attachToParent is true, parent must be non-null for the
    // addView that follows.
    View root = inflater.inflate(R.layout.item_draft_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftCommentBinding bind(@NonNull View rootView) {
    // With one child there is no labeled block: the lookup and its failure are handled inline.
    int id = R.id.llCommentData;
    LinearLayout llCommentData = ViewBindings.findChildViewById(rootView, id);
    if (llCommentData == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Throws a ClassCastException if the root passed to bind is not a RelativeLayout.
    return new ItemDraftCommentBinding((RelativeLayout) rootView, llCommentData);
  }
}
