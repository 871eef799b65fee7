/*
 * Gives typed access to the pinned icon, logo, name and snippet views of the sharing-channel row
 * layout. The inflate overloads build the layout and hand the root to bind. bind checks the four
 * children in a fixed order and builds the holder only when all four are present. A missing child
 * stops bind with a NullPointerException naming the first missing id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemSharingChannelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSharingChannelPinned;

  @NonNull
  public final RoundImageView rivSharingChannelLogo;

  @NonNull
  public final TextView tvSharingChannelName;

  @NonNull
  public final TextView tvSharingChannelSnippet;

  /**
   * Private, so every instance comes from bind with all four child views already verified
   * non-null.
   */
  private ItemSharingChannelsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSharingChannelPinned, @NonNull RoundImageView rivSharingChannelLogo,
      @NonNull TextView tvSharingChannelName, @NonNull TextView tvSharingChannelSnippet) {
    this.rootView = rootView;
    this.ivSharingChannelPinned = ivSharingChannelPinned;
    this.rivSharingChannelLogo = rivSharingChannelLogo;
    this.tvSharingChannelName = tvSharingChannelName;
    this.tvSharingChannelSnippet = tvSharingChannelSnippet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root gets no parent-derived layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharingChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. When attachToParent is true, addView below
    // attaches the root and bind still receives the root itself.
    View root = inflater.inflate(R.layout.item_sharing_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharingChannelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several views are missing: the pinned icon
      // is checked first, so its id wins.
      id = R.id.ivSharingChannelPinned;
      ImageView ivSharingChannelPinned = ViewBindings.findChildViewById(rootView, id);
      if (ivSharingChannelPinned == null) {
        break missingId;
      }

      id = R.id.rivSharingChannelLogo;
      RoundImageView rivSharingChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivSharingChannelLogo == null) {
        break missingId;
      }

      id = R.id.tvSharingChannelName;
      TextView tvSharingChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingChannelName == null) {
        break missingId;
      }

      id = R.id.tvSharingChannelSnippet;
      TextView tvSharingChannelSnippet = ViewBindings.findChildViewById(rootView, id);
      if (tvSharingChannelSnippet == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root; another root type throws ClassCastException instead
      // of the missing-view error.
      return new ItemSharingChannelsBinding((FrameLayout) rootView, ivSharingChannelPinned,
          rivSharingChannelLogo, tvSharingChannelName, tvSharingChannelSnippet);
    }
    // Reached only through a break, with id holding the first id whose lookup returned null, for
    // example R.id.tvSharingChannelSnippet when the other three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
