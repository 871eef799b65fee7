/*
 * Connects the notification settings screen layout to typed references for its check boxes,
 * switches, containers and text views. Either inflate overload inflates
 * R.layout.content_settings_notifications, optionally adds the result to a parent, and passes the
 * root to bind. bind looks up every child by ID, stops at the first one it cannot find, and
 * otherwise hands all references to the private constructor. Each field is final and set once, so
 * a binding is usable as soon as inflate or bind returns, and getRoot gives back the top
 * ScrollView that holds all of these children.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

/**
 * Instances exist only through bind, so every public field below refers to a view that was present
 * in the hierarchy when the binding was built.
 */
public final class ContentSettingsNotificationsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ScrollView; a root of any other class fails with
   * ClassCastException, but only after all child lookups have succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the descendant whose resource ID has the same name as the field; its
   * declared class must match the view's class in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CheckBox chkChatNotificationPreview;

  @NonNull
  public final CheckBox chkSilentChatMessages;

  @NonNull
  public final CheckBox chkSilentNewTasks;

  @NonNull
  public final CheckBox chkSilentOtherEvents;

  @NonNull
  public final CheckBox chkTicketsNotificationPreview;

  @NonNull
  public final LinearLayout containerTickets;

  @NonNull
  public final LinearLayout llChatNotificationsSettings;

  @NonNull
  public final LinearLayout llContainerChatSound;

  @NonNull
  public final LinearLayout llContainerChatVibrate;

  @NonNull
  public final LinearLayout llContainerTicketsCheckboxes;

  @NonNull
  public final LinearLayout llContainerTicketsSound;

  @NonNull
  public final LinearLayout llContainerTicketsVibrate;

  @NonNull
  public final LinearLayout llSilentHoursSettings;

  @NonNull
  public final LinearLayout llTicketsNotificationsSettings;

  /**
   * Typed as SwitchCompat rather than the platform Switch, so the layout must use the AppCompat
   * widget for this ID.
   */
  @NonNull
  public final SwitchCompat switchEnableChatNotification;

  @NonNull
  public final SwitchCompat switchEnableTicketNotification;

  @NonNull
  public final TextView tvChatSoundValue;

  @NonNull
  public final TextView tvChatVibrateValue;

  @NonNull
  public final TextView tvNextDay;

  @NonNull
  public final TextView tvSilentAbout;

  @NonNull
  public final TextView tvSilentDoNotSendNotifications;

  @NonNull
  public final TextView tvSilentHoursBegin;

  @NonNull
  public final TextView tvSilentHoursEnd;

  @NonNull
  public final TextView tvSilentHoursTitle;

  @NonNull
  public final TextView tvSilentNewTasksPrio;

  @NonNull
  public final TextView tvSilentOtherEventsPrio;

  @NonNull
  public final TextView tvSilentTo;

  @NonNull
  public final TextView tvTicketsSoundValue;

  @NonNull
  public final TextView tvTicketsVibrateValue;

  /**
   * Arguments are positional and many share a type, such as fourteen TextViews, so reordering
   * parameters without changing the call in bind would silently swap views without any compile
   * error.
   */
  private ContentSettingsNotificationsBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox chkChatNotificationPreview, @NonNull CheckBox chkSilentChatMessages,
      @NonNull CheckBox chkSilentNewTasks, @NonNull CheckBox chkSilentOtherEvents,
      @NonNull CheckBox chkTicketsNotificationPreview, @NonNull LinearLayout containerTickets,
      @NonNull LinearLayout llChatNotificationsSettings,
      @NonNull LinearLayout llContainerChatSound, @NonNull LinearLayout llContainerChatVibrate,
      @NonNull LinearLayout llContainerTicketsCheckboxes,
      @NonNull LinearLayout llContainerTicketsSound,
      @NonNull LinearLayout llContainerTicketsVibrate,
      @NonNull LinearLayout llSilentHoursSettings,
      @NonNull LinearLayout llTicketsNotificationsSettings,
      @NonNull SwitchCompat switchEnableChatNotification,
      @NonNull SwitchCompat switchEnableTicketNotification, @NonNull TextView tvChatSoundValue,
      @NonNull TextView tvChatVibrateValue, @NonNull TextView tvNextDay,
      @NonNull TextView tvSilentAbout, @NonNull TextView tvSilentDoNotSendNotifications,
      @NonNull TextView tvSilentHoursBegin, @NonNull TextView tvSilentHoursEnd,
      @NonNull TextView tvSilentHoursTitle, @NonNull TextView tvSilentNewTasksPrio,
      @NonNull TextView tvSilentOtherEventsPrio, @NonNull TextView tvSilentTo,
      @NonNull TextView tvTicketsSoundValue, @NonNull TextView tvTicketsVibrateValue) {
    // Assignment only; no lookups or checks happen here, because bind has already rejected missing
    // views before calling this constructor.
    this.rootView = rootView;
    this.chkChatNotificationPreview = chkChatNotificationPreview;
    this.chkSilentChatMessages = chkSilentChatMessages;
    this.chkSilentNewTasks = chkSilentNewTasks;
    this.chkSilentOtherEvents = chkSilentOtherEvents;
    this.chkTicketsNotificationPreview = chkTicketsNotificationPreview;
    this.containerTickets = containerTickets;
    this.llChatNotificationsSettings = llChatNotificationsSettings;
    this.llContainerChatSound = llContainerChatSound;
    this.llContainerChatVibrate = llContainerChatVibrate;
    this.llContainerTicketsCheckboxes = llContainerTicketsCheckboxes;
    this.llContainerTicketsSound = llContainerTicketsSound;
    this.llContainerTicketsVibrate = llContainerTicketsVibrate;
    this.llSilentHoursSettings = llSilentHoursSettings;
    this.llTicketsNotificationsSettings = llTicketsNotificationsSettings;
    this.switchEnableChatNotification = switchEnableChatNotification;
    this.switchEnableTicketNotification = switchEnableTicketNotification;
    this.tvChatSoundValue = tvChatSoundValue;
    this.tvChatVibrateValue = tvChatVibrateValue;
    this.tvNextDay = tvNextDay;
    this.tvSilentAbout = tvSilentAbout;
    this.tvSilentDoNotSendNotifications = tvSilentDoNotSendNotifications;
    this.tvSilentHoursBegin = tvSilentHoursBegin;
    this.tvSilentHoursEnd = tvSilentHoursEnd;
    this.tvSilentHoursTitle = tvSilentHoursTitle;
    this.tvSilentNewTasksPrio = tvSilentNewTasksPrio;
    this.tvSilentOtherEventsPrio = tvSilentOtherEventsPrio;
    this.tvSilentTo = tvSilentTo;
    this.tvTicketsSoundValue = tvTicketsSoundValue;
    this.tvTicketsVibrateValue = tvTicketsVibrateValue;
  }

  /**
   * Returns the same ScrollView on every call; every field of this binding is a descendant of it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout parameters from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static ContentSettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so that attaching is done separately by
    // addView; a non-null parent still lets the inflater build matching layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.content_settings_notifications, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent the addView call
    // throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run on the inflated root itself, not on the parent, so IDs elsewhere in the
    // parent cannot satisfy them.
    return bind(root);
  }

  /**
   * Works on any already inflated hierarchy, not only one produced by inflate; it throws rather
   * than returning a partial binding.
   */
  @NonNull
  public static ContentSettingsNotificationsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing breaks out
    // of the block so its ID can be reported.
    int id;
    // The block ends either in the return below or in a break, so control reaches the error code
    // only with id set to the ID that failed. For example, if tvNextDay is absent, the first
    // eighteen lookups succeed, id holds R.id.tvNextDay, and none of the later lookups run.
    missingId: {
      id = R.id.chkChatNotificationPreview;
      // findChildViewById returns null when no view with this ID exists under rootView; the null
      // check immediately after each lookup is what turns that into the reported error.
      CheckBox chkChatNotificationPreview = ViewBindings.findChildViewById(rootView, id);
      if (chkChatNotificationPreview == null) {
        break missingId;
      }

      id = R.id.chkSilentChatMessages;
      CheckBox chkSilentChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (chkSilentChatMessages == null) {
        break missingId;
      }

      id = R.id.chkSilentNewTasks;
      CheckBox chkSilentNewTasks = ViewBindings.findChildViewById(rootView, id);
      if (chkSilentNewTasks == null) {
        break missingId;
      }

      id = R.id.chkSilentOtherEvents;
      CheckBox chkSilentOtherEvents = ViewBindings.findChildViewById(rootView, id);
      if (chkSilentOtherEvents == null) {
        break missingId;
      }

      id = R.id.chkTicketsNotificationPreview;
      CheckBox chkTicketsNotificationPreview = ViewBindings.findChildViewById(rootView, id);
      if (chkTicketsNotificationPreview == null) {
        break missingId;
      }

      id = R.id.containerTickets;
      LinearLayout containerTickets = ViewBindings.findChildViewById(rootView, id);
      if (containerTickets == null) {
        break missingId;
      }

      id = R.id.llChatNotificationsSettings;
      LinearLayout llChatNotificationsSettings = ViewBindings.findChildViewById(rootView, id);
      if (llChatNotificationsSettings == null) {
        break missingId;
      }

      id = R.id.llContainerChatSound;
      LinearLayout llContainerChatSound = ViewBindings.findChildViewById(rootView, id);
      if (llContainerChatSound == null) {
        break missingId;
      }

      id = R.id.llContainerChatVibrate;
      LinearLayout llContainerChatVibrate = ViewBindings.findChildViewById(rootView, id);
      if (llContainerChatVibrate == null) {
        break missingId;
      }

      id = R.id.llContainerTicketsCheckboxes;
      LinearLayout llContainerTicketsCheckboxes = ViewBindings.findChildViewById(rootView, id);
      if (llContainerTicketsCheckboxes == null) {
        break missingId;
      }

      id = R.id.llContainerTicketsSound;
      LinearLayout llContainerTicketsSound = ViewBindings.findChildViewById(rootView, id);
      if (llContainerTicketsSound == null) {
        break missingId;
      }

      id = R.id.llContainerTicketsVibrate;
      LinearLayout llContainerTicketsVibrate = ViewBindings.findChildViewById(rootView, id);
      if (llContainerTicketsVibrate == null) {
        break missingId;
      }

      id = R.id.llSilentHoursSettings;
      LinearLayout llSilentHoursSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSilentHoursSettings == null) {
        break missingId;
      }

      id = R.id.llTicketsNotificationsSettings;
      LinearLayout llTicketsNotificationsSettings = ViewBindings.findChildViewById(rootView, id);
      if (llTicketsNotificationsSettings == null) {
        break missingId;
      }

      // The switches are looked up after all containers; the lookup order only decides which ID is
      // reported when several are missing.
      id = R.id.switchEnableChatNotification;
      SwitchCompat switchEnableChatNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableChatNotification == null) {
        break missingId;
      }

      id = R.id.switchEnableTicketNotification;
      SwitchCompat switchEnableTicketNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableTicketNotification == null) {
        break missingId;
      }

      id = R.id.tvChatSoundValue;
      TextView tvChatSoundValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChatSoundValue == null) {
        break missingId;
      }

      id = R.id.tvChatVibrateValue;
      TextView tvChatVibrateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvChatVibrateValue == null) {
        break missingId;
      }

      id = R.id.tvNextDay;
      TextView tvNextDay = ViewBindings.findChildViewById(rootView, id);
      if (tvNextDay == null) {
        break missingId;
      }

      id = R.id.tvSilentAbout;
      TextView tvSilentAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentAbout == null) {
        break missingId;
      }

      id = R.id.tvSilentDoNotSendNotifications;
      TextView tvSilentDoNotSendNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentDoNotSendNotifications == null) {
        break missingId;
      }

      id = R.id.tvSilentHoursBegin;
      TextView tvSilentHoursBegin = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentHoursBegin == null) {
        break missingId;
      }

      id = R.id.tvSilentHoursEnd;
      TextView tvSilentHoursEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentHoursEnd == null) {
        break missingId;
      }

      id = R.id.tvSilentHoursTitle;
      TextView tvSilentHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentHoursTitle == null) {
        break missingId;
      }

      id = R.id.tvSilentNewTasksPrio;
      TextView tvSilentNewTasksPrio = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentNewTasksPrio == null) {
        break missingId;
      }

      id = R.id.tvSilentOtherEventsPrio;
      TextView tvSilentOtherEventsPrio = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentOtherEventsPrio == null) {
        break missingId;
      }

      id = R.id.tvSilentTo;
      TextView tvSilentTo = ViewBindings.findChildViewById(rootView, id);
      if (tvSilentTo == null) {
        break missingId;
      }

      id = R.id.tvTicketsSoundValue;
      TextView tvTicketsSoundValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsSoundValue == null) {
        break missingId;
      }

      // Last required view; passing this check means all twenty-nine children were found.
      id = R.id.tvTicketsVibrateValue;
      TextView tvTicketsVibrateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketsVibrateValue == null) {
        break missingId;
      }

      // The root is cast only at this point, after every lookup has succeeded.
      return new ContentSettingsNotificationsBinding((ScrollView) rootView,
          chkChatNotificationPreview, chkSilentChatMessages, chkSilentNewTasks, chkSilentOtherEvents,
          chkTicketsNotificationPreview, containerTickets, llChatNotificationsSettings,
          llContainerChatSound, llContainerChatVibrate, llContainerTicketsCheckboxes,
          llContainerTicketsSound, llContainerTicketsVibrate, llSilentHoursSettings,
          llTicketsNotificationsSettings, switchEnableChatNotification,
          switchEnableTicketNotification, tvChatSoundValue, tvChatVibrateValue, tvNextDay,
          tvSilentAbout, tvSilentDoNotSendNotifications, tvSilentHoursBegin, tvSilentHoursEnd,
          tvSilentHoursTitle, tvSilentNewTasksPrio, tvSilentOtherEventsPrio, tvSilentTo,
          tvTicketsSoundValue, tvTicketsVibrateValue);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an unchecked exception instead of a binding, with a message such as "Missing
    // required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
