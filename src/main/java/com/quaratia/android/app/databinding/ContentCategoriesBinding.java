/*
 * Binds the content_categories layout, a RelativeLayout root with a RecyclerView and a TextView,
 * to typed final fields. Both inflate overloads end in bind. bind finds the two children by id and
 * throws a NullPointerException naming the first absent one, so a returned binding always has
 * both.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView tvNoCategories;

  private ContentCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvCategories, @NonNull TextView tvNoCategories) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
    this.tvNoCategories = tvNoCategories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCategoriesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // rvCategories is checked before tvNoCategories, so when both are missing only rvCategories is
    // named in the error.
    missingId: {
      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.tvNoCategories;
      TextView tvNoCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCategories == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and is reached only after both children
      // were found.
      return new ContentCategoriesBinding((RelativeLayout) rootView, rvCategories, tvNoCategories);
    }
    // getResourceName gives the full name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
