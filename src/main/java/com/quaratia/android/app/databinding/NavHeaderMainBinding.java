/*
 * Inflates or wraps the nav_header_main layout and holds its LinearLayout root and 23 child views
 * as public final fields. Both inflate overloads funnel into bind. bind resolves each child id in
 * a fixed order, one lookup per field, and leaves a labeled block at the first lookup that returns
 * null. Only bind calls the private constructor, so a built instance never has a null field. A
 * layout that lacks any of these ids fails at bind time with a NullPointerException naming the id,
 * not later when a field is used.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

/**
 * Instances are immutable snapshots of views found once; they do not follow later changes to the
 * view tree.
 */
public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivDrawerAvatar;

  @NonNull
  public final LinearLayout llDrawerChat;

  @NonNull
  public final LinearLayout llDrawerCompanies;

  @NonNull
  public final LinearLayout llDrawerHead;

  @NonNull
  public final LinearLayout llDrawerSwitchCompany;

  @NonNull
  public final LinearLayout llDrawerWorkerStats;

  @NonNull
  public final LinearLayout llDrawerWorkers;

  @NonNull
  public final RecyclerView rvSliderCompanies;

  @NonNull
  public final TextView tvDrawerChat;

  @NonNull
  public final TextView tvDrawerCompany;

  @NonNull
  public final TextView tvDrawerEmail;

  @NonNull
  public final TextView tvDrawerMessagesCount;

  @NonNull
  public final TextView tvDrawerName;

  @NonNull
  public final TextView tvDrawerNickname;

  @NonNull
  public final TextView tvDrawerNotificationsAndSound;

  @NonNull
  public final TextView tvDrawerSettings;

  @NonNull
  public final TextView tvDrawerSwitchCompany;

  @NonNull
  public final TextView tvDrawerToDo;

  @NonNull
  public final TextView tvDrawerWorkerStats;

  @NonNull
  public final TextView tvDrawerWorkers;

  @NonNull
  public final View viewDividerChat;

  @NonNull
  public final View viewDividerProjectsList;

  @NonNull
  public final View viewSecretChangeUrl;

  /**
   * Private, so bind is the only way to build one, and bind passes a value for every argument only
   * after each lookup has succeeded.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull RoundImageView ivDrawerAvatar, @NonNull LinearLayout llDrawerChat,
      @NonNull LinearLayout llDrawerCompanies, @NonNull LinearLayout llDrawerHead,
      @NonNull LinearLayout llDrawerSwitchCompany, @NonNull LinearLayout llDrawerWorkerStats,
      @NonNull LinearLayout llDrawerWorkers, @NonNull RecyclerView rvSliderCompanies,
      @NonNull TextView tvDrawerChat, @NonNull TextView tvDrawerCompany,
      @NonNull TextView tvDrawerEmail, @NonNull TextView tvDrawerMessagesCount,
      @NonNull TextView tvDrawerName, @NonNull TextView tvDrawerNickname,
      @NonNull TextView tvDrawerNotificationsAndSound, @NonNull TextView tvDrawerSettings,
      @NonNull TextView tvDrawerSwitchCompany, @NonNull TextView tvDrawerToDo,
      @NonNull TextView tvDrawerWorkerStats, @NonNull TextView tvDrawerWorkers,
      @NonNull View viewDividerChat, @NonNull View viewDividerProjectsList,
      @NonNull View viewSecretChangeUrl) {
    this.rootView = rootView;
    this.ivDrawerAvatar = ivDrawerAvatar;
    this.llDrawerChat = llDrawerChat;
    this.llDrawerCompanies = llDrawerCompanies;
    this.llDrawerHead = llDrawerHead;
    this.llDrawerSwitchCompany = llDrawerSwitchCompany;
    this.llDrawerWorkerStats = llDrawerWorkerStats;
    this.llDrawerWorkers = llDrawerWorkers;
    this.rvSliderCompanies = rvSliderCompanies;
    this.tvDrawerChat = tvDrawerChat;
    this.tvDrawerCompany = tvDrawerCompany;
    this.tvDrawerEmail = tvDrawerEmail;
    this.tvDrawerMessagesCount = tvDrawerMessagesCount;
    this.tvDrawerName = tvDrawerName;
    this.tvDrawerNickname = tvDrawerNickname;
    this.tvDrawerNotificationsAndSound = tvDrawerNotificationsAndSound;
    this.tvDrawerSettings = tvDrawerSettings;
    this.tvDrawerSwitchCompany = tvDrawerSwitchCompany;
    this.tvDrawerToDo = tvDrawerToDo;
    this.tvDrawerWorkerStats = tvDrawerWorkerStats;
    this.tvDrawerWorkers = tvDrawerWorkers;
    this.viewDividerChat = viewDividerChat;
    this.viewDividerProjectsList = viewDividerProjectsList;
    this.viewSecretChangeUrl = viewSecretChangeUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false always returns the layout's own root rather than the
    // parent, which is what bind expects to receive; parent must be non-null when attachToParent
    // is true or addView throws.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup it still names the view that was not
    // found.
    int id;
    // Every failed check breaks out of this block to the throw below; only the return at its end
    // exits the method normally.
    missingId: {
      id = R.id.ivDrawerAvatar;
      // findChildViewById searches the root's descendants and not the root itself, so an id set on
      // the root view does not satisfy this check.
      RoundImageView ivDrawerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerAvatar == null) {
        break missingId;
      }

      id = R.id.llDrawerChat;
      LinearLayout llDrawerChat = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerChat == null) {
        break missingId;
      }

      id = R.id.llDrawerCompanies;
      LinearLayout llDrawerCompanies = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerCompanies == null) {
        break missingId;
      }

      id = R.id.llDrawerHead;
      LinearLayout llDrawerHead = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerHead == null) {
        break missingId;
      }

      id = R.id.llDrawerSwitchCompany;
      LinearLayout llDrawerSwitchCompany = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerSwitchCompany == null) {
        break missingId;
      }

      id = R.id.llDrawerWorkerStats;
      LinearLayout llDrawerWorkerStats = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerWorkerStats == null) {
        break missingId;
      }

      id = R.id.llDrawerWorkers;
      LinearLayout llDrawerWorkers = ViewBindings.findChildViewById(rootView, id);
      if (llDrawerWorkers == null) {
        break missingId;
      }

      id = R.id.rvSliderCompanies;
      // The lookup result is cast to the declared type, so a view with this id that is not a
      // RecyclerView throws ClassCastException here instead of breaking to the missing-id path.
      RecyclerView rvSliderCompanies = ViewBindings.findChildViewById(rootView, id);
      if (rvSliderCompanies == null) {
        break missingId;
      }

      id = R.id.tvDrawerChat;
      TextView tvDrawerChat = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerChat == null) {
        break missingId;
      }

      id = R.id.tvDrawerCompany;
      TextView tvDrawerCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerCompany == null) {
        break missingId;
      }

      id = R.id.tvDrawerEmail;
      TextView tvDrawerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerEmail == null) {
        break missingId;
      }

      id = R.id.tvDrawerMessagesCount;
      TextView tvDrawerMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerMessagesCount == null) {
        break missingId;
      }

      id = R.id.tvDrawerName;
      TextView tvDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerName == null) {
        break missingId;
      }

      id = R.id.tvDrawerNickname;
      TextView tvDrawerNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerNickname == null) {
        break missingId;
      }

      id = R.id.tvDrawerNotificationsAndSound;
      TextView tvDrawerNotificationsAndSound = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerNotificationsAndSound == null) {
        break missingId;
      }

      id = R.id.tvDrawerSettings;
      TextView tvDrawerSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerSettings == null) {
        break missingId;
      }

      id = R.id.tvDrawerSwitchCompany;
      TextView tvDrawerSwitchCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerSwitchCompany == null) {
        break missingId;
      }

      id = R.id.tvDrawerToDo;
      TextView tvDrawerToDo = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerToDo == null) {
        break missingId;
      }

      id = R.id.tvDrawerWorkerStats;
      TextView tvDrawerWorkerStats = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerWorkerStats == null) {
        break missingId;
      }

      id = R.id.tvDrawerWorkers;
      TextView tvDrawerWorkers = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawerWorkers == null) {
        break missingId;
      }

      id = R.id.viewDividerChat;
      // Declared as plain View, so any view kind with this id passes; only its absence fails.
      View viewDividerChat = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerChat == null) {
        break missingId;
      }

      id = R.id.viewDividerProjectsList;
      View viewDividerProjectsList = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerProjectsList == null) {
        break missingId;
      }

      id = R.id.viewSecretChangeUrl;
      // The last lookup; reaching the return below means all 23 ids were found.
      View viewSecretChangeUrl = ViewBindings.findChildViewById(rootView, id);
      if (viewSecretChangeUrl == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, since several neighbours
      // share a type and a swap would still type-check.
      return new NavHeaderMainBinding((LinearLayout) rootView, ivDrawerAvatar, llDrawerChat,
          llDrawerCompanies, llDrawerHead, llDrawerSwitchCompany, llDrawerWorkerStats,
          llDrawerWorkers, rvSliderCompanies, tvDrawerChat, tvDrawerCompany, tvDrawerEmail,
          tvDrawerMessagesCount, tvDrawerName, tvDrawerNickname, tvDrawerNotificationsAndSound,
          tvDrawerSettings, tvDrawerSwitchCompany, tvDrawerToDo, tvDrawerWorkerStats,
          tvDrawerWorkers, viewDividerChat, viewDividerProjectsList, viewSecretChangeUrl);
    }
    // getResourceName turns the numeric id into a package:id/name string, for example ending in
    // id/tvDrawerEmail when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers see one
    // exception type for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
