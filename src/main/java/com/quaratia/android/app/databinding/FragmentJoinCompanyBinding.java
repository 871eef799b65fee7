/*
 * Holds typed references to the views of the fragment_join_company layout: two MaterialCardView
 * containers, a RoundImageView, a ProgressBar and seven TextViews. inflate builds the hierarchy
 * from that layout, optionally adds it to a parent, and hands the root to bind. bind looks up
 * eleven children in a fixed order, stops at the first id with no matching view, and throws a
 * NullPointerException naming it. Otherwise it wraps the root and all eleven views in one
 * immutable object. Callers keep that object for the screen's lifetime and read its public fields
 * instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class FragmentJoinCompanyBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns the narrower ConstraintLayout type rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set only by the private constructor, and bind is the only
   * caller of that constructor. None of them can be null or be replaced after binding.
   */
  @NonNull
  public final MaterialCardView containerExistingAccount;

  @NonNull
  public final MaterialCardView containerNewAccount;

  @NonNull
  public final RoundImageView imageViewCompanyLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewCompanyName;

  @NonNull
  public final TextView textViewExistingAccount;

  @NonNull
  public final TextView textViewJoinCompanyMessage;

  @NonNull
  public final TextView textViewJoinOptionsLabel;

  @NonNull
  public final TextView textViewLogin;

  @NonNull
  public final TextView textViewNewAccount;

  @NonNull
  public final TextView textViewRegistration;

  /**
   * Private, so every instance is produced by bind after all views were found. Arguments are
   * stored as given, in field order.
   */
  private FragmentJoinCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView containerExistingAccount,
      @NonNull MaterialCardView containerNewAccount,
      @NonNull RoundImageView imageViewCompanyLogo, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewCompanyName, @NonNull TextView textViewExistingAccount,
      @NonNull TextView textViewJoinCompanyMessage, @NonNull TextView textViewJoinOptionsLabel,
      @NonNull TextView textViewLogin, @NonNull TextView textViewNewAccount,
      @NonNull TextView textViewRegistration) {
    this.rootView = rootView;
    this.containerExistingAccount = containerExistingAccount;
    this.containerNewAccount = containerNewAccount;
    this.imageViewCompanyLogo = imageViewCompanyLogo;
    this.progressBar = progressBar;
    this.textViewCompanyName = textViewCompanyName;
    this.textViewExistingAccount = textViewExistingAccount;
    this.textViewJoinCompanyMessage = textViewJoinCompanyMessage;
    this.textViewJoinOptionsLabel = textViewJoinOptionsLabel;
    this.textViewLogin = textViewLogin;
    this.textViewNewAccount = textViewNewAccount;
    this.textViewRegistration = textViewRegistration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The root's layout
    // attributes are then not turned into layout params until something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so that bind always receives the new
    // layout root. Attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_join_company, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before any
      // binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinCompanyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Eleven lookups run in field order, each setting id first. If both card containers are
      // found but imageViewCompanyLogo is missing, the block breaks with id equal to
      // R.id.imageViewCompanyLogo, and the eight remaining lookups never run.
      id = R.id.containerExistingAccount;
      MaterialCardView containerExistingAccount = ViewBindings.findChildViewById(rootView, id);
      if (containerExistingAccount == null) {
        break missingId;
      }

      id = R.id.containerNewAccount;
      MaterialCardView containerNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (containerNewAccount == null) {
        break missingId;
      }

      id = R.id.imageViewCompanyLogo;
      // The lookup is generic, so the declared variable type drives the cast. A view with this id
      // that is not a RoundImageView throws ClassCastException here, not the missing-view error.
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

      id = R.id.textViewExistingAccount;
      TextView textViewExistingAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewExistingAccount == null) {
        break missingId;
      }

      id = R.id.textViewJoinCompanyMessage;
      TextView textViewJoinCompanyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinCompanyMessage == null) {
        break missingId;
      }

      id = R.id.textViewJoinOptionsLabel;
      TextView textViewJoinOptionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinOptionsLabel == null) {
        break missingId;
      }

      id = R.id.textViewLogin;
      TextView textViewLogin = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogin == null) {
        break missingId;
      }

      id = R.id.textViewNewAccount;
      TextView textViewNewAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewAccount == null) {
        break missingId;
      }

      id = R.id.textViewRegistration;
      TextView textViewRegistration = ViewBindings.findChildViewById(rootView, id);
      if (textViewRegistration == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded. The root is cast only at this point, so a
      // root of another class passes every lookup and then fails with ClassCastException.
      return new FragmentJoinCompanyBinding((ConstraintLayout) rootView, containerExistingAccount,
          containerNewAccount, imageViewCompanyLogo, progressBar, textViewCompanyName,
          textViewExistingAccount, textViewJoinCompanyMessage, textViewJoinOptionsLabel,
          textViewLogin, textViewNewAccount, textViewRegistration);
    }
    // Converts the numeric id left by the break into a readable name, so the exception tells which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
