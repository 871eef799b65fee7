/*
 * Binds the content_privacy layout by using the given root itself as its LinearLayout field, with
 * no id lookup. inflate creates the tree, attaches it to parent only on request and passes it to
 * bind, which has no missing-view case.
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

public final class ContentPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final LinearLayout llPrivacy;

  private ContentPrivacyBinding(@NonNull LinearLayout rootView, @Nullable LinearLayout llPrivacy) {
    this.rootView = rootView;
    this.llPrivacy = llPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPrivacyBinding bind(@NonNull View rootView) {
    // This explicit check gives a NullPointerException carrying the message rootView before the
    // cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llPrivacy is the root view itself, so getRoot and llPrivacy return the same object; a root
    // that is not a LinearLayout throws ClassCastException here.
    LinearLayout llPrivacy = (LinearLayout) rootView;

    return new ContentPrivacyBinding((LinearLayout) rootView, llPrivacy);
  }
}
