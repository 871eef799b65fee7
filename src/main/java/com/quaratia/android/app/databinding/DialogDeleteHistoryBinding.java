/*
 * Binds the dialog_delete_history layout: two AppCompatRadioButtons, rbDeleteForAll and
 * rbDeleteForMe, and two TextViews under a LinearLayout root. inflate builds the tree and calls
 * bind. bind checks the four ids in field order and returns a binding only if all are found.
 * Otherwise it throws a NullPointerException carrying the missing id's resource name.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

@SuppressWarnings("ALL")
public final class DialogDeleteHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton rbDeleteForAll;

  @NonNull
  public final AppCompatRadioButton rbDeleteForMe;

  @NonNull
  public final TextView tvDeleteHistoryText1;

  @NonNull
  public final TextView tvDeleteHistoryText2;

  /**
   * Private; bind is the only caller, after confirming that each of the four views is present.
   */
  private DialogDeleteHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton rbDeleteForAll, @NonNull AppCompatRadioButton rbDeleteForMe,
      @NonNull TextView tvDeleteHistoryText1, @NonNull TextView tvDeleteHistoryText2) {
    this.rootView = rootView;
    this.rbDeleteForAll = rbDeleteForAll;
    this.rbDeleteForMe = rbDeleteForMe;
    this.tvDeleteHistoryText1 = tvDeleteHistoryText1;
    this.tvDeleteHistoryText2 = tvDeleteHistoryText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root, then attached explicitly. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_delete_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rbDeleteForAll;
      AppCompatRadioButton rbDeleteForAll = ViewBindings.findChildViewById(rootView, id);
      if (rbDeleteForAll == null) {
        break missingId;
      }

      id = R.id.rbDeleteForMe;
      AppCompatRadioButton rbDeleteForMe = ViewBindings.findChildViewById(rootView, id);
      if (rbDeleteForMe == null) {
        break missingId;
      }

      // The resource ids carry an underscore, tvDeleteHistoryText_1 and tvDeleteHistoryText_2,
      // while the fields drop it. A search for the field name will not find the layout id.
      id = R.id.tvDeleteHistoryText_1;
      TextView tvDeleteHistoryText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteHistoryText1 == null) {
        break missingId;
      }

      id = R.id.tvDeleteHistoryText_2;
      TextView tvDeleteHistoryText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteHistoryText2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; both radio buttons and both text views are
      // known non-null at this point.
      return new DialogDeleteHistoryBinding((LinearLayout) rootView, rbDeleteForAll, rbDeleteForMe,
          tvDeleteHistoryText1, tvDeleteHistoryText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
