/*
 * Binds the toolbar_chat_messages layout, a frame layout whose six bound children are an online
 * indicator image, a members row, a round channel image, a message search view, and title and
 * subtitle texts. The inflate overloads build the view tree and call bind. bind resolves the
 * children in field order and builds the holder only once all six are found. A holder therefore
 * never carries a null view, and getRoot returns the frame layout that contains them.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ToolbarChatMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final LinearLayout llChatMembers;

  @NonNull
  public final RoundImageView rivChannelImage;

  @NonNull
  public final SearchView searchViewMessages;

  @NonNull
  public final TextView tvChannelSubtitle;

  @NonNull
  public final TextView tvChannelTitle;

  /**
   * Private, and its only caller is bind, which passes views already checked for null.
   */
  private ToolbarChatMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivOnlineIndicator, @NonNull LinearLayout llChatMembers,
      @NonNull RoundImageView rivChannelImage, @NonNull SearchView searchViewMessages,
      @NonNull TextView tvChannelSubtitle, @NonNull TextView tvChannelTitle) {
    this.rootView = rootView;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.llChatMembers = llChatMembers;
    this.rivChannelImage = rivChannelImage;
    this.searchViewMessages = searchViewMessages;
    this.tvChannelSubtitle = tvChannelSubtitle;
    this.tvChannelTitle = tvChannelTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarChatMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides whether the new root is added to parent. Inflation itself never
   * attaches, so the root is added at most once. When it is true, parent must be non-null.
   */
  @NonNull
  public static ToolbarChatMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_chat_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarChatMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: indicator, members row, channel image, search view, subtitle,
    // title. The first null breaks out with id still set to that view, so only the first absent
    // view is reported even when several are missing. For example, with both the search view and
    // the title gone, the message names searchViewMessages.
    missingId: {
      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.llChatMembers;
      LinearLayout llChatMembers = ViewBindings.findChildViewById(rootView, id);
      if (llChatMembers == null) {
        break missingId;
      }

      id = R.id.rivChannelImage;
      RoundImageView rivChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (rivChannelImage == null) {
        break missingId;
      }

      id = R.id.searchViewMessages;
      SearchView searchViewMessages = ViewBindings.findChildViewById(rootView, id);
      if (searchViewMessages == null) {
        break missingId;
      }

      id = R.id.tvChannelSubtitle;
      TextView tvChannelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelSubtitle == null) {
        break missingId;
      }

      id = R.id.tvChannelTitle;
      TextView tvChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelTitle == null) {
        break missingId;
      }

      return new ToolbarChatMessagesBinding((FrameLayout) rootView, ivOnlineIndicator,
          llChatMembers, rivChannelImage, searchViewMessages, tvChannelSubtitle, tvChannelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
