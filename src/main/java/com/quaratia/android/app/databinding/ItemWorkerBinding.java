/*
 * Gives callers typed access to an inflated worker card: the card root plus six children, each
 * resolved once and kept as a field. Either inflate overload builds the tree from
 * R.layout.item_worker and passes it to bind. bind can also be called on a tree inflated
 * elsewhere; it finds each child by id, casts it to its declared type and builds the instance
 * through the private constructor. The instance only holds references to those views, so it is
 * useful for as long as the caller keeps that same tree.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemWorkerBinding implements ViewBinding {
  /**
   * The view returned by getRoot; bind also stores this same object as cvWorker.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvWorker;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final LinearLayout llWorker;

  @NonNull
  public final RoundImageView rivWorker;

  @NonNull
  public final TextView tvWorkedTime;

  @NonNull
  public final TextView tvWorkerName;

  @NonNull
  public final TextView tvWorkerStatus;

  /**
   * Private, so every instance comes from bind, after all six children have been found.
   */
  private ItemWorkerBinding(@NonNull CardView rootView, @NonNull CardView cvWorker,
      @NonNull ImageView ivOnlineIndicator, @NonNull LinearLayout llWorker,
      @NonNull RoundImageView rivWorker, @NonNull TextView tvWorkedTime,
      @NonNull TextView tvWorkerName, @NonNull TextView tvWorkerStatus) {
    this.rootView = rootView;
    this.cvWorker = cvWorker;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.llWorker = llWorker;
    this.rivWorker = rivWorker;
    this.tvWorkedTime = tvWorkedTime;
    this.tvWorkerName = tvWorkerName;
    this.tvWorkerStatus = tvWorkerStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching is done separately below, so the inflater always sees false here.
    View root = inflater.inflate(R.layout.item_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The card is the root itself, taken by cast rather than by id lookup, so a root of another
      // type throws ClassCastException before any child is searched.
      CardView cvWorker = (CardView) rootView;

      // Children are checked in this fixed order and the first absent one ends the search, so the
      // error names only that child even if later ones are missing too.
      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.llWorker;
      LinearLayout llWorker = ViewBindings.findChildViewById(rootView, id);
      if (llWorker == null) {
        break missingId;
      }

      id = R.id.rivWorker;
      RoundImageView rivWorker = ViewBindings.findChildViewById(rootView, id);
      if (rivWorker == null) {
        break missingId;
      }

      id = R.id.tvWorkedTime;
      TextView tvWorkedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkedTime == null) {
        break missingId;
      }

      id = R.id.tvWorkerName;
      TextView tvWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerName == null) {
        break missingId;
      }

      id = R.id.tvWorkerStatus;
      TextView tvWorkerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerStatus == null) {
        break missingId;
      }

      return new ItemWorkerBinding((CardView) rootView, cvWorker, ivOnlineIndicator, llWorker,
          rivWorker, tvWorkedTime, tvWorkerName, tvWorkerStatus);
    }
    // getResourceName turns the numeric id into its full resource name, for example one ending in
    // id/tvWorkerName when that child is absent, so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
