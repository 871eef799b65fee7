/*
 * Gives typed access to the item_timer_stats_test layout, whose ConstraintLayout root holds a
 * CardView, a GraphView, a RoundImageView, a RecyclerView, a TabLayout and four TextViews, all
 * found by ID in bind. The root is exposed twice, through getRoot and through the public root
 * field, and both refer to the same object. Both inflate overloads go through bind, so every
 * binding has all nine children present. A missing child aborts with a NullPointerException naming
 * it.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.GraphView;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemTimerStatsTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvWorkerStatsCard;

  @NonNull
  public final GraphView graphicalView;

  @NonNull
  public final RoundImageView ivWorker;

  /**
   * Not looked up by ID: bind sets it by casting rootView, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvButtons;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvLastComment;

  @NonNull
  public final TextView tvTotalTimeMonth;

  @NonNull
  public final TextView tvTotalTimeToday;

  @NonNull
  public final TextView tvWorkingOn;

  private ItemTimerStatsTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvWorkerStatsCard, @NonNull GraphView graphicalView,
      @NonNull RoundImageView ivWorker, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvButtons, @NonNull TabLayout tabLayout,
      @NonNull TextView tvLastComment, @NonNull TextView tvTotalTimeMonth,
      @NonNull TextView tvTotalTimeToday, @NonNull TextView tvWorkingOn) {
    this.rootView = rootView;
    this.cvWorkerStatsCard = cvWorkerStatsCard;
    this.graphicalView = graphicalView;
    this.ivWorker = ivWorker;
    this.root = root;
    this.rvButtons = rvButtons;
    this.tabLayout = tabLayout;
    this.tvLastComment = tvLastComment;
    this.tvTotalTimeMonth = tvTotalTimeMonth;
    this.tvTotalTimeToday = tvTotalTimeToday;
    this.tvWorkingOn = tvWorkingOn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimerStatsTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimerStatsTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching is done below, and
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_timer_stats_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimerStatsTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing ID is reported.
    int id;
    // Nine children are searched in the order below. id is updated before each search, so after a
    // break it names the one that failed.
    missingId: {
      id = R.id.cvWorkerStatsCard;
      CardView cvWorkerStatsCard = ViewBindings.findChildViewById(rootView, id);
      if (cvWorkerStatsCard == null) {
        break missingId;
      }

      id = R.id.graphicalView;
      GraphView graphicalView = ViewBindings.findChildViewById(rootView, id);
      if (graphicalView == null) {
        break missingId;
      }

      id = R.id.ivWorker;
      RoundImageView ivWorker = ViewBindings.findChildViewById(rootView, id);
      if (ivWorker == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, so id is not changed here. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the remaining children
      // are searched.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rvButtons;
      // If rvButtons is missing, id is R.id.rvButtons and the four values already obtained, root
      // included, are dropped. The thrown message then ends with that ID's resource name.
      RecyclerView rvButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvButtons == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvLastComment;
      TextView tvLastComment = ViewBindings.findChildViewById(rootView, id);
      if (tvLastComment == null) {
        break missingId;
      }

      id = R.id.tvTotalTimeMonth;
      TextView tvTotalTimeMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTimeMonth == null) {
        break missingId;
      }

      id = R.id.tvTotalTimeToday;
      TextView tvTotalTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTimeToday == null) {
        break missingId;
      }

      id = R.id.tvWorkingOn;
      TextView tvWorkingOn = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkingOn == null) {
        break missingId;
      }

      // rootView is cast again for the first argument; it and root are the same instance.
      return new ItemTimerStatsTestBinding((ConstraintLayout) rootView, cvWorkerStatsCard,
          graphicalView, ivWorker, root, rvButtons, tabLayout, tvLastComment, tvTotalTimeMonth,
          tvTotalTimeToday, tvWorkingOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
