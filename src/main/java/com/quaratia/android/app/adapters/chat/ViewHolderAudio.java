/*
 * Holds the views of one audio message row: the avatar with its online indicator, the play icon,
 * three separate progress bars, the elapsed and total time labels, a waveform seek bar, a caption
 * with its own time, and a reply preview. Every lookup happens once, in the constructor. A
 * recycled row can then be rebound through these fields without calling findViewById again. mItem
 * is the only field that is not final and not fixed at construction.
 */
package com.quaratia.android.app.adapters.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.views.RoundImageView;
import com.quaratia.android.app.waves.WaveformSeekBar;

public class ViewHolderAudio extends RecyclerView.ViewHolder {
    final LinearLayout llMessageContainer;
    final LinearLayout llMessage;
    final RelativeLayout rlUserImage;
    final RoundImageView rivMessageUserImage;
    final ImageView ivOnlineIndicator;
    final LinearLayout llMessageText;
    final ImageView ivAudioIcon;
    final ProgressBar progressBarAudioBuffering, progressBarAudioLoading, spinnerAudioProcessing;
    final TextView tvAudioPlayingTime, tvAudioTime;
    final WaveformSeekBar waveformSeekBarAudio;
    final TextView tvAudioCaptionText, tvAudioCaptionTime;
    final LinearLayout llAudioReply;
    final View viewAudioReplyDivider;
    final ImageView ivAudioReplyThumb;
    final TextView tvAudioReplyAuthor, tvAudioReplyText;

    /**
     * Not set by the constructor, so it is null until something assigns it. Read it only after a
     * message has been stored here.
     */
    MessageModel mItem;

    /**
     * Package-private, so only classes in this package can create the holder. findViewById returns
     * null for any id missing from the inflated layout, so the view must come from a layout that
     * defines all these ids, or the matching fields stay null.
     */
    ViewHolderAudio(View view) {
        super(view);

        llMessageContainer = view.findViewById(R.id.llMessageContainer);
        llMessage = view.findViewById(R.id.llMessage);
        rlUserImage = view.findViewById(R.id.rlUserImage);
        rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
        ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
        llMessageText = view.findViewById(R.id.llMessageText);
        ivAudioIcon = view.findViewById(R.id.ivAudioIcon);
        progressBarAudioBuffering = view.findViewById(R.id.progressBarAudioBuffering);
        progressBarAudioLoading = view.findViewById(R.id.progressBarAudioLoading);
        spinnerAudioProcessing = view.findViewById(R.id.spinnerAudioProcessing);
        tvAudioPlayingTime = view.findViewById(R.id.tvAudioPlayingTime);
        tvAudioTime = view.findViewById(R.id.tvAudioTime);
        waveformSeekBarAudio = view.findViewById(R.id.waveformSeekBarAudio);
        tvAudioCaptionText = view.findViewById(R.id.tvAudioCaptionText);
        tvAudioCaptionTime = view.findViewById(R.id.tvAudioCaptionTime);
        llAudioReply = view.findViewById(R.id.llAudioReply);
        viewAudioReplyDivider = view.findViewById(R.id.viewAudioReplyDivider);
        ivAudioReplyThumb = view.findViewById(R.id.ivAudioReplyThumb);
        tvAudioReplyAuthor = view.findViewById(R.id.tvAudioReplyAuthor);
        tvAudioReplyText = view.findViewById(R.id.tvAudioReplyText);
    }
}
