/*
 * Binds the spinner_company_view layout, a linear layout with a round logo image and a company
 * name text, to typed fields. bind resolves both children by id, logo first, and returns a holder
 * only when both exist. The inflate overloads just build the tree and call bind.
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
import com.quaratia.android.app.views.RoundImageView;

public final class SpinnerCompanyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView rivSpinnerViewCompanyLogo;

  @NonNull
  public final TextView tvSpinnerViewCompanyName;

  private SpinnerCompanyViewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView rivSpinnerViewCompanyLogo,
      @NonNull TextView tvSpinnerViewCompanyName) {
    this.rootView = rootView;
    this.rivSpinnerViewCompanyLogo = rivSpinnerViewCompanyLogo;
    this.tvSpinnerViewCompanyName = tvSpinnerViewCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCompanyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCompanyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no parent, as in the one-argument overload, the root is inflated without any parent
    // layout params.
    View root = inflater.inflate(R.layout.spinner_company_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCompanyViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, and a null result jumps past the return, carrying that id
    // out. If the logo view is absent, the name text is never searched for and the message names
    // rivSpinnerViewCompanyLogo.
    missingId: {
      id = R.id.rivSpinnerViewCompanyLogo;
      RoundImageView rivSpinnerViewCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivSpinnerViewCompanyLogo == null) {
        break missingId;
      }

      id = R.id.tvSpinnerViewCompanyName;
      TextView tvSpinnerViewCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerViewCompanyName == null) {
        break missingId;
      }

      return new SpinnerCompanyViewBinding((LinearLayout) rootView, rivSpinnerViewCompanyLogo,
          tvSpinnerViewCompanyName);
    }
    // getResourceName turns the numeric id into the form package:id/entry, so the exception text
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
