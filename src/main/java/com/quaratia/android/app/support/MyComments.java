/*
 * Builds the on-screen rows for one ticket comment. renderComments walks the comment's parts in
 * order, inflates a divider, text, image, video, audio or file view for each, and appends it to a
 * LinearLayout. The constructor fixes who may do what. On the current user's own non-system
 * comment, most part views send taps or long presses to the part-click listener; elsewhere they
 * open a popup offering reply, mark/unmark, copy, download and share. Mark/unmark is sent to the
 * server through Retrofit and, on success, asks the ticket screen to reload its comments. The
 * download callback given to renderComments is kept for the popup to use later, and video and
 * audio rows reattach to the shared players when that file is already playing.
 */
package com.quaratia.android.app.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ui.PlayerView;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityImageFullScreen;
import com.quaratia.android.app.adapters.AdapterOnCommentPartClickListener;
import com.quaratia.android.app.adapters.AdapterOnVideoClickListener;
import com.quaratia.android.app.adapters.DownloadCallback;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.CommentMarkModel;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.FileInfoDataModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseComment;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.SaveShareFile;
import com.quaratia.android.app.utils.WaveUtil;
import com.quaratia.android.app.views.SizableColorDrawable;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements RetrofitErrorHandler so the Retrofit client built in markUnmarkComment can report
 * request errors back to this instance.
 */
public class MyComments implements RetrofitErrorHandler {
    /**
     * This context is cast to Activity when loading images and sharing, so it must be an Activity;
     * reply and reload steps further require an ActivityTicket and are skipped for any other host.
     */
    private final Context ctx;
    private final Comment comment;

    /**
     * Stays -1 when constructed with a null comment; this is the id sent in mark/unmark requests
     * and handed to the reply container.
     */
    private int commentId = -1;
    private String authorName;
    /**
     * Data uids of sections marked on this comment; a part whose uid is in this list is drawn
     * selected, and its popup offers unmark instead of mark.
     */
    private ArrayList<String> markedSections;
    private boolean isMyComment;
    /**
     * A "system" comment draws its text in green with no listeners and never shows the settings
     * icons on its media.
     */
    private boolean isSystemComment;

    /**
     * Times of the last down and up touch on a caption, shared by every caption view this instance
     * renders; they are used only to swallow the up event after a long hold.
     */
    private long start = 0;
    private long end = 0;

    private AdapterOnCommentPartClickListener adapterOnCommentPartClickListener;
    /**
     * One timer per instance, replaced on each down touch on any player view this instance
     * rendered, so a new press cancels the previous pending long press first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by renderComments and read later by the popup's download row; while it is null, that row
     * only closes the dialog.
     */
    private DownloadCallback downloadCallback;

    /**
     * A null comment leaves the id at -1, markedSections null and both flags false, so every part
     * is treated as another user's and is never drawn as marked.
     */
    public MyComments(Context ctx, Comment comment) {
        this.ctx = ctx;
        this.comment = comment;

        if (comment != null) {
            commentId = comment.getId();
            authorName = comment.getAuthorName();
            markedSections = comment.getMarkedSections();
            // The comment counts as the current user's when its author id equals the stored user
            // id; with no stored id, the default -1 is compared instead.
            isMyComment = comment.getAuthorId() == MyPrefs.getInt("pref_user_id", -1);
            isSystemComment = "system".equals(comment.getType());
        }
    }

    /**
     * May be left unset; every use checks for null, so on own comments the taps that would reach
     * it then do nothing.
     */
    public void setAdapterOnCommentPartClickListener(AdapterOnCommentPartClickListener adapterOnCommentPartClickListener) {
        this.adapterOnCommentPartClickListener = adapterOnCommentPartClickListener;
    }

    /**
     * Appends one view per part to llCommentsContainer in list order and never removes existing
     * children, so rendering the same list twice into one container shows each part twice. A
     * type-0 part with the divider marker text becomes a 1dp line. Otherwise types 0 and 5 become
     * text, 2 an image, 3 a video, 4 audio and 6 a file link, and any other type is skipped.
     * rvTickets and position are passed through to the popup dialog.
     */
    public void renderComments(LinearLayout llCommentsContainer, DownloadCallback downloadCallback, AdapterOnVideoClickListener adapterOnVideoClickListener, ArrayList<CommentPart> commentParts, RecyclerView rvTickets, int position) {
        this.downloadCallback = downloadCallback;

        CommentPart commentPart;
        for (int i = 0; i < commentParts.size(); i++) {
            commentPart = commentParts.get(i);
            // The marker check runs before the type checks, so a type-0 part carrying exactly this
            // text is drawn as a divider and never as visible text.
            if (commentPart.getType() == 0 && "const_unique_text_to_be_replaced_with_hr".equals(commentPart.getText())) {
                //horizontal divider line
                renderCommentText(commentPart, rvTickets, position, llCommentsContainer);
            } else {
                //visible comment
                if (commentPart.getType() == 0 || commentPart.getType() == 5) {
                    renderCommentCaption(commentPart, rvTickets, position, llCommentsContainer);
                } else if (commentPart.getType() == 2) {
                    renderCommentImage(commentPart, rvTickets, position, llCommentsContainer, commentParts);
                } else if (commentPart.getType() == 3) {
                    renderCommentVideo(commentPart, rvTickets, position, llCommentsContainer, adapterOnVideoClickListener, commentParts);
                } else if (commentPart.getType() == 4) {
                    renderCommentAudio(commentPart, rvTickets, position, llCommentsContainer, commentParts);
                } else if (commentPart.getType() == 6) {
                    renderCommentFile(commentPart, rvTickets, position, llCommentsContainer);
                }
            }
        }
    }

