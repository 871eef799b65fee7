/*
 * Binds chat channels to rows showing an avatar or bookmark icon, an online dot, mute, star and
 * pin marks, a last-message preview with its date, and an unread badge. The owner supplies
 * channels through setChannels and unread counts through setUnreadCounts, which go into a separate
 * map keyed by channel id; both redraw every row. removeItem and insertItem change single
 * positions with item-level notifications. In the archive list, isArchive switches which badge
 * view is used and is passed to the click listener.
 */
package com.quaratia.android.app.adapters;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.databinding.ItemChatChannelBinding;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UnreadMessagesCount;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatChannelsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ChannelModel> channels = new ArrayList<>();
    /**
     * Maps channel id to unread count; SparseIntArray.get returns 0 for ids not in the map, which
     * reads as no count.
     */
    private final SparseIntArray unreadCounts = new SparseIntArray();
    private final boolean isArchive;
    private final int myUserId;
    private AdapterOnChannelClickListener adapterOnChannelClickListener;

    public ChatChannelsRVAdapter(boolean isArchive) {
        this.isArchive = isArchive;
        // The current user's id, compared with each channel's partner id and each last message's
        // author.
        myUserId = MyPrefs.getInt("pref_user_id", -2);
    }

    public void setAdapterOnChannelClickListener(AdapterOnChannelClickListener adapterOnChannelClickListener) {
        this.adapterOnChannelClickListener = adapterOnChannelClickListener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    public void setChannels(List<ChannelModel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole map: a channel missing from counts falls back to 0 on the next bind.
     */
    public void setUnreadCounts(List<UnreadMessagesCount> counts) {
        unreadCounts.clear();
        for (UnreadMessagesCount count : counts) {
            unreadCounts.put(count.getIdChannel(), count.getCount());
        }
        notifyDataSetChanged();
    }

    public ChannelModel getItem(int position) {
        return channels.get(position);
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public ArrayList<ChannelModel> getChannels() {
        return channels;
    }

    public void removeItem(int position) {
        // position must be a valid index; the item-level notify lets the RecyclerView update just
        // that row.
        channels.remove(position);
        notifyItemRemoved(position);
    }

    public void insertItem(int position, ChannelModel channel) {
        channels.add(position, channel);
        notifyItemInserted(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderChannel(ItemChatChannelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemChatChannelBinding binding = ((ViewHolderChannel) viewHolder).binding;
        ChannelModel channel = channels.get(position);
        // A channel whose partner is the current user gets a fixed bookmark icon on a blue circle
        // instead of an avatar.
        boolean isMyChannel = channel.getPartnerId() == myUserId;

        if (isMyChannel) {
            binding.rivChannelsImage.setImageResource(R.drawable.ic_bookmark_white_24dp);
            binding.rivChannelsImage.setBackgroundResource(R.drawable.bg_circle_blue_64a6ed);
        } else {
            // Rows are recycled, so the blue circle of a bookmark row has to be cleared before an
            // avatar is drawn.
            binding.rivChannelsImage.setBackground(null);
            MyRoundedImage.set(binding.rivChannelsImage, channel.getChannelImage(), channel.getChannelName(), 48, 18);
        }

        // Only personal channels with someone else show an online dot; all others hide it.
        if ("pm".equalsIgnoreCase(channel.getType()) && !isMyChannel) {
            binding.ivOnlineIndicator.setVisibility(View.VISIBLE);
            MyOnlineIndicator.set(binding.ivOnlineIndicator, channel.getOnlineState());
        } else {
            binding.ivOnlineIndicator.setVisibility(View.GONE);
        }

        binding.tvChannelName.setText(channel.getChannelName());
        // Passing 0 removes a mute icon left by a recycled row.
        binding.tvChannelName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, channel.isMute() ? R.drawable.ic_mute_blue_10dp : 0, 0);
        binding.ivChannelStar.setVisibility(channel.isStarred() ? View.VISIBLE : View.GONE);
        binding.ivPin.setVisibility(channel.getPinDate() != null ? View.VISIBLE : View.GONE);

        MessageModel lastMessage = channel.getLastMessage();
        // The date falls back from the last message's date to the channel's creation date, and to
        // empty text when both are missing.
        Date date = lastMessage != null && lastMessage.getMessageDate() != null ? lastMessage.getMessageDate() : channel.getChannelCreationDate();
        binding.tvLastMessageDate.setText(date == null ? "" : getDateText(date));
        binding.tvLastMessage.setText(getLastMessageText(binding.tvLastMessage, channel, lastMessage));

        int unread = unreadCounts.get(channel.getId());
        TextView tvUnread = isArchive ? binding.tvArchiveChannelsUnread : binding.tvChannelUnread;
        // Both badges are hidden first because a recycled row may show either one; after that, at
        // most the one chosen by isArchive is shown.
        binding.tvChannelUnread.setVisibility(View.GONE);
        binding.tvArchiveChannelsUnread.setVisibility(View.GONE);
        // A count above 0 shows the number, e.g. 3 gives "3". With no count, a manual or server
        // unread flag shows the badge with no text; otherwise it stays hidden.
        if (unread > 0) {
            tvUnread.setText(String.valueOf(unread));
            tvUnread.setVisibility(View.VISIBLE);
        } else if (channel.isUnreadManual() || channel.isHasUnreadMessages()) {
            tvUnread.setText("");
            tvUnread.setVisibility(View.VISIBLE);
        }

        binding.viewDivider.setVisibility(position == channels.size() - 1 ? View.GONE : View.VISIBLE);

        binding.llChannelContainer.setOnClickListener(v -> {
            if (adapterOnChannelClickListener != null) {
                adapterOnChannelClickListener.onChannelItemClick(channel, isArchive);
            }
        });
    }

    private String getDateText(Date date) {
        // Today's dates show the time, dates earlier this year show day and month, and older ones
        // show the full date; today is detected by comparing formatted dd_MM_yyyy strings.
        if (MyDateTime.get_dd_MM_yyyy(date).equals(MyDateTime.getToday_dd_MM_yyyy())) {
            return MyDateTime.get_HH_mm(date);
        } else if (MyDateTime.isThisYear(date)) {
            return MyDateTime.get_d_MMM(date);
        } else {
            return MyDateTime.get_dd_MM_yyyy(date);
        }
    }

    private CharSequence getLastMessageText(TextView textView, ChannelModel channel, MessageModel lastMessage) {
        MessageDraftModel draft = channel.getMessageDraft();
        // A non-empty draft replaces the message preview; newlines become spaces to keep the
        // preview on one line.
        if (draft != null && draft.getText() != null && !draft.getText().isEmpty()) {
            return textView.getContext().getString(R.string.draft) + ": " + draft.getText().replace("\n", " ");
        }
        if (lastMessage == null || lastMessage.getMessageSnippet() == null) {
            return "";
        }
        String snippet = lastMessage.getMessageSnippet().replace("\n", " ");
        // Own messages get the localized "me" prefix except in the self channel; in non-pm
        // channels the other sender's name is the prefix; a partner's pm message has none.
        if (lastMessage.getUserId() == myUserId && channel.getPartnerId() != myUserId) {
            return MyLocalization.localized_me + ": " + snippet;
        } else if (!"pm".equalsIgnoreCase(channel.getType()) && lastMessage.getUserNameAvatarModel() != null) {
            return lastMessage.getUserNameAvatarModel().getName() + ": " + snippet;
        }
        return snippet;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public static class ViewHolderChannel extends RecyclerView.ViewHolder {
        final ItemChatChannelBinding binding;

        ViewHolderChannel(ItemChatChannelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
