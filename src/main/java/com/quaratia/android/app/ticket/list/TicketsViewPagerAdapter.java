/*
 * Shows one pager header row per ticket and passes header taps to the shared TicketViewModel. The
 * list set through setData only sets the row count and guards click handling; each row's content
 * comes from the view model's current ticket, which it receives as an observer while attached to
 * the window. Touch listeners lock the Slidr swipe-back gesture while a finger is down on the
 * header and unlock it when the finger lifts. A 401 reported through RetrofitErrorHandler forces
 * an expired-session logout.
 */
package com.quaratia.android.app.ticket.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.RecurringModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.ticket.TicketMenuItemType;
import com.quaratia.android.app.ticket.TicketViewModel;
import com.quaratia.android.app.ticket.view.TicketMenuViewController;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.ViewUtil;
import com.r0adkll.slidr.model.SlidrInterface;

import java.util.ArrayList;
import java.util.List;

public class TicketsViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        RetrofitErrorHandler {

    /**
     * Registered with the view model only between attach and detach, so it redraws only while on
     * screen.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements TicketViewModel.Observer {

        private final TextView tvTicketNumber;
        private final View assignedContainer;
        private final View btnAssigned;
        private final ImageView ivAssignedAvatar;
        private final View btnRecurrence;
        private final View btnDue;
        private final ImageButton btnStar;
        private final View btnStats;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvTicketNumber = itemView.findViewById(R.id.tvTicketNumber);
            assignedContainer = itemView.findViewById(R.id.assignedContainer);
            btnAssigned = itemView.findViewById(R.id.btnAssigned);
            ivAssignedAvatar = itemView.findViewById(R.id.ivAssignedAvatar);
            btnRecurrence = itemView.findViewById(R.id.btnRecurrence);
            btnDue = itemView.findViewById(R.id.btnDue);
            btnStar = itemView.findViewById(R.id.btnStar);
            btnStats = itemView.findViewById(R.id.btnStats);
        }

        // A header shortcut is shown only while the matching menu item is invisible
        @Override
        public void onVisibleMenuItemsChanged(TicketMenuViewController menuController) {
            // Only an exactly INVISIBLE menu item shows the shortcut; a VISIBLE or GONE item hides
            // it, e.g. getDueItemVisibility() == View.GONE makes btnDue GONE.
            assignedContainer.setVisibility(menuController.getAssignedItemVisibility() == View.INVISIBLE ?
                    View.VISIBLE : View.GONE);
            btnRecurrence.setVisibility(menuController.getRecurrenceItemVisibility() == View.INVISIBLE ?
                    View.VISIBLE : View.GONE);
            btnDue.setVisibility(menuController.getDueItemVisibility() == View.INVISIBLE ?
                    View.VISIBLE : View.GONE);
            btnStats.setVisibility(menuController.getStatsItemVisibility() == View.INVISIBLE ?
                    View.VISIBLE : View.GONE);
        }

        @Override
        public void onModelChanged(TicketViewModel model) {
            // Redraws from the view model's ticket, not from the adapter's list, so every attached
            // header shows the same ticket; a null ticket leaves the views as they were.
            TicketModel ticket = model.getTicket();
            if (ticket == null) {
                return;
            }

            Context context = itemView.getContext();

            tvTicketNumber.setText(String.valueOf(ticket.getNumber()));
            // A status outside these three cases leaves the previous text color, which on a
            // recycled view may belong to another ticket.
            switch (ticket.getStatus()) {
                case "open":
                    if (ticket.isBug())
                        tvTicketNumber.setTextColor(ContextCompat.getColor(context, R.color.red_FF8A80));
                    else
                        tvTicketNumber.setTextColor(ContextCompat.getColor(context, R.color.white));
                    break;
                case "resolved":
                    tvTicketNumber.setTextColor(ContextCompat.getColor(context, R.color.green_78C272_t));
                    break;
                case "closed":
                    tvTicketNumber.setTextColor(ContextCompat.getColor(context, R.color.grey_BDBDBD_400));
                    break;
            }

            btnStar.setImageResource(ticket.isStarred() ?
                    R.drawable.ic_star_black_24dp :
                    R.drawable.ic_star_outline_black_24dp);

            // TextUtils.isEmpty treats null and "" alike, so a missing due date dims the button to
            // 0.4 alpha.
            btnDue.setAlpha(TextUtils.isEmpty(ticket.getDueDate()) ?
                    0.4F : 1.0F);
            RecurringModel recurringModel = ticket.getRecurringModel();
            // This method only hides the recurrence button; making it visible again is left to
            // onVisibleMenuItemsChanged.
            if (!model.isIssueOwner()) {
                btnRecurrence.setVisibility(View.GONE);
            }
            btnRecurrence.setAlpha((recurringModel == null || !recurringModel.isActive()) ?
                    0.4F : 1.0F);

            // An assignee id of 0 or below counts as unassigned and hides the avatar.
            boolean isAssignedToUser = ticket.getAssigneeId() > 0;
            ivAssignedAvatar.setVisibility(isAssignedToUser ? View.VISIBLE : View.GONE);
            if (isAssignedToUser) {
                // Loads through the application instance rather than the view's context; the
                // placeholder is a round text drawable built from the assignee name.
                Glide.with(MyApplication.getInstance())
                        .load(ticket.getAssigneeAvatar())
                        .placeholder(ViewUtil.getRoundTextDrawable(24, 12,
                                ticket.getAssigneeName()))
                        .into(ivAssignedAvatar);
            }
        }
    }

    /**
     * Owning activity, used for back navigation, the current-fragment check and forced logout.
     */
    private final ActivityTicket ctx;
    private final SlidrInterface slidrInterface;
    private final TicketViewModel ticketViewModel;
    /**
     * Adapter-owned copy; replaced only by setData.
     */
    private final List<TicketModel> tickets = new ArrayList<>();

