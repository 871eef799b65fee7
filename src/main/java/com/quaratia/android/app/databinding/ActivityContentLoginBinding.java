/*
 * Wraps the activity_content_login layout: inflate builds the view tree, bind finds its nine
 * required child views by id, and the private constructor stores them with the root in final
 * fields. Calls run inflate, then bind, then the constructor. bind is the only place an instance
 * is created, so every field of a returned binding is non-null. A missing view stops binding with
 * a NullPointerException naming the resource, and a root that is not a ScrollView fails the cast
 * with a ClassCastException.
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

public final class ActivityContentLoginBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ScrollView rather than
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Views are exposed as public final fields set once in the constructor, so callers use them
   * directly instead of repeating findViewById.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnNoAccountSignUp;

  @NonNull
  public final EditText etLoginEmail;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvPasswordError;

  private ActivityContentLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnForgotPassword, @NonNull Button btnLogin,
      @NonNull Button btnNoAccountSignUp, @NonNull EditText etLoginEmail,
      @NonNull EditText etLoginPassword, @NonNull ProgressBar progressBar,
      @NonNull TextView tvEmailError, @NonNull TextView tvPasswordError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.btnNoAccountSignUp = btnNoAccountSignUp;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.progressBar = progressBar;
    this.tvEmailError = tvEmailError;
    this.tvPasswordError = tvPasswordError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller attaches it
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. The false flag keeps the
    // call returning the layout root itself rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_content_login, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnNoAccountSignUp;
      Button btnNoAccountSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnNoAccountSignUp == null) {
        break missingId;
      }

      id = R.id.etLoginEmail;
      EditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }

      id = R.id.etLoginPassword;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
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

      id = R.id.tvPasswordError;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      return new ActivityContentLoginBinding((ScrollView) rootView, btnCancel, btnForgotPassword,
          btnLogin, btnNoAccountSignUp, etLoginEmail, etLoginPassword, progressBar, tvEmailError,
          tvPasswordError);
    }
    // Reached only by a break, so id holds the first view not found. For example, if btnCancel and
    // btnForgotPassword exist but btnLogin does not, the message carries the name of R.id.btnLogin
    // in package:type/entry form, ending in id/btnLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
