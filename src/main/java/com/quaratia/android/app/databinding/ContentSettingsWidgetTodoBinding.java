/*
 * Turns the content_settings_widget_todo layout into one object that holds typed references to the
 * layout's LinearLayout root and 32 of its descendant views. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an already inflated tree
 * straight to bind. bind finds every child by resource id in a fixed order and only then calls the
 * private constructor, so a returned binding never holds a null field. If any id cannot be found,
 * no binding is created and a NullPointerException naming the first absent id is thrown instead.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

/**
 * Immutable holder: every field is final and is assigned exactly once in the private constructor,
 * so the references stay tied to the one view tree that was bound.
 */
public final class ContentSettingsWidgetTodoBinding implements ViewBinding {
  /**
   * The tree's top view; bind obtains it by casting the view it was given, so it is the same
   * object the caller passed in or that inflate produced.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like each public field below, this view is found by id anywhere under the root, not at a fixed
   * position, so moving it within the layout does not affect the binding as long as its id and a
   * compatible type stay the same.
   */
  @NonNull
  public final Button btnPreviewAddNewTask;

  @NonNull
  public final CheckBox chkShowHideTopPanel;

  @NonNull
  public final ImageView ivPreviewCheckBox1;

  @NonNull
  public final ImageView ivPreviewCheckBox2;

  @NonNull
  public final ImageView ivWidgetPreviewAddNewTask;

  @NonNull
  public final ImageView ivWidgetPreviewSettings;

  @NonNull
  public final LinearLayout llTodoTask2;

  @NonNull
  public final LinearLayout llWidgetPreview;

  @NonNull
  public final LinearLayout llWidgetSettingsTopPanel;