    public TicketsViewPagerAdapter(ActivityTicket ctx, SlidrInterface slidrInterface,
                                   TicketViewModel ticketViewModel) {
        this.ctx = ctx;
        this.slidrInterface = slidrInterface;
        this.ticketViewModel = ticketViewModel;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; a null list throws
     * at addAll.
     */
    public void setData(List<TicketModel> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ticketViewModel.addObserver(itemHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ticketViewModel.removeObserver(itemHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Asks the parent and its ancestors not to intercept the touch gesture in progress.
        parent.requestDisallowInterceptTouchEvent(true);

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket_pager_header, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // Tapping the ticket number acts as the back button.
        holder.tvTicketNumber.setOnClickListener(view1 -> ctx.onBackPressed());
        holder.btnAssigned.setOnClickListener(view1 -> onActionClick(holder, view1));
        holder.btnRecurrence.setOnClickListener(view1 -> onActionClick(holder, view1));
        holder.btnDue.setOnClickListener(view1 -> onActionClick(holder, view1));
        holder.btnStar.setOnClickListener(view1 -> onActionClick(holder, view1));
        holder.btnStats.setOnClickListener(view1 -> onActionClick(holder, view1));

        return holder;
    }

    @SuppressWarnings("ConstantConditions")
    private void onActionClick(@NonNull ItemViewHolder vh, View view) {
        // Ignores taps while the activity has no current fragment.
        if ((ctx != null ? ctx.getCurrentFragment() : null) == null) {
            return;
        }

        // A null lookup, e.g. for a holder the list has no entry for, makes the tap do nothing.
        TicketModel ticket = getTicket(vh);
        if (ticket != null) {
            int id = view.getId();
            if (id == R.id.btnStar) {
                // The star toggles at once; the other buttons only scroll the ticket menu to their
                // matching item.
                ticketViewModel.toggleStarred();
            } else if (id == R.id.btnAssigned) {
                ticketViewModel.scrollToMenuItem(TicketMenuItemType.ASSIGNED);
            } else if (id == R.id.btnRecurrence) {
                ticketViewModel.scrollToMenuItem(TicketMenuItemType.RECURRENCE);
            } else if (id == R.id.btnDue) {
                ticketViewModel.scrollToMenuItem(TicketMenuItemType.DUE);
            } else if (id == R.id.btnStats) {
                ticketViewModel.scrollToMenuItem(TicketMenuItemType.STATS);
            }
        }
    }

    private TicketModel getTicket(@NonNull ItemViewHolder vh) {
        // Resolves the holder to its list entry through ListUtils; null means no entry.
        return ListUtils.get(tickets, vh);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Each bind replaces the previous touch listeners, so a rebound holder never has more than
        // one per view.
        if (slidrInterface != null) {
            holder.tvTicketNumber.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                // Returning false leaves the event unconsumed, so clicks still reach the listeners
                // set in onCreateViewHolder.
                return false;
            });
            holder.itemView.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                return false;
            });
            holder.btnAssigned.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                return false;
            });
            holder.btnRecurrence.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                return false;
            });
            holder.btnDue.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                return false;
            });
            holder.btnStar.setOnTouchListener((view, motionEvent) -> {
                lockUnlockSlidr(motionEvent.getAction());
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    private void lockUnlockSlidr(int actionMode) {
        if (slidrInterface != null) {
            // DOWN and MOVE lock swipe-back so a horizontal drag on the header is not read as
            // leaving the screen; UP and CANCEL unlock it. E.g. press star (DOWN, locked), lift
            // (UP, unlocked). Other actions leave the lock unchanged.
            switch (actionMode) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    slidrInterface.lock();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    slidrInterface.unlock();
                    break;
            }
        }
    }

    @Override
    public void onRequestError(int responseCode) {
        // Only 401 is handled; every other code is ignored here.
        if (responseCode == 401) {
            MyLogOut log = new MyLogOut();
            log.forceLogoutExpired(ctx);
        }
    }
}
