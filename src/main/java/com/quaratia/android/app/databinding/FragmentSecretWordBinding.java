/*
 * Holds typed references to the views of the fragment_secret_word layout. inflate builds the
 * layout and passes its root to bind. bind looks up ten children by id and takes containerMain as
 * the root itself. Those children are a Button, a LinearLayout error container, a
 * MaterialCardView, an EditText, a RoundImageView, a ProgressBar and four TextViews. The first id
 * with no matching view ends binding with a NullPointerException naming it. The finished object
 * keeps all of these in final fields for the caller to read after installing getRoot.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public final class FragmentSecretWordBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the given root to ConstraintLayout when it builds
   * containerMain and again for this field, so the two always hold the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and non-null, since the private constructor is called only after
   * every lookup returned a view.
   */
  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final ConstraintLayout containerMain;

  @NonNull
  public final MaterialCardView containerSecretWord;

  @NonNull
  public final EditText editTextSecretWord;

  @NonNull
  public final RoundImageView imageViewCompanyLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewCompanyName;

  @NonNull
  public final TextView textViewDone;

  @NonNull
  public final TextView textViewJoinCompanyMessage;

  @NonNull
  public final TextView tvCannotReachQuwiServers;

  /**
   * Private, so instances come only from bind. Arguments are assigned in the order they are
   * declared.
   */
  private FragmentSecretWordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout containerError, @NonNull ConstraintLayout containerMain,
      @NonNull MaterialCardView containerSecretWord, @NonNull EditText editTextSecretWord,
      @NonNull RoundImageView imageViewCompanyLogo, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewCompanyName, @NonNull TextView textViewDone,
      @NonNull TextView textViewJoinCompanyMessage,
      @NonNull TextView tvCannotReachQuwiServers) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.containerError = containerError;
    this.containerMain = containerMain;
    this.containerSecretWord = containerSecretWord;
    this.editTextSecretWord = editTextSecretWord;
    this.imageViewCompanyLogo = imageViewCompanyLogo;
    this.progressBar = progressBar;
    this.textViewCompanyName = textViewCompanyName;
    this.textViewDone = textViewDone;
    this.textViewJoinCompanyMessage = textViewJoinCompanyMessage;
    this.tvCannotReachQuwiServers = tvCannotReachQuwiServers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecretWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to add the root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecretWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the new root, not the parent, reaches
    // bind.
    View root = inflater.inflate(R.layout.fragment_secret_word, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecretWordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups set id before searching, so a break leaves the id of the first absent view. For
      // example, if btnTryAgain and containerError exist but containerSecretWord does not, id is
      // R.id.containerSecretWord when the block exits.
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.containerError;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      // Taken from the root between lookups without setting id. It cannot cause the break, and a
      // root of another class throws ClassCastException here instead of the missing-view message.
      ConstraintLayout containerMain = (ConstraintLayout) rootView;

      id = R.id.containerSecretWord;
      MaterialCardView containerSecretWord = ViewBindings.findChildViewById(rootView, id);
      if (containerSecretWord == null) {
        break missingId;
      }

      id = R.id.editTextSecretWord;
      // The declared type fixes the cast of the generic lookup. A view with this id that is not an
      // EditText throws ClassCastException rather than breaking.
      EditText editTextSecretWord = ViewBindings.findChildViewById(rootView, id);
      if (editTextSecretWord == null) {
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

      id = R.id.textViewDone;
      TextView textViewDone = ViewBindings.findChildViewById(rootView, id);
      if (textViewDone == null) {
        break missingId;
      }

      id = R.id.textViewJoinCompanyMessage;
      TextView textViewJoinCompanyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinCompanyMessage == null) {
        break missingId;
      }

      id = R.id.tvCannotReachQuwiServers;
      TextView tvCannotReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotReachQuwiServers == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The root appears twice, as rootView and as
      // containerMain.
      return new FragmentSecretWordBinding((ConstraintLayout) rootView, btnTryAgain, containerError,
          containerMain, containerSecretWord, editTextSecretWord, imageViewCompanyLogo, progressBar,
          textViewCompanyName, textViewDone, textViewJoinCompanyMessage, tvCannotReachQuwiServers);
    }
    // Builds the exception text from the id left by the break, so the message names which of the
    // ten views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
