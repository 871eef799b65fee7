/*
 * Holds typed references to the views of the item_chat_channel layout. inflate builds the view
 * tree and passes its root to bind, which finds each required child by ID in a fixed order and
 * only then calls the private constructor. On the first absent view, bind fails with a
 * NullPointerException that names its ID. The root must be a LinearLayout and is also exposed as
 * viewStart, so getRoot and viewStart return one object.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

public final class ItemChatChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChannelStar;

  @NonNull
  public final ImageView ivOnlineIndicator;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final LinearLayout llChannelContainer;

  @NonNull
  public final RoundImageView rivChannelsImage;

  @NonNull
  public final TextView tvArchiveChannelsUnread;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelUnread;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvLastMessageDate;

  /**
   * Declared as a plain View, so any view under this ID satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Not a child: bind stores the root here, so this is the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout viewStart;

  /**
   * Private; bind is its only caller and passes no null argument.
   */
  private ItemChatChannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChannelStar,
      @NonNull ImageView ivOnlineIndicator, @NonNull ImageView ivPin,
      @NonNull LinearLayout llChannelContainer, @NonNull RoundImageView rivChannelsImage,
      @NonNull TextView tvArchiveChannelsUnread, @NonNull TextView tvChannelName,
      @NonNull TextView tvChannelUnread, @NonNull TextView tvLastMessage,
      @NonNull TextView tvLastMessageDate, @NonNull View viewDivider,
      @NonNull LinearLayout viewStart) {
    this.rootView = rootView;
    this.ivChannelStar = ivChannelStar;
    this.ivOnlineIndicator = ivOnlineIndicator;
    this.ivPin = ivPin;
    this.llChannelContainer = llChannelContainer;
    this.rivChannelsImage = rivChannelsImage;
    this.tvArchiveChannelsUnread = tvArchiveChannelsUnread;
    this.tvChannelName = tvChannelName;
    this.tvChannelUnread = tvChannelUnread;
    this.tvLastMessage = tvLastMessage;
    this.tvLastMessageDate = tvLastMessageDate;
    this.viewDivider = viewDivider;
    this.viewStart = viewStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as viewStart.
    return rootView;
  }

  @NonNull
  public static ItemChatChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the layout's root, not the parent. The
    // parent only supplies layout parameters, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_chat_channel, parent, false);
    // A null parent with attachToParent set to true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatChannelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it holding the ID of the first missing view,
    // and the views after it are never searched.
    missingId: {
      id = R.id.ivChannelStar;
      ImageView ivChannelStar = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelStar == null) {
        break missingId;
      }

      id = R.id.ivOnlineIndicator;
      ImageView ivOnlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlineIndicator == null) {
        break missingId;
      }

      id = R.id.ivPin;
      ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.llChannelContainer;
      LinearLayout llChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (llChannelContainer == null) {
        break missingId;
      }

      id = R.id.rivChannelsImage;
      RoundImageView rivChannelsImage = ViewBindings.findChildViewById(rootView, id);
      if (rivChannelsImage == null) {
        break missingId;
      }

      id = R.id.tvArchiveChannelsUnread;
      TextView tvArchiveChannelsUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvArchiveChannelsUnread == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tvChannelUnread;
      TextView tvChannelUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelUnread == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvLastMessageDate;
      TextView tvLastMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessageDate == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout throws
      // ClassCastException here, after all eleven lookups have passed.
      LinearLayout viewStart = (LinearLayout) rootView;

      return new ItemChatChannelBinding((LinearLayout) rootView, ivChannelStar, ivOnlineIndicator,
          ivPin, llChannelContainer, rivChannelsImage, tvArchiveChannelsUnread, tvChannelName,
          tvChannelUnread, tvLastMessage, tvLastMessageDate, viewDivider, viewStart);
    }
    // Converts the failing ID to its resource name; for example, if tvChannelName is absent, the
    // message ends with id/tvChannelName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