  /**
   * The four radio buttons are held as AppCompatRadioButton, so the views carrying these ids must
   * be that class or a subclass; a view of another class with the same id makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final AppCompatRadioButton rbAddButtonIcon;

  @NonNull
  public final AppCompatRadioButton rbAddButtonText;

  @NonNull
  public final AppCompatRadioButton rbBlack;

  @NonNull
  public final AppCompatRadioButton rbWhite;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView rvToDoList;

  @NonNull
  public final SeekBar sbAddButtonTransparency;

  @NonNull
  public final SeekBar sbFontSize;

  @NonNull
  public final SeekBar sbTransparencyPercent;

  @NonNull
  public final TextView tvAddButtonTitle;

  @NonNull
  public final TextView tvAddButtonTransparency;

  @NonNull
  public final TextView tvAddButtonTransparencyTitle;

  @NonNull
  public final TextView tvBackgroundColorTitle;

  @NonNull
  public final TextView tvBackgroundTransparency;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvHideTopPanelTitle;

  @NonNull
  public final TextView tvNoTodoLists;

  @NonNull
  public final TextView tvPreviewTodoTaskName1;

  @NonNull
  public final TextView tvPreviewTodoTaskName2;

  @NonNull
  public final TextView tvToDoListTitle;

  @NonNull
  public final TextView tvTransparencyPercent;

  @NonNull
  public final TextView tvWidgetFontSizeTitle;

  @NonNull
  public final TextView tvWidgetPreviewListName;

  @NonNull
  public final TextView tvWidgetSettingsDivider;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all 33
   * references have been found non-null. The parameter order must match the argument list in bind
   * exactly, because many neighbouring parameters share a type, such as the TextViews, and a swap
   * would still compile.
   */
  private ContentSettingsWidgetTodoBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPreviewAddNewTask, @NonNull CheckBox chkShowHideTopPanel,
      @NonNull ImageView ivPreviewCheckBox1, @NonNull ImageView ivPreviewCheckBox2,
      @NonNull ImageView ivWidgetPreviewAddNewTask, @NonNull ImageView ivWidgetPreviewSettings,
      @NonNull LinearLayout llTodoTask2, @NonNull LinearLayout llWidgetPreview,
      @NonNull LinearLayout llWidgetSettingsTopPanel, @NonNull AppCompatRadioButton rbAddButtonIcon,
      @NonNull AppCompatRadioButton rbAddButtonText, @NonNull AppCompatRadioButton rbBlack,
      @NonNull AppCompatRadioButton rbWhite, @NonNull RecyclerView rvToDoList,
      @NonNull SeekBar sbAddButtonTransparency, @NonNull SeekBar sbFontSize,
      @NonNull SeekBar sbTransparencyPercent, @NonNull TextView tvAddButtonTitle,
      @NonNull TextView tvAddButtonTransparency, @NonNull TextView tvAddButtonTransparencyTitle,
      @NonNull TextView tvBackgroundColorTitle, @NonNull TextView tvBackgroundTransparency,
      @NonNull TextView tvFontSize, @NonNull TextView tvHideTopPanelTitle,
      @NonNull TextView tvNoTodoLists, @NonNull TextView tvPreviewTodoTaskName1,
      @NonNull TextView tvPreviewTodoTaskName2, @NonNull TextView tvToDoListTitle,
      @NonNull TextView tvTransparencyPercent, @NonNull TextView tvWidgetFontSizeTitle,
      @NonNull TextView tvWidgetPreviewListName, @NonNull TextView tvWidgetSettingsDivider) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from the lookups in
    // bind.
    this.rootView = rootView;
    this.btnPreviewAddNewTask = btnPreviewAddNewTask;
    this.chkShowHideTopPanel = chkShowHideTopPanel;
    this.ivPreviewCheckBox1 = ivPreviewCheckBox1;
    this.ivPreviewCheckBox2 = ivPreviewCheckBox2;
    this.ivWidgetPreviewAddNewTask = ivWidgetPreviewAddNewTask;
    this.ivWidgetPreviewSettings = ivWidgetPreviewSettings;
    this.llTodoTask2 = llTodoTask2;
    this.llWidgetPreview = llWidgetPreview;
    this.llWidgetSettingsTopPanel = llWidgetSettingsTopPanel;
    this.rbAddButtonIcon = rbAddButtonIcon;
    this.rbAddButtonText = rbAddButtonText;
    this.rbBlack = rbBlack;
    this.rbWhite = rbWhite;
    this.rvToDoList = rvToDoList;
    this.sbAddButtonTransparency = sbAddButtonTransparency;
    this.sbFontSize = sbFontSize;
    this.sbTransparencyPercent = sbTransparencyPercent;
    this.tvAddButtonTitle = tvAddButtonTitle;
    this.tvAddButtonTransparency = tvAddButtonTransparency;
    this.tvAddButtonTransparencyTitle = tvAddButtonTransparencyTitle;
    this.tvBackgroundColorTitle = tvBackgroundColorTitle;
    this.tvBackgroundTransparency = tvBackgroundTransparency;
    this.tvFontSize = tvFontSize;
    this.tvHideTopPanelTitle = tvHideTopPanelTitle;
    this.tvNoTodoLists = tvNoTodoLists;
    this.tvPreviewTodoTaskName1 = tvPreviewTodoTaskName1;
    this.tvPreviewTodoTaskName2 = tvPreviewTodoTaskName2;
    this.tvToDoListTitle = tvToDoListTitle;
    this.tvTransparencyPercent = tvTransparencyPercent;
    this.tvWidgetFontSizeTitle = tvWidgetFontSizeTitle;
    this.tvWidgetPreviewListName = tvWidgetPreviewListName;
    this.tvWidgetSettingsDivider = tvWidgetSettingsDivider;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the root's
   * concrete type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into LayoutParams
   * and the root is not attached anywhere.
   */
  @NonNull
  public static ContentSettingsWidgetTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is passed straight to addView
   * below.
   */
  @NonNull
  public static ContentSettingsWidgetTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed as attachToRoot, so the inflater only uses parent to build
    // LayoutParams for the root and returns the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.content_settings_widget_todo, parent, false);
    // Attaching by hand instead of through the inflater keeps root pointing at the inflated
    // layout, which bind needs, whatever attachToParent is.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind that serves pre-inflated views, so both paths share one set of lookups and the
    // same failure behaviour.
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere; rootView itself must be a
   * LinearLayout, or the cast before the constructor call throws ClassCastException, and that cast
   * is reached only after every child lookup has succeeded.
   */
  @NonNull
  public static ContentSettingsWidgetTodoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: each break skips the return and lands on the error code with id still holding
    // the id that just failed, so one variable serves both the lookups and the message.
    missingId: {
      id = R.id.btnPreviewAddNewTask;
      // findChildViewById searches below rootView and returns null when nothing has the id; the
      // declared local type is the type the found view must have, otherwise the assignment throws
      // ClassCastException.
      Button btnPreviewAddNewTask = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewAddNewTask == null) {
        break missingId;
      }

      id = R.id.chkShowHideTopPanel;
      CheckBox chkShowHideTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (chkShowHideTopPanel == null) {
        break missingId;
      }

      id = R.id.ivPreviewCheckBox1;
      ImageView ivPreviewCheckBox1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewCheckBox1 == null) {
        break missingId;
      }

      id = R.id.ivPreviewCheckBox2;
      ImageView ivPreviewCheckBox2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewCheckBox2 == null) {
        break missingId;
      }

      id = R.id.ivWidgetPreviewAddNewTask;
      ImageView ivWidgetPreviewAddNewTask = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetPreviewAddNewTask == null) {
        break missingId;
      }

      id = R.id.ivWidgetPreviewSettings;
      ImageView ivWidgetPreviewSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetPreviewSettings == null) {
        break missingId;
      }

      id = R.id.llTodoTask2;
      LinearLayout llTodoTask2 = ViewBindings.findChildViewById(rootView, id);
      if (llTodoTask2 == null) {
        break missingId;
      }

      id = R.id.llWidgetPreview;
      LinearLayout llWidgetPreview = ViewBindings.findChildViewById(rootView, id);
      if (llWidgetPreview == null) {
        break missingId;
      }

      id = R.id.llWidgetSettingsTopPanel;
      LinearLayout llWidgetSettingsTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (llWidgetSettingsTopPanel == null) {
        break missingId;
      }

      id = R.id.rbAddButtonIcon;
      AppCompatRadioButton rbAddButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (rbAddButtonIcon == null) {
        break missingId;
      }

      id = R.id.rbAddButtonText;
      AppCompatRadioButton rbAddButtonText = ViewBindings.findChildViewById(rootView, id);
      if (rbAddButtonText == null) {
        break missingId;
      }

      // Worked example: if every view up to rbAddButtonText is present but rbBlack is not, id is
      // left at R.id.rbBlack, the break skips the remaining 20 lookups, and the exception names
      // rbBlack even if later ids are missing too.
      id = R.id.rbBlack;
      AppCompatRadioButton rbBlack = ViewBindings.findChildViewById(rootView, id);
      if (rbBlack == null) {
        break missingId;
      }

      id = R.id.rbWhite;
      AppCompatRadioButton rbWhite = ViewBindings.findChildViewById(rootView, id);
      if (rbWhite == null) {
        break missingId;
      }

      id = R.id.rvToDoList;
      RecyclerView rvToDoList = ViewBindings.findChildViewById(rootView, id);
      if (rvToDoList == null) {
        break missingId;
      }

      id = R.id.sbAddButtonTransparency;
      SeekBar sbAddButtonTransparency = ViewBindings.findChildViewById(rootView, id);
      if (sbAddButtonTransparency == null) {
        break missingId;
      }

      id = R.id.sbFontSize;
      SeekBar sbFontSize = ViewBindings.findChildViewById(rootView, id);
      if (sbFontSize == null) {
        break missingId;
      }

      id = R.id.sbTransparencyPercent;
      SeekBar sbTransparencyPercent = ViewBindings.findChildViewById(rootView, id);
      if (sbTransparencyPercent == null) {
        break missingId;
      }

      id = R.id.tvAddButtonTitle;
      TextView tvAddButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddButtonTitle == null) {
        break missingId;
      }

      id = R.id.tvAddButtonTransparency;
      TextView tvAddButtonTransparency = ViewBindings.findChildViewById(rootView, id);
      if (tvAddButtonTransparency == null) {
        break missingId;
      }

      id = R.id.tvAddButtonTransparencyTitle;
      TextView tvAddButtonTransparencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddButtonTransparencyTitle == null) {
        break missingId;
      }

      id = R.id.tvBackgroundColorTitle;
      TextView tvBackgroundColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundColorTitle == null) {
        break missingId;
      }

      id = R.id.tvBackgroundTransparency;
      TextView tvBackgroundTransparency = ViewBindings.findChildViewById(rootView, id);
      if (tvBackgroundTransparency == null) {
        break missingId;
      }

      id = R.id.tvFontSize;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tvHideTopPanelTitle;
      TextView tvHideTopPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHideTopPanelTitle == null) {
        break missingId;
      }

      id = R.id.tvNoTodoLists;
      TextView tvNoTodoLists = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTodoLists == null) {
        break missingId;
      }

      id = R.id.tvPreviewTodoTaskName1;
      TextView tvPreviewTodoTaskName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTodoTaskName1 == null) {
        break missingId;
      }

      id = R.id.tvPreviewTodoTaskName2;
      TextView tvPreviewTodoTaskName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTodoTaskName2 == null) {
        break missingId;
      }

      id = R.id.tvToDoListTitle;
      TextView tvToDoListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToDoListTitle == null) {
        break missingId;
      }

      id = R.id.tvTransparencyPercent;
      TextView tvTransparencyPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvTransparencyPercent == null) {
        break missingId;
      }

      id = R.id.tvWidgetFontSizeTitle;
      TextView tvWidgetFontSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetFontSizeTitle == null) {
        break missingId;
      }

      id = R.id.tvWidgetPreviewListName;
      TextView tvWidgetPreviewListName = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetPreviewListName == null) {
        break missingId;
      }

      // Last lookup; reaching the return means all 32 children were found.
      id = R.id.tvWidgetSettingsDivider;
      TextView tvWidgetSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetSettingsDivider == null) {
        break missingId;
      }

      // The only successful exit; the argument order mirrors the constructor's parameter list.
      return new ContentSettingsWidgetTodoBinding((LinearLayout) rootView, btnPreviewAddNewTask,
          chkShowHideTopPanel, ivPreviewCheckBox1, ivPreviewCheckBox2, ivWidgetPreviewAddNewTask,
          ivWidgetPreviewSettings, llTodoTask2, llWidgetPreview, llWidgetSettingsTopPanel,
          rbAddButtonIcon, rbAddButtonText, rbBlack, rbWhite, rvToDoList, sbAddButtonTransparency,
          sbFontSize, sbTransparencyPercent, tvAddButtonTitle, tvAddButtonTransparency,
          tvAddButtonTransparencyTitle, tvBackgroundColorTitle, tvBackgroundTransparency, tvFontSize,
          tvHideTopPanelTitle, tvNoTodoLists, tvPreviewTodoTaskName1, tvPreviewTodoTaskName2,
          tvToDoListTitle, tvTransparencyPercent, tvWidgetFontSizeTitle, tvWidgetPreviewListName,
          tvWidgetSettingsDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
