/*
 * Binds the item_company layout, whose root is a LinearLayout, to its three required children: two
 * text views and a divider view. bind searches the given root for each child in turn and throws a
 * NullPointerException naming the first one missing. The inflate overloads build the tree first
 * and then delegate to bind.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvUnreadEventsCount;

  /**
   * Typed as a plain View, so only base View operations are available on it without a cast.
   */
  @NonNull
  public final View viewCompaniesDivider;

  private ItemCompanyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCompanyName,
      @NonNull TextView tvUnreadEventsCount, @NonNull View viewCompaniesDivider) {
    this.rootView = rootView;
    this.tvCompanyName = tvCompanyName;
    this.tvUnreadEventsCount = tvUnreadEventsCount;
    this.viewCompaniesDivider = viewCompaniesDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached, and the optional addView below is the only place it
    // joins parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompanyBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    // Order matters only for the message: with tvUnreadEventsCount and viewCompaniesDivider both
    // missing, the error names tvUnreadEventsCount.
    missingId: {
      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvUnreadEventsCount;
      TextView tvUnreadEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadEventsCount == null) {
        break missingId;
      }

      id = R.id.viewCompaniesDivider;
      View viewCompaniesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewCompaniesDivider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw a ClassCastException, even after
      // all three children were found.
      return new ItemCompanyBinding((LinearLayout) rootView, tvCompanyName, tvUnreadEventsCount,
          viewCompaniesDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
