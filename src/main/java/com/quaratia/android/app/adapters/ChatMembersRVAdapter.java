/*
 * Shows users in one of three modes chosen by setters. Popup mode has an optional leading
 * add-members row. In chip mode every row is a removable chip. In the default pick mode each row
 * toggles a check kept in selectedIds. Positions map to members with an offset of one when the
 * add-members row exists, which happens only in popup mode for the author. Taps are reported
 * through RVMemberListCallbacks, while members itself changes only through setMembers, addMembers,
 * addMember and removeMember. channels is searched only to find an existing pm channel when a
 * member's row opens a chat.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.databinding.ItemChatMemberBinding;
import com.quaratia.android.app.databinding.MenuGroupMemberBinding;
import com.quaratia.android.app.databinding.MenuItemAddMembersBinding;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyStrings;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Members of a chat: the drop-down of a group (popup mode: add members, open a member's PM, remove a member), the
 * chips of the members being added (chip mode: a tap marks a chip for deletion, a second tap deletes it) or the users
 * to pick (checked = in the group).
 */
public class ChatMembersRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_CHIP is used for every row in chip mode, and TYPE_ADD_MEMBERS only for position 0 when
     * hasAddMembersItem is true.
     */
    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_ADD_MEMBERS = 1;
    private static final int TYPE_CHIP = 2;

    private final ArrayList<UserModel> members = new ArrayList<>();
    private final ArrayList<ChannelModel> channels = new ArrayList<>();
    /**
     * Ids checked in pick mode, seeded from the participants passed to the constructor; being a
     * HashSet, duplicate ids collapse.
     */
    private final Set<Integer> selectedIds = new HashSet<>();
    private final int myUserId;
    private RVMemberListCallbacks callbacks;
    /**
     * Only setIsAuthor notifies among the flag setters, so popup, chip and share flags should be
     * set before the adapter is shown.
     */
    private boolean isPopUpMode, isChipMode, isAuthor, isFromShare;
    /**
     * Id of the chip marked for deletion; 0 means no chip is marked.
     */
    private int deleteStateId;
    /**
     * Highlighted in member names; changing it redraws all rows.
     */
    private String keyword = "";

    public ChatMembersRVAdapter() {
        // Falls back to -1 when no id is stored.
        myUserId = MyPrefs.getInt("pref_user_id", -1);
    }

    public ChatMembersRVAdapter(ArrayList<Integer> participantsIds) {
        this();
        selectedIds.addAll(participantsIds);
    }

    public ChatMembersRVAdapter setCallbacks(RVMemberListCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public ChatMembersRVAdapter setPopUpMode() {
        isPopUpMode = true;
        return this;
    }

    public ChatMembersRVAdapter setChipMode() {
        isChipMode = true;
        return this;
    }

    public ChatMembersRVAdapter setFromShare(boolean isFromShare) {
        this.isFromShare = isFromShare;
        return this;
    }

    /**
     * Notifies because becoming author adds the add-members row and enables long-press removal in
     * popup mode.
     */
    public void setIsAuthor() {
        isAuthor = true;
        notifyDataSetChanged();
    }

    public ChatMembersRVAdapter setMembers(Collection<? extends UserModel> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
        return this;
    }

    public void addMembers(Collection<? extends UserModel> members) {
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void addMember(UserModel member) {
        members.add(member);
        notifyDataSetChanged();
    }

    public void removeMember(UserModel member) {
        // Removes only the first member with the same id; an absent member leaves the list
        // unchanged but still redraws.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getId() == member.getId()) {
                members.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /** A member added or removed elsewhere: toggles their check. */
    public void memberStatusChanged(int userId) {
        // Set.remove returns whether the id was there, so one call both tests and unchecks: a
        // checked id 7 becomes unchecked, and an unchecked one becomes checked.
        if (!selectedIds.remove(userId)) {
            selectedIds.add(userId);
        }
        notifyDataSetChanged();
    }

    public void removeDeleteState() {
        // Redraws only if a chip was actually marked.
        if (deleteStateId != 0) {
            deleteStateId = 0;
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setChannels(List<ChannelModel> channels) {
        this.channels.clear();
        // No notify, since channels do not affect what rows show.
        this.channels.addAll(channels);
    }

    public ChannelModel getChannelById(int channelId) {
        for (ChannelModel channel : channels) {
            if (channel.getId() == channelId) return channel;
        }
        return null;
    }

    private boolean hasAddMembersItem() {
        return isPopUpMode && isAuthor;
    }

    private UserModel getMember(int position) {
        // With the add-members row, position 3 maps to members.get(2); position 0 never reaches
        // here because it binds as the add-members row.
        return members.get(hasAddMembersItem() ? position - 1 : position);
    }

    @Override
    public int getItemViewType(int position) {
        if (isChipMode) return TYPE_CHIP;
        if (hasAddMembersItem() && position == 0) return TYPE_ADD_MEMBERS;
        return TYPE_MEMBER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CHIP) {
            return new ViewHolderChip(inflater.inflate(R.layout.item_group_member, parent, false));
        } else if (viewType == TYPE_ADD_MEMBERS) {
            return new ViewHolderAddMembers(MenuItemAddMembersBinding.inflate(inflater, parent, false));
        }
        return new ViewHolderMember(ItemChatMemberBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderAddMembers) {
            // The captured position is always 0 for this row.
            holder.itemView.setOnClickListener(v -> callbacks.onMenuClick(position));
        } else if (holder instanceof ViewHolderChip) {
            bindChip((ViewHolderChip) holder, getMember(position));
        } else {
            bindMember(((ViewHolderMember) holder).binding, getMember(position));
        }
    }

    private void bindChip(ViewHolderChip holder, UserModel member) {
        MyRoundedImage.set(holder.rivUserImage, member.getAvatarUrl(), member.getName(), 24, 10);
        holder.tvUserName.setText(member.getName());
        // Only the marked chip shows its remove icon.
        holder.ivRemoveMember.setVisibility(deleteStateId == member.getId() ? View.VISIBLE : View.GONE);
        holder.llChipMember.setOnClickListener(v -> {
            // A second tap on the marked chip clears the mark and reports REMOVE; the member stays
            // in members until removeMember is called.
            if (deleteStateId == member.getId()) {
                deleteStateId = 0;
                callbacks.onChange(member, RVMemberListAction.REMOVE);
            } else {
                // The first tap marks this chip, unmarking any other, and redraws so the icon
                // moves.
                deleteStateId = member.getId();
                notifyDataSetChanged();
            }
        });
    }

    private void bindMember(ItemChatMemberBinding binding, UserModel member) {
        Context context = binding.getRoot().getContext();
        MyRoundedImage.set(binding.rivUserImage, member.getAvatarUrl(), member.getName(), 40, 16);
        MyOnlineIndicator.set(binding.ivOnlineIndicator, member.getIsTimerOnline() == 1, member.getIsOnline() == 1);
        binding.tvUserName.setText(MyStrings.highlightKeyword(context, member.getName(), keyword));
        binding.tvLastActiveTime.setText(MyStrings.makeOnlineString(context, member));

        if (isPopUpMode) {
            binding.ivSelectIndicator.setVisibility(View.GONE);
            // The current user's own row is not clickable; any other row opens a pm with that
            // member.
            binding.getRoot().setOnClickListener(member.getId() == myUserId ? null : v -> goToPmChat(context, member));
            // Long-press removal exists only for the author and never on their own row.
            binding.getRoot().setOnLongClickListener(isAuthor && member.getId() != myUserId ? v -> {
                showMemberMenu(context, member);
                return true;
            } : null);
        } else {
            boolean isSelected = selectedIds.contains(member.getId());
            binding.ivSelectIndicator.setVisibility(View.VISIBLE);
            binding.ivSelectIndicator.setImageResource(isSelected ? R.drawable.ic_check_circle_green_24dp : R.drawable.ic_check_circle_grey_24dp);
            binding.getRoot().setOnClickListener(v -> {
                // A removed id reports REMOVE; otherwise the id is added and ADD is reported.
                if (selectedIds.remove(member.getId())) {
                    callbacks.onChange(member, RVMemberListAction.REMOVE);
                } else {
                    selectedIds.add(member.getId());
                    callbacks.onChange(member, RVMemberListAction.ADD);
                }
                notifyDataSetChanged();
            });
        }
    }

    private void showMemberMenu(Context context, UserModel member) {
        MenuGroupMemberBinding menuBinding = MenuGroupMemberBinding.inflate(LayoutInflater.from(context));
        // The dialog is shown before the listener is set so the listener can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AppTheme_SmallWidthDialogNoDim)
                .setView(menuBinding.getRoot())
                .show();
        menuBinding.tvRemoveGroupMember.setOnClickListener(v -> {
            dialog.dismiss();
            callbacks.onMemberRemove(member);
        });
    }

    private void goToPmChat(Context context, UserModel member) {
        // Stays -1 when channels holds no pm channel with this member; the partner id is sent
        // either way.
        int channelId = -1;
        long lastMessageReadDateMillis = -1;
        for (ChannelModel channel : channels) {
            if ("pm".equalsIgnoreCase(channel.getType()) && channel.getPartnerId() == member.getId()) {
                channelId = channel.getId();
                // A channel with no read date keeps -1.
                if (channel.getLastMessageReadDate() != null) {
                    lastMessageReadDateMillis = channel.getLastMessageReadDate().getTime();
                }
                break;
            }
        }

        Intent intent = new Intent(context, ActivityChatMessages.class);
        // If an ActivityChatMessages is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above it instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_name", member.getName());
        intent.putExtra("key_channel_image", member.getAvatarUrl());
        intent.putExtra("key_channel_last_read_date", lastMessageReadDateMillis);
        intent.putExtra("key_pm_channel_partner_id", member.getId());
        intent.putExtra("key_channel_type", "pm");
        intent.putExtra("key_is_from_share", isFromShare);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Adds one position for the add-members row when it exists.
        return members.size() + (hasAddMembersItem() ? 1 : 0);
    }

    static class ViewHolderMember extends RecyclerView.ViewHolder {
        final ItemChatMemberBinding binding;

        ViewHolderMember(ItemChatMemberBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ViewHolderAddMembers extends RecyclerView.ViewHolder {
        ViewHolderAddMembers(MenuItemAddMembersBinding binding) {
            super(binding.getRoot());
        }
    }

    static class ViewHolderChip extends RecyclerView.ViewHolder {
        final LinearLayout llChipMember;
        final RoundImageView rivUserImage;
        final TextView tvUserName;
        final ImageView ivRemoveMember;

        /**
         * Chip rows use a plain layout looked up with findViewById instead of a binding class.
         */
        ViewHolderChip(View view) {
            super(view);
            llChipMember = view.findViewById(R.id.llChipMember);
            rivUserImage = view.findViewById(R.id.rivUserImage);
            tvUserName = view.findViewById(R.id.tvUserName);
            ivRemoveMember = view.findViewById(R.id.ivRemoveMember);
        }
    }
}
