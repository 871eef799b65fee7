/*
 * Binds the dialog_reply_mark_copy layout to six typed TextView fields. inflate inflates the
 * layout and passes its root to bind; bind also works on a view inflated elsewhere. bind resolves
 * each text view by id in a fixed order and returns the binding only when all six are found;
 * otherwise it throws with the first missing id's resource name.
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

public final class DialogReplyMarkCopyBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; its type is checked only by the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogCopy;

  @NonNull
  public final TextView tvDialogMark;

  @NonNull
  public final TextView tvDialogReply;

  @NonNull
  public final TextView tvDialogUnmark;

  @NonNull
  public final TextView tvDownloadFile;

  @NonNull
  public final TextView tvShareFile;

  /**
   * Private, so only bind builds instances, and only once every argument was found.
   */
  private DialogReplyMarkCopyBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDialogCopy,
      @NonNull TextView tvDialogMark, @NonNull TextView tvDialogReply,
      @NonNull TextView tvDialogUnmark, @NonNull TextView tvDownloadFile,
      @NonNull TextView tvShareFile) {
    this.rootView = rootView;
    this.tvDialogCopy = tvDialogCopy;
    this.tvDialogMark = tvDialogMark;
    this.tvDialogReply = tvDialogReply;
    this.tvDialogUnmark = tvDialogUnmark;
    this.tvDownloadFile = tvDownloadFile;
    this.tvShareFile = tvShareFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyMarkCopyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyMarkCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned and can be passed to bind; the parent
    // at most supplies layout parameters.
    View root = inflater.inflate(R.layout.dialog_reply_mark_copy, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyMarkCopyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first absent view, so if both tvDialogCopy and
      // tvShareFile are missing, only tvDialogCopy is reported.
      id = R.id.tvDialogCopy;
      TextView tvDialogCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCopy == null) {
        break missingId;
      }

      id = R.id.tvDialogMark;
      TextView tvDialogMark = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMark == null) {
        break missingId;
      }

      id = R.id.tvDialogReply;
      TextView tvDialogReply = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogReply == null) {
        break missingId;
      }

      id = R.id.tvDialogUnmark;
      TextView tvDialogUnmark = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUnmark == null) {
        break missingId;
      }

      id = R.id.tvDownloadFile;
      TextView tvDownloadFile = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadFile == null) {
        break missingId;
      }

      id = R.id.tvShareFile;
      TextView tvShareFile = ViewBindings.findChildViewById(rootView, id);
      if (tvShareFile == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null views.
      return new DialogReplyMarkCopyBinding((LinearLayout) rootView, tvDialogCopy, tvDialogMark,
          tvDialogReply, tvDialogUnmark, tvDownloadFile, tvShareFile);
    }
    // id still holds the value set just before the failed lookup, so its resource name identifies
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
