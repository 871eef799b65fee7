/*
 * Shows a list of starred chat messages in a RecyclerView, with one holder per kind of row: date
 * and unread dividers, GIF, image, video, audio, file and plain text. getItemViewType picks the
 * layout from each message's item type or attached file, and onBindViewHolder fills it. Each
 * message holder then runs the same shared helpers in turn: reply preview, bubble side and status
 * icons, the jump-to-message button, and spacing against the previous row. The context captured in
 * onCreateViewHolder is used by every later bind, dialog and network call, and is cast to the
 * hosting activity types. A long press opens a menu that can only add or remove the star. That
 * change is sent to the server, and the hosting ActivityStarredMessages is told once the server
 * accepts it.
 */
package com.quaratia.android.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityImageFullScreen;
import com.quaratia.android.app.activities.ActivityStarredMessages;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.FileInfoDataModel;
import com.quaratia.android.app.model.FileInfoModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.WaveUtil;
import com.quaratia.android.app.views.MyOverlapRelativeLayout;
import com.quaratia.android.app.views.RoundImageView;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

// A single adapter for all starred messages
public class StarredMessagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RetrofitErrorHandler {
    /**
     * Receives the message when a row's jump button is tapped; may be null, and each click checks
     * for that before calling it.
     */
    private AdapterOnMessageClickListener adapterOnMessageClickListener;
    /**
     * Receives video play and full-screen taps together with the card that holds the video; null
     * means those taps do nothing.
     */
    private AdapterOnVideoClickListener adapterOnVideoClickListener;
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created.
     * Later code casts it to Activity, BaseActivity and ActivityStarredMessages, so the
     * RecyclerView must sit in an ActivityStarredMessages.
     */
    private Context ctx;
    /**
     * Press-down time in milliseconds, written by the text touch listener; one value is shared by
     * every text row because only one touch runs at a time.
     */
    private long start = 0;
    /**
     * Lift time of the same touch; the gap between this and start decides whether the lift is
     * consumed as a long press.
     */
    private long end = 0;
    /**
     * When true, the user avatar column is removed for own messages and no read ticks are shown;
     * set only through setIsMyChannelAndSingleChat.
     */
    private boolean isMyChannel;
    /**
     * When true, other people's avatars are hidden and text bubbles may be wider (280dp instead of
     * 248dp).
     */
    private boolean isSingleChat;

    /**
     * Current user's id, read once from preferences, or -1 if none is stored; each message's user
     * id is compared with it to choose right or left side, colours and menu options.
     */
    private final int myUserId;
    /**
     * Backing list for every row, dividers included; positions passed by RecyclerView index
     * straight into it.
     */
    private final ArrayList<MessageModel> allItems = new ArrayList<>();
    /**
     * One shared params object that pins a bubble to the start edge. It is handed to every
     * left-aligned bubble rather than made per row.
     */
    private final FrameLayout.LayoutParams alignToLeftParams;
    /**
     * Shared params that pin own messages to the end edge, reused by every right-aligned bubble.
     */
    private final FrameLayout.LayoutParams alignToRightParams;

    /**
     * Builds the two alignment params once, so binding only swaps references instead of allocating
     * new layout params for each row.
     */
    public StarredMessagesRVAdapter() {
        myUserId = MyPrefs.getInt("pref_user_id", -1);

        // Set align to left
        alignToLeftParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        alignToLeftParams.gravity = Gravity.START;

        // Set align to right
        alignToRightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        alignToRightParams.gravity = Gravity.END;
    }

    /**
     * Returns the live backing list itself, so changes made by a caller alter the adapter's data
     * without any notify call.
     */
    public ArrayList<MessageModel> getMessages() {
        return allItems;
    }

    /**
     * Bounds-checked lookup: returns null for a negative position or one at or past the end, such
     * as RecyclerView.NO_POSITION, instead of throwing.
     */
    public MessageModel getMessage(final int position) {
        if (position >= 0 && position < allItems.size()) return allItems.get(position);
        return null;
    }

    /**
     * Replaces the whole list with the given messages and redraws every row; the adapter keeps its
     * own list, so later changes to the argument list do not reach it.
     */
    public void setMessages(final List<MessageModel> messages) {
        allItems.clear();
        allItems.addAll(messages);
        notifyDataSetChanged();
    }

    public void setAdapterOnMessageClickListener(final AdapterOnMessageClickListener adapterOnMessageClickListener) {
        this.adapterOnMessageClickListener = adapterOnMessageClickListener;
    }

    public void setAdapterOnVideoClickListener(final AdapterOnVideoClickListener adapterOnVideoClickListener) {
        this.adapterOnVideoClickListener = adapterOnVideoClickListener;
    }

