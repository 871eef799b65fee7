/*
 * Shows tickets as cards, filling each card's header, project logo, unread badge, screenshot
 * thumbnail, last-activity line, priority icon, author and date line, and assignee. Events and
 * users are supplied together; users serve only to turn the last event's user id into a name.
 * setEvents replaces both lists, while addEvents appends events but replaces users, and both
 * redraw the whole list. The Context is taken from the parent in onCreateViewHolder and reused in
 * onBindViewHolder for strings, colours and Glide. A row click passes the bound event to an
 * optional listener.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.EventLast;
import com.quaratia.android.app.model.EventWithMyModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyPrioritiesHelper;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.LastEvent;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharingRecentRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<EventWithMyModel> eventWithMyModels = new ArrayList<>();
    /**
     * Lookup table for getUserName, not matched to events by index.
     */
    private final ArrayList<UserModel> users = new ArrayList<>();
    private final MyPrioritiesHelper myPrioritiesHelper = new MyPrioritiesHelper();
    private AdapterOnEventWithMyClickListener adapterOnEventWithMyClickListener;
    /**
     * Set when a holder is created; a holder is always created before it is bound, so this is not
     * null in onBindViewHolder.
     */
    private Context ctx;

    public void setEvents(@NonNull List<EventWithMyModel> newEvents, @NonNull List<UserModel> newUsers) {
        eventWithMyModels.clear();
        eventWithMyModels.addAll(newEvents);
        users.clear();
        users.addAll(newUsers);
        notifyDataSetChanged();
    }

    /**
     * Events are appended, but the user list is replaced rather than merged, so names for earlier
     * events are also looked up in the new list.
     */
    public void addEvents(@NonNull List<EventWithMyModel> newEvents, @NonNull List<UserModel> newUsers) {
        eventWithMyModels.addAll(newEvents);
        users.clear();
        users.addAll(newUsers);
        notifyDataSetChanged();
    }

    public void setAdapterOnEventWithMyClickListener(@Nullable AdapterOnEventWithMyClickListener adapterOnEventWithMyClickListener) {
        this.adapterOnEventWithMyClickListener = adapterOnEventWithMyClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.item_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        final EventWithMyModel eventWithMyModel = eventWithMyModels.get(position);
        // Each view is set on both branches because holders are recycled; a view left untouched
        // would keep the previous ticket's value.
        if (eventWithMyModel.getUnreadEvents() > 0) {
            vh.textViewBadge.setVisibility(View.VISIBLE);
            vh.textViewBadge.setText(String.valueOf(eventWithMyModel.getUnreadEvents()));
        } else {
            vh.textViewBadge.setVisibility(View.GONE);
            vh.textViewBadge.setText("");
        }

        final String projectName = eventWithMyModel.getProject().getName();
        final String projectLogoUrl = eventWithMyModel.getProject().getLogoUrl();
        // The logo is hidden only when there is neither a URL nor a non-empty name; with either
        // one, both values go to MyRoundedImage.
        if (projectLogoUrl == null && (projectName == null || projectName.isEmpty())) {
            vh.rivProjectImage.setVisibility(View.GONE);
            vh.rivProjectImage.setImageDrawable(null);
        } else {
            vh.rivProjectImage.setVisibility(View.VISIBLE);
            MyRoundedImage.set(vh.rivProjectImage,
                    projectLogoUrl,
                    projectName,
                    18,
                    8);
        }

        // Only the statuses "resolved" and "closed" add a prefix, in upper case with a trailing
        // space; any other status, or null, adds nothing.
        String status = "";
        if ("resolved".equals(eventWithMyModel.getStatus())) {
            status = ctx.getString(R.string.resolved).toUpperCase() + " ";
        } else if ("closed".equals(eventWithMyModel.getStatus())) {
            status = ctx.getString(R.string.closed).toUpperCase() + " ";
        }
        setupTicketHeader(vh.textViewSubject,
                String.valueOf(eventWithMyModel.getNumber()),
                eventWithMyModel.getCategoryName(),
                eventWithMyModel.getName(),
                status,
                eventWithMyModel.getDescription());

        final boolean isBug = eventWithMyModel.isBug();
        if (isBug) {
            vh.ivTicketBug.setVisibility(View.VISIBLE);
        } else {
            vh.ivTicketBug.setVisibility(View.GONE);
        }

        // The star, the spent-time view and the white stroke are set the same way for every row in
        // this list.
        vh.imageViewStar.setVisibility(View.GONE);

        if (eventWithMyModel.getThumb() != null && eventWithMyModel.getThumb().getUrl() != null) {
            vh.imageViewScreenshot.setVisibility(View.VISIBLE);
            // A single override size asks Glide for a square image of 50 dp converted to pixels.
            Glide.with(ctx)
                    .load(eventWithMyModel.getThumb().getUrl())
                    .override(MyUtils.dpToPx(50))
                    .into(vh.imageViewScreenshot);
        } else {
            vh.imageViewScreenshot.setVisibility(View.GONE);
            vh.imageViewScreenshot.setImageDrawable(null);
        }

        // A blank description falls back to the attachment label when a thumb object exists, even
        // if its URL is null; otherwise it falls back to an empty string.
        String lastCommentText = eventWithMyModel.getDescription();
        if (lastCommentText == null || lastCommentText.trim().isEmpty()) {
            if (eventWithMyModel.getThumb() != null) {
                lastCommentText = ctx.getString(R.string.attachment);
            } else {
                lastCommentText = "";
            }
        }

        final EventLast eventLast = eventWithMyModel.getEventLast();
        // With no last event, the ticket author is named; otherwise the last event's user id is
        // looked up in users, which gives an empty name when no user matches.
        final String lastEventUserName = eventLast == null
                ? eventWithMyModel.getAuthorName()
                : getUserName(eventLast.getEventUserId());
        final SpannableStringBuilder lastEventDescription = LastEvent.getDescription(lastEventUserName, eventLast, lastCommentText);
        vh.textViewDescription.setText(lastEventDescription);

        myPrioritiesHelper.setPriorityImage(vh.ivTicketPriority, eventWithMyModel.getPriorityWeight());

        String dateText = "";
        final Date dta_create = eventWithMyModel.getDtaCreate();
        if (dta_create != null) {
            // Dates in the current year leave out the year.
            if (MyDateTime.isThisYear(dta_create)) {
                dateText = MyDateTime.get_d_MMM(dta_create);
            } else {
                dateText = MyDateTime.get_d_MMM_yyyy(dta_create);
            }
        }
        String authorName = eventWithMyModel.getAuthorName();
        // There are four cases: author and date give by, author, a space, on, date; author alone
        // gives by plus author; date alone gives the date; neither gives an empty string. Resource
        // strings are joined directly, so any spacing after them must live in the resources.
        if (authorName != null && !authorName.isEmpty() && !dateText.isEmpty()) {
            authorName = ctx.getString(R.string.by) + authorName + " " + ctx.getString(R.string.on_to_show_date) + dateText;
        } else if (authorName != null && !authorName.isEmpty()) {
            authorName = ctx.getString(R.string.by) + authorName;
        } else if (!dateText.isEmpty()) {
            authorName = dateText;
        } else {
            authorName = "";
        }
        if (authorName.isEmpty()) {
            vh.textViewAuthor.setText("");
        } else {
            vh.textViewAuthor.setText(authorName);
        }

        final String assigneeName = eventWithMyModel.getAssigneeName();
        if (assigneeName != null && !assigneeName.isEmpty()) {
            final String assigneeText = ctx.getString(R.string.assigned_to) + " " + assigneeName;
            vh.textViewAssignee.setText(assigneeText);
            vh.textViewAssignee.setVisibility(View.VISIBLE);
        } else {
            vh.textViewAssignee.setText("");
            vh.textViewAssignee.setVisibility(View.GONE);
        }

        vh.tvSpentTime.setVisibility(View.GONE);
        vh.cardViewTicket.setStrokeColor(ContextCompat.getColor(ctx, R.color.white));

        // Margins are chosen from the position and the total count, so a row's margins can depend
        // on how many rows follow it; both setters call notifyDataSetChanged, which rebinds every
        // row.
        MyViewMargins.setMarginsByPosition(vh.cardViewTicket, position, getItemCount(), 16);

        // The listener captures this bind's event and is replaced on each rebind, so a recycled
        // view reports its current ticket.
        vh.itemView.setOnClickListener(view -> {
            if (adapterOnEventWithMyClickListener != null) {
                adapterOnEventWithMyClickListener.onEventWithMyItemClick(eventWithMyModel);
            }
        });
    }

    /**
     * Linear scan that returns the first matching user's name, or an empty string when none
     * matches.
     */
    private String getUserName(int userId) {
        for (UserModel u : users) {
            if (u.getId() == userId) {
                return u.getName();
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return eventWithMyModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final MaterialCardView cardViewTicket;
        final RoundImageView rivProjectImage;
        final TextView textViewSubject;
        final TextView textViewDescription;
        final TextView textViewBadge;
        final TextView textViewAuthor;
        final TextView textViewAssignee;
        final ImageView imageViewStar;
        final ImageView imageViewScreenshot;
        final ImageView ivTicketBug;
        final ImageView ivTicketPriority;
        final TextView tvSpentTime;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            cardViewTicket = itemView.findViewById(R.id.cardViewTicket);
            rivProjectImage = itemView.findViewById(R.id.rivProjectImage);
            textViewSubject = itemView.findViewById(R.id.textViewSubject);
            textViewDescription = itemView.findViewById(R.id.textViewDescription);
            textViewBadge = itemView.findViewById(R.id.textViewBadge);
            textViewAuthor = itemView.findViewById(R.id.textViewAuthor);
            textViewAssignee = itemView.findViewById(R.id.textViewAssignee);
            imageViewStar = itemView.findViewById(R.id.imageViewStar);
            imageViewScreenshot = itemView.findViewById(R.id.imageViewScreenshot);
            ivTicketBug = itemView.findViewById(R.id.ivTicketBug);
            ivTicketPriority = itemView.findViewById(R.id.ivTicketPriority);
            tvSpentTime = itemView.findViewById(R.id.tvSpentTime);
        }
    }

    /**
     * Builds an HTML string and renders it with Html.fromHtml, in this order: status, ticket
     * number, ". " if the number is non-empty, then the tag and, when a name exists, a grey " > "
     * and the name. With no tag it shows the name alone, or the description when there is no name
     * either. For example, status "CLOSED ", number "7", and both tag and name give CLOSED 7. then
     * the tag, a grey arrow and the name.
     */
    private void setupTicketHeader(TextView tv, String ticketNumber, String ticketTag, String ticketName, String status, String ticketDescription) {
        final StringBuilder sb = new StringBuilder();
        sb.append(status).append(ticketNumber);
        if (!ticketNumber.isEmpty()) sb.append(". ");
        if (ticketTag != null && !ticketTag.isEmpty()) {
            sb.append(MyUtils.makeFirstLetterCaps(ticketTag));
            if (ticketName != null && !ticketName.isEmpty()) {
                sb.append("<font color='#BBBBBB'> > </font>");
                sb.append(MyUtils.makeFirstLetterCaps(ticketName));
            }
        } else {
            if (ticketName != null && !ticketName.isEmpty()) {
                sb.append(MyUtils.makeFirstLetterCaps(ticketName));
            } else {
                sb.append(ticketDescription);
            }
        }
        tv.setText(Html.fromHtml(sb.toString()));
    }
}
