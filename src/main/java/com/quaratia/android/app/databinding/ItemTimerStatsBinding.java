/*
 * Gives typed access to the item_timer_stats layout: a LinearLayout root plus three TextViews
 * found by ID. Both inflate overloads go through bind, which must find all three before building
 * the binding. If any is missing, it throws and names the first absent ID.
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

public final class ItemTimerStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCoderName;

  @NonNull
  public final TextView tvWorkedOnBugs;

  @NonNull
  public final TextView tvWorkedOnTicket;

  private ItemTimerStatsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCoderName,
      @NonNull TextView tvWorkedOnBugs, @NonNull TextView tvWorkedOnTicket) {
    this.rootView = rootView;
    this.tvCoderName = tvCoderName;
    this.tvWorkedOnBugs = tvWorkedOnBugs;
    this.tvWorkedOnTicket = tvWorkedOnTicket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent supplies the root's layout params without attaching it. Attachment
    // happens in the check below, where a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.item_timer_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimerStatsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run in the order tvCoderName, tvWorkedOnBugs, tvWorkedOnTicket. If both of the last
    // two were missing, only tvWorkedOnBugs is reported, since the break happens at the first
    // null.
    missingId: {
      id = R.id.tvCoderName;
      TextView tvCoderName = ViewBindings.findChildViewById(rootView, id);
      if (tvCoderName == null) {
        break missingId;
      }

      id = R.id.tvWorkedOnBugs;
      TextView tvWorkedOnBugs = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkedOnBugs == null) {
        break missingId;
      }

      id = R.id.tvWorkedOnTicket;
      TextView tvWorkedOnTicket = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkedOnTicket == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // TextViews were found.
      return new ItemTimerStatsBinding((LinearLayout) rootView, tvCoderName, tvWorkedOnBugs,
          tvWorkedOnTicket);
    }
    // Converts the ID held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
