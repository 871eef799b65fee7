/*
 * Holds the views of one video message row: the avatar with its online indicator, a card around
 * the video, a frame holding an ExoPlayer PlayerView, a preview image with a duration label, a
 * play image, two loading bars, a stop button, a full-screen control, a time label, a caption and
 * a reply preview. The constructor looks up every view once. A recycled row then reuses these
 * references instead of searching its view tree. mItem is the only field not fixed at
 * construction.
 */
package com.quaratia.android.app.adapters.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.views.RoundImageView;

public class ViewHolderVideo extends RecyclerView.ViewHolder {
    final LinearLayout llMessageContainer;
    final LinearLayout llMessage;
    final RelativeLayout rlUserImage;
    final RoundImageView rivMessageUserImage;
    final ImageView ivOnlineIndicator;
    final CardView cvVideoContainer;
    final LinearLayout llMessageText;
    /**
     * Two fields are declared on this line: the frame that contains the player and the PlayerView
     * itself.
     */
    final FrameLayout flVideoPlayer; final PlayerView playerView;
    final ImageView ivVideoPreview; final TextView tvVideoDuration;
    final ImageView ivVideoPlay;
    final ProgressBar progressBarVideoLoading, progressBarVideoLoadingEndless;
    final ImageButton ibStopVideo;
    final ImageView ivFullScreen;
    final TextView tvVideoImageTime;
    final TextView tvVideoCaptionText, tvVideoCaptionTime;
    final LinearLayout llVideoReply;
    final View viewVideoReplyDivider;
    final ImageView ivVideoReplyThumb;
    final TextView tvVideoReplyAuthor, tvVideoReplyText;

    /**
     * Not assigned by the constructor, so it is null until a message is stored here.
     */
    MessageModel mItem;

    /**
     * Package-private, so only classes in this package can build it. findViewById returns null for
     * any id absent from the inflated layout, so the view must come from a layout defining every
     * id below. Otherwise those fields, the PlayerView included, are null.
     */
    ViewHolderVideo(View view) {
        super(view);

        llMessageContainer = view.findViewById(R.id.llMessageContainer);
        llMessage = view.findViewById(R.id.llMessage);
        rlUserImage = view.findViewById(R.id.rlUserImage);
        rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
        ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
        cvVideoContainer = view.findViewById(R.id.cvVideoContainer);
        llMessageText = view.findViewById(R.id.llMessageText);
        flVideoPlayer = view.findViewById(R.id.flVideoPlayer);
        playerView = view.findViewById(R.id.playerView);
        ivVideoPreview = view.findViewById(R.id.ivVideoPreview);
        tvVideoDuration = view.findViewById(R.id.tvVideoDuration);
        ivVideoPlay = view.findViewById(R.id.ivVideoPlay);
        progressBarVideoLoading = view.findViewById(R.id.progressBarVideoLoading);
        progressBarVideoLoadingEndless = view.findViewById(R.id.progressBarVideoLoadingEndless);
        ibStopVideo = view.findViewById(R.id.ibStopVideo);
        ivFullScreen = view.findViewById(R.id.ivFullScreen);
        tvVideoImageTime = view.findViewById(R.id.tvVideoImageTime);
        tvVideoCaptionText = view.findViewById(R.id.tvVideoCaptionText);
        tvVideoCaptionTime = view.findViewById(R.id.tvVideoCaptionTime);
        llVideoReply = view.findViewById(R.id.llVideoReply);
        viewVideoReplyDivider = view.findViewById(R.id.viewVideoReplyDivider);
        ivVideoReplyThumb = view.findViewById(R.id.ivVideoReplyThumb);
        tvVideoReplyAuthor = view.findViewById(R.id.tvVideoReplyAuthor);
        tvVideoReplyText = view.findViewById(R.id.tvVideoReplyText);
    }
}
