/*
 * Binds the content_company_select layout, whose root must be a LinearLayout, to an object holding
 * that root and its single RecyclerView. inflate builds the tree, optionally adds it to a parent,
 * and passes it to bind. bind looks the list up by id and either returns a complete instance or
 * throws, naming the id it could not find.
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

public final class ContentCompanySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCompanies;

  private ContentCompanySelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCompanies) {
    this.rootView = rootView;
    this.rvCompanies = rvCompanies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCompanySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCompanySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only contributes LayoutParams; attaching is done by
    // addView, so the view returned here is this layout's root.
    View root = inflater.inflate(R.layout.content_company_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCompanySelectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rvCompanies;
      RecyclerView rvCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rvCompanies == null) {
        break missingId;
      }

      // Reached only when rvCompanies was found; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ContentCompanySelectBinding((LinearLayout) rootView, rvCompanies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
