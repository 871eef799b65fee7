package com.quaratia.android.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityEvents;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.LastEvent;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_MUTE = 0;
    private final int VIEW_TYPE_TICKET = 1;

    private final ArrayList<UserModel> users = new ArrayList<>();

    private final ArrayList<MuteProjectModel> muteProjects = new ArrayList<>();
    private final ArrayList<EventModel> tickets = new ArrayList<>();

    private Context ctx;

    public void setUsers(List<UserModel> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public void clearMuteProjects() {
        muteProjects.clear();
        notifyDataSetChanged();
    }

    public void setMuteProjects(List<MuteProjectModel> muteProjectModels) {
        muteProjects.clear();
        muteProjects.addAll(muteProjectModels);
        notifyDataSetChanged();
    }

    public void setTickets(ArrayList<EventModel> tickets) {
        this.tickets.clear();
        this.tickets.addAll(tickets);

        for (int i = 0; i < muteProjects.size(); i++) {
            if (muteProjects.get(i).getMuteMillis() < System.currentTimeMillis()) {
                muteProjects.remove(i);
                i--;
            }
        }

        notifyDataSetChanged();
    }

    public Object getItem(int position) {

        if (muteProjects.size() > 0 && position < muteProjects.size()) {
            return muteProjects.get(position);
        } else if (tickets.size() > 0 && (position - muteProjects.size()) < tickets.size()) {
            return tickets.get(position - muteProjects.size());
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof MuteProjectModel) {
            return VIEW_TYPE_MUTE;
        } else if (getItem(position) instanceof EventModel) {
            return VIEW_TYPE_TICKET;
        } else {
            return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ctx = parent.getContext();

        if (viewType == VIEW_TYPE_MUTE) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_mute, parent, false);
            return new ViewHolderMute(view);
        } else if (viewType == VIEW_TYPE_TICKET) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_event, parent, false);
            return new ViewHolderEvents(view);
        } else {
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_load, parent, false);
            return new ViewHolderLoad(view);
        }
    }

    // region callbacks

    private AdapterUnmuteClickListener adapterUnmuteClickListener;

    public void setAdapterUnmuteClickListener(AdapterUnmuteClickListener adapterUnmuteClickListener) {
        this.adapterUnmuteClickListener = adapterUnmuteClickListener;
    }

    private AdapterAddTimeClickListener adapterAddTimeClickListener;

    public void setAdapterAddTimeClickListener(AdapterAddTimeClickListener adapterAddTimeClickListener) {
        this.adapterAddTimeClickListener = adapterAddTimeClickListener;
    }

    // endregion

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderMute) {

            ViewHolderMute holderMute = (ViewHolderMute) holder;

            MuteProjectModel item = muteProjects.get(position);

            int untilMinutes = (int) ((item.getMuteMillis() - System.currentTimeMillis()) / 1000L / 60L);

            if (untilMinutes == 0) untilMinutes = 1;

            String notificationsOffFor;

            if (item.getProjectId() == -1) {
                notificationsOffFor = MyLocalization.localized_notifications_off_for_yyy_minutes.replace("yyy", String.valueOf(untilMinutes));
            } else {
                notificationsOffFor = MyLocalization.localized_notifications_for_project_xxx_are_off_for_yyy_minutes.replace("xxx", item.getProjectName()).replace("yyy", String.valueOf(untilMinutes));
            }

            holderMute.tvNotificationsOffFor.setText(notificationsOffFor);

            holderMute.btnUnmute.setOnClickListener(v -> {
                adapterUnmuteClickListener.onAdapterItemClick(item.getProjectId());
            });

            holderMute.btnAddTime.setOnClickListener(v -> {
                adapterAddTimeClickListener.onAdapterItemClick(item.getProjectId(), item.getMuteMillis());
            });

        } else if (holder instanceof ViewHolderEvents) {

            ViewHolderEvents holderTicket = (ViewHolderEvents) holder;

            EventModel item = (EventModel) getItem(position);

            // index inside tickets; mute items come first in the list
            int ticketPosition = position - muteProjects.size();

            holderTicket.tvEventReadUnread.setText(MyLocalization.localized_read_events);

            if (ticketPosition == 0) {

                if (item.isRead()) {
                    holderTicket.llReadUnreadDivider.setVisibility(View.VISIBLE);

                    holderTicket.ivSortReadTickets.setOnClickListener(v -> {
                        ((ActivityEvents) ctx).showPopupSortingFilter(holderTicket.ivSortReadTickets);
                    });
                } else {
                    holderTicket.llReadUnreadDivider.setVisibility(View.GONE);

                    holderTicket.ivSortReadTickets.setOnClickListener(null);
                }
            } else {

                if (item.isRead() && !tickets.get(ticketPosition - 1).isRead()) {
                    holderTicket.llReadUnreadDivider.setVisibility(View.VISIBLE);

                    holderTicket.ivSortReadTickets.setOnClickListener(v -> {
                        ((ActivityEvents) ctx).showPopupSortingFilter(holderTicket.ivSortReadTickets);
                    });
                } else {
                    holderTicket.llReadUnreadDivider.setVisibility(View.GONE);

                    holderTicket.ivSortReadTickets.setOnClickListener(null);
                }
            }


            MyRoundedImage.set(holderTicket.rivEventProjectImage, item.getProject().getLogoUrl(), item.getProject().getName(), 20, 8);

            setupTicketHeader(holderTicket.tvEventSubject, String.valueOf(item.getNumber()), item.getTag1(), item.getName(), item.getDescription());

            if (item.isBug()) {
                holderTicket.ivEventBug.setVisibility(View.VISIBLE);
            } else {
                holderTicket.ivEventBug.setVisibility(View.GONE);
            }

            if (item.getEventLast() != null) {
                Date eventDate = item.getEventLast().getEventDate();
                if (eventDate != null) {
                    holderTicket.tvEventDate.setText(MyDateTime.getDateTimeAgo(ctx, eventDate));
                }

                String lastEventUserName = addLastEventAuthorAvatarAndReturnName(holderTicket.rivEventUserAvatar, holderTicket.ivEventOnlineIndicator, item.getEventLast().getEventUserId());

                SpannableStringBuilder tvEventLast = LastEvent.getDescription(lastEventUserName, item.getEventLast(), "");

                holderTicket.tvEventLastDescription.setText(tvEventLast);

            } else {
                holderTicket.rivEventUserAvatar.setImageDrawable(null);
                holderTicket.tvEventLastDescription.setText("");
            }

            if (item.isRead()) {
                holderTicket.ivUnreadCircle.setVisibility(View.GONE);
                holderTicket.tvEventUnreadCount.setVisibility(View.GONE);
            } else {
                holderTicket.ivUnreadCircle.setVisibility(View.VISIBLE);
                int count = item.getUnreadEvents() - 1;

                if (count > 0) {
                    holderTicket.tvEventUnreadCount.setVisibility(View.VISIBLE);
                    holderTicket.tvEventUnreadCount.setText("+" + count);
                } else {
                    holderTicket.tvEventUnreadCount.setVisibility(View.GONE);
                }
            }

            if (item.isActive()) {
                holderTicket.tvEventOpacity.setVisibility(View.GONE);

                holderTicket.llEvent.setOnClickListener(v -> {
                    if (MyUtils.isNetworkAvailable()) {
                        Intent intent = new Intent(ctx, ActivityTicket.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_ticket_number", item.getNumber());
                        intent.putExtra("key_slide_to_close_page", true);
                        intent.putExtra("key_event_model", item);
                        ctx.startActivity(intent);
                    } else {
                        Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
                    }
                });
                holderTicket.llEvent.setOnLongClickListener(null);

            } else {
                holderTicket.tvEventOpacity.setVisibility(View.VISIBLE);

                holderTicket.llEvent.setOnClickListener(null);

                if (!item.isRead()) {
                    holderTicket.llEvent.setOnLongClickListener(v -> {
                        ((ActivityEvents) ctx).sendMarkTicketRead(item.getId());
                        return true;
                    });
                } else {
                    holderTicket.llEvent.setOnLongClickListener(null);
                }
            }

            holderTicket.ivFilterTickets.setOnClickListener(v -> adapterOnProjectSelected.onProjectItemClick(position, holderTicket.viewForPopup));

            MyViewMargins.setMarginsByPosition(holderTicket.llEvent, position, tickets.size(), 10);
        }
    }

    private AdapterOnProjectSelected adapterOnProjectSelected;

    public void setAdapterOnProjectSelected(AdapterOnProjectSelected adapterOnProjectSelected) {
        this.adapterOnProjectSelected = adapterOnProjectSelected;
    }

    @Override
    public int getItemCount() {
        return muteProjects.size() + tickets.size();
    }

    static class ViewHolderLoad extends RecyclerView.ViewHolder {
        ViewHolderLoad(View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolderMute extends RecyclerView.ViewHolder {
        private final TextView tvNotificationsOffFor;
        private final Button btnUnmute;
        private final Button btnAddTime;

        ViewHolderMute(View itemView) {
            super(itemView);
            tvNotificationsOffFor = itemView.findViewById(R.id.tvNotificationsOffFor);
            btnUnmute = itemView.findViewById(R.id.btnUnmute);
            btnAddTime = itemView.findViewById(R.id.btnAddTime);

            btnUnmute.setText(MyLocalization.localized_unmute);
            btnAddTime.setText(MyLocalization.localized_add_time);
        }
    }

    public static class ViewHolderEvents extends RecyclerView.ViewHolder {
        final ConstraintLayout llReadUnreadDivider;
        final TextView tvEventReadUnread;
        final ImageView ivSortReadTickets;

        final ImageView ivFilterTickets;
        final View viewForPopup;

        final LinearLayout llEvent;
        final ImageView ivUnreadCircle;
        final RoundImageView rivEventProjectImage;
        final TextView tvEventSubject;
        final ImageView ivEventBug;
        final TextView tvEventDate;
        final RoundImageView rivEventUserAvatar;
        final ImageView ivEventOnlineIndicator;
        final TextView tvEventLastDescription;
        final TextView tvEventUnreadCount;
        final TextView tvEventOpacity;


        ViewHolderEvents(View itemView) {
            super(itemView);

            llReadUnreadDivider = itemView.findViewById(R.id.llReadUnreadDivider);
            tvEventReadUnread = itemView.findViewById(R.id.tvEventReadUnread);
            ivSortReadTickets = itemView.findViewById(R.id.ivSortReadTickets);

            ivFilterTickets = itemView.findViewById(R.id.ivFilterTickets);
            viewForPopup = itemView.findViewById(R.id.viewForPopup);

            llEvent = itemView.findViewById(R.id.llEvent);
            ivUnreadCircle = itemView.findViewById(R.id.ivUnreadCircle);
            rivEventProjectImage = itemView.findViewById(R.id.rivEventProjectImage);
            tvEventSubject = itemView.findViewById(R.id.tvEventSubject);
            ivEventBug = itemView.findViewById(R.id.ivEventBug);
            tvEventDate = itemView.findViewById(R.id.tvEventDate);
            rivEventUserAvatar = itemView.findViewById(R.id.rivEventUserAvatar);
            ivEventOnlineIndicator = itemView.findViewById(R.id.ivEventOnlineIndicator);
            tvEventLastDescription = itemView.findViewById(R.id.tvEventLastDescription);
            tvEventUnreadCount = itemView.findViewById(R.id.tvEventUnreadCount);
            tvEventOpacity = itemView.findViewById(R.id.tvEventOpacity);
        }
    }


    private void setupTicketHeader(TextView tvTicketTitle, String number, String tag, String text, String description) {
        StringBuilder ticketTitle = new StringBuilder();

        ticketTitle.append(number).append(". ");

        int startIndex = 0;

        if (tag != null && !tag.isEmpty()) {
            ticketTitle.append(MyUtils.makeFirstLetterCaps(tag));

            if (text != null && !text.isEmpty()) {
                ticketTitle.append(" > ");
                startIndex = ticketTitle.length() - 2;
                ticketTitle.append(MyUtils.makeFirstLetterCaps(text));
            }
        } else if (text != null && !text.isEmpty()) {
            ticketTitle.append(MyUtils.makeFirstLetterCaps(text));
        } else {
            ticketTitle.append(description);
        }

        if (startIndex > 0) {
            SpannableString ticketTitleSpannable = new SpannableString(ticketTitle);

            int endIndex = startIndex + 1;

            ticketTitleSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTicketTitle.setText(ticketTitleSpannable);
        } else {
            tvTicketTitle.setText(ticketTitle.toString());
        }
    }

    private String addLastEventAuthorAvatarAndReturnName(RoundImageView rivEventUserAvatar, ImageView ivEventOnlineIndicator, int eventUserId) {

        String name = "User";
        String avatarUrl = "";
        int isTimerOnlineInt = 0;
        int isOnlineInt = 0;

        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getId() == eventUserId) {
                    name = users.get(i).getName();
                    avatarUrl = users.get(i).getAvatarUrl();
                    isTimerOnlineInt = users.get(i).getIsTimerOnline();
                    isOnlineInt = users.get(i).getIsOnline();
                    break;
                }
            }
        }

        MyRoundedImage.set(rivEventUserAvatar, avatarUrl, name, 50, 20);

        MyOnlineIndicator.set(ivEventOnlineIndicator, 1 == isTimerOnlineInt, 1 == isOnlineInt);

        return name;
    }

}
