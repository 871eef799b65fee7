/*
 * Holds typed references to the three status TextViews of the content_tickets_filters_status
 * layout and to its LinearLayout root. The inflate overloads build the tree and pass it to bind,
 * which can also take a tree inflated elsewhere. bind looks up the closed, open and resolved views
 * in that order and builds an instance only when all three are present; otherwise it throws and
 * names the first id that is missing.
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

public final class ContentTicketsFiltersStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTicketsFilterStatusClosed;

  @NonNull
  public final TextView tvTicketsFilterStatusOpen;

  @NonNull
  public final TextView tvTicketsFilterStatusResolved;

  private ContentTicketsFiltersStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTicketsFilterStatusClosed,
      @NonNull TextView tvTicketsFilterStatusOpen,
      @NonNull TextView tvTicketsFilterStatusResolved) {
    this.rootView = rootView;
    this.tvTicketsFilterStatusClosed = tvTicketsFilterStatusClosed;
    this.tvTicketsFilterStatusOpen = tvTicketsFilterStatusOpen;
    this.tvTicketsFilterStatusResolved = tvTicketsFilterStatusResolved;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTicketsFiltersStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTicketsFiltersStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params. Attaching is left to addView because inflating
    // with attach set would return the parent instead of the root that bind needs.
    View root = inflater.inflate(R.layout.content_tickets_filters_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTicketsFiltersStatusBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be named in the error.
    int id;
    // A miss breaks out past the return to the error path below. If tvTicketsFilterStatusOpen is
    // absent, for example, the closed lookup succeeds and the error names the open one.
    missingId: {
      id = R.id.tvTicketsFilterStatusClosed;
      TextView tvTicketsFilterStatusClosed = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterStatusClosed == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterStatusOpen;
      TextView tvTicketsFilterStatusOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterStatusOpen == null) {
        break missingId;
      }

      id = R.id.tvTicketsFilterStatusResolved;
      TextView tvTicketsFilterStatusResolved = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsFilterStatusResolved == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ContentTicketsFiltersStatusBinding((LinearLayout) rootView,
          tvTicketsFilterStatusClosed, tvTicketsFilterStatusOpen, tvTicketsFilterStatusResolved);
    }
    // Runs only after a break; the full package:id/name of the failing id is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
