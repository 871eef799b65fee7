/*
 * Binds the waiting_for_network_card layout, whose root CardView is also exposed as the public
 * field cvCard. bind rejects a null root and performs no child lookups, so binding succeeds for
 * any non-null CardView root.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;

public final class WaitingForNetworkCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvCard;

  private WaitingForNetworkCardBinding(@NonNull CardView rootView, @NonNull CardView cvCard) {
    this.rootView = rootView;
    this.cvCard = cvCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingForNetworkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingForNetworkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waiting_for_network_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingForNetworkCardBinding bind(@NonNull View rootView) {
    // Null is rejected before the casts because casting null succeeds silently and would leave
    // both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // cvCard is the root itself, cast rather than looked up, so cvCard and getRoot() return the
    // same object.
    CardView cvCard = (CardView) rootView;

    return new WaitingForNetworkCardBinding((CardView) rootView, cvCard);
  }
}
