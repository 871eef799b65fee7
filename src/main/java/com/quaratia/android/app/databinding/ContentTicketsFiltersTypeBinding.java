/*
 * Holds typed references to the three type TextViews of the content_tickets_filters_type layout
 * and to its LinearLayout root. Both inflate overloads build the view tree and then call bind, and
 * bind is also usable on a tree inflated elsewhere. It resolves the bugs, tasks and tasks-and-bugs
 * views in that order and throws on the first one missing, so any instance has all three fields
 * set.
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

public final class ContentTicketsFiltersTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTicketsFilterTypeBugs;

  @NonNull
  public final TextView tvTicketsFilterTypeTasks;

  @NonNull
  public final TextView tvTicketsFilterTypeTasksAndBugs;

  private ContentTicketsFiltersTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTicketsFilterTypeBugs, @NonNull TextView tvTicketsFilterTypeTasks,
      @NonNull TextView tvTicketsFilterTypeTasksAndBugs) {
    this.rootView = rootView;
    this.tvTicketsFilterTypeBugs = tvTicketsFilterTypeBugs;
    this.tvTicketsFilterTypeTasks = tvTicketsFilterTypeTasks;
    this.tvTicketsFilterTypeTasksAndBugs = tvTicketsFilterTypeTasksAndBugs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTicketsFiltersTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTicketsFiltersTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set would return the parent rather than the layout's root, so
    // attaching is done afterwards with addView and bind receives the root itself.
    View root = inflater.inflate(R.layout.content_tickets_filters_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTicketsFiltersTypeBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out to the error path after this block. If only
    // tvTicketsFilterTypeTasksAndBugs is missing, the first two lookups pass and the third
    // triggers the break.
    missingId: {
      id = R.id.tvTicketsFilterTypeBugs;
      TextView tvTicketsFilterTypeBugs = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterTypeBugs == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterTypeTasks;
      TextView tvTicketsFilterTypeTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterTypeTasks == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterTypeTasksAndBugs;
      TextView tvTicketsFilterTypeTasksAndBugs = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterTypeTasksAndBugs == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ContentTicketsFiltersTypeBinding((LinearLayout) rootView, tvTicketsFilterTypeBugs,
          tvTicketsFilterTypeTasks, tvTicketsFilterTypeTasksAndBugs);
    }
    // Reached only through a break; the failing id is named by its full package:id/name resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
