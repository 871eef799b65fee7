/*
 * Binds the spinner_company_item layout, a linear layout holding a round logo image and a company
 * name text. The inflate overloads build the tree and delegate to bind. bind checks both children
 * in turn and only then constructs the holder, so a returned instance has every field set.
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

public final class SpinnerCompanyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView rivSpinnerItemCompanyLogo;

  @NonNull
  public final TextView tvSpinnerItemCompanyName;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private SpinnerCompanyItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView rivSpinnerItemCompanyLogo,
      @NonNull TextView tvSpinnerItemCompanyName) {
    this.rootView = rootView;
    this.rivSpinnerItemCompanyLogo = rivSpinnerItemCompanyLogo;
    this.tvSpinnerItemCompanyName = tvSpinnerItemCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerCompanyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerCompanyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_company_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerCompanyItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. A failed lookup breaks out of this block with id
    // left at that view, so later lookups are skipped and the error names the first missing one.
    // For example, if the logo is found but the name text is not, id equals
    // R.id.tvSpinnerItemCompanyName when the exception is built.
    missingId: {
      id = R.id.rivSpinnerItemCompanyLogo;
      RoundImageView rivSpinnerItemCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivSpinnerItemCompanyLogo == null) {
        break missingId;
      }

      id = R.id.tvSpinnerItemCompanyName;
      TextView tvSpinnerItemCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpinnerItemCompanyName == null) {
        break missingId;
      }

      return new SpinnerCompanyItemBinding((LinearLayout) rootView, rivSpinnerItemCompanyLogo,
          tvSpinnerItemCompanyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
