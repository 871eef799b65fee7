/*
 * Wraps the inflated view_events_sorting layout, a CardView holding three TextViews, so callers
 * reach those views through typed fields instead of repeated ID lookups. Both inflate overloads
 * produce the layout's root view and hand it to bind. bind looks up each required child by ID in
 * field order and builds the binding only when all three are present; otherwise it throws, naming
 * the first missing ID.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ViewEventsSortingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvByLastEventDate;

  @NonNull
  public final TextView tvByReadDate;

  @NonNull
  public final TextView tvSortByTitle;

  private ViewEventsSortingBinding(@NonNull CardView rootView, @NonNull TextView tvByLastEventDate,
      @NonNull TextView tvByReadDate, @NonNull TextView tvSortByTitle) {
    this.rootView = rootView;
    this.tvByLastEventDate = tvByLastEventDate;
    this.tvByReadDate = tvByReadDate;
    this.tvSortByTitle = tvSortByTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEventsSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEventsSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is what bind needs. The parent, when given, still supplies layout parameters,
    // and the view is attached separately below.
    View root = inflater.inflate(R.layout.view_events_sorting, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEventsSortingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tvByLastEventDate;
      TextView tvByLastEventDate = ViewBindings.findChildViewById(rootView, id);
      if (tvByLastEventDate == null) {
        break missingId;
      }

      id = R.id.tvByReadDate;
      TextView tvByReadDate = ViewBindings.findChildViewById(rootView, id);
      if (tvByReadDate == null) {
        break missingId;
      }

      id = R.id.tvSortByTitle;
      TextView tvSortByTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSortByTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CardView.
      return new ViewEventsSortingBinding((CardView) rootView, tvByLastEventDate, tvByReadDate,
          tvSortByTitle);
    }
    // Reached only through a break. If, say, the first two views are found but tvSortByTitle is
    // not, id still holds R.id.tvSortByTitle, and the message ends with that ID's full resource
    // name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
