/*
 * Binds the dialog_attachment layout to four LinearLayout rows, llUploadAudio, llUploadFile,
 * llUploadImage and llUploadVideo, plus the LinearLayout root. The one-argument inflate delegates
 * with no parent. The three-argument inflate inflates, optionally attaches, then calls bind. bind
 * resolves the four ids in a fixed order and either constructs the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

@SuppressWarnings("ALL")
public final class DialogAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUploadAudio;

  @NonNull
  public final LinearLayout llUploadFile;

  @NonNull
  public final LinearLayout llUploadImage;

  @NonNull
  public final LinearLayout llUploadVideo;

  private DialogAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llUploadAudio, @NonNull LinearLayout llUploadFile,
      @NonNull LinearLayout llUploadImage, @NonNull LinearLayout llUploadVideo) {
    this.rootView = rootView;
    this.llUploadAudio = llUploadAudio;
    this.llUploadFile = llUploadFile;
    this.llUploadImage = llUploadImage;
    this.llUploadVideo = llUploadVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container. Passing false
    // keeps the null parent from ever reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with break. Lookups run
    // audio, file, image, video, so if audio and video are both absent only the audio id is
    // reported.
    missingId: {
      id = R.id.llUploadAudio;
      LinearLayout llUploadAudio = ViewBindings.findChildViewById(rootView, id);
      if (llUploadAudio == null) {
        break missingId;
      }

      id = R.id.llUploadFile;
      LinearLayout llUploadFile = ViewBindings.findChildViewById(rootView, id);
      if (llUploadFile == null) {
        break missingId;
      }

      id = R.id.llUploadImage;
      LinearLayout llUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImage == null) {
        break missingId;
      }

      id = R.id.llUploadVideo;
      LinearLayout llUploadVideo = ViewBindings.findChildViewById(rootView, id);
      if (llUploadVideo == null) {
        break missingId;
      }

      // Every view is non-null here, and rootView must be a LinearLayout for the cast to succeed.
      return new DialogAttachmentBinding((LinearLayout) rootView, llUploadAudio, llUploadFile,
          llUploadImage, llUploadVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
