/*
 * Holds the views of the placeholder_ticket layout as typed fields so callers need no lookups by
 * id. Both inflate overloads build the view tree and pass it to bind. bind finds the one required
 * child card and wraps it with the root in a new holder. bind can also be called directly on a
 * tree inflated elsewhere.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class PlaceholderTicketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewTicketsPlaceholder;

  private PlaceholderTicketBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardViewTicketsPlaceholder) {
    this.rootView = rootView;
    this.cardViewTicketsPlaceholder = cardViewTicketsPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params that fit it, and attaching waits for
    // the check below. So when attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.placeholder_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardViewTicketsPlaceholder;
      CardView cardViewTicketsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTicketsPlaceholder == null) {
        break missingId;
      }

      return new PlaceholderTicketBinding((FrameLayout) rootView,
          cardViewTicketsPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
