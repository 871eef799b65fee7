/*
 * Binds the comment file layout, whose whole tree is a single TextView, so no child lookup is
 * needed. The inflate overloads build that view from R.layout.layout_comment_file and pass it to
 * bind. bind checks the view for null, casts it, and stores it both as the root and as
 * tvCommentFile.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class LayoutCommentFileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCommentFile;

  private LayoutCommentFileBinding(@NonNull TextView rootView, @NonNull TextView tvCommentFile) {
    this.rootView = rootView;
    this.tvCommentFile = tvCommentFile;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_comment_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentFileBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts below unchanged and yield a binding
    // whose fields are null; here it fails at once with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvCommentFile = (TextView) rootView;

    return new LayoutCommentFileBinding((TextView) rootView, tvCommentFile);
  }
}
