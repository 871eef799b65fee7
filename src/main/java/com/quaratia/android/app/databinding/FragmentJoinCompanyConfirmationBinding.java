/*
 * Holds typed references to the views of the fragment_join_company_confirmation layout. inflate
 * builds that layout and passes the root to bind, which returns a binding or throws. bind treats
 * the root itself as containerMain and looks up a Guideline, a RoundImageView, a ProgressBar and
 * three TextViews. Any view it cannot find ends binding with a NullPointerException that names its
 * id. The finished object is then read through its final fields and getRoot.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class FragmentJoinCompanyConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout containerMain;

  /**
   * A ConstraintLayout helper view. It is required like the others, so removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guidelineCenterHorizontal;

  @NonNull
  public final RoundImageView imageViewCompanyLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewCompanyName;

  @NonNull
  public final TextView textViewJoin;

  @NonNull
  public final TextView textViewJoinCompanyMessage;

  private FragmentJoinCompanyConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerMain, @NonNull Guideline guidelineCenterHorizontal,
      @NonNull RoundImageView imageViewCompanyLogo, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewCompanyName, @NonNull TextView textViewJoin,
      @NonNull TextView textViewJoinCompanyMessage) {
    this.rootView = rootView;
    this.containerMain = containerMain;
    this.guidelineCenterHorizontal = guidelineCenterHorizontal;
    this.imageViewCompanyLogo = imageViewCompanyLogo;
    this.progressBar = progressBar;
    this.textViewCompanyName = textViewCompanyName;
    this.textViewJoin = textViewJoin;
    this.textViewJoinCompanyMessage = textViewJoinCompanyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinCompanyConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinCompanyConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while refusing attachment gives the root layout params from that parent
    // and still returns the root itself for bind.
    View root = inflater.inflate(R.layout.fragment_join_company_confirmation, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinCompanyConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is reused instead of searched for, so this step cannot reach the break. It sets
      // no id, and a root that is not a ConstraintLayout throws ClassCastException here rather
      // than the missing-view message.
      ConstraintLayout containerMain = (ConstraintLayout) rootView;

      // Six lookups follow, each recording its id first. If the guideline and logo are found but
      // progressBar is absent, id holds R.id.progressBar when the block is left.
      id = R.id.guidelineCenterHorizontal;
      Guideline guidelineCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.imageViewCompanyLogo;
      RoundImageView imageViewCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCompanyLogo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewCompanyName;
      TextView textViewCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompanyName == null) {
        break missingId;
      }

      id = R.id.textViewJoin;
      TextView textViewJoin = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoin == null) {
        break missingId;
      }

      id = R.id.textViewJoinCompanyMessage;
      TextView textViewJoinCompanyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinCompanyMessage == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as containerMain, so getRoot and containerMain
      // return the same view.
      return new FragmentJoinCompanyConfirmationBinding((ConstraintLayout) rootView,
          containerMain, guidelineCenterHorizontal, imageViewCompanyLogo, progressBar,
          textViewCompanyName, textViewJoin, textViewJoinCompanyMessage);
    }
    // Runs only after a break, with id naming the first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
