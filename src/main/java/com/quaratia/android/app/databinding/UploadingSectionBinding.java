/*
 * Binds the uploading_section layout, an upload status panel with a progress frame, retry and stop
 * images, preview images for one or several shared files, a progress bar, and file-name and
 * uploading texts. The inflate overloads build the view tree and pass it to bind, which resolves
 * all eight children by id before constructing the holder. Callers get either a holder with all
 * nine views set, root included, or an exception naming the first view not found.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class UploadingSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both this and the root are FrameLayouts but they are distinct fields: the root comes from the
   * cast in bind, this one from an id lookup.
   */
  @NonNull
  public final FrameLayout flUploadProgress;

  @NonNull
  public final ImageView ivRetryLoading;

  @NonNull
  public final ImageView ivSharedFilePreview;

  @NonNull
  public final ImageView ivSharedMultipleFiles;

  @NonNull
  public final ImageView ivStopLoading;

  @NonNull
  public final ProgressBar progressBarUpload;

  @NonNull
  public final TextView tvShareFileName;

  @NonNull
  public final TextView tvShareUploading;

  /**
   * Private and reached only through bind. The argument order matches both the field declarations
   * and the order in which bind resolves the views.
   */
  private UploadingSectionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flUploadProgress, @NonNull ImageView ivRetryLoading,
      @NonNull ImageView ivSharedFilePreview, @NonNull ImageView ivSharedMultipleFiles,
      @NonNull ImageView ivStopLoading, @NonNull ProgressBar progressBarUpload,
      @NonNull TextView tvShareFileName, @NonNull TextView tvShareUploading) {
    this.rootView = rootView;
    this.flUploadProgress = flUploadProgress;
    this.ivRetryLoading = ivRetryLoading;
    this.ivSharedFilePreview = ivSharedFilePreview;
    this.ivSharedMultipleFiles = ivSharedMultipleFiles;
    this.ivStopLoading = ivStopLoading;
    this.progressBarUpload = progressBarUpload;
    this.tvShareFileName = tvShareFileName;
    this.tvShareUploading = tvShareUploading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since otherwise addView below is
    // called on null.
    View root = inflater.inflate(R.layout.uploading_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadingSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, searches the root's descendants, and breaks out of the labeled block on
    // null. The return at the end of the block runs only when every lookup succeeded. Eight
    // lookups give eight exit points, all landing on the same error path.
    missingId: {
      id = R.id.flUploadProgress;
      FrameLayout flUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (flUploadProgress == null) {
        break missingId;
      }

      id = R.id.ivRetryLoading;
      ImageView ivRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivRetryLoading == null) {
        break missingId;
      }

      id = R.id.ivSharedFilePreview;
      ImageView ivSharedFilePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSharedFilePreview == null) {
        break missingId;
      }

      id = R.id.ivSharedMultipleFiles;
      ImageView ivSharedMultipleFiles = ViewBindings.findChildViewById(rootView, id);
      if (ivSharedMultipleFiles == null) {
        break missingId;
      }

      id = R.id.ivStopLoading;
      ImageView ivStopLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivStopLoading == null) {
        break missingId;
      }

      id = R.id.progressBarUpload;
      ProgressBar progressBarUpload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.tvShareFileName;
      TextView tvShareFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvShareFileName == null) {
        break missingId;
      }

      id = R.id.tvShareUploading;
      TextView tvShareUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvShareUploading == null) {
        break missingId;
      }

      return new UploadingSectionBinding((FrameLayout) rootView, flUploadProgress, ivRetryLoading,
          ivSharedFilePreview, ivSharedMultipleFiles, ivStopLoading, progressBarUpload,
          tvShareFileName, tvShareUploading);
    }
    // The label and this local share the name missingId but live in separate namespaces. Here it
    // holds the resource name of the failed id, such as package:id/progressBarUpload, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
