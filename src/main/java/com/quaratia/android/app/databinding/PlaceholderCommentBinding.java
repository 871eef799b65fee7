/*
 * Inflates or wraps the placeholder_comment layout, which is bound by its LinearLayout root alone.
 * Both inflate overloads pass the root to bind, which looks up no child views.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class PlaceholderCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlaceholderCommentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attaching is handled separately; a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.placeholder_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderCommentBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only validation done on the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new PlaceholderCommentBinding((LinearLayout) rootView);
  }
}
