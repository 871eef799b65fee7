/*
 * Binds the views of the activity_share layout to typed fields, including a nested binding for the
 * contentSharingTabs sub-layout. Both inflate methods end in bind, which looks up eleven required
 * children in a fixed order and constructs the object only when every one is found, so all public
 * fields are non-null. The nested tabs binding is built from its own view during that same pass,
 * so callers reach the tab views through the contentSharingTabs field rather than through this
 * class. getRoot returns the CoordinatorLayout at the top of the tree.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ActivityShareBinding implements ViewBinding {
  /**
   * Top of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView containerFragment;

  @NonNull
  public final FrameLayout containerUploading;

  @NonNull
  public final FrameLayout containerUploadingProgress;

  /**
   * Holds a nested binding object, not a view; bind creates it from the child whose id is
   * contentSharingTabs.
   */
  @NonNull
  public final ContentSharingTabsBinding contentSharingTabs;

  @NonNull
  public final FrameLayout flBaseContainer;

  @NonNull
  public final ImageView imageViewDiscard;

  @NonNull
  public final ImageView ivStopUploading;

  @NonNull
  public final ProgressBar progressBarSharingUpload;

  @NonNull
  public final ProgressBar progressSharing;

  @NonNull
  public final Spinner spShareCompanies;

  @NonNull
  public final TextView tvCustomTitle;

  private ActivityShareBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView containerFragment,
      @NonNull FrameLayout containerUploading,
      @NonNull FrameLayout containerUploadingProgress,
      @NonNull ContentSharingTabsBinding contentSharingTabs,
      @NonNull FrameLayout flBaseContainer, @NonNull ImageView imageViewDiscard,
      @NonNull ImageView ivStopUploading, @NonNull ProgressBar progressBarSharingUpload,
      @NonNull ProgressBar progressSharing, @NonNull Spinner spShareCompanies,
      @NonNull TextView tvCustomTitle) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.containerUploading = containerUploading;
    this.containerUploadingProgress = containerUploadingProgress;
    this.contentSharingTabs = contentSharingTabs;
    this.flBaseContainer = flBaseContainer;
    this.imageViewDiscard = imageViewDiscard;
    this.ivStopUploading = ivStopUploading;
    this.progressBarSharingUpload = progressBarSharingUpload;
    this.progressSharing = progressSharing;
    this.spShareCompanies = spShareCompanies;
    this.tvCustomTitle = tvCustomTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand afterwards, while a non-null parent still
    // shapes the layout parameters. When attachToParent is true, parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // id is assigned before each lookup, so on a break it names the first view found absent; the
    // success path returns from inside the block, so the lines after it run only on failure.
    missingId: {
      id = R.id.containerFragment;
      FragmentContainerView containerFragment = ViewBindings.findChildViewById(rootView, id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.containerUploading;
      FrameLayout containerUploading = ViewBindings.findChildViewById(rootView, id);
      if (containerUploading == null) {
        break missingId;
      }

      id = R.id.containerUploadingProgress;
      FrameLayout containerUploadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerUploadingProgress == null) {
        break missingId;
      }

      id = R.id.contentSharingTabs;
      // Fetched as a plain View rather than a widget type, because what the constructor stores is
      // the binding that ContentSharingTabsBinding.bind builds from it.
      View contentSharingTabs = ViewBindings.findChildViewById(rootView, id);
      if (contentSharingTabs == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // flBaseContainer and the later views are checked.
      ContentSharingTabsBinding binding_contentSharingTabs = ContentSharingTabsBinding.bind(contentSharingTabs);

      id = R.id.flBaseContainer;
      FrameLayout flBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBaseContainer == null) {
        break missingId;
      }

      id = R.id.imageViewDiscard;
      ImageView imageViewDiscard = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDiscard == null) {
        break missingId;
      }

      id = R.id.ivStopUploading;
      ImageView ivStopUploading = ViewBindings.findChildViewById(rootView, id);
      if (ivStopUploading == null) {
        break missingId;
      }

      id = R.id.progressBarSharingUpload;
      ProgressBar progressBarSharingUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSharingUpload == null) {
        break missingId;
      }

      id = R.id.progressSharing;
      ProgressBar progressSharing = ViewBindings.findChildViewById(rootView, id);
      if (progressSharing == null) {
        break missingId;
      }

      id = R.id.spShareCompanies;
      Spinner spShareCompanies = ViewBindings.findChildViewById(rootView, id);
      if (spShareCompanies == null) {
        break missingId;
      }

      id = R.id.tvCustomTitle;
      TextView tvCustomTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; another root type throws
      // ClassCastException only after all eleven lookups have succeeded.
      return new ActivityShareBinding((CoordinatorLayout) rootView, containerFragment,
          containerUploading, containerUploadingProgress, binding_contentSharingTabs, flBaseContainer,
          imageViewDiscard, ivStopUploading, progressBarSharingUpload, progressSharing,
          spShareCompanies, tvCustomTitle);
    }
    // Resolves the numeric id to its package:type/entry resource name, so a missing spinner is
    // reported with a name ending in id/spShareCompanies.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
