/*
 * Shows the parts of a draft comment in a RecyclerView: text, separator bars, images, videos,
 * audio clips and generic files, with upload progress for files still being sent. The adapter owns
 * one list of CommentPart objects that callers replace, append to, delete from or patch by local
 * id or file id; each change triggers a RecyclerView notification and a rebind. Every bind clears
 * the row's container and inflates a layout chosen by the part's type code. Media playback state
 * is kept by MyAudioPlayer and MyVideoPlayer, so binding re-attaches a playing file's new views
 * and deletion releases that file's players.
 */
package com.quaratia.android.app.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityImageFullScreen;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.FileInfoDataModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.SwipeHintCallback;
import com.quaratia.android.app.utils.WaveUtil;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftCommentsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Single backing list for all rows; the list passed to setCommentParts is copied in, not kept,
     * so later changes to the caller's list are not seen.
     */
    private final ArrayList<CommentPart> commentParts = new ArrayList<>();
    /**
     * Taken from the parent in onCreateViewHolder and then used by binding, Glide loads, toasts
     * and activity starts, so it is only set once the first holder has been created.
     */
    private Context ctx;
    private AdapterOnClickListener adapterItemClickListener;
    private AdapterOnVideoClickListener adapterOnVideoClickListener;

    /**
     * Optional; when null the swipe hint in onBindViewHolder is never shown.
     */
    private SwipeHintCallback swipeHintCallback;
    /**
     * Starts from the stored preference and becomes true after the hint plays once, so the hint
     * runs at most once per adapter even if row 0 is rebound.
     */
    private boolean swipeHintWasShown;
    /**
     * When true, the first row gets an 8dp top margin in onBindViewHolder.
     */
    private final boolean isEditComment;

    /**
     * Reads the stored "pref_hint_was_shown" flag (default false) so a hint already shown in an
     * earlier session is not repeated.
     */
    public DraftCommentsRvAdapter(boolean isEditComment) {
        this.isEditComment = isEditComment;
        swipeHintWasShown = MyPrefs.getBooleanWithUser("pref_hint_was_shown", false);
    }

    /**
     * Only stores the callback; the shown flag itself is written through the callback's
     * setSwipeHintWasShown when the hint plays.
     */
    public void setSwipeHintWasShown(SwipeHintCallback swipeHintCallback) {
        this.swipeHintCallback = swipeHintCallback;
    }

    /**
     * Replaces the contents in place and rebinds every row; an empty list clears the view.
     */
    public void setCommentParts(List<CommentPart> commentParts) {
        this.commentParts.clear();
        this.commentParts.addAll(commentParts);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first part whose local id matches; no match leaves the list unchanged and
     * sends no notification. Media tied to the part's file id is released before removal so no
     * player keeps running for a row that no longer exists.
     */
    public void deleteCommentPart(String localId) {
        for (int i = 0; i < commentParts.size(); i++) {
            if (commentParts.get(i).getLocalId().equals(localId)) {

                FileModel fileModel = commentParts.get(i).getFileModel();
                if (fileModel != null) {
                    MyAudioPlayer.destroyMediaPlayerByFileId(fileModel.getFileId());
                    MyVideoPlayer.releasePlayerByFileId(fileModel.getFileId());
                }

                commentParts.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }



    /**
     * Clears the selection flag set by a text click on the first part with this local id and
     * rebinds only that row; an unknown id does nothing.
     */
    public void cancelCommentPartHighlight(String localId) {
        for (int i = 0; i < commentParts.size(); i++) {
            if (commentParts.get(i).getLocalId().equals(localId)) {
                commentParts.get(i).setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The new part is appended, so after the add its index is getItemCount() - 1; e.g. adding to 3
     * parts notifies insertion at index 3.
     */
    public void addComment(CommentPart commentPart) {
        commentParts.add(commentPart);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Returns null instead of throwing for any index outside 0..size-1, such as -1 or NO_POSITION
     * values.
     */
    public CommentPart getCommentPart(int i) {
        if (i > -1 && i < commentParts.size()) return commentParts.get(i);
            return null;
    }

    /**
     * Returns the live internal list, not a copy; changes made through it skip the adapter's
     * notifications and need a manual notify.
     */
    public List<CommentPart> getCommentParts() {
        return commentParts;
    }

    /**
     * Writes the two values into the matching file model's uploaded-bytes and size fields, which
     * updateLoadingProgress later uses as progress and max of the upload bar. Only the first part
     * whose file id matches is updated; parts without a file model are skipped.
     */
    public void setLoadingProgress(int uploadedMilliPercents, int totalMilliPercents, int fileId) {
        for (int i = 0; i < commentParts.size(); i++) {
            if (commentParts.get(i).getFileModel() != null && fileId == commentParts.get(i).getFileModel().getFileId()) {
                commentParts.get(i).getFileModel().setUploadedBytes(uploadedMilliPercents);
                commentParts.get(i).getFileModel().setSize(totalMilliPercents);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Swaps in the new model (for example after an upload finishes) for the first part whose
     * current file id matches; the new model may carry a different file id, so later lookups use
     * the new one.
     */
    public void updateCommentFile(FileModel fileModel, int fileId) {
        for (int i = 0; i < commentParts.size(); i++) {
            if (commentParts.get(i).getFileModel() != null && fileId == commentParts.get(i).getFileModel().getFileId()) {
                commentParts.get(i).setFileModel(fileModel);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setAdapterItemClickListener(AdapterOnClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    public void setAdapterOnVideoClickListener(AdapterOnVideoClickListener adapterOnVideoClickListener) {
        this.adapterOnVideoClickListener = adapterOnVideoClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item_draft_comment layout; the type-specific content is built in
        // onBindViewHolder.
        ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_draft_comment, parent, false);
        return new ViewHolderComment(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderComment viewHolder = (ViewHolderComment) holder;

        final CommentPart commentPart = commentParts.get(position);
        // Holders are recycled, so the container is emptied before each bind; otherwise views from
        // the previous part would stay under the new ones.
        viewHolder.llCommentData.removeAllViews();

        // A type-0 part whose text equals this marker string is drawn as a 1dp-high grey bar with
        // 10dp vertical and 12dp horizontal margins instead of as text, and it gets no click
        // listener.
        if (commentPart.getType() == 0 && "const_unique_text_to_be_replaced_with_hr".equals(commentPart.getText())) {
            TextView tvCommentText = (TextView) LayoutInflater.from(ctx).inflate(R.layout.layout_comment_text, viewHolder.llCommentData, true)
                    .findViewById(R.id.tvCommentText);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    MyUtils.dpToPx(1));
            params.topMargin = MyUtils.dpToPx(10);
            params.bottomMargin = MyUtils.dpToPx(10);
            params.leftMargin = MyUtils.dpToPx(12);
            params.rightMargin = MyUtils.dpToPx(12);
            tvCommentText.setLayoutParams(params);
            tvCommentText.setBackgroundResource(R.color.grey_ECECEC);

        } else if (commentPart.getType() == 0 || commentPart.getType() == 5) {// TEXT

            // Types 0 and 5 share the text layout; type 5 then overrides padding, gravity,
            // background and width below.
            View clCommentText = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_text, viewHolder.llCommentData, true);
            TextView tvCommentText = clCommentText.findViewById(R.id.tvCommentText);
            tvCommentText.setPadding(MyUtils.dpToPx(12), MyUtils.dpToPx(2), MyUtils.dpToPx(12), MyUtils.dpToPx(3));



            FrameLayout flCommentTextContainer = clCommentText.findViewById(R.id.flCommentTextContainer);
            // The container's selected state mirrors the part's flag, which the click listener
            // sets and cancelCommentPartHighlight clears.
            flCommentTextContainer.setSelected(commentPart.isSelected());

            // Links in the text are rewritten by parseCommentLinks before the HTML is set, and
            // taps on internal links are passed to processInternalUrl with this context.
            MyUtils.setTextViewHTML(tvCommentText, MyUtils.parseCommentLinks(commentPart.getText(), ""), spanned -> MyUtils.processInternalUrl(spanned, ctx));
            tvCommentText.setTextColor(Color.parseColor("#000000"));

            if (commentPart.getType() == 5) {

                tvCommentText.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(8), MyUtils.dpToPx(10), MyUtils.dpToPx(10));
                tvCommentText.setGravity(Gravity.CENTER);
                tvCommentText.setBackgroundResource(R.drawable.bg_rounded_bottom_blue_light);
                // Default width is the window width minus 16dp on each side; e.g. a 1080px window
                // at density 3 gives 1080 - 96 = 984px.
                int llSize = viewHolder.llCommentData.getChildCount();

                int minSize = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(16) * 2;

                // Match the width of the preceding image preview, if there is one
                if (llSize > 1) {
                    // Any cast or lookup failure here is caught and printed, leaving minSize at
                    // its default; a found ImageView sets the width to its own width but never
                    // below 144dp.
                    try {
                        FrameLayout frLayout = (FrameLayout) viewHolder.llCommentData.getChildAt(llSize - 2);
                        FrameLayout frLayout2 = (FrameLayout) frLayout.getChildAt(0);
                        View view = frLayout2.getChildAt(0);
                        if (view instanceof ImageView) {
                            minSize = Math.max(view.getLayoutParams().width, MyUtils.dpToPx(144));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvCommentText.getLayoutParams();
                params.width = minSize;
                params.gravity = Gravity.CENTER;
                tvCommentText.setLayoutParams(params);
            }

            // Marks the part selected, rebinds it to show the highlight, then reports action 0
            // with the holder's current position; adapterItemClickListener must be set before a
            // text part is tapped, as it is called without a null check.
            tvCommentText.setOnClickListener(v -> {
                commentPart.setSelected(true);
                notifyItemChanged(holder.getBindingAdapterPosition());
                adapterItemClickListener.onAdapterItemClick(holder.getBindingAdapterPosition(), 0);
            });

        } else if (commentPart.getType() == 2) {// IMAGE

            final FileModel fileModel = commentPart.getFileModel();

            View llCommentSharedFile = LayoutInflater.from(ctx).inflate(R.layout.uploading_section, viewHolder.llCommentData, true);
            ImageView ivSharedFilePreview = llCommentSharedFile.findViewById(R.id.ivSharedFilePreview);
            ImageView ivSharedMultipleFiles = llCommentSharedFile.findViewById(R.id.ivSharedMultipleFiles);

            FrameLayout flUploadProgress = llCommentSharedFile.findViewById(R.id.flUploadProgress);
            ProgressBar progressBarUpload = llCommentSharedFile.findViewById(R.id.progressBarUpload);
            ImageView ivStopLoading = llCommentSharedFile.findViewById(R.id.ivStopLoading);
            ImageView ivRetryLoading = llCommentSharedFile.findViewById(R.id.ivRetryLoading);
            TextView tvShareUploading = llCommentSharedFile.findViewById(R.id.tvShareUploading);

            ivSharedMultipleFiles.setVisibility(View.GONE);

            // Prefers the medium rendition for the preview and falls back to the full file when no
            // medium is present.
            FileInfoDataModel img;
            if (fileModel.getFileInfoModel().getMedium() != null) {
                img = fileModel.getFileInfoModel().getMedium();
            } else {
                img = fileModel.getFileInfoModel().getFile();
            }

            // Glide decodes to the window width minus 12dp per side by 190dp, and the URL is
            // wrapped by ApiClient.getAuthGlideUrl before loading.
            int width = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(12) * 2;
            int height = MyUtils.dpToPx(190);
            String filePath = img.getUrl();
            Glide.with(ctx).load(ApiClient.getAuthGlideUrl(filePath)).override(width, height).into(ivSharedFilePreview);
            // The position passed here is captured at bind time and is what the stop and retry
            // clicks report.
            updateLoadingProgress(fileModel, flUploadProgress, progressBarUpload, ivStopLoading, ivRetryLoading, tvShareUploading,  holder.getBindingAdapterPosition());

            // Opens the full-screen viewer with the same URL used for the preview, so it shows the
            // medium rendition when one exists.
            ivSharedFilePreview.setOnClickListener(v -> {
                Intent intent = new Intent(ctx, ActivityImageFullScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_image_url_file", filePath);
                ctx.startActivity(intent);
            });

        } else if (commentPart.getType() == 3) {// VIDEO



            final FileModel fileModel = commentPart.getFileModel();

            View llCommentSharedVideoFile = LayoutInflater.from(ctx).inflate(R.layout.uploading_section_video, viewHolder.llCommentData, true);
            final FrameLayout flVideoPlayer = llCommentSharedVideoFile.findViewById(R.id.flVideoPlayer);
            PlayerView playerView = llCommentSharedVideoFile.findViewById(R.id.playerView);
            ImageView ivVideoPreview = llCommentSharedVideoFile.findViewById(R.id.ivVideoPreview);
            ImageView ivVideoPlay = llCommentSharedVideoFile.findViewById(R.id.ivVideoPlay);
            TextView tvVideoDuration = llCommentSharedVideoFile.findViewById(R.id.tvVideoDuration);
            ImageButton ibStopVideo = llCommentSharedVideoFile.findViewById(R.id.ibStopVideo);
            ImageView ivFullScreen = llCommentSharedVideoFile.findViewById(R.id.ivFullScreen);

            FrameLayout flUploadProgress = llCommentSharedVideoFile.findViewById(R.id.flUploadProgress);
            ProgressBar progressBarUpload = llCommentSharedVideoFile.findViewById(R.id.progressBarUpload);
            ImageView ivStopLoading = llCommentSharedVideoFile.findViewById(R.id.ivStopLoading);
            ImageView ivRetryLoading = llCommentSharedVideoFile.findViewById(R.id.ivRetryLoading);
            TextView tvShareUploading = llCommentSharedVideoFile.findViewById(R.id.tvShareUploading);

            updateLoadingProgress(fileModel, flUploadProgress, progressBarUpload, ivStopLoading, ivRetryLoading, tvShareUploading, holder.getBindingAdapterPosition());

            // While a video is uploading or failed, the play button and duration are hidden and
            // the duration text is cleared so a recycled row shows no old value.
            if (fileModel.getStatus() == FileModel.Status.LOADING || fileModel.getStatus() == FileModel.Status.FAILED) {
                ivVideoPlay.setVisibility(View.GONE);
                tvVideoDuration.setVisibility(View.GONE);
                tvVideoDuration.setText("");
            } else {
                ivVideoPlay.setVisibility(View.VISIBLE);
                tvVideoDuration.setVisibility(View.VISIBLE);
                // Duration is held in milliseconds; e.g. 125000 ms gives 125 s, shown as "02:05";
                // durations of 100 minutes or more show three minute digits.
                int duration = fileModel.getDuration() / 1000;
                tvVideoDuration.setText(String.format(Locale.ENGLISH,"%02d:%02d", duration / 60, duration % 60));
            }

            int width = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(12) * 2;
            int height = width / 2;
            int videoWidth = 0;
            int videoHeight = 0;

            // Missing size data leaves both dimensions at 0 instead of failing the bind.
            try {
                videoWidth = fileModel.getFileInfoModel().getFile().getSizes().getW();
                videoHeight = fileModel.getFileInfoModel().getFile().getSizes().getH();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Height follows the video's aspect ratio when both sizes are known, and is halved for
            // portrait or square videos. With width 1000px: a 1920x1080 video gives 1000*1080/1920
            // = 562 and stays 562; a 1080x1920 video gives 1777, halved to 888; unknown sizes give
            // 500, and since 0 <= 0 that is halved to 250.
            if (videoWidth > 0 && videoHeight > 0) {
                height = width * videoHeight / videoWidth;
            }
            if (videoWidth <= videoHeight) {
                height /= 2;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flVideoPlayer.getLayoutParams();
            params.width = width;
            params.height = height;
            flVideoPlayer.setLayoutParams(params);

            // Each bind starts with the player hidden and the still preview shown; the preview is
            // loaded 2px smaller than the frame in each direction.
            playerView.setVisibility(View.GONE);
            ivVideoPreview.setVisibility(View.VISIBLE);
            FileInfoDataModel previewInfo = fileModel.getFileInfoModel().getMedium();
            if (previewInfo == null) {
                previewInfo = fileModel.getFileInfoModel().getFile();
            }
            Glide.with(ctx).load(ApiClient.getAuthGlideUrl(previewInfo.getUrl())).centerCrop()
                    .override(width - MyUtils.dpToPx(2), height - MyUtils.dpToPx(2))
                    .into(ivVideoPreview);

            // If this file is the one MyVideoPlayer reports as playing, the player state is moved
            // onto this freshly inflated PlayerView, since a rebind replaces the previous views. A
            // file id of 0 means nothing is playing and never matches.
            if (MyVideoPlayer.getCurrentPlayingVideoFileId() != 0 && MyVideoPlayer.getCurrentPlayingVideoFileId() == fileModel.getFileId()) {
                MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(playerView, ivVideoPreview, ivVideoPlay, null);
            }

            // Play and full-screen taps call the same callback with the file and its player frame;
            // both are ignored when no video listener is set.
            ivVideoPlay.setOnClickListener(v -> {
                if (adapterOnVideoClickListener != null) adapterOnVideoClickListener.onVideoClick(fileModel, flVideoPlayer);
            });

            ibStopVideo.setOnClickListener(v -> MyVideoPlayer.releasePlayer());

            ivFullScreen.setOnClickListener(v -> {
                if (adapterOnVideoClickListener != null) adapterOnVideoClickListener.onVideoClick(fileModel, flVideoPlayer);
            });

        } else if (commentPart.getType() == 4) {// AUDIO

            final FileModel fileModel = commentPart.getFileModel();

            // A finished audio file gets the waveform player; one that is uploading or failed gets
            // the generic upload section with its name and size instead.
            if (fileModel.getStatus() != FileModel.Status.LOADING && fileModel.getStatus() != FileModel.Status.FAILED) {

                View audioSectionView = LayoutInflater.from(ctx).inflate(R.layout.layout_new_ticket_audio, viewHolder.llCommentData, true);

                ImageView ivAudioPlay = audioSectionView.findViewById(R.id.ivAudioPlay);
                ProgressBar progressBarAudioBuffering = audioSectionView.findViewById(R.id.progressBarAudioBuffering);
                WaveformSeekBar waveformSeekBarAudio = audioSectionView.findViewById(R.id.waveformSeekBarAudio);
                TextView tvAudioFileTime = audioSectionView.findViewById(R.id.tvAudioFileTime);

                // Any error reading the waveform leaves waveSamples null, and that null is what is
                // passed on to WaveUtil.recalculateWaves.
                int[] waveSamples = null;
                try {
                    waveSamples = fileModel.getAudioWaveForm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                waveformSeekBarAudio.setSample(WaveUtil.recalculateWaves(waveSamples));

                // The waveform is shown but not draggable in the draft view.
                waveformSeekBarAudio.setEnabled(false);
                int duration = fileModel.getDuration();
                int sec = duration / 1000;
                String time = String.format(Locale.ENGLISH,"%02d:%02d", sec / 60, sec % 60);

                tvAudioFileTime.setText(time);
                ivAudioPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                // Same re-attachment as for video: a rebind during playback hands the new play
                // button, buffering spinner, time label and waveform to MyAudioPlayer so they keep
                // tracking the playing file.
                if (MyAudioPlayer.getCurrentPlayingFileId() != 0 && MyAudioPlayer.getCurrentPlayingFileId() == fileModel.getFileId()) {
                    MyAudioPlayer.restoreViewsAfterNotifyDataSetChanged(ivAudioPlay, progressBarAudioBuffering, tvAudioFileTime, waveformSeekBarAudio, duration);
                }

                // Passes the full file URL, file id and millisecond duration, so MyAudioPlayer can
                // tell which file is being played or paused.
                ivAudioPlay.setOnClickListener(v -> MyAudioPlayer.playPauseAudio(ctx, ivAudioPlay, progressBarAudioBuffering, tvAudioFileTime, waveformSeekBarAudio, fileModel.getFileInfoModel().getFile().getUrl(), fileModel.getFileId(), duration));

            } else {

                View commentUploadingFileSection = LayoutInflater.from(ctx).inflate(R.layout.uploading_section, viewHolder.llCommentData, true);
                ImageView ivSharedFilePreview = commentUploadingFileSection.findViewById(R.id.ivSharedFilePreview);
                FrameLayout flUploadProgress = commentUploadingFileSection.findViewById(R.id.flUploadProgress);
                ProgressBar progressBarUpload = commentUploadingFileSection.findViewById(R.id.progressBarUpload);
                ImageView ivStopLoading = commentUploadingFileSection.findViewById(R.id.ivStopLoading);
                ImageView ivRetryLoading = commentUploadingFileSection.findViewById(R.id.ivRetryLoading);
                TextView tvShareUploading = commentUploadingFileSection.findViewById(R.id.tvShareUploading);

                TextView tvShareFileName = commentUploadingFileSection.findViewById(R.id.tvShareFileName);

                updateLoadingProgress(fileModel, flUploadProgress, progressBarUpload, ivStopLoading, ivRetryLoading, tvShareUploading, holder.getBindingAdapterPosition());

                // No thumbnail is loaded for non-image uploads; the preview area only gets a grey
                // background.
                ivSharedFilePreview.setBackgroundResource(R.color.grey_E0E0E0_300);
                String fileName;
                // A failing name lookup falls back to an empty name, and a failing size lookup
                // falls back to 0 so no size suffix is added.
                try {
                    fileName = fileModel.getFileNameWithExtension();
                } catch (Exception e) {
                    fileName = "";
                    e.printStackTrace();
                }
                int fileSize;
                try {
                    fileSize = fileModel.getSize();
                } catch (Exception e) {
                    fileSize = 0;
                    e.printStackTrace();
                }
                // The size suffix is added only for a size above 0 and below Integer.MAX_VALUE;
                // e.g. 2048 gives "name.ext - " followed by getFormattedBytes(2048).
                if (fileSize > 0 && fileSize < Integer.MAX_VALUE) {
                    fileName += " - " + MyUtils.getFormattedBytes(fileSize);
                }
                tvShareFileName.setText(fileName);

            }

        } else if (commentPart.getType() == 6) {// FILE


            final FileModel fileModel = commentPart.getFileModel();

            // A finished file shows only its underlined name; the underline flag is OR-ed into the
            // existing paint flags so other flags stay set. Uploading or failed files fall through
            // to the same upload section used for audio.
            if (fileModel.getStatus() != FileModel.Status.LOADING && fileModel.getStatus() != FileModel.Status.FAILED) {

                View fileSectionView = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_file, viewHolder.llCommentData, true);
                TextView tvCommentFile = fileSectionView.findViewById(R.id.tvCommentFile);
                tvCommentFile.setPaintFlags(tvCommentFile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                tvCommentFile.setText(fileModel.getFileNameWithExtension());

            } else {

                View commentUploadingFileSection = LayoutInflater.from(ctx).inflate(R.layout.uploading_section, viewHolder.llCommentData, true);
                ImageView ivSharedFilePreview = commentUploadingFileSection.findViewById(R.id.ivSharedFilePreview);
                FrameLayout flUploadProgress = commentUploadingFileSection.findViewById(R.id.flUploadProgress);
                ProgressBar progressBarUpload = commentUploadingFileSection.findViewById(R.id.progressBarUpload);
                ImageView ivStopLoading = commentUploadingFileSection.findViewById(R.id.ivStopLoading);
                ImageView ivRetryLoading = commentUploadingFileSection.findViewById(R.id.ivRetryLoading);
                TextView tvShareUploading = commentUploadingFileSection.findViewById(R.id.tvShareUploading);

                TextView tvShareFileName = commentUploadingFileSection.findViewById(R.id.tvShareFileName);

                updateLoadingProgress(fileModel, flUploadProgress, progressBarUpload, ivStopLoading, ivRetryLoading, tvShareUploading, holder.getBindingAdapterPosition());

                ivSharedFilePreview.setBackgroundResource(R.color.grey_E0E0E0_300);
                String fileName;
                try {
                    fileName = fileModel.getFileNameWithExtension();
                } catch (Exception e) {
                    fileName = "";
                    e.printStackTrace();
                }
                int fileSize;
                try {
                    fileSize = fileModel.getSize();
                } catch (Exception e) {
                    fileSize = 0;
                    e.printStackTrace();
                }
                if (fileSize > 0 && fileSize < Integer.MAX_VALUE) {
                    fileName += " - " + MyUtils.getFormattedBytes(fileSize);
                }
                tvShareFileName.setText(fileName);

            }

        }

        // The swipe hint plays only on row 0, only when a callback is set and reports no upload in
        // progress, and only if it has not been shown. It slides the row 100dp right, back, 100dp
        // left and back over 2.2 seconds, shows a toast, and sets both the stored and the
        // in-memory flag so it does not repeat.
        if (swipeHintCallback != null && !swipeHintCallback.isUploading() && position == 0 && !swipeHintWasShown) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.llCommentData, View.TRANSLATION_X,
                    0, MyUtils.dpToPx(100), 0, MyUtils.dpToPx(-100), 0);
            animator.setDuration(2_200);
            animator.start();
            Toast.makeText(ctx, MyLocalization.localized_swipe_to_remove_attachment, Toast.LENGTH_LONG).show();

            swipeHintCallback.setSwipeHintWasShown(true);
            swipeHintWasShown = true;
        }

        // The margin is set on every bind in edit mode, including 0 for rows other than 0, so a
        // recycled first-row holder does not keep its 8dp top margin.
        if (isEditComment) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, position == 0 ? MyUtils.dpToPx(8) : 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public int getItemCount() {
        return commentParts.size();
    }

    /**
     * Holds only the container that onBindViewHolder empties and refills; all type-specific views
     * are found on each bind.
     */
    public static class ViewHolderComment extends RecyclerView.ViewHolder {
        final LinearLayout llCommentData;
        ViewHolderComment(View itemView) {
            super(itemView);
            llCommentData = itemView.findViewById(R.id.llCommentData);
        }
    }

    /**
     * Sets the shared upload overlay from the file's status: LOADING shows a bar with max = size
     * and progress = uploaded value plus a stop button reporting action 1; FAILED shows the red
     * bar and a retry button reporting action 2; any other status hides the overlay. Listeners of
     * the button not in use are cleared each time, because recycled views would otherwise keep
     * callbacks for an earlier part.
     */
    private void updateLoadingProgress(final FileModel fileModel, FrameLayout flUploadProgress, ProgressBar progressBarUpload, ImageView ivStopLoading, ImageView ivRetryLoading, TextView tvShareUploading, final int position) {
        if (FileModel.Status.LOADING == fileModel.getStatus()) {

            flUploadProgress.setVisibility(View.VISIBLE);
            // Max is set before progress, since ProgressBar clamps progress to the current max.
            progressBarUpload.setMax(fileModel.getSize());
            progressBarUpload.setProgress(fileModel.getUploadedBytes());
            ivStopLoading.setVisibility(View.VISIBLE);
            ivRetryLoading.setVisibility(View.GONE);
            ivStopLoading.setOnClickListener(v -> adapterItemClickListener.onAdapterItemClick(position, 1));
            ivRetryLoading.setOnClickListener(null);
            tvShareUploading.setText(MyLocalization.localized_uploading);

        } else if (FileModel.Status.FAILED == fileModel.getStatus()) {

            flUploadProgress.setVisibility(View.VISIBLE);
            progressBarUpload.setProgressDrawable(ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.bg_rounded_top_red_transparent, null));
            ivStopLoading.setVisibility(View.GONE);
            ivRetryLoading.setVisibility(View.VISIBLE);

            ivStopLoading.setOnClickListener(null);

            // The retry callback is posted 200 ms after the tap instead of being run at once.
            ivRetryLoading.setOnClickListener(v -> new Handler().postDelayed(() -> {
                adapterItemClickListener.onAdapterItemClick(position, 2);
            }, 200));

            tvShareUploading.setText(MyLocalization.localized_upload_failed);

        } else {
            // Resets the bar to 0 of 100 and empties the label so a later bind of this view starts
            // from a clean state.
            flUploadProgress.setVisibility(View.GONE);
            progressBarUpload.setProgress(0);
            progressBarUpload.setMax(100);
            ivStopLoading.setOnClickListener(null);
            ivRetryLoading.setOnClickListener(null);
            tvShareUploading.setText("");
        }
    }

}
