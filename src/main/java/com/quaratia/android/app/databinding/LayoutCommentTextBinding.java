/*
 * Binds the text comment layout, which has a frame root exposed as flCommentTextContainer and one
 * TextView child, tvCommentText. The inflate overloads build the tree from
 * R.layout.layout_comment_text and pass it to bind. bind casts the root, looks up the text view by
 * id, and throws with its resource name if the child is absent.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class LayoutCommentTextBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as flCommentTextContainer.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCommentTextContainer;

  @NonNull
  public final TextView tvCommentText;

  private LayoutCommentTextBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCommentTextContainer, @NonNull TextView tvCommentText) {
    this.rootView = rootView;
    this.flCommentTextContainer = flCommentTextContainer;
    this.tvCommentText = tvCommentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_comment_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is cast before id is assigned; this compiles because the only break comes after
      // the lookup below sets id.
      FrameLayout flCommentTextContainer = (FrameLayout) rootView;

      id = R.id.tvCommentText;
      // This is the only id searched, so when the exception below fires it always names
      // tvCommentText.
      TextView tvCommentText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentText == null) {
        break missingId;
      }

      return new LayoutCommentTextBinding((FrameLayout) rootView, flCommentTextContainer,
          tvCommentText);
    }
    // getResourceName gives the full name of the id, so the message reads as a view name ending in
    // id/tvCommentText rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