    /**
     * Only stores the flags; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setIsMyChannelAndSingleChat(final boolean isMyChannel, final boolean isSingleChat) {
        this.isMyChannel = isMyChannel;
        this.isSingleChat = isSingleChat;
    }

    /**
     * Divider types are checked first, whatever file the item carries. Other rows take their type
     * from the attached file through MyItemTypes.getType, and a message with no file returns 0,
     * which onCreateViewHolder falls through to the text layout.
     */
    @Override
    public int getItemViewType(final int position) {
        if (allItems.get(position).getItemType() == MyItemTypes.TYPE_UNREAD_DIVIDER) {
            return MyItemTypes.TYPE_UNREAD_DIVIDER;
        } else if (allItems.get(position).getItemType() == MyItemTypes.TYPE_DATE_DIVIDER) {
            return MyItemTypes.TYPE_DATE_DIVIDER;
        } else if (allItems.get(position).getMessageFile() != null) {
            return MyItemTypes.getType(allItems.get(position).getMessageFile());
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Captured here because the holders and the bind helpers all need a context, and this is
        // the first point where the adapter is handed a view.
        ctx = parent.getContext();
        View view;
        // Any type not matched below, including 0 and any unknown file type, falls to the final
        // else and gets the text layout.
        if (viewType == MyItemTypes.TYPE_UNREAD_DIVIDER) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_unread_divider, parent, false);
            return new ViewHolderUnreadDivider(view);
        } else if (viewType == MyItemTypes.TYPE_DATE_DIVIDER) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_date_divider, parent, false);
            return new ViewHolderDateDivider(view);
        } else if (viewType == MyItemTypes.TYPE_GIF) {
            // GIF and still images share one layout but get separate holder classes, so
            // onBindViewHolder can load them differently.
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_image, parent, false);
            return new ViewHolderGif(view);
        } else if (viewType == MyItemTypes.TYPE_IMAGE) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_image, parent, false);
            return new ViewHolderImage(view);
        } else if (viewType == MyItemTypes.TYPE_VIDEO) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_video, parent, false);
            return new ViewHolderVideo(view);
        } else if (viewType == MyItemTypes.TYPE_AUDIO) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_audio, parent, false);
            return new ViewHolderAudio(view);
        } else if (viewType == MyItemTypes.TYPE_FILE) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_file, parent, false);
            return new ViewHolderFile(view);
        } else {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_chat_text, parent, false);
            return new ViewHolderText(view);
        }
    }

    /**
     * Binds by checking the holder class, not the view type. Media rows read allItems at the given
     * position, set sender colours, reply preview, caption or bare-time mode, media content, the
     * jump button and margins. Unread divider holders fall through every branch and are not bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rvHolder, final int position) {
        if (rvHolder instanceof ViewHolderDateDivider) {
            final ViewHolderDateDivider holder = (ViewHolderDateDivider) rvHolder;
            // The date divider shows only the day of the message's date, formatted by MyDateTime.
            holder.mItem = allItems.get(position);

            final String date = MyDateTime.get_d_MMMM_yyyy(holder.mItem.getMessageDate());
            holder.tvMessagesCommonDate.setText(date);
        } else if (rvHolder instanceof ViewHolderText) {
            final ViewHolderText holder = (ViewHolderText) rvHolder;
            holder.mItem = allItems.get(position);

            // Own messages get a green time label and others grey; both branches set the colour
            // because holders are reused between senders.
            if (holder.mItem.getUserId() == myUserId) {
                holder.tvMessageTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.tvMessageTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }

            // The width cap is applied on every bind so a recycled view never keeps the width from
            // its previous chat mode.
            if (isSingleChat) {
                holder.tvMessageText.setMaxWidth(MyUtils.dpToPx(280));
            } else {
                holder.tvMessageText.setMaxWidth(MyUtils.dpToPx(248));
            }
            setupMessageClickableLinksText(holder.tvMessageText, holder.mItem.getMessageText());

            // Workaround for TextView to get click event on long click but along with scrolling by touch move
            holder.tvMessageText.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    start = System.currentTimeMillis();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    end = System.currentTimeMillis();
                    return (end - start) > ViewConfiguration.getLongPressTimeout();
                }
                return false;
            });

            // Runs for every row, so a recycled holder has its previous reply cleared or replaced.
            setupReplySection(holder.llMessageReply, holder.viewMessageReplyDivider, holder.ivMessageReplyThumb,
                    holder.tvMessageReplyAuthor, holder.tvMessageReplyText, holder.mItem);

            // A text row passes its author label and text view so setupUIs can show the name and
            // attach the long press to the text itself. The final false keeps the tick icons in
            // their green style, because the time sits beside the text and not over an image.
            setupUIs(holder.llMessageContainer, holder.tvMessageAuthor, holder.myOverlapRelativeLayout,
                    holder.tvMessageText, holder.llMessage, holder.rlUserImage, holder.tvMessageTime,
                    holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                    false);

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);

            // The margin depends on the row above, so it is worked out here from the adapter
            // position and allItems.
            setupItemMargins(holder.llMessageContainer, position);
        } else if (rvHolder instanceof ViewHolderGif) {
            final ViewHolderGif holder = (ViewHolderGif) rvHolder;
            holder.mItem = allItems.get(position);

            if (holder.mItem.getUserId() == myUserId) {
                holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }
            // Upload progress is never shown in this list, so both loaders are forced hidden on
            // every bind.
            holder.progressBarImageLoading.setVisibility(View.GONE);
            holder.progressBarImageLoadingEndless.setVisibility(View.GONE);

            setupReplySection(holder.llImageReply, holder.viewImageReplyDivider, holder.ivImageReplyThumb,
                    holder.tvImageReplyAuthor, holder.tvImageReplyText, holder.mItem);

            // With no caption the time is drawn over the GIF (tvImageTime), so setupUIs is told
            // the time is over the image and picks white status icons. With a caption the time
            // moves under the caption text and the green icons are used.
            if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                holder.tvImageCaptionText.setText("");
                holder.tvImageCaptionText.setVisibility(View.GONE);
                holder.tvImageCaptionTime.setVisibility(View.GONE);
                holder.tvImageTime.setVisibility(View.VISIBLE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvImageTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        true);
            } else {
                setupMessageClickableLinksText(holder.tvImageCaptionText, holder.mItem.getMessageText());
                holder.tvImageCaptionText.setVisibility(View.VISIBLE);
                holder.tvImageCaptionTime.setVisibility(View.VISIBLE);
                holder.tvImageTime.setVisibility(View.GONE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvImageCaptionTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            }

            // Clear image when nothing is uploaded yet
            if (holder.mItem.getMessageFile().getUploadedBytes() == 0) {
                holder.ivImage.setImageDrawable(null);
                holder.ivImage.setBackground(null);
            }

            // Media is loaded only when the file has a MIME type and a full-file URL. Otherwise
            // the sizing and loading below are skipped and the view keeps whatever was cleared
            // above.
            if (holder.mItem.getMessageFile() != null && holder.mItem.getMessageFile().getMimeType() != null &&
                    holder.mItem.getMessageFile().getFileInfoModel() != null && holder.mItem.getMessageFile().getFileInfoModel().getFile() != null &&
                    (holder.mItem.getMessageFile().getFileInfoModel().getFile().getUrl() != null)) {
                final FileModel myFileModel = holder.mItem.getMessageFile();
                final FileInfoModel myFileInfoModel = myFileModel.getFileInfoModel();
                final FileInfoDataModel myFileInfoModelData = myFileInfoModel.getFile();
                final FileInfoDataModel myFileInfoModelMedium = myFileInfoModel.getMedium();
                // Only messages in the sent state open the full-screen viewer. Other states remove
                // the listener so a reused holder does not open a previous message's file.
                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.llMessageText.setOnClickListener(view -> {
                        final Intent intent = new Intent(ctx, ActivityImageFullScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The viewer receives a display file name built from the stored name and
                        // MIME type, plus the full-file URL, not the medium-size one.
                        intent.putExtra("key_file_name", MyFileUtils.getFileName(myFileModel.getFileNameWithExtension(), myFileModel.getMimeType()));
                        intent.putExtra("key_image_url_file", myFileInfoModelData.getUrl());
                        ctx.startActivity(intent);
                    });
                } else {
                    holder.llMessageText.setOnClickListener(null);
                }

                // Sizing needs the medium rendition's dimensions, so a GIF with no medium entry is
                // neither sized nor loaded.
                if (myFileInfoModelMedium != null && (myFileInfoModelMedium.getUrl() != null)) {
                    int imageWidth = 0;
                    int imageHeight = 0;
                    // A missing sizes object lands in the catch and leaves both dimensions at 0,
                    // which then selects the fallback size below.
                    try {
                        imageWidth = myFileInfoModelMedium.getSizes().getW();
                        imageHeight = myFileInfoModelMedium.getSizes().getH();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // The width is the smaller of 264dp and four times the medium width. Height
                    // follows the medium aspect ratio, or is half the width when dimensions are
                    // unknown. For example, if 264dp is 792 px, a 100x50 medium gives w = min(400,
                    // 792) = 400 and h = 50 * 400 / 100 = 200, while unknown sizes give 792x396.
                    int w = MyUtils.dpToPx(264);
                    if (imageWidth > 0) w = Math.min(imageWidth * 4, w);
                    int h = w / 2;
                    if (imageWidth > 0 && imageHeight > 0) h = imageHeight * w / imageWidth;

                    // The cast assumes ivImage sits directly inside a FrameLayout in
                    // item_chat_image; changing that parent would throw ClassCastException here.
                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivImage.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    holder.ivImage.setLayoutParams(params);

                    // The full-file URL is loaded as an animated GIF, wrapped with auth headers by
                    // ApiClient, with a 30-second timeout, resized to the computed box and shown
                    // on black until it arrives.
                    Glide.with(ctx)
                            .asGif()
                            .load(ApiClient.getAuthGlideUrl(myFileInfoModelData.getUrl()))
                            .timeout(30000)
                            .override(w, h)
                            .placeholder(R.color.black)
                            .into(holder.ivImage);
                }
            }

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);
            setupItemMargins(holder.llMessageContainer, position);
        } else if (rvHolder instanceof ViewHolderImage) {
            final ViewHolderImage holder = (ViewHolderImage) rvHolder;
            holder.mItem = allItems.get(position);

            if (holder.mItem.getUserId() == myUserId) {
                holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }
            holder.progressBarImageLoading.setVisibility(View.GONE);
            holder.progressBarImageLoadingEndless.setVisibility(View.GONE);

            setupReplySection(holder.llImageReply, holder.viewImageReplyDivider, holder.ivImageReplyThumb,
                    holder.tvImageReplyAuthor, holder.tvImageReplyText, holder.mItem);

            if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                holder.tvImageCaptionText.setText("");
                holder.tvImageCaptionText.setVisibility(View.GONE);
                holder.tvImageCaptionTime.setVisibility(View.GONE);
                holder.tvImageTime.setVisibility(View.VISIBLE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvImageTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        true);
            } else {
                setupMessageClickableLinksText(holder.tvImageCaptionText, holder.mItem.getMessageText());
                holder.tvImageCaptionText.setVisibility(View.VISIBLE);
                holder.tvImageCaptionTime.setVisibility(View.VISIBLE);
                holder.tvImageTime.setVisibility(View.GONE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvImageCaptionTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            }

            // Unlike the GIF branch, the file is read once and null-checked before use.
            final FileModel myFileModel = holder.mItem.getMessageFile();
            if (myFileModel != null && myFileModel.getMimeType() != null &&
                    myFileModel.getFileInfoModel() != null && myFileModel.getFileInfoModel().getFile() != null &&
                    (myFileModel.getFileInfoModel().getFile().getUrl() != null)) {
                final FileInfoModel myFileInfoModel = myFileModel.getFileInfoModel();
                final FileInfoDataModel myFileInfoModelData = myFileInfoModel.getFile();
                final FileInfoDataModel myFileInfoModelMedium = myFileInfoModel.getMedium();

                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.llMessageText.setOnClickListener(view -> {
                        final Intent intent = new Intent(ctx, ActivityImageFullScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_file_name", MyFileUtils.getFileName(myFileModel.getFileNameWithExtension(), myFileModel.getMimeType()));
                        intent.putExtra("key_image_url_file", myFileInfoModelData.getUrl());
                        ctx.startActivity(intent);
                    });
                } else {
                    holder.llMessageText.setOnClickListener(null);
                }

                // The size rule matches the GIF branch: width capped at 264dp or four times the
                // medium width, height from the medium aspect ratio or half the width.
                if (myFileInfoModelMedium != null && (myFileInfoModelMedium.getUrl() != null)) {
                    int imageWidth = 0;
                    int imageHeight = 0;
                    try {
                        imageWidth = myFileInfoModelMedium.getSizes().getW();
                        imageHeight = myFileInfoModelMedium.getSizes().getH();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    int w = MyUtils.dpToPx(264);
                    if (imageWidth > 0) w = Math.min(imageWidth * 4, w);
                    int h = w / 2;
                    if (imageWidth > 0 && imageHeight > 0) h = imageHeight * w / imageWidth;

                    // When the scaled image fills at least the underlayer's minimum size the
                    // backing is removed. A smaller image gets a rounded black backing around it,
                    // so a tiny picture still sits in a frame of the minimum size.
                    if (w >= holder.flImageUnderLayer.getMinimumWidth() &&
                            h >= holder.flImageUnderLayer.getMinimumHeight()) {
                        holder.flImageUnderLayer.setBackground(null);
                    } else {
                        holder.flImageUnderLayer.setBackgroundResource(R.drawable.bg_rounded_black);
                    }

                    final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ivImage.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    holder.ivImage.setLayoutParams(params);

                    // Glide refuses to start a load for an Activity that is already destroyed, so
                    // the load is skipped if a bind happens during teardown.
                    if (!((Activity) ctx).isDestroyed()) {
                        // Images are loaded as a still bitmap from the full-file URL, not the
                        // medium one, and resized to the computed box, with the grey placeholder
                        // drawable shown until the bitmap arrives.
                        Glide.with(ctx)
                                .asBitmap()
                                .load(ApiClient.getAuthGlideUrl(myFileInfoModelData.getUrl()))
                                .timeout(30000)
                                .override(w, h)
                                .placeholder(R.drawable.bg_chat_grey_with_pics)
                                .into(holder.ivImage);
                    }
                }
            }

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);
            setupItemMargins(holder.llMessageContainer, position);
        } else if (rvHolder instanceof ViewHolderVideo) {
            // Video rows always begin with the preview frame and play button showing, not the
            // player. They switch back to the live player only when the shared video player says
            // this message is the one playing.
            final ViewHolderVideo holder = (ViewHolderVideo) rvHolder;
            holder.mItem = allItems.get(position);

            if (holder.mItem.getUserId() == myUserId) {
                holder.tvVideoCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.tvVideoCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }
            holder.progressBarVideoLoading.setVisibility(View.GONE);
            holder.progressBarVideoLoadingEndless.setVisibility(View.GONE);

            setupReplySection(holder.llVideoReply, holder.viewVideoReplyDivider, holder.ivVideoReplyThumb,
                    holder.tvVideoReplyAuthor, holder.tvVideoReplyText, holder.mItem);

            if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                holder.tvVideoCaptionText.setText("");
                holder.tvVideoCaptionText.setVisibility(View.GONE);
                holder.tvVideoCaptionTime.setVisibility(View.GONE);
                holder.tvVideoImageTime.setVisibility(View.VISIBLE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvVideoImageTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        true);
            } else {
                setupMessageClickableLinksText(holder.tvVideoCaptionText, holder.mItem.getMessageText());
                holder.tvVideoCaptionText.setVisibility(View.VISIBLE);
                holder.tvVideoCaptionTime.setVisibility(View.VISIBLE);
                holder.tvVideoImageTime.setVisibility(View.GONE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvVideoCaptionTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            }

            // Clear preview when nothing is uploaded yet
            if (holder.mItem.getMessageFile().getUploadedBytes() == 0) {
                holder.ivVideoPreview.setImageDrawable(null);
            }

            if (holder.mItem.getMessageFile() != null && holder.mItem.getMessageFile().getMimeType() != null &&
                    holder.mItem.getMessageFile().getFileInfoModel() != null && holder.mItem.getMessageFile().getFileInfoModel().getFile() != null &&
                    (holder.mItem.getMessageFile().getFileInfoModel().getFile().getUrl() != null)) {
                final FileModel myFileModel = holder.mItem.getMessageFile();
                final FileInfoModel myFileInfoModel = myFileModel.getFileInfoModel();
                final FileInfoDataModel myFileInfoModelData = myFileInfoModel.getFile();
                final FileInfoDataModel myFileInfoModelMedium = myFileInfoModel.getMedium();

                // Duration
                final int duration = myFileModel.getDuration() / 1000;
                // The duration is stored in milliseconds and shown as minutes and seconds with two
                // digits each. For example, 125000 ms becomes 125 s, shown as "02:05"; minutes are
                // not wrapped into hours, so 3725 s shows "62:05".
                final String durationAsText = String.format(Locale.ENGLISH, "%02d:%02d", duration / 60, duration % 60);
                holder.tvVideoDuration.setText(durationAsText);

                // Size
                int imageWidth = 0;
                // Video sizing reads the full file's dimensions, not the medium rendition's; a
                // missing sizes object leaves both at 0.
                int imageHeight = 0;
                try {
                    imageWidth = myFileInfoModelData.getSizes().getW();
                    imageHeight = myFileInfoModelData.getSizes().getH();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // The width is fixed at 264dp. Height follows the video's aspect ratio when both
                // sides are known, else the 129dp default. For example, 1920x1080 on a 792 px
                // width gives h = 1080 * 792 / 1920 = 445 px.
                int w = MyUtils.dpToPx(264);
                int h = MyUtils.dpToPx(129);
                if (imageWidth > 0 && imageHeight > 0) h = imageHeight * w / imageWidth;

                // Landscape keeps the computed height. Portrait, square or unknown sizes use half
                // of it, so a 1080x1920 video at 792 px wide gets 1408 / 2 = 704 px instead of
                // 1408.
                if (imageWidth > imageHeight) {
                    final LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(w, h);
                    holder.flVideoPlayer.setLayoutParams(parameters);
                } else {
                    final LinearLayout.LayoutParams parameters = new LinearLayout.LayoutParams(w, h / 2);
                    holder.flVideoPlayer.setLayoutParams(parameters);
                }
                // Reset to the idle look on each bind, because a recycled holder may still show a
                // live player from another row.
                holder.playerView.setVisibility(View.GONE);
                holder.ivVideoPreview.setVisibility(View.VISIBLE);
                holder.ivVideoPlay.setVisibility(View.VISIBLE);

                // The preview still comes from the medium rendition; with no medium URL the
                // preview stays as it was, which is cleared above only when nothing has been
                // uploaded.
                if (myFileInfoModelMedium != null && myFileInfoModelMedium.getUrl() != null) {
                    Glide.with(ctx)
                            .load(ApiClient.getAuthGlideUrl(myFileInfoModelMedium.getUrl()))
                            .into(holder.ivVideoPreview);
                }

                // Play, stop and full-screen controls are wired only for sent messages; other
                // states remove play and full-screen listeners.
                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    // 0 means no video is playing, and the check keeps it from matching a message.
                    // The playing video is matched by message id, and its player views are
                    // reattached after a list refresh. The bare time label is passed only when
                    // there is no caption, because only then does it sit over the video.
                    if (MyVideoPlayer.getCurrentPlayingVideoFileId() != 0 && MyVideoPlayer.getCurrentPlayingVideoFileId() == holder.mItem.getId()) {
                        if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                            MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(
                                    holder.playerView, holder.ivVideoPreview, holder.ivVideoPlay, holder.tvVideoImageTime);
                        } else {
                            MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(
                                    holder.playerView, holder.ivVideoPreview, holder.ivVideoPlay, null);
                        }
                    }
                    // Both play and full-screen hand the same file and card to the listener, so
                    // the host decides how each is shown.
                    holder.ivVideoPlay.setOnClickListener(view -> {
                        if (adapterOnVideoClickListener != null) {
                            adapterOnVideoClickListener.onVideoClick(myFileModel, holder.cvVideoContainer);
                        }
                    });

                    // Stop releases the shared player directly without going through the listener.
                    holder.ibStopVideo.setOnClickListener(view -> MyVideoPlayer.releasePlayer());

                    holder.ivFullScreen.setOnClickListener(view -> {
                        if (adapterOnVideoClickListener != null) {
                            adapterOnVideoClickListener.onVideoClick(myFileModel, holder.cvVideoContainer);
                        }
                    });
                } else {
                    holder.ivVideoPlay.setOnClickListener(null);
                    holder.ivFullScreen.setOnClickListener(null);
                }
            }

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);
            setupItemMargins(holder.llMessageContainer, position);
        } else if (rvHolder instanceof ViewHolderAudio) {
            final ViewHolderAudio holder = (ViewHolderAudio) rvHolder;
            holder.mItem = allItems.get(position);

            // Own audio rows use the green icon circle, waveform and time colours, others the blue
            // and grey set; every view is recoloured because holders are reused.
            if (holder.mItem.getUserId() == myUserId) {
                holder.ivAudioIcon.setBackgroundResource(R.drawable.bg_circle_green_78c272);
                holder.waveformSeekBarAudio.setWaveProgressColor(ContextCompat.getColor(ctx, R.color.green_78C272_t));
                holder.waveformSeekBarAudio.setWaveBackgroundColor(ContextCompat.getColor(ctx, R.color.blue_BBE3AC));
                holder.tvAudioPlayingTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
                holder.tvAudioTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
                holder.tvAudioCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.ivAudioIcon.setBackgroundResource(R.drawable.bg_circle_blue_72b5e8);
                holder.waveformSeekBarAudio.setWaveProgressColor(ContextCompat.getColor(ctx, R.color.blue_72B5E8_t));
                holder.waveformSeekBarAudio.setWaveBackgroundColor(ContextCompat.getColor(ctx, R.color.blue_grey_DEE5EB_t));
                holder.tvAudioPlayingTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
                holder.tvAudioTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
                holder.tvAudioCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }
            holder.progressBarAudioLoading.setVisibility(View.GONE);

            setupReplySection(holder.llAudioReply, holder.viewAudioReplyDivider, holder.ivAudioReplyThumb,
                    holder.tvAudioReplyAuthor, holder.tvAudioReplyText, holder.mItem);

            // Audio rows always pass false for the time-over-media flag, since the time never
            // overlaps a picture, so green tick icons are used in both branches.
            if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                holder.tvAudioCaptionText.setText("");
                holder.tvAudioCaptionText.setVisibility(View.GONE);
                holder.tvAudioCaptionTime.setVisibility(View.GONE);
                holder.tvAudioTime.setVisibility(View.VISIBLE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvAudioTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            } else {
                setupMessageClickableLinksText(holder.tvAudioCaptionText, holder.mItem.getMessageText());
                holder.tvAudioCaptionText.setVisibility(View.VISIBLE);
                holder.tvAudioCaptionTime.setVisibility(View.VISIBLE);
                holder.tvAudioTime.setVisibility(View.GONE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvAudioCaptionTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            }

            if (holder.mItem.getMessageFile() != null && holder.mItem.getMessageFile().getMimeType() != null &&
                    holder.mItem.getMessageFile().getFileInfoModel() != null && holder.mItem.getMessageFile().getFileInfoModel().getFile() != null &&
                    (holder.mItem.getMessageFile().getFileInfoModel().getFile().getUrl() != null)) {
                final FileModel myFileModel = holder.mItem.getMessageFile();
                final FileInfoDataModel myFileInfoModelData = myFileModel.getFileInfoModel().getFile();

                // Duration
                final int duration = myFileModel.getDuration();
                final int durationInSeconds = duration / 1000;
                // The playing-time label starts with the full length in mm:ss. For example, 65000
                // ms becomes 65 s, shown as "01:05". The raw millisecond value is kept for the
                // player calls below.
                final String playingTime = String.format(Locale.ENGLISH, "%02d:%02d", durationInSeconds / 60, durationInSeconds % 60);
                holder.tvAudioPlayingTime.setText(playingTime);

                // Prepared url
                final String preparedUrl = myFileInfoModelData.getUrl();

                // If the shared audio player is playing this message, which is matched by message
                // id with 0 meaning none, its icon, buffering spinner, time and waveform are
                // reattached to the new views.
                if (MyAudioPlayer.getCurrentPlayingFileId() != 0 && MyAudioPlayer.getCurrentPlayingFileId() == holder.mItem.getId()) {
                    MyAudioPlayer.restoreViewsAfterNotifyDataSetChanged(
                            holder.ivAudioIcon, holder.progressBarAudioBuffering, holder.tvAudioPlayingTime, holder.waveformSeekBarAudio, duration);
                }
                // Tapping the icon toggles play or pause for the full-file URL, keyed by the
                // message id. Unsent rows get no tap handler, and their bubble click is cleared
                // too.
                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.ivAudioIcon.setOnClickListener(view -> MyAudioPlayer.playPauseAudio(ctx, holder.ivAudioIcon, holder.progressBarAudioBuffering,
                            holder.tvAudioPlayingTime, holder.waveformSeekBarAudio, preparedUrl, holder.mItem.getId(), duration));
                } else {
                    holder.ivAudioIcon.setOnClickListener(null);
                    holder.llMessageText.setOnClickListener(null);
                }
            }

            // Missing file data is caught here, so a null waveform is passed on to
            // WaveUtil.recalculateWaves to build the bar samples.
            int[] audioWaveForm = null;
            try {
                audioWaveForm = holder.mItem.getMessageFile().getAudioWaveForm();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.waveformSeekBarAudio.setSample(WaveUtil.recalculateWaves(audioWaveForm));
            // The waveform is display-only in this list; disabling it stops the user from dragging
            // to seek.
            holder.waveformSeekBarAudio.setEnabled(false);

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);
            setupItemMargins(holder.llMessageContainer, position);
        } else if (rvHolder instanceof ViewHolderFile) {
            final ViewHolderFile holder = (ViewHolderFile) rvHolder;
            holder.mItem = allItems.get(position);

            // Own rows get green size and time text, others grey, on every bind.
            if (holder.mItem.getUserId() == myUserId) {
                holder.tvFileSize.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
                holder.tvFileTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
                holder.tvFileCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            } else {
                holder.tvFileSize.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
                holder.tvFileTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
                holder.tvFileCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            }
            holder.progressBarFileLoading.setVisibility(View.GONE);

            setupReplySection(holder.llFileReply, holder.viewFileReplyDivider, holder.ivFileReplyThumb,
                    holder.tvFileReplyAuthor, holder.tvFileReplyText, holder.mItem);

            if ((holder.mItem.getMessageText() == null) || holder.mItem.getMessageText().isEmpty()) {
                holder.tvFileCaptionText.setText("");
                holder.tvFileCaptionText.setVisibility(View.GONE);
                holder.tvFileCaptionTime.setVisibility(View.GONE);
                holder.tvFileTime.setVisibility(View.VISIBLE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvFileTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            } else {
                setupMessageClickableLinksText(holder.tvFileCaptionText, holder.mItem.getMessageText());
                holder.tvFileCaptionText.setVisibility(View.VISIBLE);
                holder.tvFileCaptionTime.setVisibility(View.VISIBLE);
                holder.tvFileTime.setVisibility(View.GONE);
                setupUIs(holder.llMessageContainer, null, holder.llMessageText,
                        null, holder.llMessage, holder.rlUserImage, holder.tvFileCaptionTime,
                        holder.rivMessageUserImage, holder.ivOnlineIndicator, holder.mItem, holder.getBindingAdapterPosition(),
                        false);
            }

            final FileModel myFileModel = holder.mItem.getMessageFile();
            // The name and size are filled only when the file has a MIME type and full URL;
            // otherwise the name is blanked and the size text is not touched.
            if (myFileModel != null && holder.mItem.getMessageFile().getMimeType() != null &&
                    holder.mItem.getMessageFile().getFileInfoModel() != null && holder.mItem.getMessageFile().getFileInfoModel().getFile() != null &&
                    (holder.mItem.getMessageFile().getFileInfoModel().getFile().getUrl() != null)) {
                holder.tvFileName.setText(MyFileUtils.getFileName(myFileModel.getFileNameWithExtension(), myFileModel.getMimeType()));
                // The byte count is turned into readable text by MyUtils.getFormattedBytes.
                final String size = MyUtils.getFormattedBytes(holder.mItem.getMessageFile().getSize());
                holder.tvFileSize.setText(size);
            } else {
                holder.tvFileName.setText("");
            }

            setupGoToStarredMessage(holder.rivGoToMyStarredMessage, holder.rivGoToOthersStarredMessage, holder.mItem);
            setupItemMargins(holder.llMessageContainer, position);
        }
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Highlights the pressed bubble and opens a small dialog built from the shared reply, star,
     * copy, edit, download and delete layout. The highlight is removed when the dialog closes, by
     * any means.
     */
    @SuppressLint("RtlHardcoded")
    private void showMyPopupMenu(final LinearLayout llMessageContainer, final MessageModel mItem) {
        llMessageContainer.setBackgroundResource(R.color.transparent_blue_4D2975DC);

        final View viewPopupLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_reply_mark_copy_edit_delete, null);
        final TextView tvDialogReply = viewPopupLayout.findViewById(R.id.tvDialogReply);
        final TextView tvDialogAddStar = viewPopupLayout.findViewById(R.id.tvDialogAddStar);
        final TextView tvDialogRemoveStar = viewPopupLayout.findViewById(R.id.tvDialogRemoveStar);
        final TextView tvDialogCopy = viewPopupLayout.findViewById(R.id.tvDialogCopy);
        final TextView tvDialogEdit = viewPopupLayout.findViewById(R.id.tvDialogEdit);
        final TextView tvDialogDownload = viewPopupLayout.findViewById(R.id.tvDialogDownload);
        final TextView tvDialogDelete = viewPopupLayout.findViewById(R.id.tvDialogDelete);

        // Edit and delete are first limited to the user's own messages, and copy to messages with
        // text.
        if (mItem.getUserId() != myUserId) {
            tvDialogEdit.setVisibility(View.GONE);
            tvDialogDelete.setVisibility(View.GONE);
        }

        // Exactly one of add-star and remove-star stays visible, chosen from the message's current
        // star flag.
        if (mItem.isStar()) {
            tvDialogAddStar.setVisibility(View.GONE);
        } else {
            tvDialogRemoveStar.setVisibility(View.GONE);
        }

        if ((mItem.getMessageText() == null) || mItem.getMessageText().isEmpty()) tvDialogCopy.setVisibility(View.GONE);

        // These five options are then hidden whatever the checks above decided, so in this list
        // the dialog only ever offers the star toggle.
        tvDialogReply.setVisibility(View.GONE);
        tvDialogCopy.setVisibility(View.GONE);
        tvDialogEdit.setVisibility(View.GONE);
        tvDialogDownload.setVisibility(View.GONE);
        tvDialogDelete.setVisibility(View.GONE);

        // The dialog is built and shown in one call with a narrow, no-dim theme; the returned
        // dialog is kept so the handlers below can close it.
        final AlertDialog mAlert = new AlertDialog.Builder(ctx, R.style.AppTheme_SmallWidthDialogNoDim).setView(viewPopupLayout).show();
        // Clearing the background on dismiss undoes the highlight set at the top, whether the
        // dialog closes by an option or by tapping outside.
        mAlert.setOnDismissListener(dialogInterface -> llMessageContainer.setBackground(null));

        // The dialog is closed before the request starts, and the server call then runs in the
        // background.
        tvDialogAddStar.setOnClickListener(view -> {
            mAlert.dismiss();
            starUnStarMessage(mItem, true);
        });

        tvDialogRemoveStar.setOnClickListener(view -> {
            mAlert.dismiss();
            starUnStarMessage(mItem, false);
        });
    }

    /**
     * Sends the new star state for one message, then updates the model and the host screen only
     * after the server accepts it. If there is no network, it shows a toast and sends nothing.
     */
    private void starUnStarMessage(final MessageModel mItem, final boolean isStar) {
        if (MyUtils.isNetworkAvailable()) {
            // The spinner is looked up by id in the host activity, so this needs ctx to be a
            // BaseActivity whose layout has a progressBar view.
            final ProgressBar progressBar = ((BaseActivity) ctx).findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            final JsonObject starJson = new JsonObject();
            // The request body is a single boolean field, for example {"is_starred": false} when
            // removing a star.
            starJson.addProperty("is_starred", isStar);

            // Passing this adapter as the error handler routes request errors to onRequestError,
            // where a 401 forces logout.
            final Retrofit retrofitAuth = ApiClient.getClientWithHeaders(ctx, this);
            final ApiInterfaceMessages apiInterfaceMessages = retrofitAuth.create(ApiInterfaceMessages.class);

            final Call<ResponseBody> call = apiInterfaceMessages.changeMessageStar(mItem.getId(), starJson);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull final Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                    // Only a successful response changes the local model. Any other status shows
                    // the first error from the response and leaves the star as it was.
                    if (response.isSuccessful()) {
                        mItem.setStar(isStar);

                        // When a star is removed, any audio or video currently playing for this
                        // message is stopped, since the row is about to change or go from this
                        // list.
                        if (!isStar) {
                            MyAudioPlayer.destroyMediaPlayerByFileId(mItem.getId());
                            MyVideoPlayer.releasePlayerByFileId(mItem.getId());
                        }

                        // The host screen is handed the updated message to add or remove; this
                        // cast requires the adapter to be shown inside ActivityStarredMessages.
                        final ActivityStarredMessages activityStarredMessages = (ActivityStarredMessages) ctx;
                        activityStarredMessages.addRemoveStarredMessage(mItem);
                    } else {
                        MyFirstError.show(ctx, response);
                    }
                    // The spinner is hidden on success and on error responses, and in onFailure
                    // below.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull final Call<ResponseBody> call, @NonNull final Throwable t) {
                    // A network-level failure only logs the throwable, hides the spinner and shows
                    // a toast through the application context, which does not depend on the
                    // activity.
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills or hides the quoted-message strip above a bubble. All fields are reset in the no-reply
     * case so a recycled holder never shows an old quote.
     */
    private void setupReplySection(final LinearLayout llReply, final View viewReplyDivider, final ImageView ivReplyThumb,
                                   final TextView tvReplyAuthor, final TextView tvReplyText, final MessageModel messageModel) {
        if (messageModel.getReplyMessage() == null) {
            llReply.setVisibility(View.GONE);
            ivReplyThumb.setImageDrawable(null);
            tvReplyAuthor.setText("");
            tvReplyText.setText("");
        } else {
            final MessageModel mReplyMessage = messageModel.getReplyMessage();

            llReply.setVisibility(View.VISIBLE);

            // The author falls back to an empty name when the quoted message has no user model.
            tvReplyAuthor.setText(mReplyMessage.getUserNameAvatarModel() != null ? mReplyMessage.getUserNameAvatarModel().getName() : "");
            tvReplyText.setText(mReplyMessage.getMessageSnippet());

            // The thumbnail starts hidden and is shown only once a URL has been picked without
            // error. A missing file-info chain throws inside the try before the view is made
            // visible, so it stays hidden.
            ivReplyThumb.setVisibility(View.GONE);
            int itemType = 0;
            String urlForThumb = "";
            // itemType stays 0 for a quoted message without a file, which also drives the text
            // colour below.
            if (mReplyMessage.getMessageFile() != null) {
                itemType = MyItemTypes.getType(mReplyMessage.getMessageFile());
            }
            try {
                // 1 - gif, 2 - image, 3 - video
                switch (itemType) {
                    // A quoted GIF uses its full-file URL as the thumbnail, while images and
                    // videos use the separate thumb rendition.
                    case MyItemTypes.TYPE_GIF:
                        urlForThumb = mReplyMessage.getMessageFile().getFileInfoModel().getFile().getUrl();
                        break;
                    case MyItemTypes.TYPE_IMAGE:
                    case MyItemTypes.TYPE_VIDEO:
                        urlForThumb = mReplyMessage.getMessageFile().getFileInfoModel().getThumb().getUrl();
                        break;
                }
                if (itemType == 1 || itemType == 2 || itemType == 3) {
                    ivReplyThumb.setVisibility(View.VISIBLE);
                    // The thumbnail is loaded as a still bitmap, sized to 48dp and centre-cropped,
                    // so a quoted GIF shows one frame here.
                    Glide.with(ctx)
                            .asBitmap()
                            .load(ApiClient.getAuthGlideUrl(urlForThumb))
                            .override(MyUtils.dpToPx(48))
                            .centerCrop()
                            .into(ivReplyThumb);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Colours follow the sender of the outer message, not the quoted one: green for own
            // bubbles, blue for others. The quoted text is black when it is plain text (itemType
            // 0) and tinted otherwise.
            if (messageModel.getUserId() == myUserId) {
                viewReplyDivider.setBackgroundResource(R.color.green_6EB969_t);
                tvReplyAuthor.setTextColor(ContextCompat.getColor(ctx, R.color.green_55AB4F_t));
                if (itemType == 0) {
                    tvReplyText.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                } else {
                    tvReplyText.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
                }
            } else {
                viewReplyDivider.setBackgroundResource(R.color.blue_599FD8_t);
                tvReplyAuthor.setTextColor(ContextCompat.getColor(ctx, R.color.blue_3A8CCF_t));
                if (itemType == 0) {
                    tvReplyText.setTextColor(ContextCompat.getColor(ctx, R.color.black));
                } else {
                    tvReplyText.setTextColor(ContextCompat.getColor(ctx, R.color.grey_A1AAB3_t));
                }
            }
        }
    }

    /**
     * Shared bubble setup for every message row: time and edited mark, side alignment, avatar and
     * author visibility, star and delivery icons, and the long-press menu. position is the
     * holder's binding adapter position and is used with position - 1 in allItems, so it must be a
     * valid index. tvMessageAuthor and tvMessageText may be null for media rows.
     */
    private void setupUIs(final LinearLayout llMessageContainer, final TextView tvMessageAuthor, final View llMessageText,
                          final TextView tvMessageText, final LinearLayout llMessage, final RelativeLayout rlUserImage,
                          final TextView tvMessageTime, final RoundImageView rivMessageUserImage, final ImageView ivOnlineIndicator,
                          final MessageModel mItem, final int position, final boolean isTimeOverImage) {
        // The author name falls back to an empty string when the message has no user model; that
        // empty name later keeps the author label hidden.
        final String messageAuthorName = (mItem.getUserNameAvatarModel() != null) ? mItem.getUserNameAvatarModel().getName() : "";

        final Date messageDateFull = mItem.getMessageDate();
        // The day string is used only for comparing with the previous row, so that grouping breaks
        // at a change of day.
        final String messageDate = MyDateTime.get_d_MMMM_yyyy(messageDateFull);
        final String currentMessageTime = MyDateTime.get_HH_mm(messageDateFull);
        // Edited messages show the localised edited word before the HH:mm time, for example
        // "edited 14:05".
        if (mItem.isEdited()) {
            tvMessageTime.setText(ctx.getString(R.string.edited) + " " + currentMessageTime);
        } else {
            tvMessageTime.setText(currentMessageTime);
        }

        // The author label is reset first. It is shown again only for other people's first message
        // in a group, and never for media rows, which pass null.
        if (tvMessageAuthor != null) {
            tvMessageAuthor.setText("");
            tvMessageAuthor.setVisibility(View.GONE);
        }

        // Own messages go to the end edge. Their avatar slot is removed in a channel and kept
        // invisible elsewhere, so the space stays the same while the picture is cleared.
        if (mItem.getUserId() == myUserId) { // For me
            // Set align to right
            llMessage.setLayoutParams(alignToRightParams);

            if (isMyChannel) {
                rlUserImage.setVisibility(View.GONE);
            } else {
                rlUserImage.setVisibility(View.INVISIBLE);
                rivMessageUserImage.setImageDrawable(null);
                ivOnlineIndicator.setImageDrawable(null);
            }

            // 0 means no drawable in the compound drawable call below, so the star icon is added
            // only for starred messages.
            @DrawableRes int imageResIsStar = 0; // Optional
            if (mItem.isStar()) {
                imageResIsStar = R.drawable.ic_star_red_bb381d_14dp;
            }
            @DrawableRes int imageResReadStatus = 0; // Optional
            // Error state gives a red-bordered green bubble and an error icon. Loading gives a
            // clock icon. Other states get single or double ticks from the read flag (1 means
            // read), but no ticks in a channel.
            if (mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_ERROR) {
                llMessageText.setBackgroundResource(R.drawable.bg_rounded_green_red_border);
                imageResReadStatus = R.drawable.ic_highlight_off_red_16dp;
            } else if (mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
                llMessageText.setBackgroundResource(R.color.green_EFFFDE_t);
                // White icons are used when the time is drawn over an image or video, and green
                // ones when it sits on the bubble background.
                if (isTimeOverImage) {
                    imageResReadStatus = R.drawable.ic_access_time_white_16dp;
                } else {
                    imageResReadStatus = R.drawable.ic_access_time_green_16dp;
                }
            } else {
                llMessageText.setBackgroundResource(R.color.green_EFFFDE_t);
                if (!isMyChannel) {
                    if (mItem.getIsRead() == 1) {
                        if (isTimeOverImage) {
                            imageResReadStatus = R.drawable.ic_double_check_white_16dp;
                        } else {
                            imageResReadStatus = R.drawable.ic_double_check_green_16dp;
                        }
                    } else {
                        if (isTimeOverImage) {
                            imageResReadStatus = R.drawable.ic_single_check_white_16dp;
                        } else {
                            imageResReadStatus = R.drawable.ic_single_check_green_16dp;
                        }
                    }
                }
            }
            // Relative placement puts the star at the start of the time label and the status icon
            // at its end, so they follow layout direction.
            tvMessageTime.setCompoundDrawablesRelativeWithIntrinsicBounds(imageResIsStar, 0, imageResReadStatus, 0);
        } else { // Other user
            // Set align to left
            llMessage.setLayoutParams(alignToLeftParams);

            // Other people's bubbles are always white and never show delivery icons, only the
            // star.
            llMessageText.setBackgroundResource(R.color.white);

            @DrawableRes int imageResIsStar = 0; // Optional
            if (mItem.isStar()) {
                imageResIsStar = R.drawable.ic_star_red_bb381d_14dp;
            }
            tvMessageTime.setCompoundDrawablesRelativeWithIntrinsicBounds(imageResIsStar, 0, 0, 0);

            // In a single chat other people's avatars are removed entirely. In group views they
            // are grouped as below.
            if (isSingleChat) {
                rlUserImage.setVisibility(View.GONE);
                rivMessageUserImage.setImageDrawable(null);
                ivOnlineIndicator.setImageDrawable(null);
            } else {
                // The first row always shows the avatar and, when known, the author name, because
                // there is no row above to group with.
                if (position == 0) {
                    rlUserImage.setVisibility(View.VISIBLE);
                    MyRoundedImage.set(rivMessageUserImage, (mItem.getUserNameAvatarModel() != null) ?
                            mItem.getUserNameAvatarModel().getAvatarUrl() : "", messageAuthorName, 42, 18);
                    if (messageAuthorName != null && !messageAuthorName.isEmpty() && tvMessageAuthor != null) {
                        tvMessageAuthor.setText(messageAuthorName);
                        tvMessageAuthor.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The avatar and name are hidden (but keep their space) when the previous row
                    // has the same user id and falls on the same day. For example, two messages
                    // from user 7 on the same date show the avatar only on the first. The same
                    // user on a new day, or a different user, shows it again.
                    final int currentMessagesUserId = allItems.get(position).getUserId();
                    final int previousMessagesUserId = allItems.get(position - 1).getUserId();

                    final String previousDate = MyDateTime.get_d_MMMM_yyyy(allItems.get(position - 1).getMessageDate());

                    if (currentMessagesUserId == previousMessagesUserId && messageDate.equals(previousDate)) {
                        rlUserImage.setVisibility(View.INVISIBLE);
                        rivMessageUserImage.setImageDrawable(null);
                        ivOnlineIndicator.setImageDrawable(null);
                    } else {
                        rlUserImage.setVisibility(View.VISIBLE);
                        MyRoundedImage.set(rivMessageUserImage,
                                (mItem.getUserNameAvatarModel() != null) ? mItem.getUserNameAvatarModel().getAvatarUrl() : "",
                                messageAuthorName,
                                42,
                                18);
                        if (messageAuthorName != null && !messageAuthorName.isEmpty() && tvMessageAuthor != null) {
                            tvMessageAuthor.setText(messageAuthorName);
                            tvMessageAuthor.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // The long press is attached to the text view when one is passed, as for text rows, and
        // otherwise to the whole bubble content, as for media rows.
        if (tvMessageText != null) {
            tvMessageText.setOnLongClickListener(view -> {
                showMyPopupMenu(llMessageContainer, mItem);
                return true;
            });
        } else {
            llMessageText.setOnLongClickListener(view -> {
                showMyPopupMenu(llMessageContainer, mItem);
                return true;
            });
        }
    }

    /**
     * Turns raw message text into clickable HTML. Null becomes empty and surrounding whitespace is
     * trimmed before MyUtils.parseMessageLinks converts links. Each tapped URL is handed to
     * MyUtils.processInternalUrl with the adapter context.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupMessageClickableLinksText(final TextView tvMessageText, final String messageText) {
        final String input = (messageText == null) ? "" : messageText;
        final String convertedMessageText = MyUtils.parseMessageLinks(input.trim(), "");
        MyUtils.setTextViewHTML(tvMessageText, convertedMessageText, url -> MyUtils.processInternalUrl(url, ctx));
    }

    /**
     * Shows one jump button on the side matching the sender and hides and unwires the other,
     * because layouts keep both and holders are reused. Either button reports the message with 0
     * as the second argument.
     */
    private void setupGoToStarredMessage(final RoundImageView rivGoToMyStarredMessage, final RoundImageView rivGoToOthersStarredMessage,
                                         final MessageModel mItem) {
        if (mItem.getUserId() == myUserId) {
            rivGoToMyStarredMessage.setVisibility(View.VISIBLE);
            rivGoToMyStarredMessage.setOnClickListener(view -> {
                if (adapterOnMessageClickListener != null) {
                    adapterOnMessageClickListener.onMessageItemClick(mItem, 0);
                }
            });
            rivGoToOthersStarredMessage.setVisibility(View.GONE);
            rivGoToOthersStarredMessage.setOnClickListener(null);
        } else {
            rivGoToMyStarredMessage.setVisibility(View.GONE);
            rivGoToMyStarredMessage.setOnClickListener(null);
            rivGoToOthersStarredMessage.setVisibility(View.VISIBLE);
            rivGoToOthersStarredMessage.setOnClickListener(view -> {
                if (adapterOnMessageClickListener != null) {
                    adapterOnMessageClickListener.onMessageItemClick(mItem, 0);
                }
            });
        }
    }

    /**
     * Sets top spacing so consecutive messages from the same user sit together while a new sender
     * starts 13dp lower. The last row also gets 13dp at the bottom. Every margin is written on
     * each bind, so recycled rows lose spacing from their old position.
     */
    private void setupItemMargins(final LinearLayout llMessageContainer, final int position) {
        // The cast relies on llMessageContainer being the root view of each item layout, since
        // only the root carries RecyclerView.LayoutParams.
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llMessageContainer.getLayoutParams();

        if (position == 0) {
            params.setMargins(0, MyUtils.dpToPx(13), 0, 0);
        } else {
            final int currentMessagesUserId = allItems.get(position).getUserId();
            final int previousMessagesUserId = allItems.get(position - 1).getUserId();
            // A previous row whose user id is below 1 is treated as a break, so the current row
            // gets full top spacing. For example, with user ids [5, 0, 5], the third row gets 13dp
            // even though the user matches two rows up.
            if (previousMessagesUserId < 1) {
                params.setMargins(0, MyUtils.dpToPx(13), 0, 0);
            } else if (currentMessagesUserId == previousMessagesUserId) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, MyUtils.dpToPx(13), 0, 0);
            }
        }

        // Applied after the top margin so the last row keeps its top spacing and also gets 13dp
        // below it; every other row's bottom margin was reset to 0 by setMargins.
        if (position == getItemCount() - 1) params.bottomMargin = MyUtils.dpToPx(13);
        llMessageContainer.setLayoutParams(params);
    }

    /**
     * Called through the Retrofit client built with this adapter as handler; only HTTP 401 is
     * acted on, by forcing the expired-session logout, and other codes are ignored here.
     */
    @Override
    public void onRequestError(final int errorCode) {
        if (errorCode == 401) {
            new MyLogOut().forceLogoutExpired(ctx);
        }
    }

    // View holder for unread divider item
    public static class ViewHolderUnreadDivider extends RecyclerView.ViewHolder {
        ViewHolderUnreadDivider(final View view) {
            super(view);
        }
    }

    /**
     * Holds the single date label of a date divider row, plus the message bound to it.
     */
    public static class ViewHolderDateDivider extends RecyclerView.ViewHolder {
        final TextView tvMessagesCommonDate;
        MessageModel mItem;

        ViewHolderDateDivider(final View view) {
            super(view);
            tvMessagesCommonDate = view.findViewById(R.id.tvMessagesCommonDate);
        }
    }

    /**
     * Caches the text row's views once at creation. mItem is the message last bound to this holder
     * and is replaced on each bind.
     */
    private static class ViewHolderText extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final ImageView ivSelectedMessage;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final MyOverlapRelativeLayout myOverlapRelativeLayout;
        final LinearLayout llMessageText;
        final TextView tvMessageAuthor;
        final TextView tvMessageText;
        final TextView tvMessageTime;
        final LinearLayout llMessageReply;
        final View viewMessageReplyDivider;
        final ImageView ivMessageReplyThumb;
        final TextView tvMessageReplyAuthor;
        final TextView tvMessageReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderText(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            ivSelectedMessage = view.findViewById(R.id.ivSelectedMessage);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
            rlUserImage = view.findViewById(R.id.rlUserImage);
            rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
            ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
            myOverlapRelativeLayout = view.findViewById(R.id.myOverlapRelativeLayout);
            llMessageText = view.findViewById(R.id.llMessageText);
            tvMessageAuthor = view.findViewById(R.id.tvMessageAuthor);
            tvMessageText = view.findViewById(R.id.tvMessageText);
            tvMessageTime = view.findViewById(R.id.tvMessageTime);
            llMessageReply = view.findViewById(R.id.llMessageReply);
            viewMessageReplyDivider = view.findViewById(R.id.viewMessageReplyDivider);
            ivMessageReplyThumb = view.findViewById(R.id.ivMessageReplyThumb);
            tvMessageReplyAuthor = view.findViewById(R.id.tvMessageReplyAuthor);
            tvMessageReplyText = view.findViewById(R.id.tvMessageReplyText);
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);
        }
    }

    /**
     * Same view set as the image holder, kept as its own class so onBindViewHolder can load GIFs
     * animated and still images as bitmaps.
     */
    private static class ViewHolderGif extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final LinearLayout llMessageText;
        final FrameLayout flImageUnderLayer;
        final ImageView ivImage;
        final ProgressBar progressBarImageLoading;
        final ProgressBar progressBarImageLoadingEndless;
        final TextView tvImageTime;
        final TextView tvImageCaptionText;
        final TextView tvImageCaptionTime;
        final LinearLayout llImageReply;
        final View viewImageReplyDivider;
        final ImageView ivImageReplyThumb;
        final TextView tvImageReplyAuthor;
        final TextView tvImageReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderGif(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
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
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);
        }
    }

    /**
     * Image row views, looked up once; unlike the GIF holder it also gives the image view a tiled
     * grid background at creation.
     */
    private static class ViewHolderImage extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final LinearLayout llMessageText;
        final FrameLayout flImageUnderLayer;
        final ImageView ivImage;
        final ProgressBar progressBarImageLoading;
        final ProgressBar progressBarImageLoadingEndless;
        final TextView tvImageTime;
        final TextView tvImageCaptionText;
        final TextView tvImageCaptionTime;
        final LinearLayout llImageReply;
        final View viewImageReplyDivider;
        final ImageView ivImageReplyThumb;
        final TextView tvImageReplyAuthor;
        final TextView tvImageReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderImage(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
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
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);

            // The grid bitmap is decoded once per holder through the application's resources and
            // tiled in both directions as the image view's background. It shows behind images that
            // do not fill the view or are still loading, and no bind step in the image branch
            // replaces it.
            final Bitmap bitmapPreviewTypeBackground = BitmapFactory.decodeResource(
                    MyApplication.getInstance().getResources(), R.drawable.bg_grid_16dp);
            final BitmapDrawable bitmapDrawablePreviewTypeBackground = new BitmapDrawable(
                    MyApplication.getInstance().getResources(), bitmapPreviewTypeBackground);
            bitmapDrawablePreviewTypeBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            ivImage.setBackground(bitmapDrawablePreviewTypeBackground);
        }
    }

    /**
     * Video row views, including the card that is handed to the video listener and the player view
     * that the shared video player attaches to.
     */
    private static class ViewHolderVideo extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final CardView cvVideoContainer;
        final LinearLayout llMessageText;
        final FrameLayout flVideoPlayer;
        final PlayerView playerView;
        final ImageView ivVideoPreview;
        final TextView tvVideoDuration;
        final ImageView ivVideoPlay;
        final ProgressBar progressBarVideoLoading;
        final ProgressBar progressBarVideoLoadingEndless;
        final ImageButton ibStopVideo;
        final ImageView ivFullScreen;
        final TextView tvVideoImageTime;
        final TextView tvVideoCaptionText;
        final TextView tvVideoCaptionTime;
        final LinearLayout llVideoReply;
        final View viewVideoReplyDivider;
        final ImageView ivVideoReplyThumb;
        final TextView tvVideoReplyAuthor;
        final TextView tvVideoReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderVideo(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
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
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);
        }
    }

    /**
     * File row views: name, readable size and time labels alongside the shared bubble, reply and
     * jump-button views.
     */
    private static class ViewHolderFile extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final LinearLayout llMessageText;
        final ImageView ivFileIcon;
        final ProgressBar progressBarFileLoading;
        final TextView tvFileName;
        final TextView tvFileSize;
        final TextView tvFileTime;
        final TextView tvFileCaptionText;
        final TextView tvFileCaptionTime;
        final LinearLayout llFileReply;
        final View viewFileReplyDivider;
        final ImageView ivFileReplyThumb;
        final TextView tvFileReplyAuthor;
        final TextView tvFileReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderFile(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
            rlUserImage = view.findViewById(R.id.rlUserImage);
            rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
            ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
            llMessageText = view.findViewById(R.id.llMessageText);
            ivFileIcon = view.findViewById(R.id.ivFileIcon);
            progressBarFileLoading = view.findViewById(R.id.progressBarFileLoading);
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
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);
        }
    }

    /**
     * Audio row views: play icon, buffering spinner, playing-time label and waveform bar are
     * handed to the shared audio player when playback starts or is restored.
     */
    private static class ViewHolderAudio extends RecyclerView.ViewHolder {
        final LinearLayout llMessageContainer;
        final LinearLayout llMessage;
        final RoundImageView rivGoToMyStarredMessage;
        final RelativeLayout rlUserImage;
        final RoundImageView rivMessageUserImage;
        final ImageView ivOnlineIndicator;
        final LinearLayout llMessageText;
        final ImageView ivAudioIcon;
        final ProgressBar progressBarAudioBuffering;
        final ProgressBar progressBarAudioLoading;
        final TextView tvAudioPlayingTime;
        final TextView tvAudioTime;
        final WaveformSeekBar waveformSeekBarAudio;
        final TextView tvAudioCaptionText;
        final TextView tvAudioCaptionTime;
        final LinearLayout llAudioReply;
        final View viewAudioReplyDivider;
        final ImageView ivAudioReplyThumb;
        final TextView tvAudioReplyAuthor;
        final TextView tvAudioReplyText;
        final RoundImageView rivGoToOthersStarredMessage;
        MessageModel mItem;

        ViewHolderAudio(final View view) {
            super(view);
            llMessageContainer = view.findViewById(R.id.llMessageContainer);
            llMessage = view.findViewById(R.id.llMessage);
            rivGoToMyStarredMessage = view.findViewById(R.id.rivGoToMyStarredMessage);
            rlUserImage = view.findViewById(R.id.rlUserImage);
            rivMessageUserImage = view.findViewById(R.id.rivMessageUserImage);
            ivOnlineIndicator = view.findViewById(R.id.ivOnlineIndicator);
            llMessageText = view.findViewById(R.id.llMessageText);
            ivAudioIcon = view.findViewById(R.id.ivAudioIcon);
            progressBarAudioBuffering = view.findViewById(R.id.progressBarAudioBuffering);
            progressBarAudioLoading = view.findViewById(R.id.progressBarAudioLoading);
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
            rivGoToOthersStarredMessage = view.findViewById(R.id.rivGoToOthersStarredMessage);
        }
    }
}
