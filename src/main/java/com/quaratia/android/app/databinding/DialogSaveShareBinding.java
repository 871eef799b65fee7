/*
 * Binds the dialog_save_share layout, a LinearLayout with two TextView options, and exposes them
 * as typed fields. inflate feeds the new tree to bind, which finds tvSaveImage and then
 * tvShareImage and throws if either is absent, so a returned binding always has both.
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

public final class DialogSaveShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final TextView tvShareImage;

  private DialogSaveShareBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSaveImage,
      @NonNull TextView tvShareImage) {
    this.rootView = rootView;
    this.tvSaveImage = tvSaveImage;
    this.tvShareImage = tvShareImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_save_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views were missing, only tvSaveImage would be reported, because the first failed
      // lookup breaks out at once.
      id = R.id.tvSaveImage;
      TextView tvSaveImage = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveImage == null) {
        break missingId;
      }

      id = R.id.tvShareImage;
      TextView tvShareImage = ViewBindings.findChildViewById(rootView, id);
      if (tvShareImage == null) {
        break missingId;
      }

      return new DialogSaveShareBinding((LinearLayout) rootView, tvSaveImage, tvShareImage);
    }
    // id still holds the failed lookup's value here; getResourceName yields its readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