    /**
     * Reuses the text layout but sizes its TextView to 1dp high, with 10dp vertical and 16dp side
     * margins and a grey background, so it shows as a line rather than as text.
     */
    private void renderCommentText(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer) {
        //horizontal divider line
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_text, null, false);
        TextView tvCommentText = inflate.findViewById(R.id.tvCommentText);

        //set comment lines divider params
        FrameLayout.LayoutParams lParamsDivider = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyUtils.dpToPx(1));
        lParamsDivider.topMargin = MyUtils.dpToPx(10);
        lParamsDivider.bottomMargin = MyUtils.dpToPx(10);
        lParamsDivider.leftMargin = MyUtils.dpToPx(16);
        lParamsDivider.rightMargin = MyUtils.dpToPx(16);
        tvCommentText.setLayoutParams(lParamsDivider);
        tvCommentText.setBackgroundResource(R.color.grey_ECECEC);

        // Only own, non-system comments make the divider interactive; a tap and a long press both
        // report its data uid with the line as the anchor.
        if (isMyComment && !isSystemComment) {
            setViewListeners(inflate, view -> {
                if (adapterOnCommentPartClickListener != null) {
                    adapterOnCommentPartClickListener.onCommentPartClick(commentPart.getDataUid(), tvCommentText);
                }
            });
        }
        llCommentsContainer.addView(inflate);
    }

    private void renderCommentCaption(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer) {
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_text, null, false);
        FrameLayout flCommentTextContainer = inflate.findViewById(R.id.flCommentTextContainer);
        TextView tvCommentText = inflate.findViewById(R.id.tvCommentText);

        // Null text becomes empty and other text is trimmed. Links are converted by
        // parseCommentLinks before HTML rendering, and tapped URLs go to processInternalUrl.
        String preparedText = MyUtils.parseCommentLinks(commentPart.getText() == null ? "" : commentPart.getText().trim(), "");
        MyUtils.setTextViewHTML(tvCommentText, preparedText, url -> MyUtils.processInternalUrl(url, ctx));

        //set selected comment
        boolean isSelectedSection = (markedSections != null && commentPart.getDataUid() != null && !commentPart.getDataUid().isEmpty() && markedSections.contains(commentPart.getDataUid()));
        if (isSelectedSection) {
            flCommentTextContainer.setSelected(true);
        }

        // System comments are tinted green and get no touch or click listeners, so their text
        // reaches neither the part-click listener nor the popup.
        if (isSystemComment) {
            tvCommentText.setTextColor(Color.parseColor("#42a148"));
        } else {
            tvCommentText.setTextColor(Color.parseColor("#000000"));
            // On an up event that follows a hold longer than the long-press timeout, returning
            // true consumes it before the view's own touch handling, so no click follows the
            // long-press handler. Example: down at 1000 ms and up at 1700 ms with a 500 ms timeout
            // gives 700 > 500, and the up is consumed. A 300 ms tap returns false and clicks
            // normally.
            tvCommentText.setOnTouchListener((view1, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    start = System.currentTimeMillis();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    end = System.currentTimeMillis();
                    if (end - start > ViewConfiguration.getLongPressTimeout()) {
                        return true;
                    }
                }
                return false;
            });

            if (isMyComment) {
                // Both the text and its frame get the handler, so a tap on the padding around the
                // text also reaches the part-click listener.
                setViewListeners(new View[]{tvCommentText, flCommentTextContainer}, view -> {
                    if (adapterOnCommentPartClickListener != null) {
                        adapterOnCommentPartClickListener.onCommentPartClick(commentPart.getDataUid(), tvCommentText);
                    }
                });
            } else {
                // Empty or whitespace-only text gets no popup. The trimmed text is passed both as
                // the reply description and as the text to copy.
                if (!tvCommentText.getText().toString().trim().isEmpty()) {
                    setViewListeners(tvCommentText, view -> showCommentPopupMenu(rvTickets, flCommentTextContainer, isSelectedSection, commentPart.getDataUid(), 0, tvCommentText.getText().toString().trim(), tvCommentText.getText().toString().trim(), null, position));
                }
            }
        }
        llCommentsContainer.addView(inflate);

        // Type 5 is drawn as a centered, rounded block under the preceding view. This runs after
        // addView, so the child count already includes this caption.
        if (commentPart.getType() == 5) {
            tvCommentText.setPadding(MyUtils.dpToPx(10), MyUtils.dpToPx(8), MyUtils.dpToPx(10), MyUtils.dpToPx(10));
            tvCommentText.setGravity(Gravity.CENTER);
            tvCommentText.setBackgroundResource(R.drawable.bg_rounded_bottom_blue_light);
            int commentPartsCount = llCommentsContainer.getChildCount();
            //width = screen width - padding(16*2)
            int imageWidth = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(16) * 2;
            // The caption is the last child, so index count-2 is the view rendered just before it.
            // Its width is copied, raised to at least 144dp, only when its nested first children
            // lead to an ImageView. Any other structure either fails the instanceof test or throws
            // a ClassCastException that is caught, and the default width stays.
            if (commentPartsCount > 1) {
                try {
                    FrameLayout commentViewContainer = (FrameLayout) llCommentsContainer.getChildAt(commentPartsCount - 2);
                    FrameLayout mediaContainer = (FrameLayout) commentViewContainer.getChildAt(0);
                    View commentPartView = mediaContainer.getChildAt(0);
                    if (commentPartView instanceof ImageView) {
                        imageWidth = commentPartView.getLayoutParams().width;
                        imageWidth = Math.max(imageWidth, MyUtils.dpToPx(144));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cast assumes the TextView sits in a FrameLayout, as the divider sizing also
            // does.
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) tvCommentText.getLayoutParams();
            lParams.width = imageWidth;
            lParams.gravity = Gravity.CENTER;
            tvCommentText.setLayoutParams(lParams);
        }
    }

    /**
     * Applies the same handler to each view in turn.
     */
    private void setViewListeners(View[] views, View.OnClickListener onClickListener) {
        for (View view : views) {
            setViewListeners(view, onClickListener);
        }
    }

    /**
     * A long press runs the same handler as a tap and returns true, consuming the long press; any
     * click listener set on the view earlier is replaced.
     */
    private void setViewListeners(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
        view.setOnLongClickListener(view1 -> {
            onClickListener.onClick(view1);
            return true;
        });
    }

    /**
     * Sizes the ImageView before loading, so the row has its final size before the bitmap arrives.
     * URLs starting with http and ending in gif are loaded through Glide's default path. Every
     * other URL loads as a bitmap at the computed box size, over a tiled grid background.
     */
    private void renderCommentImage(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer, ArrayList<CommentPart> commentParts) {
        FileModel fileModel = commentPart.getFileModel();

        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_image, null, false);
        FrameLayout flCommentImageContainer = inflate.findViewById(R.id.flCommentImageContainer);
        FrameLayout flCommentImage = inflate.findViewById(R.id.flCommentImage);
        ImageView ivCommentImage = inflate.findViewById(R.id.ivCommentImage);
        FrameLayout flCommentImageSettings = inflate.findViewById(R.id.flCommentImageSettings);

        // Falls back to the original file when there is no medium rendition; getUrl is then called
        // on the result, so at least one of the two must be present.
        FileInfoDataModel fileInfoDataModel = fileModel.getFileInfoModel().getMedium();
        if (fileInfoDataModel == null) {
            fileInfoDataModel = fileModel.getFileInfoModel().getFile();
        }

        // The gif test is a plain suffix check on the URL string, so a URL with anything after the
        // extension takes the bitmap branch.
        if (fileInfoDataModel.getUrl().startsWith("http") && fileInfoDataModel.getUrl().endsWith("gif")) {
            //gif preview image
            //width = screen width - padding(16*2) * 2
            int imageWidth = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(16) * 2 * 2;
            int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            lParams.gravity = Gravity.CENTER;
            ivCommentImage.setLayoutParams(lParams);
            ivCommentImage.setImageDrawable(new SizableColorDrawable(Color.parseColor("#E8E8E8"), imageWidth, imageWidth / 2));
            // Glide.with throws for a destroyed Activity, so the load is skipped once the Activity
            // is gone.
            if (!((Activity) ctx).isDestroyed()) {
                Object authGlideUrl = ApiClient.getAuthGlideUrl(fileInfoDataModel.getUrl());
                Glide.with(ctx).load(authGlideUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(imageWidth)
                        .into(ivCommentImage);
            }
        } else {
            //screens preview image
            //width = screen width - padding(16*2)
            int imageWidth = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(16) * 2;
            // This half-width height is the default used when the server gives no size.
            int imageHeight = imageWidth / 2;

            // Missing size data throws inside the try and leaves both values at 0, which keeps the
            // default box.
            int width = 0, height = 0;
            try {
                width = fileInfoDataModel.getSizes().getW();
                height = fileInfoDataModel.getSizes().getH();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Small images are shown at twice their pixel size but never wider than the available
            // width, and the height keeps the aspect ratio. Example: 300x200 with 984 px available
            // gives min(600, 984) = 600 wide and 200*600/300 = 400 high. An 800x400 image gives
            // 984 wide and 492 high.
            if (width > 0 && height > 0) {
                imageWidth = Math.min(width * 2, imageWidth);
                imageHeight = height * imageWidth / width;
            }

            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            lParams.gravity = Gravity.CENTER;
            ivCommentImage.setLayoutParams(lParams);
            // The grey placeholder of the same size keeps the row stable until Glide delivers the
            // bitmap.
            ivCommentImage.setImageDrawable(new SizableColorDrawable(Color.parseColor("#E8E8E8"), imageWidth, imageHeight));

            if (!((Activity) ctx).isDestroyed()) {
                Object authGlideUrl = ApiClient.getAuthGlideUrl(fileInfoDataModel.getUrl());
                Glide.with(ctx)
                        .asBitmap()
                        .load(authGlideUrl)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new CustomTarget<Bitmap>(imageWidth, imageHeight) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                ivCommentImage.setImageBitmap(resource);
                                // The grid tile is set as the background only once the bitmap is
                                // ready, so transparent areas of the image show a repeating grid.
                                Bitmap bmpTmp = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.bg_grid_16dp);
                                BitmapDrawable bmpdrawable = new BitmapDrawable(ctx.getResources(), bmpTmp);
                                bmpdrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                ivCommentImage.setBackground(bmpdrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
        }

        //set selected comment
        boolean isSelectedSection = (markedSections != null && commentPart.getDataUid() != null && !commentPart.getDataUid().isEmpty() && markedSections.contains(commentPart.getDataUid()));
        if (isSelectedSection) {
            flCommentImageContainer.setSelected(true);
        }

        if (isMyComment && !isSystemComment) {
            // The scan covers every part of this comment, not only those near this image, so any
            // type 0 or 5 part anywhere in the comment hides the settings icon.
            boolean hasCaptionForThisImage = false;
            for (CommentPart part : commentParts) {
                if (part.getType() == 0 || part.getType() == 5) {
                    hasCaptionForThisImage = true;
                    break;
                }
            }
            if (!hasCaptionForThisImage) {
                //show settings icon
                flCommentImageSettings.setVisibility(View.VISIBLE);
                // Passes a null uid, so the listener gets only the settings view as its anchor.
                flCommentImageSettings.setOnClickListener(view -> {
                    if (adapterOnCommentPartClickListener != null) {
                        adapterOnCommentPartClickListener.onCommentPartClick(null, flCommentImageSettings);
                    }
                });
            }
        }

        // Full screen opens the original file URL, not the medium rendition used for the preview.
        flCommentImage.setOnClickListener(view -> {
            Intent intent = new Intent(ctx, ActivityImageFullScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_file_name", fileModel.getFileNameWithExtension());
            intent.putExtra("key_image_url_file", fileModel.getFileInfoModel().getFile().getUrl());
            ctx.startActivity(intent);
        });

        // A long press on the inner image frame opens the popup even on own comments, because it
        // is set on this frame and not through the container handlers below.
        flCommentImage.setOnLongClickListener(view -> {
            showCommentPopupMenu(rvTickets, flCommentImageContainer, isSelectedSection, commentPart.getDataUid(), 2, "( " + ctx.getString(R.string.image) + " )", null, fileModel, position);
            return true;
        });

        // The container's tap and long press go to the part-click listener on own non-system
        // comments and to the popup otherwise. A tap on the inner image frame still opens full
        // screen.
        if (isMyComment && !isSystemComment) {
            setViewListeners(flCommentImageContainer, view -> {
                if (adapterOnCommentPartClickListener != null) {
                    adapterOnCommentPartClickListener.onCommentPartClick(commentPart.getDataUid(), flCommentImageContainer);
                }
            });
        } else {
            setViewListeners(flCommentImageContainer, view -> showCommentPopupMenu(rvTickets, flCommentImageContainer, isSelectedSection, commentPart.getDataUid(), 2, "( " + ctx.getString(R.string.image) + " )", null, fileModel, position));
        }
        llCommentsContainer.addView(inflate);
    }

    /**
     * Shows a preview image with a play button. Playback is handed to adapterOnVideoClickListener
     * with the file and the player frame, and MyVideoPlayer owns the shared player.
     */
    private void renderCommentVideo(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer, AdapterOnVideoClickListener adapterOnVideoClickListener, ArrayList<CommentPart> commentParts) {
        FileModel fileModel = commentPart.getFileModel();

        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_video, null, false);
        FrameLayout flCommentVideoContainer = inflate.findViewById(R.id.flCommentVideoContainer);
        FrameLayout flVideoPlayer = inflate.findViewById(R.id.flVideoPlayer);
        PlayerView playerView = inflate.findViewById(R.id.playerView);
        ImageView ivVideoPreview = inflate.findViewById(R.id.ivVideoPreview);
        ImageView ivVideoPlay = inflate.findViewById(R.id.ivVideoPlay);
        TextView tvVideoDuration = inflate.findViewById(R.id.tvVideoDuration);
        FrameLayout flCommentVideoSettings = inflate.findViewById(R.id.flCommentVideoSettings);
        ImageButton ibStopVideo = inflate.findViewById(R.id.ibStopVideo);
        ImageView ivFullScreen = inflate.findViewById(R.id.ivFullScreen);

        //set duration
        int durationInSeconds = fileModel.getDuration() / 1000;
        tvVideoDuration.setText(String.format(Locale.ENGLISH, "%02d:%02d", durationInSeconds / 60, durationInSeconds % 60));

        //width = screen width - padding(16*2)
        int imageWidth = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(16) * 2;
        int imageHeight = imageWidth / 2;

        int width = 0;
        int height = 0;
        try {
            // Size comes from the original file's metadata, while the preview below may come from
            // the medium rendition.
            width = fileModel.getFileInfoModel().getFile().getSizes().getW();
            height = fileModel.getFileInfoModel().getFile().getSizes().getH();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The height follows the video's aspect ratio at full width: a 1920x1080 video at 984 px
        // wide gets 984*1080/1920 = 553 px.
        if (width > 0 && height > 0) {
            imageHeight = imageWidth * height / width;
        }

        // Portrait and square videos, and those of unknown size (both 0), get half the computed
        // height. A 1080x1920 video gives 984*1920/1080 = 1749, halved to 874; an unknown size
        // gives 492/2 = 246.
        boolean isLandscapeVideo = width > height;
        if (isLandscapeVideo) {
            flVideoPlayer.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        } else {
            flVideoPlayer.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight / 2));
        }

        // Each row starts in the preview state; only MyVideoPlayer shows the player view again.
        playerView.setVisibility(View.GONE);
        ivVideoPreview.setVisibility(View.VISIBLE);
        ivVideoPlay.setVisibility(View.VISIBLE);
        if (!((Activity) ctx).isDestroyed()) {
            // The preview prefers the medium rendition and falls back to the original file.
            FileInfoDataModel previewInfo = fileModel.getFileInfoModel().getMedium();
            if (previewInfo == null) {
                previewInfo = fileModel.getFileInfoModel().getFile();
            }
            Glide.with(ctx).load(ApiClient.getAuthGlideUrl(previewInfo.getUrl())).into(ivVideoPreview);
        }

        // A current file id of 0 means nothing is playing. When this row's file is the one
        // playing, its fresh views are handed to MyVideoPlayer, so playback appears in the rebuilt
        // row.
        if (MyVideoPlayer.getCurrentPlayingVideoFileId() != 0 && MyVideoPlayer.getCurrentPlayingVideoFileId() == fileModel.getFileId()) {
            MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(playerView, ivVideoPreview, ivVideoPlay, null);
        }

        //set selected comment
        boolean isSelectedSection = (markedSections != null && commentPart.getDataUid() != null && !commentPart.getDataUid().isEmpty() && markedSections.contains(commentPart.getDataUid()));
        if (isSelectedSection) {
            flCommentVideoContainer.setSelected(true);
        }

        // The play and full-screen buttons make the same callback with the same arguments.
        ivVideoPlay.setOnClickListener(view -> {
            if (adapterOnVideoClickListener != null) {
                adapterOnVideoClickListener.onVideoClick(fileModel, flVideoPlayer);
            }
        });

        // Stop releases the shared player whichever row it is playing in.
        ibStopVideo.setOnClickListener(view -> {
            MyVideoPlayer.releasePlayer();
        });

        // Follows the image rule for the settings icon. On own non-system comments, a long press
        // on the play button or the player frame also reports to the part-click listener, with the
        // settings view as the anchor.
        if (isMyComment && !isSystemComment) {
            boolean hasCaptionForThisVideo = false;
            for (CommentPart part : commentParts) {
                if (part.getType() == 0 || part.getType() == 5) {
                    hasCaptionForThisVideo = true;
                    break;
                }
            }
            if (!hasCaptionForThisVideo) {
                //show settings icon
                flCommentVideoSettings.setVisibility(View.VISIBLE);
                flCommentVideoSettings.setOnClickListener(view -> {
                    if (adapterOnCommentPartClickListener != null) {
                        adapterOnCommentPartClickListener.onCommentPartClick(null, flCommentVideoSettings);
                    }
                });
            }
            // These long-press handlers remain for own comments; the block further down replaces
            // them only on other users' comments.
            ivVideoPlay.setOnLongClickListener(view -> {
                if (adapterOnCommentPartClickListener != null) {
                    adapterOnCommentPartClickListener.onCommentPartClick(null, flCommentVideoSettings);
                }
                return true;
            });
            flVideoPlayer.setOnLongClickListener(view -> {
                if (adapterOnCommentPartClickListener != null) {
                    adapterOnCommentPartClickListener.onCommentPartClick(null, flCommentVideoSettings);
                }
                return true;
            });
        }

        ivFullScreen.setOnClickListener(view -> {
            if (adapterOnVideoClickListener != null) {
                adapterOnVideoClickListener.onVideoClick(fileModel, flVideoPlayer);
            }
        });

        //emulate long click on playerView (overlay player view)
        playerView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The 100 ms tick does nothing; only onFinish acts.
                countDownTimer = new CountDownTimer(ViewConfiguration.getLongPressTimeout(), 100) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        playerView.performLongClick();
                    }
                };
                countDownTimer.start();
            } else {
                countDownTimer.cancel();
            }
            return false;
        });

        // This popup action is shared by the frame tap and by other users' long presses; tapping
        // the frame opens the popup even on own comments.
        View.OnClickListener onClickListener = view -> showCommentPopupMenu(rvTickets, flCommentVideoContainer, isSelectedSection, commentPart.getDataUid(), 3, "( " + ctx.getString(R.string.video) + " )", null, fileModel, position);

        flVideoPlayer.setOnClickListener(onClickListener);

        // Other users' comments replace the long press on the frame and the play button with the
        // popup. Own system comments end up with no long-press handler on either.
        if (!isMyComment) {
            ivVideoPlay.setOnLongClickListener(view -> {
                onClickListener.onClick(view);
                return true;
            });
            flVideoPlayer.setOnLongClickListener(view -> {
                onClickListener.onClick(view);
                return true;
            });
        }
        llCommentsContainer.addView(inflate);
    }

    /**
     * Draws a waveform and the duration. Playback, progress and buffering are driven by
     * MyAudioPlayer, which receives this row's views on each tap.
     */
    private void renderCommentAudio(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer, ArrayList<CommentPart> commentParts) {
        FileModel fileModel = commentPart.getFileModel();

        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_comment_audio, null, false);
        LinearLayout llCommentAudioContainer = inflate.findViewById(R.id.llCommentAudioContainer);
        LinearLayout llCommentAudio = inflate.findViewById(R.id.llCommentAudio);
        ImageView ivAudioPlay = inflate.findViewById(R.id.ivAudioPlay);
        ProgressBar progressBarAudioBuffering = inflate.findViewById(R.id.progressBarAudioBuffering);
        WaveformSeekBar waveformSeekBarAudio = inflate.findViewById(R.id.waveformSeekBarAudio);
        TextView tvAudioFileTime = inflate.findViewById(R.id.tvAudioFileTime);
        FrameLayout flCommentAudioSettings = inflate.findViewById(R.id.flCommentAudioSettings);

        // A failing waveform read leaves null, which is passed to WaveUtil.recalculateWaves as is.
        int[] sample_heights = null;
        try {
            sample_heights = fileModel.getAudioWaveForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        waveformSeekBarAudio.setSample(WaveUtil.recalculateWaves(sample_heights));

        //disable waveform touch
        waveformSeekBarAudio.setEnabled(false);

        // The millisecond duration is formatted like the video's and is also passed to the player
        // for progress display.
        int durationInMilliSeconds = fileModel.getDuration();
        int durationInSeconds = durationInMilliSeconds / 1000;
        tvAudioFileTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", durationInSeconds / 60, durationInSeconds % 60));
        // Reset to the play icon first, since the restore below may change it in the row of the
        // playing file.
        ivAudioPlay.setImageResource(R.drawable.ic_play_arrow_white_24dp);

        // Same reattach rule as video: id 0 means nothing is playing, and a matching file id hands
        // these new views to MyAudioPlayer.
        if (MyAudioPlayer.getCurrentPlayingFileId() != 0 && MyAudioPlayer.getCurrentPlayingFileId() == fileModel.getFileId()) {
            MyAudioPlayer.restoreViewsAfterNotifyDataSetChanged(ivAudioPlay, progressBarAudioBuffering, tvAudioFileTime, waveformSeekBarAudio, durationInMilliSeconds);
        }

        //set selected comment
        boolean isSelectedSection = (markedSections != null && commentPart.getDataUid() != null && !commentPart.getDataUid().isEmpty() && markedSections.contains(commentPart.getDataUid()));
        if (isSelectedSection) {
            llCommentAudioContainer.setSelected(true);
        }

        // Same settings-icon rule as for images: any type 0 or 5 part in the comment hides it.
        if (isMyComment && !isSystemComment) {
            boolean hasCaptionForThisAudio = false;
            for (CommentPart part : commentParts) {
                if (part.getType() == 0 || part.getType() == 5) {
                    hasCaptionForThisAudio = true;
                    break;
                }
            }
            if (!hasCaptionForThisAudio) {
                //show settings icon
                flCommentAudioSettings.setVisibility(View.VISIBLE);
                flCommentAudioSettings.setOnClickListener(view -> {
                    if (adapterOnCommentPartClickListener != null) {
                        adapterOnCommentPartClickListener.onCommentPartClick(null, flCommentAudioSettings);
                    }
                });
            }
        }

        // A tap toggles play/pause for the original file URL, with the file id identifying the
        // playing item.
        llCommentAudio.setOnClickListener(view -> {
            MyAudioPlayer.playPauseAudio(ctx, ivAudioPlay, progressBarAudioBuffering, tvAudioFileTime, waveformSeekBarAudio, fileModel.getFileInfoModel().getFile().getUrl(), fileModel.getFileId(), durationInMilliSeconds);
        });

        // A long press always opens the popup, own comments included; on own comments the settings
        // icon is the only way to reach the part-click listener.
        llCommentAudio.setOnLongClickListener(view -> {
            showCommentPopupMenu(rvTickets, llCommentAudioContainer, isSelectedSection, commentPart.getDataUid(), 4, "( " + ctx.getString(R.string.voice_message) + " )", null, fileModel, position);
            return true;
        });
        llCommentsContainer.addView(inflate);
    }

    /**
     * A file part renders as one underlined TextView with the file name. A tap opens the popup,
     * and on own non-system comments a long press also reports to the part-click listener.
     */
    private void renderCommentFile(CommentPart commentPart, RecyclerView rvTickets, int position, LinearLayout llCommentsContainer) {
        FileModel fileModel = commentPart.getFileModel();

        // The file layout's root must itself be a TextView for this cast.
        TextView inflate = (TextView) LayoutInflater.from(ctx).inflate(R.layout.layout_comment_file, null, false);
        inflate.setPaintFlags(inflate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        inflate.setText(fileModel.getFileNameWithExtension());

        //set selected comment
        boolean isSelectedSection = (markedSections != null && commentPart.getDataUid() != null && !commentPart.getDataUid().isEmpty() && markedSections.contains(commentPart.getDataUid()));
        if (isSelectedSection) {
            inflate.setSelected(true);
        }

        inflate.setOnClickListener(view -> {
            showCommentPopupMenu(rvTickets, inflate, isSelectedSection, commentPart.getDataUid(), 6, fileModel.getFileNameWithExtension(), null, fileModel, position);
        });

        if (isMyComment && !isSystemComment) {
            inflate.setOnLongClickListener(view -> {
                if (adapterOnCommentPartClickListener != null) {
                    adapterOnCommentPartClickListener.onCommentPartClick(commentPart.getDataUid(), inflate);
                }
                return true;
            });
        }
        llCommentsContainer.addView(inflate);
    }

    /**
     * Builds a fresh dialog on each call and places it near commentView, relative to the visible
     * area of rvTickets. The rows shown depend on ownership (no reply or mark on own comments), on
     * marked state (mark or unmark) and on commentType (copy for 0 and 5; download and share for
     * 1, 2, 3, 4 and 6).
     */
    void showCommentPopupMenu(RecyclerView rvTickets,
                                      View commentView,
                                      boolean isSelectedSection,
                                      String commentDataUid,
                                      int commentType,
                                      CharSequence replyDescription,
                                      String commentText,
                                      FileModel fileModel,
                                      int position) {
        //get recycler view visible area
        int rvHeight = rvTickets.getHeight();
        // Screen coordinates of the list; its top plus its height gives its visible bottom edge.
        int[] rvLocationOnScreen = new int[2];
        rvTickets.getLocationOnScreen(rvLocationOnScreen);
        int rvTopAxeY = rvLocationOnScreen[1];
        int rvBottomAxeY = rvTopAxeY + rvHeight;

        //get selected comment view real size
        int viewHeight = commentView.getHeight();

        //get current comment view auto position
        int[] locationOnScreen = new int[2];
        commentView.getLocationOnScreen(locationOnScreen);
        int topAxeY = locationOnScreen[1];
        int bottomAxeY = topAxeY + viewHeight;

        //create dialog view object every time
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.dialog_reply_mark_copy, null);
        TextView tvDialogReply = inflate.findViewById(R.id.tvDialogReply);
        TextView tvDialogMark = inflate.findViewById(R.id.tvDialogMark);
        TextView tvDialogUnmark = inflate.findViewById(R.id.tvDialogUnmark);
        TextView tvDialogCopy = inflate.findViewById(R.id.tvDialogCopy);
        TextView tvDownloadFile = inflate.findViewById(R.id.tvDownloadFile);
        TextView tvShareFile = inflate.findViewById(R.id.tvShareFile);

        //calculate selected comment bottom axe y position
        int viewBottomAxeY = topAxeY + viewHeight;

        // Created before the rows are set up, so each row's handler can dismiss this same dialog.
        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AppTheme_WrapWidthDialog).setView(inflate).create();

        //set dialog dismiss behaviour
        dialog.setOnDismissListener(dialogInterface -> {
            // Dismissing always resets the view to the selector background, undoing the highlight
            // applied after show.
            commentView.setBackgroundResource(R.drawable.selector_selected);
        });

        // On own comments the reply, mark and unmark rows are hidden and their text is cleared.
        if (isMyComment) {
            tvDialogReply.setVisibility(View.GONE);
            tvDialogReply.setText("");
        } else {
            tvDialogReply.setVisibility(View.VISIBLE);
            tvDialogReply.setText(R.string.reply);
            tvDialogReply.setOnClickListener(view -> {
                dialog.dismiss();
                // Reply works only when the host is ActivityTicket; under any other host the row
                // just closes the dialog.
                if (ctx instanceof ActivityTicket) {
                    //show reply container by ActivityTicket method
                    ((ActivityTicket) ctx).getCurrentFragment().renderReplyContainer(authorName, replyDescription, commentId, commentDataUid);
                }
            });
        }

        if (isMyComment) {
            tvDialogMark.setVisibility(View.GONE);
            tvDialogUnmark.setVisibility(View.GONE);
            tvDialogMark.setText("");
            tvDialogUnmark.setText("");
        } else {
            // A marked section offers unmark and any other offers mark; both close the dialog
            // before sending the request.
            if (isSelectedSection) {
                tvDialogMark.setVisibility(View.GONE);
                tvDialogUnmark.setVisibility(View.VISIBLE);
                tvDialogMark.setText("");
                tvDialogUnmark.setText(MyLocalization.localized_unmark);
                tvDialogUnmark.setOnClickListener(view -> {
                    dialog.dismiss();
                    markUnmarkComment(false, commentDataUid);
                });
            } else {
                tvDialogMark.setVisibility(View.VISIBLE);
                tvDialogUnmark.setVisibility(View.GONE);
                tvDialogMark.setText(MyLocalization.localized_mark);
                tvDialogUnmark.setText("");
                tvDialogMark.setOnClickListener(view -> {
                    dialog.dismiss();
                    markUnmarkComment(true, commentDataUid);
                });
            }
        }

        // Copy is offered only for types 0 and 5. Callers of other types pass null text, and they
        // never show this row.
        if (commentType == 0 || commentType == 5) {
            tvDialogCopy.setVisibility(View.VISIBLE);
            tvDialogCopy.setText(R.string.copy);
            tvDialogCopy.setOnClickListener(view -> {
                dialog.dismiss();
                copyToClipboard(commentText);
            });
        } else {
            //hide copy text button on non text comment types
            tvDialogCopy.setVisibility(View.GONE);
            tvDialogCopy.setText("");
        }

        //if comment type == file (download and share file)
        if (commentType == 1 || commentType == 2 || commentType == 3 || commentType == 4 || commentType == 6) {
            tvDownloadFile.setVisibility(View.VISIBLE);
            tvShareFile.setVisibility(View.VISIBLE);
            tvDownloadFile.setOnClickListener(view -> {
                dialog.dismiss();
                // With no download callback, the row closes the dialog and does nothing more.
                if (downloadCallback != null) {
                    String fileUrl = null;
                    String fileName = null;
                    // Each lookup is guarded on its own, so a null file model or missing file info
                    // leaves that value null instead of crashing; the null is then passed on to
                    // the download callback.
                    try {
                        fileUrl = fileModel.getFileInfoModel().getFile().getUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        fileName = fileModel.getFileNameWithExtension();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //ask for download
                    String finalFileUrl = fileUrl;
                    String finalFileName = fileName;
                    new AlertDialog.Builder(ctx)
                            .setMessage(R.string.download_the_file)
                            .setNegativeButton(R.string.no, null)
                            .setPositiveButton(R.string.yes, (dialog1, which) -> {
                                dialog1.dismiss();
                                downloadCallback.download(finalFileUrl, finalFileName);
                            }).show();
                }
            });
            tvShareFile.setOnClickListener(view -> {
                dialog.dismiss();

                String fileUrl = null;
                String fileName = null;
                try {
                    fileUrl = fileModel.getFileInfoModel().getFile().getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    fileName = fileModel.getFileNameWithExtension();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Types 1 and 2 share as image, 3 as video, 4 as audio, and any other type, such
                // as 6, as the wildcard.
                String mimeType;
                switch (commentType) {
                    case 1:
                    case 2:
                        mimeType = "image";
                        break;
                    case 3:
                        mimeType = "video";
                        break;
                    case 4:
                        mimeType = "audio";
                        break;
                    default:
                        mimeType = "*";
                }
                // Sharing needs a URL starting with http and a non-empty file name; otherwise a
                // generic error toast is shown.
                if (fileUrl != null && fileUrl.startsWith("http") && fileName != null && !fileName.isEmpty()) {
                    SaveShareFile.shareFile((Activity) ctx, fileUrl, fileName, mimeType);
                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            tvDownloadFile.setVisibility(View.GONE);
            tvShareFile.setVisibility(View.GONE);
        }

        // Window attributes are adjusted before show, so they take effect when the dialog first
        // appears.
        if (dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // A comment reaching past the list at both top and bottom gets a vertically centered
            // dialog. Otherwise the dialog is anchored top-left and offset in y: near the
            // comment's bottom edge when its top is above the list, else near its top edge, moving
            // further up when that edge lies below half the list height. Example: list top 200,
            // height 1000; a view with top 150 and bottom 450 is above 200 with 450 <= 500, so y =
            // 350. A view with top 700 gives 700 > 500, so y = 460.
            if (topAxeY < rvTopAxeY && bottomAxeY > rvBottomAxeY) {
                //dialog to center
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
            } else {
                //dialog close to comment
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                if (topAxeY < rvTopAxeY) {
                    //dialog near comment bottom
                    if (viewBottomAxeY <= rvHeight / 2) {
                        layoutParams.y = viewBottomAxeY - 100;
                    } else {
                        layoutParams.y = viewBottomAxeY - 300;
                    }
                } else {
                    //dialog near comment top
                    if (topAxeY <= rvHeight / 2) {
                        layoutParams.y = topAxeY - 80;
                    } else {
                        layoutParams.y = topAxeY - 240;
                    }
                }
            }
        }

        //show dialog after fully init
        dialog.show();
        //set comment selected behaviour when dialog is displaying
        commentView.setBackgroundResource(R.color.green_EFFFDE_t);
    }

    /**
     * Sends the starred flag and the section uid for commentId, registering this instance as the
     * client's RetrofitErrorHandler. On success the ticket screen reloads comments with mode 12
     * after marking or 4 after unmarking; failures show a toast.
     */
    private void markUnmarkComment(boolean isMarkComment, String dataUid) {
        CommentMarkModel markModel = new CommentMarkModel();
        markModel.setIs_starred(isMarkComment);
        markModel.setUid_section(dataUid);
        Retrofit retrofit = ApiClient.getClientWithHeaders(ctx, this);
        ApiInterfaceComments apiIService = retrofit.create(ApiInterfaceComments.class);
        apiIService.markUnmarkComment(commentId, markModel).enqueue(new Callback<ResponseComment>() {
            @Override
            public void onResponse(Call<ResponseComment> call, Response<ResponseComment> response) {
                // A non-successful response only shows a toast. markedSections is not updated here
                // in either case.
                if (response.isSuccessful()) {
                    // The reload happens only under ActivityTicket; any other host keeps showing
                    // the old marks after success.
                    if (ctx instanceof ActivityTicket) {
                        int currentFragmentMode;
                        if (isMarkComment) {
                            currentFragmentMode = 12;
                        } else {
                            currentFragmentMode = 4;
                        }
                        ((ActivityTicket) ctx).getCurrentFragment().getServerComments(currentFragmentMode);
                    }
                } else {
                    Toast.makeText(ctx, R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseComment> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies plain text under the localized copy label. The toast is shown even when the clipboard
     * service is unavailable.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(ctx.getString(R.string.copy), text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is handled here; every other code is ignored.
        if (errorCode == 401) {
            //force logout on expired session
            new MyLogOut().forceLogoutExpired(ctx);
        }
    }

    public boolean isMyComment() {
        return isMyComment;
    }

    public Comment getComment() {
        return comment;
    }
}
