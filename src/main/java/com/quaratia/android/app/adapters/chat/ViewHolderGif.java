/*
 * Holds the views of one gif message row. The avatar, online indicator and message containers are
 * the same as in the other chat holders, but the media part uses image-named fields and ids: an
 * under-layer frame, the image, a loading bar and an endless one, a time label, a caption and a
 * reply preview. All lookups happen once, in the constructor. mItem is the only mutable field.
 */
package com.quaratia.android.app.adapters.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.views.RoundImageView;

public class ViewHolderGif extends RecyclerView.ViewHolder {
    final LinearLayout llMessageContainer;
    final LinearLayout llMessage;
    final RelativeLayout rlUserImage;
    final RoundImageView rivMessageUserImage;
    final ImageView ivOnlineIndicator;
    final LinearLayout llMessageText;
    final FrameLayout flImageUnderLayer;
    final ImageView ivImage;
    final ProgressBar progressBarImageLoading, progressBarImageLoadingEndless;
    final TextView tvImageTime;
    final TextView tvImageCaptionText, tvImageCaptionTime;
    final LinearLayout llImageReply;
    final View viewImageReplyDivider;
    final ImageView ivImageReplyThumb;
    final TextView tvImageReplyAuthor, tvImageReplyText;

    /**
     * The constructor does not set it, so it is null until a message is stored here.
     */
    MessageModel mItem;

    /**
     * The ids looked up here carry the image prefix, so the view passed in must come from a layout
     * that defines those ids. Any missing id leaves its field null.
     */
    ViewHolderGif(View view) {
        super(view);

        llMessageContainer = view.findViewById(R.id.llMessageContainer);
        llMessage = view.findViewById(R.id.llMessage);
        rlUserImage = view.findViewById(R.id.rlUserImage);
        rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
        ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
        llMessageText = view.findViewById(R.id.llMessageText);
        flImageUnderLayer = view.findViewById(R.id.flImageUnderLayer);
        ivImage = view.findViewById(R.id.ivImage);
        progressBarImageLoading = view.findViewById(R.id.progressBarImageLoading);
        progressBarImageLoadingEndless = view.findViewById(R.id.progressBarImageLoadingEndless);
        tvImageTime = view.findViewById(R.id.tvImageTime);
        tvImageCaptionText = view.findViewById(R.id.tvImageCaptionText);
        tvImageCaptionTime = view.findViewById(R.id.tvImageCaptionTime);
        llImageReply = view.findViewById(R.id.llImageReply);
        viewImageReplyDivider = view.findViewById(R.id.viewImageReplyDivider);
        ivImageReplyThumb = view.findViewById(R.id.ivImageReplyThumb);
        tvImageReplyAuthor = view.findViewById(R.id.tvImageReplyAuthor);
        tvImageReplyText = view.findViewById(R.id.tvImageReplyText);
    }
}
