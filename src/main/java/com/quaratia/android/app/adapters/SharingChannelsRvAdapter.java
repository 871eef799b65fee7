/*
 * Binds a list of chat channels into rows for a sharing screen, each showing a logo, the name, a
 * one-line last-message snippet and a pin marker. setChannels wraps each channel with margins
 * worked out from its list position. A long press toggles the channel's pin flag and its id in a
 * stored preference list, then calls notifyItemChanged with the channel as payload. That payload
 * bind animates the pin marker from the last touch point, which a touch listener records in
 * adapter-wide fields. Taps are forwarded to the click listener.
 */
package com.quaratia.android.app.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.database.DataTypeConverter;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SharingChannelsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order, rebuilt from scratch by each setChannels call; getItemCount and the
     * full bind read from it.
     */
    private final ArrayList<ChannelViewModelInternal> channelsInternal = new ArrayList<>();

    private AdapterOnChannelClickListener adapterOnChannelClickListener;
    private AdapterOnLongClickListener adapterOnLongClickListener;
    /**
     * Coordinates of the latest ACTION_DOWN on any row, shared across all rows. The pin-in
     * animation starts from this point.
     */
    private float lastTouchXps;
    private float lastTouchYps;

    /**
     * Pairs a channel with the four margins setChannels computed for its row, so the bind step
     * only has to apply them.
     */
    private static class ChannelViewModelInternal {
        private final ChannelModel channelModel;
        private final int marginTop;
        private final int marginBottom;
        private final int marginStart;
        private final int marginEnd;

        ChannelViewModelInternal(@NonNull ChannelModel channelModel,
                                 int marginTop,
                                 int marginBottom,
                                 int marginStart,
                                 int marginEnd) {
            this.channelModel = channelModel;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
        }

        @NonNull
        public ChannelModel getChannelModel() {
            return channelModel;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public int getMarginEnd() {
            return marginEnd;
        }
    }

    /**
     * The bottom margin is 16 for the last row. It is 24 for a pinned row followed by an unpinned
     * one, and 0 otherwise. With four channels where only the first two are pinned, the bottoms
     * are 0, 24, 0, 16. The last-row check runs first, so a pinned last row still gets 16.
     */
    public void setChannels(@NonNull List<ChannelModel> channels) {
        channelsInternal.clear();
        for (int i=0; i<channels.size(); i++) {
            final int marginTop = 8;
            final int marginBottom;
            if (i == channels.size() - 1) {
                marginBottom = 16;
            } else {
                if (isLastPinned(i, channels)) {
                    marginBottom = 24;
                } else {
                    marginBottom = 0;
                }
            }
            final int marginStart = 16;
            final int marginEnd = 16;

            channelsInternal.add(new ChannelViewModelInternal(
                    channels.get(i),
                    marginTop,
                    marginBottom,
                    marginStart,
                    marginEnd));
        }
        // The whole list is invalidated because every row's margins may have changed.
        notifyDataSetChanged();
    }

    /**
     * True only when channel i is pinned and a next channel exists that is not pinned. This marks
     * the boundary between the pinned block and the rest.
     */
    private boolean isLastPinned(int i, @NonNull List<ChannelModel> channels) {
        if (isChannelPinned(channels.get(i))) {
            if (i + 1 < channels.size()) {
                if (!isChannelPinned(channels.get(i + 1))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A channel counts as pinned if its partner id equals the stored user id (falling back to -2
     * when unset) or its share-pin flag is set.
     */
    private boolean isChannelPinned(@NonNull ChannelModel channelModel) {
        return channelModel.getPartnerId() == MyPrefs.getInt("pref_user_id", -2) || channelModel.isPinnedForShare();
    }

    public void setAdapterOnLongClickListener(@Nullable AdapterOnLongClickListener adapterOnLongClickListener) {
        this.adapterOnLongClickListener = adapterOnLongClickListener;
    }

    public void setAdapterOnChannelClickListener(@Nullable AdapterOnChannelClickListener adapterOnChannelClickListener) {
        this.adapterOnChannelClickListener = adapterOnChannelClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching; RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_sharing_channels, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Handles the partial updates queued by notifyItemChanged(position, channelModel) from the
     * long-press handler.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        ViewHolder vh = (ViewHolder) viewHolder;
        for (int i=0; i<payloads.size(); i++) {
            Object payload = payloads.get(i);
            // Each ChannelModel payload is compared with the marker's current visibility, so only
            // a real change of pin state starts an animation.
            if (payload instanceof ChannelModel) {
                ChannelModel newChannel = ((ChannelModel) payload);
                ImageView ivSharingChannelPinned = vh.ivSharingChannelPinned;
                // Pinning: the marker is made visible at alpha 0 and scale 10, placed at the touch
                // point, and animated to full opacity, scale 1 and its laid-out position.
                if (newChannel.isPinnedForShare() && ivSharingChannelPinned.getVisibility() == View.INVISIBLE) {
                    // start pin animation
                    final float alpha = 0f;
                    ivSharingChannelPinned.setAlpha(alpha);
                    ivSharingChannelPinned.setVisibility(View.VISIBLE);
                    // The laid-out position is read before setX/setY move the view, because it is
                    // the animation's end point.
                    final float finalX = ivSharingChannelPinned.getX();
                    final float finalY = ivSharingChannelPinned.getY();
                    final float scale = 10f;
                    ivSharingChannelPinned.setScaleX(scale);
                    ivSharingChannelPinned.setScaleY(scale);
                    ivSharingChannelPinned.setX(lastTouchXps);
                    ivSharingChannelPinned.setY(lastTouchYps);
                    AnimatorSet animation = new AnimatorSet();
                    animation.play(ObjectAnimator.ofFloat(ivSharingChannelPinned, View.SCALE_X, 1f))
                            .with(ObjectAnimator.ofFloat(ivSharingChannelPinned, View.SCALE_Y, 1f))
                            .with(ObjectAnimator.ofFloat(ivSharingChannelPinned, View.ALPHA, 1f))
                            .with(ObjectAnimator.ofFloat(ivSharingChannelPinned, View.X, finalX))
                            .with(ObjectAnimator.ofFloat(ivSharingChannelPinned, View.Y, finalY));
                    animation.start();
                } else if (!newChannel.isPinnedForShare() && ivSharingChannelPinned.getVisibility() == View.VISIBLE) {
                    // fade the pin out, then hide it
                    ivSharingChannelPinned.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hidden only after the fade ends, so the fade stays visible.
                            ivSharingChannelPinned.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } else {
                // Scanning stops at the first payload that is not a ChannelModel.
                break;
            }
        }
        // The default implementation forwards to the two-argument bind, so the row is rebound
        // fully after the animations start.
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        ChannelViewModelInternal internal = channelsInternal.get(position);
        ChannelModel channelModel = internal.getChannelModel();
        // A channel whose partner id matches the stored user id gets a fixed bookmark icon on a
        // circle background instead of its own image.
        if (channelModel.getPartnerId() == MyPrefs.getInt("pref_user_id", -2)) {
            vh.rivSharingChannelLogo.setImageResource(R.drawable.ic_bookmark_white_24dp);
            vh.rivSharingChannelLogo.setBackgroundResource(R.drawable.bg_circle_blue_64a6ed);
        } else {
            // Clears a circle background a recycled holder may still carry.
            vh.rivSharingChannelLogo.setBackground(null);
            MyRoundedImage.set(vh.rivSharingChannelLogo,
                    channelModel.getChannelImage(),
                    channelModel.getChannelName(),
                    28,
                    12);
        }
        vh.tvSharingChannelName.setText(channelModel.getChannelName());
        // The snippet stays null if there is no last message or reading it throws; setText(null)
        // then shows an empty text.
        String snippet = null;
        try {
            if (channelModel.getLastMessage() != null) {
                snippet =  channelModel.getLastMessage().getMessageSnippet();
                if (snippet != null) {
                    // Newlines become spaces so the snippet reads as one line.
                    snippet = snippet.replace("\n", " ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vh.tvSharingChannelSnippet.setText(snippet);
        // Stops a pending fade from a recycled holder and restores full opacity before visibility
        // is set below.
        vh.ivSharingChannelPinned.animate().cancel();
        vh.ivSharingChannelPinned.setAlpha(1f);

        // The user's own channel is always shown as pinned and has no long-press handler.
        if (channelModel.getPartnerId() == MyPrefs.getInt("pref_user_id", -2)) {
            vh.ivSharingChannelPinned.setVisibility(View.VISIBLE);
            vh.itemView.setOnLongClickListener(null);
        } else {
            if (channelModel.isPinnedForShare()) {
                vh.ivSharingChannelPinned.setVisibility(View.VISIBLE);
            } else {
                vh.ivSharingChannelPinned.setVisibility(View.INVISIBLE);
            }
            // Returning false leaves the event unconsumed, so click and long-click detection still
            // run.
            vh.itemView.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchXps = event.getX();
                    lastTouchYps = event.getY();
                }
                return false;
            });
            vh.itemView.setOnLongClickListener(view -> {
                // Pinned ids are stored as one string, defaulting to an empty list. They are
                // copied into a new ArrayList so entries can be added and removed.
                String idsListString = MyPrefs.getString("pref_string_share_pinned_channels_ids", "[]");
                final ArrayList<Integer> idsList = new ArrayList<>(DataTypeConverter.getIntegersListFromString(idsListString));
                if (channelModel.isPinnedForShare()) {
                    // remove id from pinned from the list
                    // find which position to remove
                    for (int i=0; i<idsList.size(); i++) {
                        // The loop indexes with an int, so remove(i) removes by position, not by
                        // value. Only the first matching id is taken out.
                        int idToRemove = idsList.get(i);
                        if (idToRemove == channelModel.getId()) {
                            idsList.remove(i);
                            break;
                        }
                    }
                    channelModel.setPinnedForShare(false);
                } else {
                    // add id to pinned to the list
                    if (!idsList.contains(channelModel.getId())) {
                        // The contains check keeps an id from being stored twice.
                        idsList.add(channelModel.getId());
                    }
                    channelModel.setPinnedForShare(true);
                }
                // The position is the one captured when this row was bound.
                adapterOnLongClickListener.onAdapterItemLongClick(position);
                MyPrefs.putString("pref_string_share_pinned_channels_ids", DataTypeConverter.getStringFromIntegersList(idsList));
                // Passing the model as payload sends the update through the payload bind, which
                // runs the pin animation.
                notifyItemChanged(position, channelModel);
                return true;
            });
        }

        // The channel is forwarded with false; nothing happens when no listener is set.
        vh.itemView.setOnClickListener(view -> {
            if (adapterOnChannelClickListener != null) {
                adapterOnChannelClickListener.onChannelItemClick(channelModel, false);
            }
        });

        // Margins computed in setChannels are applied on each bind, because recycled rows keep the
        // margins of their previous item.
        MyViewMargins.setMarginsDP(vh.itemView,
                internal.getMarginStart(),
                internal.getMarginTop(),
                internal.getMarginEnd(),
                internal.getMarginBottom());
    }

    @Override
    public int getItemCount() {
        return channelsInternal.size();
    }

    /**
     * Looks up the row's four views once, when the row is created, so binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundImageView rivSharingChannelLogo;
        final TextView tvSharingChannelName;
        final TextView tvSharingChannelSnippet;
        final ImageView ivSharingChannelPinned;

        ViewHolder(@NonNull View view) {
            super(view);
            rivSharingChannelLogo = view.findViewById(R.id.rivSharingChannelLogo);
            tvSharingChannelName = view.findViewById(R.id.tvSharingChannelName);
            tvSharingChannelSnippet = view.findViewById(R.id.tvSharingChannelSnippet);
            ivSharingChannelPinned = view.findViewById(R.id.ivSharingChannelPinned);
        }
    }
}
