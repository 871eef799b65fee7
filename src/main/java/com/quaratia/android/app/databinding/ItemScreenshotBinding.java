/*
 * Binds the screenshot item layout, whose root is a card holding one image. bind treats the root
 * itself as the card and looks up only the image by id. It builds the holder when the image is
 * found and otherwise throws a NullPointerException naming that id.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ItemScreenshotBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewScreenshot;

  @NonNull
  public final ImageView ivScreenshot;

  private ItemScreenshotBinding(@NonNull CardView rootView, @NonNull CardView cardViewScreenshot,
      @NonNull ImageView ivScreenshot) {
    this.rootView = rootView;
    this.cardViewScreenshot = cardViewScreenshot;
    this.ivScreenshot = ivScreenshot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreenshotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_screenshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenshotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // The card is the root itself, so cardViewScreenshot and rootView refer to the same object.
      // No id lookup is made for it; a root that is not a CardView throws ClassCastException here.
      CardView cardViewScreenshot = (CardView) rootView;

      id = R.id.ivScreenshot;
      ImageView ivScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshot == null) {
        break missingId;
      }

      return new ItemScreenshotBinding((CardView) rootView, cardViewScreenshot, ivScreenshot);
    }
    // Only ivScreenshot can get here, since it is the sole lookup that breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
