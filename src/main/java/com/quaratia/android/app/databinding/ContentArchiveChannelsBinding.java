/*
 * Binds the content_archive_channels layout, a RelativeLayout root holding a RecyclerView, a
 * Button, a LinearLayout and a TextView, to typed final fields. inflate creates the tree and
 * passes it to bind. bind checks the four required children by id, in field order, and builds the
 * instance only if all of them exist; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentArchiveChannelsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChannelsCannotReachServers;

  @NonNull
  public final LinearLayout llChannelsTryAgain;

  @NonNull
  public final RecyclerView rvChatChannels;

  @NonNull
  public final TextView tvChannelsCannotReachServers;

  /**
   * Private so that bind is the only creator, and every argument has been null-checked there.
   */
  private ContentArchiveChannelsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnChannelsCannotReachServers, @NonNull LinearLayout llChannelsTryAgain,
      @NonNull RecyclerView rvChatChannels, @NonNull TextView tvChannelsCannotReachServers) {
    this.rootView = rootView;
    this.btnChannelsCannotReachServers = btnChannelsCannotReachServers;
    this.llChannelsTryAgain = llChannelsTryAgain;
    this.rvChatChannels = rvChatChannels;
    this.tvChannelsCannotReachServers = tvChannelsCannotReachServers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentArchiveChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentArchiveChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that the root view comes back, and it is added
    // to parent by hand afterwards; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_archive_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentArchiveChannelsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the missing view. For example,
    // if btnChannelsCannotReachServers is present but llChannelsTryAgain is not, the message names
    // llChannelsTryAgain.
    missingId: {
      id = R.id.btnChannelsCannotReachServers;
      Button btnChannelsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelsCannotReachServers == null) {
        break missingId;
      }

      id = R.id.llChannelsTryAgain;
      LinearLayout llChannelsTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (llChannelsTryAgain == null) {
        break missingId;
      }

      id = R.id.rvChatChannels;
      RecyclerView rvChatChannels = ViewBindings.findChildViewById(rootView, id);
      if (rvChatChannels == null) {
        break missingId;
      }

      id = R.id.tvChannelsCannotReachServers;
      TextView tvChannelsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelsCannotReachServers == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all four lookups have passed.
      return new ContentArchiveChannelsBinding((RelativeLayout) rootView,
          btnChannelsCannotReachServers, llChannelsTryAgain, rvChatChannels,
          tvChannelsCannotReachServers);
    }
    // Converts the failed numeric id into its full resource name, so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
