/*
 * Binds the views of the `content_chat_channels` layout to typed, final fields so callers can
 * reach them without their own id lookups. Either `inflate` overload builds the view tree from
 * `R.layout.content_chat_channels`, optionally adds it to a parent, and hands the root to `bind`.
 * `bind` looks up each required child by id in a fixed order and only then calls the private
 * constructor, which stores every reference. If any id is not found, `bind` stops at that id and
 * throws a `NullPointerException` naming it. `getRoot` returns the root view that `bind` received.
 */
package com.quaratia.android.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quaratia.android.app.R;
import com.quaratia.android.app.views.RoundImageView;

/**
 * Implements `ViewBinding`, so code that only knows that interface can still get the root through
 * `getRoot`.
 */
public final class ContentChatChannelsBinding implements ViewBinding {
    /**
     * Holds the exact view passed to `bind`, cast to `RelativeLayout`; no other root type is
     * accepted.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field below is assigned once by the private constructor, and its only caller is
     * `bind`, which has already checked each value against null, so none of them is null after
     * construction.
     */
    @NonNull
    public final AppBarLayout appBarChannels;

    @NonNull
    public final Button btnChannelsCannotReachServers;

    @NonNull
    public final ConstraintLayout clArchiveChannels;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayoutChannels;

    @NonNull
    public final CoordinatorLayout coordinatorLayoutChannels;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final LinearLayout llArchiveChannels;

    @NonNull
    public final LinearLayout llChannelsPlaceholder;

    @NonNull
    public final LinearLayout llChannelsTryAgain;

    @NonNull
    public final LinearLayout llUndoArchive;

    @NonNull
    public final MotionLayout motionContainer;

    @NonNull
    public final RoundImageView rivArchiveChannels;

    @NonNull
    public final RecyclerView rvChatChannels;

    @NonNull
    public final TextView tvArchiveChannelName;

    @NonNull
    public final TextView tvArchiveChannelSnippet;

    @NonNull
    public final TextView tvArchiveScrollTitleEnd;

    @NonNull
    public final TextView tvArchiveScrollTitleStart;

    @NonNull
    public final TextView tvChannelsCannotReachServers;

    @NonNull
    public final TextView tvChatArchived;

    @NonNull
    public final TextView tvUndo;

    @NonNull
    public final View viewArchiveDivider;

    @NonNull
    public final View viewBackground;

