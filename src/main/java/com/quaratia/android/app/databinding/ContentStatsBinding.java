/*
 * Binds the views of the content_stats layout to typed fields, so callers reach them without
 * repeated lookups. A caller either inflates the layout through one of the two inflate overloads,
 * which both end in bind, or passes an already inflated root straight to bind. bind looks up the
 * fourteen child views in a fixed order and builds the binding only when each one is found. The
 * first absent view stops the lookup and raises an exception naming its resource. The result holds
 * the root RelativeLayout and each child view as final fields, set once in the private
 * constructor.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaratia.android.app.R;

public final class ContentStatsBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, while the child views are public fields that
   * callers read directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is non-null once construction succeeds, because bind calls the
   * constructor only after every lookup has returned a view.
   */
  @NonNull
  public final Button btnCantReachQuwiServers;

  @NonNull
  public final LinearLayout llCantReachQuwiServer;

  @NonNull
  public final LinearLayout llCategoryAndName;

  @NonNull
  public final LinearLayout llTimerStatsTotals;

  @NonNull
  public final RecyclerView rvScreenshots;

  @NonNull
  public final RecyclerView rvTimerStats;

  @NonNull
  public final TextView tvCantReachQuwiServers;

  @NonNull
  public final TextView tvLatestScreenshotsTitle;

  @NonNull
  public final TextView tvNoStats;

  @NonNull
  public final TextView tvTicketCategory;

  @NonNull
  public final TextView tvTicketName;

  @NonNull
  public final TextView tvTotalTitle;

  @NonNull
  public final TextView tvWorkedOnBugsTotal;

  @NonNull
  public final TextView tvWorkedOnTicketTotal;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ContentStatsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCantReachQuwiServers, @NonNull LinearLayout llCantReachQuwiServer,
      @NonNull LinearLayout llCategoryAndName, @NonNull LinearLayout llTimerStatsTotals,
      @NonNull RecyclerView rvScreenshots, @NonNull RecyclerView rvTimerStats,
      @NonNull TextView tvCantReachQuwiServers, @NonNull TextView tvLatestScreenshotsTitle,
      @NonNull TextView tvNoStats, @NonNull TextView tvTicketCategory,
      @NonNull TextView tvTicketName, @NonNull TextView tvTotalTitle,
      @NonNull TextView tvWorkedOnBugsTotal, @NonNull TextView tvWorkedOnTicketTotal) {
    this.rootView = rootView;
    this.btnCantReachQuwiServers = btnCantReachQuwiServers;
    this.llCantReachQuwiServer = llCantReachQuwiServer;
    this.llCategoryAndName = llCategoryAndName;
    this.llTimerStatsTotals = llTimerStatsTotals;
    this.rvScreenshots = rvScreenshots;
    this.rvTimerStats = rvTimerStats;
    this.tvCantReachQuwiServers = tvCantReachQuwiServers;
    this.tvLatestScreenshotsTitle = tvLatestScreenshotsTitle;
    this.tvNoStats = tvNoStats;
    this.tvTicketCategory = tvTicketCategory;
    this.tvTicketName = tvTicketName;
    this.tvTotalTitle = tvTotalTitle;
    this.tvWorkedOnBugsTotal = tvWorkedOnBugsTotal;
    this.tvWorkedOnTicketTotal = tvWorkedOnTicketTotal;
  }

  /**
   * Returns the root as RelativeLayout rather than plain View, so callers get the concrete type
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container.
   */
  @NonNull
  public static ContentStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates content_stats and binds it; attachToParent true with a null parent makes
   * parent.addView throw a NullPointerException.
   */
  @NonNull
  public static ContentStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false even when the caller asks to attach, so the inflater returns the
    // inflated root itself rather than the parent. The parent still lets the inflater build layout
    // params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.content_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an existing root; ViewBindings.findChildViewById searches beneath
   * rootView, and the root must itself be a RelativeLayout or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ContentStatsBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block, skips the constructor call and falls
    // through to the error path below; the normal path leaves only through the return.
    missingId: {
      id = R.id.btnCantReachQuwiServers;
      Button btnCantReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (btnCantReachQuwiServers == null) {
        break missingId;
      }

      id = R.id.llCantReachQuwiServer;
      LinearLayout llCantReachQuwiServer = ViewBindings.findChildViewById(rootView, id);
      if (llCantReachQuwiServer == null) {
        break missingId;
      }

      id = R.id.llCategoryAndName;
      LinearLayout llCategoryAndName = ViewBindings.findChildViewById(rootView, id);
      if (llCategoryAndName == null) {
        break missingId;
      }

      id = R.id.llTimerStatsTotals;
      LinearLayout llTimerStatsTotals = ViewBindings.findChildViewById(rootView, id);
      if (llTimerStatsTotals == null) {
        break missingId;
      }

      id = R.id.rvScreenshots;
      RecyclerView rvScreenshots = ViewBindings.findChildViewById(rootView, id);
      if (rvScreenshots == null) {
        break missingId;
      }

      id = R.id.rvTimerStats;
      RecyclerView rvTimerStats = ViewBindings.findChildViewById(rootView, id);
      if (rvTimerStats == null) {
        break missingId;
      }

      id = R.id.tvCantReachQuwiServers;
      TextView tvCantReachQuwiServers = ViewBindings.findChildViewById(rootView, id);
      if (tvCantReachQuwiServers == null) {
        break missingId;
      }

      id = R.id.tvLatestScreenshotsTitle;
      TextView tvLatestScreenshotsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestScreenshotsTitle == null) {
        break missingId;
      }

      id = R.id.tvNoStats;
      TextView tvNoStats = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStats == null) {
        break missingId;
      }

      id = R.id.tvTicketCategory;
      TextView tvTicketCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketCategory == null) {
        break missingId;
      }

      id = R.id.tvTicketName;
      TextView tvTicketName = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketName == null) {
        break missingId;
      }

      id = R.id.tvTotalTitle;
      TextView tvTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTitle == null) {
        break missingId;
      }

      id = R.id.tvWorkedOnBugsTotal;
      TextView tvWorkedOnBugsTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkedOnBugsTotal == null) {
        break missingId;
      }

      id = R.id.tvWorkedOnTicketTotal;
      TextView tvWorkedOnTicketTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkedOnTicketTotal == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ContentStatsBinding((RelativeLayout) rootView, btnCantReachQuwiServers,
          llCantReachQuwiServer, llCategoryAndName, llTimerStatsTotals, rvScreenshots, rvTimerStats,
          tvCantReachQuwiServers, tvLatestScreenshotsTitle, tvNoStats, tvTicketCategory,
          tvTicketName, tvTotalTitle, tvWorkedOnBugsTotal, tvWorkedOnTicketTotal);
    }
    // Example: if tvNoStats is absent, the first eight lookups succeed, id still equals
    // R.id.tvNoStats, and the message ends with its full package:type/entry name. Lookups after
    // the missing one are never tried, so only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
