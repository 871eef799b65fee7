/*
 * Binds the views of the activity_join_company layout to typed fields so callers reach them
 * without their own lookups. Both inflate methods end in bind, and a caller can also pass an
 * already inflated root straight to bind. bind checks six required children in a fixed order and
 * builds the object only when all of them are present, so every public field is non-null for the
 * object's whole life. getRoot hands back the ConstraintLayout at the top of the tree.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ActivityJoinCompanyBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCannotReachQuwiServers;

  @NonNull
  public final LinearLayout containerError;

  @NonNull
  public final FragmentContainerView fragmentContainerJoinCompany;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCannotReachQuwiServers;

  private ActivityJoinCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCannotReachQuwiServers, @NonNull LinearLayout containerError,
      @NonNull FragmentContainerView fragmentContainerJoinCompany,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvCannotReachQuwiServers) {
    this.rootView = rootView;
    this.btnCannotReachQuwiServers = btnCannotReachQuwiServers;
    this.containerError = containerError;
    this.fragmentContainerJoinCompany = fragmentContainerJoinCompany;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvCannotReachQuwiServers = tvCannotReachQuwiServers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, while a non-null parent
    // still lets the inflater build layout parameters suited to it. When attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_join_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was absent;
    // the success path returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.btnCannotReachQuwiServers;
      Button btnCannotReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (btnCannotReachQuwiServers == null) {
        break missingId;
      }

      id = R.id.containerError;
      LinearLayout containerError = ViewBindings.findChildViewById(rootView, id);
      if (containerError == null) {
        break missingId;
      }

      id = R.id.fragmentContainerJoinCompany;
      FragmentContainerView fragmentContainerJoinCompany = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerJoinCompany == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCannotReachQuwiServers;
      TextView tvCannotReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (tvCannotReachQuwiServers == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityJoinCompanyBinding((ConstraintLayout) rootView,
          btnCannotReachQuwiServers, containerError, fragmentContainerJoinCompany, progressBar,
          toolbar, tvCannotReachQuwiServers);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so with only the
    // toolbar absent the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
