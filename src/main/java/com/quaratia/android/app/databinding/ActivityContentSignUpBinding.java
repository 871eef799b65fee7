/*
 * Wraps the activity_content_sign_up layout: inflate creates the view tree, bind looks up ten
 * required child views by id in a fixed order, and the private constructor stores them. bind is
 * the only caller of the constructor and returns only after all ten lookups succeed, so a binding
 * never holds a null view. The layout root must be a ScrollView, since bind casts it.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ActivityContentSignUpBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView; it is the same view object that was passed to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGoToLogin;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText etSignUpEmail;

  @NonNull
  public final EditText etSignUpName;

  @NonNull
  public final EditText etSignUpPassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvNameError;

  @NonNull
  public final TextView tvPasswordError;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityContentSignUpBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnGoToLogin, @NonNull Button btnSignUp, @NonNull EditText etSignUpEmail,
      @NonNull EditText etSignUpName, @NonNull EditText etSignUpPassword,
      @NonNull ProgressBar progressBar, @NonNull TextView tvEmailError,
      @NonNull TextView tvNameError, @NonNull TextView tvPasswordError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGoToLogin = btnGoToLogin;
    this.btnSignUp = btnSignUp;
    this.etSignUpEmail = etSignUpEmail;
    this.etSignUpName = etSignUpName;
    this.etSignUpPassword = etSignUpPassword;
    this.progressBar = progressBar;
    this.tvEmailError = tvEmailError;
    this.tvNameError = tvNameError;
    this.tvPasswordError = tvPasswordError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false, so the call returns the layout root, which bind expects; parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_content_sign_up, parent, false);
    // addView on a null parent throws, so attachToParent true requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Labeled block: each null check breaks out to the throw below and skips the later lookups.
    // The return inside is reached only when all ten views are found.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches the children of rootView and their subtrees, and the assignment
      // casts the match to the declared type. A view with this id but another class therefore
      // fails with ClassCastException.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoToLogin;
      Button btnGoToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToLogin == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.etSignUpEmail;
      EditText etSignUpEmail = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpEmail == null) {
        break missingId;
      }

      id = R.id.etSignUpName;
      EditText etSignUpName = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpName == null) {
        break missingId;
      }

      id = R.id.etSignUpPassword;
      EditText etSignUpPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSignUpPassword == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvEmailError;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tvNameError;
      TextView tvNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvNameError == null) {
        break missingId;
      }

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      return new ActivityContentSignUpBinding((ScrollView) rootView, btnCancel, btnGoToLogin,
          btnSignUp, etSignUpEmail, etSignUpName, etSignUpPassword, progressBar, tvEmailError,
          tvNameError, tvPasswordError);
    }
    // id still holds the failed lookup, for example R.id.etSignUpName when the first four views
    // exist; getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
