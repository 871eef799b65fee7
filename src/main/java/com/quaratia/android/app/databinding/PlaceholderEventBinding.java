/*
 * Inflates or wraps the placeholder_event layout and holds its FrameLayout root and the CardView
 * whose id is cardViewEventsPlaceholder. Both inflate overloads end in bind. bind finds the card
 * beneath the root, throws a NullPointerException carrying the id's resource name if the card is
 * absent, and otherwise returns an instance whose two fields are non-null.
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

public final class PlaceholderEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardViewEventsPlaceholder;

  private PlaceholderEventBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardViewEventsPlaceholder) {
    this.rootView = rootView;
    this.cardViewEventsPlaceholder = cardViewEventsPlaceholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the layout root; the root is attached to parent only when the
    // flag is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.placeholder_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recorded first so the error path after the block can name it.
      id = R.id.cardViewEventsPlaceholder;
      // The search covers descendants of the root only, and a view with this id that is not a
      // CardView throws ClassCastException here.
      CardView cardViewEventsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEventsPlaceholder == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new PlaceholderEventBinding((FrameLayout) rootView, cardViewEventsPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
