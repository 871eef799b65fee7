/*
 * Holds the views of one file message row: the avatar with its online indicator, a file icon, a
 * loading bar and a processing spinner, the file name, size and time, a caption with its own time,
 * and a reply preview. All lookups run once in the constructor, so rebinding a recycled row only
 * goes through these fields. mItem is the only mutable field.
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

public class ViewHolderFile extends RecyclerView.ViewHolder {
    final LinearLayout llMessageContainer;
    final LinearLayout llMessage;
    final RelativeLayout rlUserImage;
    final RoundImageView rivMessageUserImage;
    final ImageView ivOnlineIndicator;
    final LinearLayout llMessageText;
    final ImageView ivFileIcon;
    final ProgressBar progressBarFileLoading, spinnerFileProcessing;
    final TextView tvFileName, tvFileSize, tvFileTime;
    final TextView tvFileCaptionText, tvFileCaptionTime;
    final LinearLayout llFileReply;
    final View viewFileReplyDivider;
    final ImageView ivFileReplyThumb;
    final TextView tvFileReplyAuthor, tvFileReplyText;

    /**
     * Starts as null because the constructor never assigns it. It holds whichever message was last
     * stored here.
     */
    MessageModel mItem;

    /**
     * Only classes in this package can construct it. Any id that the given view's layout lacks
     * leaves its field null, because findViewById returns null.
     */
    ViewHolderFile(View view) {
        super(view);

        llMessageContainer = view.findViewById(R.id.llMessageContainer);
        llMessage = view.findViewById(R.id.llMessage);
        rlUserImage = view.findViewById(R.id.rlUserImage);
        rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
        ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
        llMessageText = view.findViewById(R.id.llMessageText);
        ivFileIcon = view.findViewById(R.id.ivFileIcon);
        progressBarFileLoading = view.findViewById(R.id.progressBarFileLoading);
        spinnerFileProcessing = view.findViewById(R.id.spinnerFileProcessing);
        tvFileName = view.findViewById(R.id.tvFileName);
        tvFileSize = view.findViewById(R.id.tvFileSize);
        tvFileTime = view.findViewById(R.id.tvFileTime);
        tvFileCaptionText = view.findViewById(R.id.tvFileCaptionText);
        tvFileCaptionTime = view.findViewById(R.id.tvFileCaptionTime);
        llFileReply = view.findViewById(R.id.llFileReply);
        viewFileReplyDivider = view.findViewById(R.id.viewFileReplyDivider);
        ivFileReplyThumb = view.findViewById(R.id.ivFileReplyThumb);
        tvFileReplyAuthor = view.findViewById(R.id.tvFileReplyAuthor);
        tvFileReplyText = view.findViewById(R.id.tvFileReplyText);
    }
}
