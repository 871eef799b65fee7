/*
 * Holds typed references to the four views of the content_stats_graph layout under its
 * CoordinatorLayout root. Both inflate overloads inflate the layout and pass the root to bind.
 * bind looks up the card, swipe-refresh container, tab layout and pager in that order. It
 * constructs the binding only when all four exist, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.quaratia.android.app.R;

public final class ContentStatsGraphBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView cvNotFound;

  @NonNull
  public final SwipeRefreshLayout swipeUsersStats;

  @NonNull
  public final TabLayout tlUsersName;

  @NonNull
  public final ViewPager2 vpStats;

  private ContentStatsGraphBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cvNotFound, @NonNull SwipeRefreshLayout swipeUsersStats,
      @NonNull TabLayout tlUsersName, @NonNull ViewPager2 vpStats) {
    this.rootView = rootView;
    this.cvNotFound = cvNotFound;
    this.swipeUsersStats = swipeUsersStats;
    this.tlUsersName = tlUsersName;
    this.vpStats = vpStats;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStatsGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStatsGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the inflated root rather than the parent; attaching,
    // when asked, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.content_stats_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStatsGraphBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error path after the labeled block can name the
    // missing view.
    int id;
    missingId: {
      id = R.id.cvNotFound;
      CardView cvNotFound = ViewBindings.findChildViewById(rootView, id);
      if (cvNotFound == null) {
        break missingId;
      }

      id = R.id.swipeUsersStats;
      SwipeRefreshLayout swipeUsersStats = ViewBindings.findChildViewById(rootView, id);
      if (swipeUsersStats == null) {
        break missingId;
      }

      id = R.id.tlUsersName;
      TabLayout tlUsersName = ViewBindings.findChildViewById(rootView, id);
      if (tlUsersName == null) {
        break missingId;
      }

      id = R.id.vpStats;
      ViewPager2 vpStats = ViewBindings.findChildViewById(rootView, id);
      if (vpStats == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new ContentStatsGraphBinding((CoordinatorLayout) rootView, cvNotFound, swipeUsersStats,
          tlUsersName, vpStats);
    }
    // For example, a layout lacking vpStats leaves id at R.id.vpStats after the three earlier
    // lookups succeed, and the message reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
