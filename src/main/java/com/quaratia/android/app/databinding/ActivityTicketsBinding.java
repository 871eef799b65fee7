/*
 * Binds the views of the activity_tickets layout, whose root is a DrawerLayout, to typed final
 * fields so callers need no repeated findViewById calls. Both inflate overloads create the view
 * tree and pass it to bind. bind looks up every required child by id and wraps the two included
 * sub-layouts in their own binding classes. It then calls the private constructor once with all
 * the results. If any child is absent, binding stops with a NullPointerException naming that id,
 * so a caller gets either a fully populated instance or none.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.quaratia.android.app.R;

public final class ActivityTicketsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind stores the same
   * object in drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ChipGroup chipGroupFilters;

  @NonNull
  public final AppBarLayout collapsingAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayoutTickets;

  /**
   * A nested binding rather than a plain View: bind builds it by calling
   * ContentTicketsBinding.bind on the child found under R.id.containerContent.
   */
  @NonNull
  public final ContentTicketsBinding containerContent;

  @NonNull
  public final View dividerBottom;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot return the
   * same DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabNewTicket;

  @NonNull
  public final FrameLayout flPageTitle;

  @NonNull
  public final FragmentContainerView freeAccFragmentContainer;

  /**
   * A nested binding built by calling WaitingForNetworkCardBinding.bind on the child found under
   * R.id.iWaiting.
   */
  @NonNull
  public final WaitingForNetworkCardBinding iWaiting;

  @NonNull
  public final ImageView ivChatChannels;

  @NonNull
  public final ImageView ivCollapseSearch;

  @NonNull
  public final ImageView ivEvents;

  @NonNull
  public final ImageView ivGoToFilters;

  @NonNull
  public final ImageView ivGoToProjects;

  @NonNull
  public final ImageView ivTicketsChannelsStar;

  @NonNull
  public final LinearLayout llBottomMenu;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ImageView openFiltration;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlBaseContainer;

  @NonNull
  public final RelativeLayout rlDrawerOpenCloseIcon;

  @NonNull
  public final RelativeLayout rlGoToChat;

  @NonNull
  public final RelativeLayout rlGoToEvents;

  @NonNull
  public final Toolbar toolbarBase;

  @NonNull
  public final TextView tvUnreadEvents;

  @NonNull
  public final TextView tvUnreadMessages;

  @NonNull
  public final TextView tvUnreadTotal;

  @NonNull
  public final ViewPager2 vpProjects;

  /**
   * Private so that bind is the only way to build an instance, which means every argument has
   * already passed its null check; the arguments arrive in the same order as the fields are
   * declared.
   */
  private ActivityTicketsBinding(@NonNull DrawerLayout rootView,
      @NonNull ChipGroup chipGroupFilters, @NonNull AppBarLayout collapsingAppBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayoutTickets,
      @NonNull ContentTicketsBinding containerContent, @NonNull View dividerBottom,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatingActionButton fabNewTicket,
      @NonNull FrameLayout flPageTitle, @NonNull FragmentContainerView freeAccFragmentContainer,
      @NonNull WaitingForNetworkCardBinding iWaiting, @NonNull ImageView ivChatChannels,
      @NonNull ImageView ivCollapseSearch, @NonNull ImageView ivEvents,
      @NonNull ImageView ivGoToFilters, @NonNull ImageView ivGoToProjects,
      @NonNull ImageView ivTicketsChannelsStar, @NonNull LinearLayout llBottomMenu,
      @NonNull NavigationView navView, @NonNull ImageView openFiltration,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlBaseContainer,
      @NonNull RelativeLayout rlDrawerOpenCloseIcon, @NonNull RelativeLayout rlGoToChat,
      @NonNull RelativeLayout rlGoToEvents, @NonNull Toolbar toolbarBase,
      @NonNull TextView tvUnreadEvents, @NonNull TextView tvUnreadMessages,
      @NonNull TextView tvUnreadTotal, @NonNull ViewPager2 vpProjects) {
    this.rootView = rootView;
    this.chipGroupFilters = chipGroupFilters;
    this.collapsingAppBarLayout = collapsingAppBarLayout;
    this.collapsingToolbarLayoutTickets = collapsingToolbarLayoutTickets;
    this.containerContent = containerContent;
    this.dividerBottom = dividerBottom;
    this.drawerLayout = drawerLayout;
    this.fabNewTicket = fabNewTicket;
    this.flPageTitle = flPageTitle;
    this.freeAccFragmentContainer = freeAccFragmentContainer;
    this.iWaiting = iWaiting;
    this.ivChatChannels = ivChatChannels;
    this.ivCollapseSearch = ivCollapseSearch;
    this.ivEvents = ivEvents;
    this.ivGoToFilters = ivGoToFilters;
    this.ivGoToProjects = ivGoToProjects;
    this.ivTicketsChannelsStar = ivTicketsChannelsStar;
    this.llBottomMenu = llBottomMenu;
    this.navView = navView;
    this.openFiltration = openFiltration;
    this.progressBar = progressBar;
    this.rlBaseContainer = rlBaseContainer;
    this.rlDrawerOpenCloseIcon = rlDrawerOpenCloseIcon;
    this.rlGoToChat = rlGoToChat;
    this.rlGoToEvents = rlGoToEvents;
    this.toolbarBase = toolbarBase;
    this.tvUnreadEvents = tvUnreadEvents;
    this.tvUnreadMessages = tvUnreadMessages;
    this.tvUnreadTotal = tvUnreadTotal;
    this.vpProjects = vpProjects;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout that bind received as rootView, the top of the whole tree.
    return rootView;
  }

  @NonNull
  public static ActivityTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so that inflate returns the layout's own root rather than
    // the parent, which is what bind needs; the parent, when given, only supplies layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_tickets, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from activity_tickets whose root is a DrawerLayout; with any other
   * root type, the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityTicketsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id is assigned
    // before each lookup, so after a break it still holds the id that was not found. For example,
    // if chipGroupFilters exists but collapsingAppBarLayout does not, id equals
    // R.id.collapsingAppBarLayout when the block exits.
    missingId: {
      id = R.id.chipGroupFilters;
      // findChildViewById searches the descendants of rootView, not rootView itself. The result is
      // cast to the type of the assignment target, so a view of a different class under this id
      // fails with ClassCastException rather than with the missing-view error.
      ChipGroup chipGroupFilters = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFilters == null) {
        break missingId;
      }

      id = R.id.collapsingAppBarLayout;
      AppBarLayout collapsingAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingAppBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayoutTickets;
      CollapsingToolbarLayout collapsingToolbarLayoutTickets = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayoutTickets == null) {
        break missingId;
      }

      id = R.id.containerContent;
      // An included layout is first found as a plain View and then wrapped by its own binding
      // class below.
      View containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything ContentTicketsBinding.bind throws leaves
      // this method at this point.
      ContentTicketsBinding binding_containerContent = ContentTicketsBinding.bind(containerContent);

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The root needs no lookup because it is the drawer itself. This cast happens partway
      // through, so a root of another type fails here with ClassCastException, but only after the
      // first five ids were found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fabNewTicket;
      FloatingActionButton fabNewTicket = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTicket == null) {
        break missingId;
      }

      id = R.id.flPageTitle;
      FrameLayout flPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (flPageTitle == null) {
        break missingId;
      }

      id = R.id.freeAccFragmentContainer;
      FragmentContainerView freeAccFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (freeAccFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iWaiting;
      View iWaiting = ViewBindings.findChildViewById(rootView, id);
      if (iWaiting == null) {
        break missingId;
      }
      // As with containerContent, this nested bind runs before the remaining lookups, so anything
      // it throws leaves this method at this point.
      WaitingForNetworkCardBinding binding_iWaiting = WaitingForNetworkCardBinding.bind(iWaiting);

      id = R.id.ivChatChannels;
      ImageView ivChatChannels = ViewBindings.findChildViewById(rootView, id);
      if (ivChatChannels == null) {
        break missingId;
      }

      id = R.id.ivCollapseSearch;
      ImageView ivCollapseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapseSearch == null) {
        break missingId;
      }

      id = R.id.ivEvents;
      ImageView ivEvents = ViewBindings.findChildViewById(rootView, id);
      if (ivEvents == null) {
        break missingId;
      }

      id = R.id.ivGoToFilters;
      ImageView ivGoToFilters = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToFilters == null) {
        break missingId;
      }

      id = R.id.ivGoToProjects;
      ImageView ivGoToProjects = ViewBindings.findChildViewById(rootView, id);
      if (ivGoToProjects == null) {
        break missingId;
      }

      id = R.id.ivTicketsChannelsStar;
      ImageView ivTicketsChannelsStar = ViewBindings.findChildViewById(rootView, id);
      if (ivTicketsChannelsStar == null) {
        break missingId;
      }

      id = R.id.llBottomMenu;
      LinearLayout llBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (llBottomMenu == null) {
        break missingId;
      }

      // Here and at open_filtration, the resource id differs from the field name; the id is what
      // gets looked up and what the error message shows.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.open_filtration;
      ImageView openFiltration = ViewBindings.findChildViewById(rootView, id);
      if (openFiltration == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlBaseContainer;
      RelativeLayout rlBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBaseContainer == null) {
        break missingId;
      }

      id = R.id.rlDrawerOpenCloseIcon;
      RelativeLayout rlDrawerOpenCloseIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlDrawerOpenCloseIcon == null) {
        break missingId;
      }

      id = R.id.rlGoToChat;
      RelativeLayout rlGoToChat = ViewBindings.findChildViewById(rootView, id);
      if (rlGoToChat == null) {
        break missingId;
      }

      id = R.id.rlGoToEvents;
      RelativeLayout rlGoToEvents = ViewBindings.findChildViewById(rootView, id);
      if (rlGoToEvents == null) {
        break missingId;
      }

      id = R.id.toolbarBase;
      Toolbar toolbarBase = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBase == null) {
        break missingId;
      }

      id = R.id.tvUnreadEvents;
      TextView tvUnreadEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadEvents == null) {
        break missingId;
      }

      id = R.id.tvUnreadMessages;
      TextView tvUnreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadMessages == null) {
        break missingId;
      }

      id = R.id.tvUnreadTotal;
      TextView tvUnreadTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadTotal == null) {
        break missingId;
      }

      id = R.id.vpProjects;
      ViewPager2 vpProjects = ViewBindings.findChildViewById(rootView, id);
      if (vpProjects == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeed. rootView is cast again here and is also passed
      // as drawerLayout, so both fields hold one object.
      return new ActivityTicketsBinding((DrawerLayout) rootView, chipGroupFilters,
          collapsingAppBarLayout, collapsingToolbarLayoutTickets, binding_containerContent,
          dividerBottom, drawerLayout, fabNewTicket, flPageTitle, freeAccFragmentContainer,
          binding_iWaiting, ivChatChannels, ivCollapseSearch, ivEvents, ivGoToFilters, ivGoToProjects,
          ivTicketsChannelsStar, llBottomMenu, navView, openFiltration, progressBar, rlBaseContainer,
          rlDrawerOpenCloseIcon, rlGoToChat, rlGoToEvents, toolbarBase, tvUnreadEvents,
          tvUnreadMessages, tvUnreadTotal, vpProjects);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in the form package:id/name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers of bind and inflate never receive a partly
    // built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
