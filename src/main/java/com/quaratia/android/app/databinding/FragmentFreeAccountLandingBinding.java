/*
 * Holds typed references to the views of the fragment_free_account_landing layout, so callers do
 * not repeat id lookups. Either inflate overload builds the view tree from that layout and passes
 * its root to bind. bind finds one EditText, one ProgressBar and five TextViews by id, and throws
 * a NullPointerException naming the first id it cannot find. The resulting object keeps the root
 * and the seven child views in final fields. A caller obtains it once, installs getRoot in the
 * screen, and then reads the fields directly.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class FragmentFreeAccountLandingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind fills it by casting the view it is given, so the layout's
   * root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and every public field below is non-null once an instance exists, because bind reaches
   * the constructor only after all seven lookups returned a view.
   */
  @NonNull
  public final EditText inputJoinCompanyLink;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewContactSupport;

  @NonNull
  public final TextView textViewJoinCompany;

  @NonNull
  public final TextView textViewOpenChat;

  @NonNull
  public final TextView textViewOpenSettings;

  @NonNull
  public final TextView textViewUpgrade;

  private FragmentFreeAccountLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputJoinCompanyLink, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewContactSupport, @NonNull TextView textViewJoinCompany,
      @NonNull TextView textViewOpenChat, @NonNull TextView textViewOpenSettings,
      @NonNull TextView textViewUpgrade) {
    this.rootView = rootView;
    this.inputJoinCompanyLink = inputJoinCompanyLink;
    this.progressBar = progressBar;
    this.textViewContactSupport = textViewContactSupport;
    this.textViewJoinCompany = textViewJoinCompany;
    this.textViewOpenChat = textViewOpenChat;
    this.textViewOpenSettings = textViewOpenSettings;
    this.textViewUpgrade = textViewUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeAccountLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to build layout params for the root, and
    // nothing is attached; the caller adds getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeAccountLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachment is refused, so the root gets layout params suited to
    // that parent without being added yet. The manual addView below then does the attaching, and
    // it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_free_account_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeAccountLandingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the absent view. For
    // example, if inputJoinCompanyLink is found but progressBar is not, the block exits holding
    // R.id.progressBar. The five later lookups are skipped.
    missingId: {
      id = R.id.inputJoinCompanyLink;
      EditText inputJoinCompanyLink = ViewBindings.findChildViewById(rootView, id);
      if (inputJoinCompanyLink == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewContactSupport;
      TextView textViewContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (textViewContactSupport == null) {
        break missingId;
      }

      id = R.id.textViewJoinCompany;
      TextView textViewJoinCompany = ViewBindings.findChildViewById(rootView, id);
      if (textViewJoinCompany == null) {
        break missingId;
      }

      id = R.id.textViewOpenChat;
      TextView textViewOpenChat = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpenChat == null) {
        break missingId;
      }

      id = R.id.textViewOpenSettings;
      TextView textViewOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpenSettings == null) {
        break missingId;
      }

      id = R.id.textViewUpgrade;
      TextView textViewUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpgrade == null) {
        break missingId;
      }

      return new FragmentFreeAccountLandingBinding((ConstraintLayout) rootView, inputJoinCompanyLink,
          progressBar, textViewContactSupport, textViewJoinCompany, textViewOpenChat,
          textViewOpenSettings, textViewUpgrade);
    }
    // getResourceName returns the package:type/entry form, so a missing progressBar yields a
    // message ending in ":id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