    /**
     * Private so that `bind`, with its null checks, is the only way to create an instance;
     * argument order must match the call in `bind` exactly, because many parameters share a type
     * and a swap would still compile.
     */
    private ContentChatChannelsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarChannels,
            @NonNull Button btnChannelsCannotReachServers,
            @NonNull ConstraintLayout clArchiveChannels,
            @NonNull CollapsingToolbarLayout collapsingToolbarLayoutChannels,
            @NonNull CoordinatorLayout coordinatorLayoutChannels, @NonNull ImageView imageView2,
            @NonNull LinearLayout llArchiveChannels,
            @NonNull LinearLayout llChannelsPlaceholder,
            @NonNull LinearLayout llChannelsTryAgain, @NonNull LinearLayout llUndoArchive,
            @NonNull MotionLayout motionContainer, @NonNull RoundImageView rivArchiveChannels,
            @NonNull RecyclerView rvChatChannels, @NonNull TextView tvArchiveChannelName,
            @NonNull TextView tvArchiveChannelSnippet, @NonNull TextView tvArchiveScrollTitleEnd,
            @NonNull TextView tvArchiveScrollTitleStart,
            @NonNull TextView tvChannelsCannotReachServers,
            @NonNull TextView tvChatArchived, @NonNull TextView tvUndo,
            @NonNull View viewArchiveDivider, @NonNull View viewBackground) {
        this.rootView = rootView;
        this.appBarChannels = appBarChannels;
        this.btnChannelsCannotReachServers = btnChannelsCannotReachServers;
        this.clArchiveChannels = clArchiveChannels;
        this.collapsingToolbarLayoutChannels = collapsingToolbarLayoutChannels;
        this.coordinatorLayoutChannels = coordinatorLayoutChannels;
        this.imageView2 = imageView2;
        this.llArchiveChannels = llArchiveChannels;
        this.llChannelsPlaceholder = llChannelsPlaceholder;
        this.llChannelsTryAgain = llChannelsTryAgain;
        this.llUndoArchive = llUndoArchive;
        this.motionContainer = motionContainer;
        this.rivArchiveChannels = rivArchiveChannels;
        this.rvChatChannels = rvChatChannels;
        this.tvArchiveChannelName = tvArchiveChannelName;
        this.tvArchiveChannelSnippet = tvArchiveChannelSnippet;
        this.tvArchiveScrollTitleEnd = tvArchiveScrollTitleEnd;
        this.tvArchiveScrollTitleStart = tvArchiveScrollTitleStart;
        this.tvChannelsCannotReachServers = tvChannelsCannotReachServers;
        this.tvChatArchived = tvChatArchived;
        this.tvUndo = tvUndo;
        this.viewArchiveDivider = viewArchiveDivider;
        this.viewBackground = viewBackground;
    }

    /**
     * Narrows the `View` return type of `ViewBinding.getRoot` to `RelativeLayout`, so callers get
     * the root with its real type and need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so layout parameters in the root element's XML
     * are not resolved against any container; the caller must add `getRoot()` to a view group
     * itself.
     */
    @NonNull
    public static ContentChatChannelsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when `attachToParent` is true, `parent` must be non-null, since
     * `parent.addView` is called on it directly.
     */
    @NonNull
    public static ContentChatChannelsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment even when a parent is given, so `inflate` returns the
        // layout's own root rather than the parent. The parent still supplies the layout
        // parameters, and attachment is done manually below.
        View root = inflater.inflate(R.layout.content_chat_channels, parent, false);
        if (attachToParent) {
            // Adds the root only after inflation, so the root `bind` receives is the layout root
            // and not `parent`.
            parent.addView(root);
        }
        // Delegates all child lookup to `bind`, so a root from either overload goes through the
        // same checks.
        return bind(root);
    }

    /**
     * Precondition: `rootView` must be the root of this layout and a `RelativeLayout`. A root of
     * another type passes every lookup that succeeds and then fails with a `ClassCastException` at
     * the final cast.
     */
    @NonNull
    public static ContentChatChannelsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below and skips the return.
        // `id` keeps the id of the lookup that failed, so the error names the first missing view
        // in this order. The label and the later local `String` of the same name live in separate
        // Java namespaces and do not clash.
        missingId: {
            id = R.id.appBarChannels;
            // `findChildViewById` searches the descendants of `rootView` and returns null when
            // nothing has the id. Because the result is assigned to a typed local, a view that
            // exists but has another class fails here with a `ClassCastException` rather than the
            // null check.
            AppBarLayout appBarChannels = ViewBindings.findChildViewById(rootView, id);
            if (appBarChannels == null) {
                break missingId;
            }

            id = R.id.btnChannelsCannotReachServers;
            Button btnChannelsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
            if (btnChannelsCannotReachServers == null) {
                break missingId;
            }

            id = R.id.clArchiveChannels;
            ConstraintLayout clArchiveChannels = ViewBindings.findChildViewById(rootView, id);
            if (clArchiveChannels == null) {
                break missingId;
            }

            id = R.id.collapsingToolbarLayoutChannels;
            CollapsingToolbarLayout collapsingToolbarLayoutChannels = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayoutChannels == null) {
                break missingId;
            }

            id = R.id.coordinatorLayoutChannels;
            CoordinatorLayout coordinatorLayoutChannels = ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayoutChannels == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.llArchiveChannels;
            LinearLayout llArchiveChannels = ViewBindings.findChildViewById(rootView, id);
            if (llArchiveChannels == null) {
                break missingId;
            }

            id = R.id.llChannelsPlaceholder;
            LinearLayout llChannelsPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (llChannelsPlaceholder == null) {
                break missingId;
            }

            id = R.id.llChannelsTryAgain;
            LinearLayout llChannelsTryAgain = ViewBindings.findChildViewById(rootView, id);
            if (llChannelsTryAgain == null) {
                break missingId;
            }

            id = R.id.llUndoArchive;
            LinearLayout llUndoArchive = ViewBindings.findChildViewById(rootView, id);
            if (llUndoArchive == null) {
                break missingId;
            }

            id = R.id.motionContainer;
            MotionLayout motionContainer = ViewBindings.findChildViewById(rootView, id);
            if (motionContainer == null) {
                break missingId;
            }

            id = R.id.rivArchiveChannels;
            // `RoundImageView` is an app class, so the view with this id must be that exact class
            // or a subclass, not a plain `ImageView`.
            RoundImageView rivArchiveChannels = ViewBindings.findChildViewById(rootView, id);
            if (rivArchiveChannels == null) {
                break missingId;
            }

            id = R.id.rvChatChannels;
            // Only the `RecyclerView` reference is stored here; adapter and layout manager setup
            // is left to the caller.
            RecyclerView rvChatChannels = ViewBindings.findChildViewById(rootView, id);
            if (rvChatChannels == null) {
                break missingId;
            }

            id = R.id.tvArchiveChannelName;
            TextView tvArchiveChannelName = ViewBindings.findChildViewById(rootView, id);
            if (tvArchiveChannelName == null) {
                break missingId;
            }

            id = R.id.tvArchiveChannelSnippet;
            TextView tvArchiveChannelSnippet = ViewBindings.findChildViewById(rootView, id);
            if (tvArchiveChannelSnippet == null) {
                break missingId;
            }

            id = R.id.tvArchiveScrollTitleEnd;
            TextView tvArchiveScrollTitleEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvArchiveScrollTitleEnd == null) {
                break missingId;
            }

            id = R.id.tvArchiveScrollTitleStart;
            TextView tvArchiveScrollTitleStart = ViewBindings.findChildViewById(rootView, id);
            if (tvArchiveScrollTitleStart == null) {
                break missingId;
            }

            id = R.id.tvChannelsCannotReachServers;
            TextView tvChannelsCannotReachServers = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelsCannotReachServers == null) {
                break missingId;
            }

            id = R.id.tvChatArchived;
            TextView tvChatArchived = ViewBindings.findChildViewById(rootView, id);
            if (tvChatArchived == null) {
                break missingId;
            }

            id = R.id.tvUndo;
            TextView tvUndo = ViewBindings.findChildViewById(rootView, id);
            if (tvUndo == null) {
                break missingId;
            }

            id = R.id.viewArchiveDivider;
            // The two `View` lookups accept any view class, so only their presence is checked,
            // never their type.
            View viewArchiveDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewArchiveDivider == null) {
                break missingId;
            }

            id = R.id.viewBackground;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) {
                break missingId;
            }

            // Reached only when all 22 lookups succeeded. The root cast happens here, after the
            // lookups, so a missing child is reported before a wrong root type.
            return new ContentChatChannelsBinding((RelativeLayout) rootView, appBarChannels,
                    btnChannelsCannotReachServers, clArchiveChannels, collapsingToolbarLayoutChannels,
                    coordinatorLayoutChannels, imageView2, llArchiveChannels, llChannelsPlaceholder,
                    llChannelsTryAgain, llUndoArchive, motionContainer, rivArchiveChannels,
                    rvChatChannels, tvArchiveChannelName, tvArchiveChannelSnippet,
                    tvArchiveScrollTitleEnd, tvArchiveScrollTitleStart, tvChannelsCannotReachServers,
                    tvChatArchived, tvUndo, viewArchiveDivider, viewBackground);
        }
        // Converts the numeric id left by the failed lookup into its resource name. Example: if
        // every lookup up to `tvChatArchived` succeeds and `tvUndo` is absent, `id` equals
        // `R.id.tvUndo`, and the name comes back in the `package:id/tvUndo` form.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the failure as a `NullPointerException` with the readable name appended, so a
        // layout that drops or renames any of these ids fails on the first `bind` call and not
        // later at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
