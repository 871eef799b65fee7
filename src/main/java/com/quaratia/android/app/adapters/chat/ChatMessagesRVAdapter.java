/*
 * Feeds a RecyclerView chat screen from one list, allItems, that mixes messages with date and
 * unread divider rows; it picks a view holder per item type and binds text, GIF, image, video,
 * audio and file rows. The hosting screen pushes changes in through setMessages, updateMessage,
 * setState, setLoadingProgress and the remove methods, which edit allItems in place and then
 * notify the view. Upload progress travels as a FileModel payload, so audio and file rows can
 * refresh their bars without a full rebind. Each message row bind ends in setupUIs, which aligns
 * the bubble, sets status icons and wires tap and long-press handlers that open a per-message
 * dialog or, in selecting mode, toggle the row in selectedMessages. Dialog actions call back into
 * ActivityChatMessages or send star and delete requests through Retrofit, so the list must be
 * shown inside that activity, and ctx exists only after the first onCreateViewHolder call.
 */
package com.quaratia.android.app.adapters.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityImageFullScreen;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.adapters.AdapterOnMessageClickListener;
import com.quaratia.android.app.adapters.AdapterOnMessageSelectedClickListener;
import com.quaratia.android.app.adapters.AdapterOnVideoClickListener;
import com.quaratia.android.app.adapters.DownloadCallback;
import com.quaratia.android.app.adapters.decoration.chat.DateDecorationHolder;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.FileInfoDataModel;
import com.quaratia.android.app.model.FileInfoModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.UserNameAvatarModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceMessages;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.support.MyAnimation;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyItemTypes;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyFileUtils;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.WaveUtil;
import com.quaratia.android.app.views.MyOverlapRelativeLayout;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to ApiClient as the RetrofitErrorHandler for the star and delete requests, so a
 * 401 reported through onRequestError logs the user out.
 */
public class ChatMessagesRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RetrofitErrorHandler {

    /**
     * Backing list for every row, dividers included; positions used in binds and notifications
     * index straight into it.
     */
    private final ArrayList<MessageModel> allItems = new ArrayList<>();
    /**
     * Read once at construction and compared with each message's user id to tell own messages from
     * others; it is -1 when no id is stored.
     */
    private final int myUserId;
    /**
     * Built once and shared by every row: incoming bubbles sit at the start edge with a 36dp gap
     * on the end side, outgoing ones are mirrored.
     */
    private final FrameLayout.LayoutParams alignToLeftParams;
    private final FrameLayout.LayoutParams alignToRightParams;
    /**
     * Replaces the whole list with the caller's MessageModel objects; addAll copies references, so
     * later edits to those objects show up here as well.
     */
    @SuppressLint("NotifyDataSetChanged") public void setMessages(List<MessageModel> messages) {
        allItems.clear();

        // While a selection exists, the fresh objects are flagged selected first, so a reload
        // during selecting mode keeps the highlighted rows.
        if (!selectedMessages.isEmpty()) {
            allItems.addAll(updateMessagesListWithSelectedMessages(messages));
        } else {
            allItems.addAll(messages);
        }

        notifyDataSetChanged();
    }
    /**
     * Taken from the RecyclerView's parent in onCreateViewHolder and cast to Activity,
     * BaseActivity or ActivityChatMessages by many methods, so the list must be hosted by an
     * ActivityChatMessages and no method using ctx may run before the first holder is created.
     */
    private Context ctx;
    /**
     * Turned on by the dialog's Select option and off only by clearSelectingMessages; while on,
     * taps toggle selection instead of opening menus or media.
     */
    private boolean isSelectingMode = false;
    /**
     * Holds the MessageModel objects the user has picked; the count is reported to the selection
     * listener after each change.
     */
    private final ArrayList<MessageModel> selectedMessages = new ArrayList<>();
    private MessageModel resendingMessage;

    private AdapterOnMessageClickListener adapterOnMessageClickListener;
    private AdapterOnVideoClickListener adapterOnVideoClickListener;
    private AdapterOnMessageSelectedClickListener adapterOnMessageSelectedClickListener;
    private String channelName;
    private boolean isMyChannel;
    private boolean isSingleChat;

    /**
     * Known channels, searched by goToPmChat to find the private channel with a given partner.
     */
    private final List<ChannelModel> channels = new ArrayList<>();
    private DownloadCallback downloadCallback;

    /**
     * Ids whose star icon has already faded in or that were starred from this adapter's dialog;
     * setupUIs skips the fade for any id in this list.
     */
    private final List<Integer> animatedStarItems = new ArrayList<>();
    /**
     * Once setToAnimate has run, star icons fade in on bind; nothing in this adapter sets it back
     * to false.
     */
    private boolean toAnimate;
    /**
     * Input to the animation delay; must be set before setToAnimate, otherwise the delay is
     * computed from 0.
     */
    private long localDataSetTimeMillis;
    private int animationDelayMillis;
    private String searchKeyword;

    /**
     * Set by the link callback in setupMessageClickableLinksText and consumed by
     * onTextMessageClicked, so tapping a link does not also open the message menu.
     */
    private boolean isLinkClicked = false;

    public ChatMessagesRVAdapter() {
        // MyPrefs supplies -1 when the key is absent.
        myUserId = MyPrefs.getInt("pref_user_id", -1);

        // Start gravity plus a right margin of 36dp keeps incoming bubbles off the far edge; the
        // right-aligned params below use a left margin for the same effect.
        alignToLeftParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        alignToLeftParams.gravity = Gravity.START;
        alignToLeftParams.rightMargin = MyUtils.dpToPx(36);

        alignToRightParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        alignToRightParams.gravity = Gravity.END;
        alignToRightParams.leftMargin = MyUtils.dpToPx(36);
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<MessageModel> getMessages() {
        return allItems;
    }

    /**
     * Out-of-range positions, negative ones included, give null instead of throwing.
     */
    public MessageModel getMessage(int position) {
        if (position >= 0 && position < allItems.size()) return allItems.get(position);
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearMessages() {
        allItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Leaves selecting mode and clears both the selection list and each item's selected flag, then
     * rebinds everything so highlights disappear.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearSelectingMessages() {
        isSelectingMode = false;

        selectedMessages.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isSelected()) {
                allItems.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Gives the chosen messages' ids in ascending message date order, oldest first, no matter in
     * which order they were tapped.
     */
    public ArrayList<Integer> getSelectedMessageIds() {
        // Sorts selectedMessages in place, so its order stays date-based afterwards.
        Collections.sort(selectedMessages,
                (o1, o2) -> o1.getMessageDate().compareTo(o2.getMessageDate()));

        ArrayList<Integer> ids = new ArrayList<>();
        for (MessageModel m : selectedMessages) {
            ids.add(m.getId());
        }

        return ids;
    }

    /**
     * Marks incoming items whose id matches a selected message and returns the same list object it
     * was given.
     */
    private List<MessageModel> updateMessagesListWithSelectedMessages(List<MessageModel> messages) {
        for (int i = 0; i < selectedMessages.size(); i++) {
            MessageModel m1 = selectedMessages.get(i);
            for (int j = 0; j < messages.size(); j++) {
                // The break and the isSelected test mean each selected entry flags at most one
                // not-yet-selected item with that id.
                if (messages.get(j).getId() == m1.getId() && !messages.get(j).isSelected()) {
                    messages.get(j).setSelected(true);
                    break;
                }
            }
        }
        return messages;
    }

    /**
     * Swaps in the new object at the first row with the same id; when no row matches, nothing
     * changes and no notification is sent.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateMessage(MessageModel mNewMessage) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getId() == mNewMessage.getId()) {
                allItems.set(i, mNewMessage);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Stores the term used by setupMessageClickableLinksText when building message text, then
     * rebinds all rows so it takes effect.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        notifyDataSetChanged();
    }

    /**
     * Call before setToAnimate, which reads this value.
     */
    public void setLocalDataSetTimeMillis(long localDataSetTimeMillis) {
        this.localDataSetTimeMillis = localDataSetTimeMillis;
    }

    /**
     * Arms the star fade-in and fixes its delay from the time set by setLocalDataSetTimeMillis.
     */
    public void setToAnimate() {
        toAnimate = true;
        animationDelayMillis = MyAnimation.getAnimationDelayMillis(localDataSetTimeMillis);
    }

    /**
     * Matches rows by local id rather than server id and updates the sending state of the first
     * match, which changes bubble background and status icon on the next bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setState(int messageLocalId, int sendingState) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getLocalId() == messageLocalId) {
                allItems.get(i).setSendingState(sendingState);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes the first row with the given server id, then tidies dividers left dangling at the
     * end of the list.
     */
    @SuppressLint("NotifyDataSetChanged") public void removeMessage(int messageId) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getId() == messageId) {
                allItems.remove(i);
                break;
            }
        }
        removeExtraDividers();
    }

    /**
     * Same as removeMessage but matches the local id.
     */
    @SuppressLint("NotifyDataSetChanged") public void removeMessageByLocalId(int messageLocalId) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getLocalId() == messageLocalId) {
                allItems.remove(i);
                break;
            }
        }
        removeExtraDividers();
    }

    /**
     * After a removal the list may end in a divider with no message after it; the date check runs
     * first and each check drops at most one row, and the full refresh runs even when nothing was
     * removed.
     */
    @SuppressLint("NotifyDataSetChanged") private void removeExtraDividers() {
        // trailing date divider check
        if (allItems.size() > 0 && allItems.get(allItems.size() - 1).getItemType() == MyItemTypes.TYPE_DATE_DIVIDER) {
            allItems.remove(allItems.size() - 1);
        }

        // unread messages position divider check
        if (allItems.size() > 0 && allItems.get(allItems.size() - 1).getItemType() == MyItemTypes.TYPE_UNREAD_DIVIDER) {
            allItems.remove(allItems.size() - 1);
        }

        notifyDataSetChanged();
    }

    /**
     * Flags the first row with this id as read, so the next bind shows the double-check icon on an
     * outgoing message.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMessageRead(int messageId) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getId() == messageId) {
                allItems.get(i).setIsRead(1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Finds the row by local id, stores byte counts on its FileModel, forces the loading state and
     * notifies with the FileModel as payload; audio and file holders then take the light path
     * through updateAudio or updateFile, other holders get a full bind.
     */
    public void setLoadingProgress(int loadedBytes, int size, int messageLocalId) {
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getLocalId() == messageLocalId) {
                FileModel mFile = allItems.get(i).getMessageFile();
                mFile.setUploadedBytes(loadedBytes);
                mFile.setSize(size);
                allItems.get(i).setSendingState(MyConstants.CONST_SENDING_STATE_LOADING);
                // Passing the file as payload is what lets onBindViewHolder skip a full rebind for
                // audio and file rows.
                notifyItemChanged(i, mFile);
                break;
            }
        }
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setAdapterOnMessageClickListener(AdapterOnMessageClickListener listener) {
        adapterOnMessageClickListener = listener;
    }

    public void setAdapterOnVideoClickListener(AdapterOnVideoClickListener listener) {
        adapterOnVideoClickListener = listener;
    }

    public void setAdapterOnMessageSelectedClickListener(AdapterOnMessageSelectedClickListener listener) {
        adapterOnMessageSelectedClickListener = listener;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setIsMyChannelAndSingleChat(boolean isMyChannel, boolean isSingleChat) {
        this.isMyChannel = isMyChannel;
        this.isSingleChat = isSingleChat;
    }

    /**
     * Only stores the list for goToPmChat; no rows are rebound.
     */
    @SuppressLint("NotifyDataSetChanged") public void setChannels(List<ChannelModel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
    }

    /**
     * Divider rows return their own type, rows with a file get the type MyItemTypes derives from
     * the file, and all other rows return 0, which onCreateViewHolder builds as a text row.
     */
    @Override
    public int getItemViewType(int position) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder creation overwrites ctx with the parent's context, which is the hosting
        // activity for all later casts.
        ctx = parent.getContext();

        // Any viewType not matched below, including the 0 used for plain messages, falls through
        // to the text layout.
        if (viewType == MyItemTypes.TYPE_UNREAD_DIVIDER) {
            //	UNREAD DIVIDER	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_unread_divider, parent, false);
            return new ViewHolderUnreadDivider(v);

        } else if (viewType == MyItemTypes.TYPE_DATE_DIVIDER) {
            //	DATE DIVIDER	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_date_divider, parent, false);
            return new ViewHolderDateDivider(v);

        } else if (viewType == MyItemTypes.TYPE_GIF) {
            //		GIF		//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_image, parent, false);
            // GIF and image rows inflate the same layout but use different holder classes, so
            // onBindViewHolder sends them to setupGif or setupImage.
            return new ViewHolderGif(v);

        } else if (viewType == MyItemTypes.TYPE_IMAGE) {
            //	IMAGE	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_image, parent, false);
            return new ViewHolderImage(v);

        } else if (viewType == MyItemTypes.TYPE_VIDEO) {
            //	VIDEO	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_video, parent, false);
            return new ViewHolderVideo(v);

        } else if (viewType == MyItemTypes.TYPE_AUDIO) {
            //	AUDIO	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_audio, parent, false);
            return new ViewHolderAudio(v);

        } else if (viewType == MyItemTypes.TYPE_FILE) {
            //	FILE	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_file, parent, false);
            return new ViewHolderFile(v);

        } else {
            //	TEXT	//
            View v = LayoutInflater.from(ctx).inflate(R.layout.item_chat_text, parent, false);
            return new ViewHolderText(v);
        }
    }

    /**
     * Payload-aware bind: audio and file holders whose payloads are all FileModel objects get only
     * their progress views updated and the full bind is skipped.
     */
    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            if (holder instanceof ViewHolderAudio && updateAudio((ViewHolderAudio) holder, payloads)) {
                return;
            } else if (holder instanceof ViewHolderFile && updateFile((ViewHolderFile) holder, payloads)) {
                return;
            }
        }

        // RecyclerView's base version calls the two-argument onBindViewHolder, so any other
        // payload or holder type gets a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Dispatches by holder class; an unread divider holder matches no branch, so its inflated
     * layout is shown without binding.
     */
    @SuppressLint({"ClickableViewAccessibility", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rvHolder, int position) {
        if (rvHolder instanceof ViewHolderDateDivider) {
            setupDateDivider(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderText) {
            setupTextHolder(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderGif) {
            setupGif(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderImage) {
            setupImage(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderVideo) {
            setupVideo(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderAudio) {
            setupAudio(position, rvHolder);
        } else if (rvHolder instanceof ViewHolderFile) {
            setupFile(position, rvHolder);
        }
    }

    /**
     * Binds a file row: colours, upload progress, reply preview, caption or plain timestamp, file
     * name and size, avatar click and spacing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupFile(int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderFile holder = (ViewHolderFile) rvHolder;

        holder.mItem = allItems.get(position);

        final FileModel mFile = holder.mItem.getMessageFile();

        // Own messages use green secondary text, others grey; both branches set all three views so
        // a recycled holder does not keep the previous row's colour.
        if (holder.mItem.getUserId() == myUserId) {
            holder.tvFileSize.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            holder.tvFileTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            holder.tvFileCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.tvFileSize.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            holder.tvFileTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            holder.tvFileCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        // Shares its progress logic with the payload path so a full bind and a partial update
        // render the same state.
        updateFileUploading(holder, mFile);

        setupReplySection(holder.llFileReply,
                holder.viewFileReplyDivider,
                holder.ivFileReplyThumb,
                holder.tvFileReplyAuthor,
                holder.tvFileReplyText,
                holder.mItem,
                position);

        // With a caption, the timestamp moves under the caption text and the standalone time view
        // is hidden; without one it is the other way round, and setupUIs receives whichever time
        // view is visible.
        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
            setupMessageClickableLinksText(holder.tvFileCaptionText, holder.mItem.getMessageText());
            holder.tvFileCaptionText.setVisibility(View.VISIBLE);
            holder.tvFileCaptionTime.setVisibility(View.VISIBLE);
            holder.tvFileTime.setVisibility(View.GONE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvFileCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvFileCaptionTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    6,
                    false);
        } else {
            holder.tvFileCaptionText.setText("");
            holder.tvFileCaptionText.setVisibility(View.GONE);
            holder.tvFileCaptionTime.setVisibility(View.GONE);
            holder.tvFileTime.setVisibility(View.VISIBLE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvFileCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvFileTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    6,
                    false);
        }

        // Name and size are shown only when the mime type and file URL are present.
        if (mFile.getMimeType() != null
                && mFile.getFileInfoModel() != null
                && mFile.getFileInfoModel().getFile() != null
                && mFile.getFileInfoModel().getFile().getUrl() != null ) {
            holder.tvFileName.setText(MyFileUtils.getFileName(mFile.getFileNameWithExtension(), mFile.getMimeType()));
            holder.tvFileSize.setText(MyUtils.getFormattedBytes(mFile.getSize()));
        } else {
            holder.tvFileName.setText("");
        }

        // Tapping the sender's avatar opens a private chat with that user.
        setupClickToGoToPmChat(holder.rivMessageUserImage, null, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    /**
     * Applies each FileModel payload in turn and returns false at the first payload of another
     * type, which sends the caller on to a full bind.
     */
    private boolean updateFile(ViewHolderFile holder, List<Object> payloads) {
        for (int i = 0; i < payloads.size(); i++) {
            Object payload = payloads.get(i);
            if (payload instanceof FileModel) updateFileUploading(holder, (FileModel) payload);
            else return false;
        }
        return true;
    }

    /**
     * Shows a determinate bar while bytes remain, a processing spinner once the count reaches the
     * size, and the file icon when the row is not loading; for example size 1000 and uploaded 400
     * gives a clickable bar at 40 percent, uploaded 1000 gives the spinner.
     */
    private void updateFileUploading(final ViewHolderFile holder, FileModel mFile) {
        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
            holder.progressBarFileLoading.setMax(mFile.getSize());
            holder.progressBarFileLoading.setProgress(mFile.getUploadedBytes());
            holder.ivFileIcon.setVisibility(View.GONE);
            holder.progressBarFileLoading.setVisibility(View.VISIBLE);

            // Uses greater-or-equal, so a size of 0 with 0 uploaded already counts as finished and
            // shows the spinner.
            if (mFile.getUploadedBytes() >= mFile.getSize()) {
                holder.progressBarFileLoading.setVisibility(View.GONE);
                holder.spinnerFileProcessing.setVisibility(View.VISIBLE);
                holder.progressBarFileLoading.setOnClickListener(null);
            } else {
                holder.progressBarFileLoading.setVisibility(View.VISIBLE);
                holder.spinnerFileProcessing.setVisibility(View.GONE);
                // A tap on the bar during upload passes the message to the click listener with 0
                // as the second argument.
                holder.progressBarFileLoading.setOnClickListener(v -> {
                    if (adapterOnMessageClickListener != null) {
                        adapterOnMessageClickListener.onMessageItemClick(holder.mItem, 0);
                    }
                });
            }
        } else {
            holder.ivFileIcon.setVisibility(View.VISIBLE);
            holder.progressBarFileLoading.setVisibility(View.GONE);
            holder.spinnerFileProcessing.setVisibility(View.GONE);
            holder.progressBarFileLoading.setOnClickListener(null);
        }
    }

    /**
     * Binds an audio row like a file row, plus duration text, playback restore, a play/pause tap
     * and the waveform.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAudio(final int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderAudio holder = (ViewHolderAudio) rvHolder;

        holder.mItem = allItems.get(position);

        final FileModel mFile = holder.mItem.getMessageFile();

        if (holder.mItem.getUserId() == myUserId) {
            holder.ivAudioIcon.setBackgroundResource(R.drawable.bg_circle_green_78c272);
            holder.waveformSeekBarAudio.setWaveProgressColor(
                    ContextCompat.getColor(ctx, R.color.green_78C272_t));
            holder.waveformSeekBarAudio.setWaveBackgroundColor(
                    ContextCompat.getColor(ctx, R.color.blue_BBE3AC));
            holder.tvAudioPlayingTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            holder.tvAudioTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
            holder.tvAudioCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.ivAudioIcon.setBackgroundResource(R.drawable.bg_circle_blue_72b5e8);
            holder.waveformSeekBarAudio.setWaveProgressColor(
                    ContextCompat.getColor(ctx, R.color.blue_72B5E8_t));
            holder.waveformSeekBarAudio.setWaveBackgroundColor(
                    ContextCompat.getColor(ctx, R.color.blue_grey_DEE5EB_t));
            holder.tvAudioPlayingTime.setTextColor(
                    ContextCompat.getColor(ctx, R.color.grey_757575_600));
            holder.tvAudioTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
            holder.tvAudioCaptionTime.setTextColor(
                    ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        // Sets icon and progress visibility before the player restore below, which may change the
        // same icon.
        updateAudioUploading(holder, mFile);

        setupReplySection(holder.llAudioReply,
                holder.viewAudioReplyDivider,
                holder.ivAudioReplyThumb,
                holder.tvAudioReplyAuthor,
                holder.tvAudioReplyText,
                holder.mItem,
                position);

        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
            setupMessageClickableLinksText(holder.tvAudioCaptionText, holder.mItem.getMessageText());
            holder.tvAudioCaptionText.setVisibility(View.VISIBLE);
            holder.tvAudioCaptionTime.setVisibility(View.VISIBLE);
            holder.tvAudioTime.setVisibility(View.GONE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvAudioCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvAudioCaptionTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    4,
                    false);
        } else {
            holder.tvAudioCaptionText.setText("");
            holder.tvAudioCaptionText.setVisibility(View.GONE);
            holder.tvAudioCaptionTime.setVisibility(View.GONE);
            holder.tvAudioTime.setVisibility(View.VISIBLE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvAudioCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvAudioTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    4,
                    false);
        }

        // Duration, play icon and tap handling are set only when the mime type and file URL are
        // known; otherwise the tap handler installed by setupUIs is left in place.
        if (mFile.getMimeType() != null) {
            if (mFile.getFileInfoModel() != null
                    && mFile.getFileInfoModel().getFile() != null
                    && mFile.getFileInfoModel().getFile().getUrl() != null) {

                final FileInfoDataModel infoFile = mFile.getFileInfoModel().getFile();

                // Duration is in milliseconds.
                int duration = mFile.getDuration();

                // Minutes and seconds from milliseconds: 125000 gives 02:05, and minutes are not
                // wrapped at 60, so 3700000 gives 61:40.
                String formattedDuration = String.format(
                        Locale.ENGLISH,
                        "%02d:%02d",
                        duration/1000/60,
                        duration/1000%60);
                holder.tvAudioPlayingTime.setText(formattedDuration);
                holder.ivAudioIcon.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                // player is playing even after notifyDataSetChanged()
                if (MyAudioPlayer.getCurrentPlayingFileId() != 0 && MyAudioPlayer.getCurrentPlayingFileId() == holder.mItem.getId()) {
                    // Playback continues through rebinds, so the row that owns the current track
                    // gets its icon, buffering indicator, time and waveform put back in sync.
                    MyAudioPlayer.restoreViewsAfterNotifyDataSetChanged(
                            holder.ivAudioIcon,
                            holder.progressBarAudioBuffering,
                            holder.tvAudioPlayingTime,
                            holder.waveformSeekBarAudio,
                            duration);
                }

                // Runs after setupUIs, so this play/pause handler replaces the attachment tap
                // handler setupUIs placed on the same view; long press still opens the menu.
                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.llMessageText.setOnClickListener(v -> {
                        if (isSelectingMode) {
                            selectUnselectMessage(holder.mItem, position);
                        } else {
                            MyAudioPlayer.playPauseAudio(
                                    ctx,
                                    holder.ivAudioIcon,
                                    holder.progressBarAudioBuffering,
                                    holder.tvAudioPlayingTime,
                                    holder.waveformSeekBarAudio,
                                    infoFile.getUrl(),
                                    holder.mItem.getId(),
                                    duration);
                        }
                    });
                } else {
                    holder.llMessageText.setOnClickListener(null);
                }
            }
        }

        // A waveform that cannot be read leaves null, which is still passed to
        // WaveUtil.recalculateWaves.
        int[] waveForm = null;
        try {
            waveForm = mFile.getAudioWaveForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.waveformSeekBarAudio.setSample(WaveUtil.recalculateWaves(waveForm));
        // The waveform only displays progress here; disabling it stops the user from dragging it.
        holder.waveformSeekBarAudio.setEnabled(false);

        setupClickToGoToPmChat(holder.rivMessageUserImage, null, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    private boolean updateAudio(ViewHolderAudio holder, List<Object> payloads) {
        for (int i = 0; i < payloads.size(); i++) {
            Object payload = payloads.get(i);
            if (payload instanceof FileModel) updateAudioUploading(holder, (FileModel) payload);
            else return false;
        }
        return true;
    }

    private void updateAudioUploading(final ViewHolderAudio holder, FileModel mFile) {
        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
            holder.progressBarAudioLoading.setMax(mFile.getSize());
            holder.progressBarAudioLoading.setProgress(mFile.getUploadedBytes());
            holder.ivAudioIcon.setVisibility(View.GONE);
            holder.progressBarAudioLoading.setVisibility(View.VISIBLE);

            if (mFile.getUploadedBytes() >= mFile.getSize()) {
                holder.progressBarAudioLoading.setVisibility(View.GONE);
                holder.spinnerAudioProcessing.setVisibility(View.VISIBLE);
                holder.progressBarAudioLoading.setOnClickListener(null);
            } else {
                holder.progressBarAudioLoading.setVisibility(View.VISIBLE);
                holder.spinnerAudioProcessing.setVisibility(View.GONE);
                holder.progressBarAudioLoading.setOnClickListener(v -> {
                    if (adapterOnMessageClickListener != null) {
                        adapterOnMessageClickListener.onMessageItemClick(holder.mItem, 0);
                    }
                });
            }
        } else {
            holder.ivAudioIcon.setVisibility(View.VISIBLE);
            holder.progressBarAudioLoading.setVisibility(View.GONE);
            holder.spinnerAudioProcessing.setVisibility(View.GONE);
            holder.progressBarAudioLoading.setOnClickListener(null);
        }
    }

    /**
     * Binds a video row: upload state, tap handlers, caption or overlay time, preview sizing,
     * preview image and player controls.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupVideo(final int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderVideo holder = (ViewHolderVideo) rvHolder;

        holder.mItem = allItems.get(position);

        final FileModel mFile = holder.mItem.getMessageFile();


        if (holder.mItem.getUserId() == myUserId) {
            holder.tvVideoCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.tvVideoCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        // During upload a determinate bar tracks the bytes; once all bytes are sent an endless
        // indicator replaces it while the server finishes.
        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
            if (mFile.getUploadedBytes() < mFile.getSize()) {
                holder.progressBarVideoLoadingEndless.setVisibility(View.GONE);
                holder.progressBarVideoLoadingEndless.setOnClickListener(null);
                holder.progressBarVideoLoading.setMax(mFile.getSize());
                holder.progressBarVideoLoading.setProgress(mFile.getUploadedBytes());
                holder.progressBarVideoLoading.setVisibility(View.VISIBLE);
                holder.progressBarVideoLoading.setOnClickListener(v -> {
                    if (adapterOnMessageClickListener != null) {
                        adapterOnMessageClickListener.onMessageItemClick(holder.mItem, 0);
                    }
                });
            } else {
                holder.progressBarVideoLoading.setProgress(0);
                holder.progressBarVideoLoading.setOnClickListener(null);
                holder.progressBarVideoLoading.setVisibility(View.GONE);
                holder.progressBarVideoLoadingEndless.setVisibility(View.VISIBLE);
                holder.progressBarVideoLoadingEndless.setBackgroundResource(R.drawable.ic_circle_white_64dp);
                holder.progressBarVideoLoadingEndless.setOnClickListener(null);
            }
        } else {
            holder.progressBarVideoLoading.setProgress(0);
            holder.progressBarVideoLoading.setOnClickListener(null);
            holder.progressBarVideoLoading.setVisibility(View.GONE);
            holder.progressBarVideoLoadingEndless.setVisibility(View.GONE);
            holder.progressBarVideoLoadingEndless.setOnClickListener(null);
        }

        // Only sent videos get the attachment tap and long-press handlers on the player frame;
        // other states clear them so a recycled frame does not keep them.
        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
            setAttachmentMessageListeners(holder.flVideoPlayer, holder.llMessageContainer, holder.mItem, position);
        } else {
            holder.flVideoPlayer.setOnClickListener(null);
            holder.flVideoPlayer.setOnLongClickListener(null);
        }

        setupReplySection(holder.llVideoReply,
                holder.viewVideoReplyDivider,
                holder.ivVideoReplyThumb,
                holder.tvVideoReplyAuthor,
                holder.tvVideoReplyText,
                holder.mItem,
                position);

        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
            setupMessageClickableLinksText(holder.tvVideoCaptionText, holder.mItem.getMessageText());
            holder.tvVideoCaptionText.setVisibility(View.VISIBLE);
            holder.tvVideoCaptionTime.setVisibility(View.VISIBLE);
            holder.tvVideoImageTime.setVisibility(View.GONE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvVideoCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvVideoCaptionTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    3,
                    false);
        } else {
            holder.tvVideoCaptionText.setText("");
            holder.tvVideoCaptionText.setVisibility(View.GONE);
            holder.tvVideoCaptionTime.setVisibility(View.GONE);
            holder.tvVideoImageTime.setVisibility(View.VISIBLE);
            // Without a caption the time is drawn over the preview, so true is passed to switch
            // status icons to their white variants.
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvVideoCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvVideoImageTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    3,
                    true);
        }

        // Clears the preview of a recycled holder when no bytes have gone up yet; the Glide load
        // below replaces it when a preview URL exists.
        if (mFile.getUploadedBytes() == 0) holder.ivVideoPreview.setImageDrawable(null);

        if (mFile.getMimeType() != null) {
            if (mFile.getFileInfoModel() != null
                    && mFile.getFileInfoModel().getFile() != null
                    && mFile.getFileInfoModel().getFile().getUrl() != null) {
                final FileInfoModel infoModel = mFile.getFileInfoModel();
                final FileInfoDataModel infoFile = infoModel.getFile();
                final FileInfoDataModel infoMedium = infoModel.getMedium();

                String formattedDuration = String.format(
                        Locale.ENGLISH,
                        "%02d:%02d",
                        mFile.getDuration()/1000/60,
                        mFile.getDuration()/1000%60);
                holder.tvVideoDuration.setText(formattedDuration);

                // Missing size data leaves both at 0, which the sizing below treats as unknown.
                int wFile = 0;
                int hFile = 0;
                try {
                    wFile = infoFile.getSizes().getW();
                    hFile = infoFile.getSizes().getH();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Default frame is 264dp wide; its height is replaced whenever both source
                // dimensions are known.
                int width = MyUtils.dpToPx(264);
                int height = MyUtils.dpToPx(129);

                // Keeps the source aspect ratio; with 264dp at 792px, a 1920x1080 video gives
                // 792*1080/1920 = 445px.
                if (wFile > 0 && hFile > 0) height = width * hFile / wFile;

                LinearLayout.LayoutParams mParams;
                // Landscape sources use the full height; portrait and unknown sizes use half, so
                // 1080x1920 gives 1408px halved to 704px, and unknown sizes give half of 129dp.
                if (wFile > hFile) mParams = new LinearLayout.LayoutParams(width, height);
                else mParams = new LinearLayout.LayoutParams(width, height / 2);
                holder.flVideoPlayer.setLayoutParams(mParams);

                holder.playerView.setVisibility(View.GONE);
                holder.ivVideoPreview.setVisibility(View.VISIBLE);
                holder.ivVideoPlay.setVisibility(View.VISIBLE);

                // Glide rejects loads for a destroyed activity, so the preview is skipped once the
                // host is gone.
                if (infoMedium != null && infoMedium.getUrl() != null && !((Activity) ctx).isDestroyed()) {
                    Glide.with(ctx).load(ApiClient.getAuthGlideUrl(infoMedium.getUrl())).into(holder.ivVideoPreview);
                }

                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    // player is playing even after notifyDataSetChanged()
                    if (MyVideoPlayer.getCurrentPlayingVideoFileId() != 0 && MyVideoPlayer.getCurrentPlayingVideoFileId() == holder.mItem.getId()) {
                        // When the message has a caption the overlay time view is hidden, so no
                        // time view is passed to the restore call.
                        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
                            MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(holder.playerView, holder.ivVideoPreview, holder.ivVideoPlay, null);
                        } else {
                            MyVideoPlayer.restoreViewsAfterNotifyDataSetChanged(holder.playerView, holder.ivVideoPreview, holder.ivVideoPlay, holder.tvVideoImageTime);
                        }
                    }

                    // In selecting mode the play button toggles selection instead of starting
                    // playback.
                    holder.ivVideoPlay.setOnClickListener(v -> onVideoClick(holder.mItem, position, mFile, holder.cvVideoContainer));

                    holder.ibStopVideo.setOnClickListener(v -> MyVideoPlayer.releasePlayer());

                    holder.ivFullScreen.setOnClickListener(v -> {
                        if (adapterOnVideoClickListener != null) {
                            adapterOnVideoClickListener.onVideoClick(mFile, holder.cvVideoContainer);
                        }
                    });

                } else {
                    holder.ivVideoPlay.setOnClickListener(null);
                    holder.ivFullScreen.setOnClickListener(null);
                }
            }
        }

        setupClickToGoToPmChat(holder.rivMessageUserImage, null, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    /**
     * Binds an image row: upload state, caption or overlay time, tap to view full screen, long
     * press for the menu, sizing and loading.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupImage(final int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderImage holder = (ViewHolderImage) rvHolder;

        holder.mItem = allItems.get(position);

        final FileModel mFile = holder.mItem.getMessageFile();

        if (holder.mItem.getUserId() == myUserId) {
            holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        // Determinate bar while bytes remain, endless indicator once all bytes are sent, both
        // hidden otherwise.
        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
            if (mFile.getUploadedBytes() < mFile.getSize()) {
                holder.progressBarImageLoadingEndless.setVisibility(View.GONE);
                holder.progressBarImageLoading.setMax(mFile.getSize());
                holder.progressBarImageLoading.setProgress(mFile.getUploadedBytes());
                holder.progressBarImageLoading.setVisibility(View.VISIBLE);
                holder.progressBarImageLoading.setOnClickListener(v -> {
                    if (adapterOnMessageClickListener != null) {
                        adapterOnMessageClickListener.onMessageItemClick(holder.mItem, 0);
                    }
                });
            } else {
                holder.progressBarImageLoading.setProgress(0);
                holder.progressBarImageLoading.setOnClickListener(null);
                holder.progressBarImageLoading.setVisibility(View.GONE);
                holder.progressBarImageLoadingEndless.setVisibility(View.VISIBLE);
            }
        } else {
            holder.progressBarImageLoading.setProgress(0);
            holder.progressBarImageLoading.setOnClickListener(null);
            holder.progressBarImageLoading.setVisibility(View.GONE);
            holder.progressBarImageLoadingEndless.setVisibility(View.GONE);
        }

        setupReplySection(holder.llImageReply,
                holder.viewImageReplyDivider,
                holder.ivImageReplyThumb,
                holder.tvImageReplyAuthor,
                holder.tvImageReplyText,
                holder.mItem,
                position);

        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
            setupMessageClickableLinksText(holder.tvImageCaptionText, holder.mItem.getMessageText());
            holder.tvImageCaptionText.setVisibility(View.VISIBLE);
            holder.tvImageCaptionTime.setVisibility(View.VISIBLE);
            holder.tvImageTime.setVisibility(View.GONE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvImageCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvImageCaptionTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    2,
                    false);
        } else {
            holder.tvImageCaptionText.setText("");
            holder.tvImageCaptionText.setVisibility(View.GONE);
            holder.tvImageCaptionTime.setVisibility(View.GONE);
            holder.tvImageTime.setVisibility(View.VISIBLE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvImageCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvImageTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    2,
                    true);
        }

        if (mFile != null && mFile.getMimeType() != null) {
            if (mFile.getFileInfoModel() != null
                    && mFile.getFileInfoModel().getFile() != null
                    && mFile.getFileInfoModel().getFile().getUrl() != null ) {

                final FileInfoModel infoModel = mFile.getFileInfoModel();
                final FileInfoDataModel infoFile = infoModel.getFile();
                final FileInfoDataModel infoMedium = infoModel.getMedium();

                // Replaces the click handler setupUIs put on the bubble: a tap opens the image or
                // toggles selection, a long press opens the menu or toggles selection.
                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.llMessageText.setOnClickListener(v -> onImageClick(holder.mItem, position, mFile, infoFile));
                    holder.llMessageText.setOnLongClickListener(v -> {
                        onAttachmentMessageClicked(holder.llMessageContainer, holder.mItem, position);
                        return true;});
                } else {
                    holder.llMessageText.setOnClickListener(null);
                    holder.llMessageText.setOnLongClickListener(null);
                }

                if (infoMedium != null && infoMedium.getUrl() != null) {

                    int wFile = 0;
                    int hFile = 0;
                    try {
                        wFile = infoMedium.getSizes().getW();
                        hFile = infoMedium.getSizes().getH();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Width is four times the medium width, capped at 264dp; height defaults to
                    // half the width and follows the aspect ratio when both sizes are known, so
                    // with a 792px cap a 100x50 medium gives 400x200 and a 300x600 medium gives
                    // 792x1584.
                    int width = MyUtils.dpToPx(264);
                    if (wFile > 0) width = Math.min(wFile * 4, width);
                    int height = width / 2;
                    if (wFile > 0 && hFile > 0) height = width * hFile / wFile;

                    // Images smaller than the under-layer's minimum size get a rounded black
                    // backdrop filling the gap; large enough ones get none.
                    if (width >= holder.flImageUnderLayer.getMinimumWidth()
                            && height >= holder.flImageUnderLayer.getMinimumHeight()) {
                        holder.flImageUnderLayer.setBackground(null);
                    } else {
                        holder.flImageUnderLayer.setBackgroundResource(R.drawable.bg_rounded_black);
                    }

                    FrameLayout.LayoutParams mParams =
                            (FrameLayout.LayoutParams) holder.ivImage.getLayoutParams();
                    mParams.width = width;
                    mParams.height = height;
                    holder.ivImage.setLayoutParams(mParams);

                    // Loads the full file URL at the computed size with a 30 second timeout while
                    // the placeholder shows.
                    if (!((Activity) ctx).isDestroyed()) {
                        Glide.with(ctx)
                                .asBitmap()
                                .load(ApiClient.getAuthGlideUrl(infoFile.getUrl()))
                                .timeout(30000)
                                .override(width, height)
                                .placeholder(R.drawable.bg_chat_grey_with_pics)
                                .into(holder.ivImage);
                    }
                }
            }
        }

        setupClickToGoToPmChat(holder.rivMessageUserImage, null, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    /**
     * Same flow as setupImage but loads an animated GIF, has no under-layer backdrop, and clears
     * the image view before any bytes are uploaded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGif(final int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderGif holder = (ViewHolderGif) rvHolder;

        holder.mItem = allItems.get(position);

        final FileModel mFile = holder.mItem.getMessageFile();

        if (holder.mItem.getUserId() == myUserId) {
            holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.tvImageCaptionTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
            if (mFile.getUploadedBytes() < mFile.getSize()) {
                holder.progressBarImageLoadingEndless.setVisibility(View.GONE);
                holder.progressBarImageLoading.setMax(mFile.getSize());
                holder.progressBarImageLoading.setProgress(mFile.getUploadedBytes());
                holder.progressBarImageLoading.setVisibility(View.VISIBLE);
                holder.progressBarImageLoading.setOnClickListener(v -> {
                    if (adapterOnMessageClickListener != null) {
                        adapterOnMessageClickListener.onMessageItemClick(holder.mItem, 0);
                    }
                });
            } else {
                holder.progressBarImageLoading.setProgress(0);
                holder.progressBarImageLoading.setOnClickListener(null);
                holder.progressBarImageLoading.setVisibility(View.GONE);
                holder.progressBarImageLoadingEndless.setVisibility(View.VISIBLE);
            }
        } else {
            holder.progressBarImageLoading.setProgress(0);
            holder.progressBarImageLoading.setOnClickListener(null);
            holder.progressBarImageLoading.setVisibility(View.GONE);
            holder.progressBarImageLoadingEndless.setVisibility(View.GONE);
        }

        setupReplySection(holder.llImageReply,
                holder.viewImageReplyDivider,
                holder.ivImageReplyThumb,
                holder.tvImageReplyAuthor,
                holder.tvImageReplyText,
                holder.mItem,
                position);

        if (holder.mItem.getMessageText() != null && !holder.mItem.getMessageText().isEmpty()) {
            setupMessageClickableLinksText(holder.tvImageCaptionText, holder.mItem.getMessageText());
            holder.tvImageCaptionText.setVisibility(View.VISIBLE);
            holder.tvImageCaptionTime.setVisibility(View.VISIBLE);
            holder.tvImageTime.setVisibility(View.GONE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvImageCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvImageCaptionTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    1,
                    false);
        } else {
            holder.tvImageCaptionText.setText("");
            holder.tvImageCaptionText.setVisibility(View.GONE);
            holder.tvImageCaptionTime.setVisibility(View.GONE);
            holder.tvImageTime.setVisibility(View.VISIBLE);
            setupUIs(holder.llMessageContainer,
                    null,
                    holder.llMessageText,
                    null,
                    holder.tvImageCaptionText,
                    holder.llMessage,
                    holder.rlUserImage,
                    holder.tvImageTime,
                    holder.rivMessageUserImage,
                    holder.ivOnlineIndicator,
                    holder.mItem,
                    position,
                    1,
                    true);
        }

        // Drops both image and background left from a recycled row before the new load starts.
        if (mFile.getUploadedBytes() == 0) {
            holder.ivImage.setImageDrawable(null);
            holder.ivImage.setBackground(null);
        }

        if (mFile.getMimeType() != null) {
            if (mFile.getFileInfoModel() != null
                    && mFile.getFileInfoModel().getFile() != null
                    && mFile.getFileInfoModel().getFile().getUrl() != null ) {

                final FileInfoModel infoModel = mFile.getFileInfoModel();
                final FileInfoDataModel infoFile = infoModel.getFile();
                final FileInfoDataModel infoMedium = infoModel.getMedium();

                if (holder.mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_SENT) {
                    holder.llMessageText.setOnClickListener(v -> onImageClick(holder.mItem, position, mFile, infoFile));
                    holder.llMessageText.setOnLongClickListener(v -> {
                        onAttachmentMessageClicked(holder.llMessageContainer, holder.mItem, position);
                        return true;});
                } else {
                    holder.llMessageText.setOnClickListener(null);
                    holder.llMessageText.setOnLongClickListener(null);
                }

                if (infoMedium != null && infoMedium.getUrl() != null) {

                    int wFile = 0;
                    int hFile = 0;
                    try {
                        wFile = infoMedium.getSizes().getW();
                        hFile = infoMedium.getSizes().getH();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int width = MyUtils.dpToPx(264);
                    if (wFile > 0) width = Math.min(wFile * 4, width);
                    int height = width / 2;
                    if (wFile > 0 && hFile > 0) height = width * hFile / wFile;

                    FrameLayout.LayoutParams mParams =
                            (FrameLayout.LayoutParams) holder.ivImage.getLayoutParams();
                    mParams.width = width;
                    mParams.height = height;
                    holder.ivImage.setLayoutParams(mParams);

                    if (!((Activity) ctx).isDestroyed()) {
                        Glide.with(ctx)
                                .asGif()
                                .load(ApiClient.getAuthGlideUrl(infoFile.getUrl()))
                                .timeout(30000)
                                .override(width, height)
                                .placeholder(R.color.black)
                                .into(holder.ivImage);
                    }
                }
            }
        }
        setupClickToGoToPmChat(holder.rivMessageUserImage, null, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    /**
     * Shows the divider's date and keeps the item so the holder can report it through getDate.
     */
    private void setupDateDivider(int position, RecyclerView.ViewHolder rvHolder) {
        ViewHolderDateDivider holder = (ViewHolderDateDivider) rvHolder;

        holder.mItem = allItems.get(position);

        String dateDivider = MyDateTime.get_d_MMMM(holder.mItem.getMessageDate());
        holder.tvMessagesCommonDate.setText(dateDivider);
    }

    /**
     * Binds a text row: time colour, link-aware text, long-press guard, reply preview, bubble
     * layout, author click and spacing.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void setupTextHolder(final int position, RecyclerView.ViewHolder rvHolder) {
        final ViewHolderText holder = (ViewHolderText) rvHolder;

        holder.mItem = allItems.get(position);

        if (holder.mItem.getUserId() == myUserId) {
            holder.tvMessageTime.setTextColor(ContextCompat.getColor(ctx, R.color.green_65B05B_t));
        } else {
            holder.tvMessageTime.setTextColor(ContextCompat.getColor(ctx, R.color.grey_757575_600));
        }

        // used for links
        setupMessageClickableLinksText(holder.tvMessageText, holder.mItem.getMessageText());
        // Times each press on the text; a release after the long-press timeout is consumed, so the
        // view's own touch handling does not also treat it as a tap or link click, while shorter
        // presses pass through.
        holder.tvMessageText.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) start = System.currentTimeMillis();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        end = System.currentTimeMillis();
                        long duration = end - start;
                        return duration > ViewConfiguration.getLongPressTimeout();
                    } else return false;
                });

        setupReplySection(holder.llMessageReply,
                holder.viewMessageReplyDivider,
                holder.ivMessageReplyThumb,
                holder.tvMessageReplyAuthor,
                holder.tvMessageReplyText,
                holder.mItem,
                position);

        setupUIs(holder.llMessageContainer,
                holder.tvMessageAuthor,
                holder.myOverlapRelativeLayout,
                holder.tvMessageText,
                null,
                holder.llMessage,
                holder.rlUserImage,
                holder.tvMessageTime,
                holder.rivMessageUserImage,
                holder.ivOnlineIndicator,
                holder.mItem,
                position,
                0,
                false);

        setupClickToGoToPmChat(holder.rivMessageUserImage, holder.tvMessageAuthor, holder.mItem.getUserId(), holder.mItem.getUserNameAvatarModel());

        setupItemMargins(holder.llMessageContainer, position);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    /**
     * Press timestamps for the text touch listener, shared by every text row.
     */
    private long start = 0, end = 0;

    /**
     * Toggles one message's selection; the list is updated before the flag flips because the
     * current flag decides whether to add or remove.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void selectUnselectMessage(MessageModel mItem, int itemPosition) {
        if (mItem.isSelected()) {
            selectedMessages.remove(mItem);
        } else {
            selectedMessages.add(mItem);
        }

        // Only this row is rebound to show or hide the highlight.
        mItem.setSelected(!mItem.isSelected());

        notifyItemChanged(itemPosition);

        adapterOnMessageSelectedClickListener.onMessageSelectedItemClick(selectedMessages.size());
    }

    /**
     * Opens the per-message actions dialog; the container is tinted while it shows, and the
     * dismiss listener restores the star or plain background.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showMyPopupMenu(final LinearLayout llMessageContainer, MessageModel mItem, int itemPosition) {
        llMessageContainer.setBackgroundResource(R.color.transparent_blue_4D2975DC);

        // In selecting mode a long press or tap only toggles selection, and the tint set above is
        // left for the rebind to replace.
        if (isSelectingMode) {
            selectUnselectMessage(mItem, itemPosition);
            return;
        }

        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_reply_mark_copy_edit_delete, null);

        TextView tvDialogReply = dialogView.findViewById(R.id.tvDialogReply);
        TextView tvDialogStar = dialogView.findViewById(R.id.tvDialogAddStar);
        TextView tvDialogUnStar = dialogView.findViewById(R.id.tvDialogRemoveStar);
        TextView tvDialogCopy = dialogView.findViewById(R.id.tvDialogCopy);
        TextView tvDialogEdit = dialogView.findViewById(R.id.tvDialogEdit);
        TextView tvDialogDownload = dialogView.findViewById(R.id.tvDialogDownload);
        TextView tvDialogDelete = dialogView.findViewById(R.id.tvDialogDelete);
        TextView tvDialogSelect = dialogView.findViewById(R.id.tvDialogSelect);

        // Edit and delete are offered only for the user's own messages.
        if (mItem.getUserId() != myUserId) {
            tvDialogEdit.setVisibility(View.GONE);
            tvDialogDelete.setVisibility(View.GONE);
        }

        if (mItem.isStar()) {
            tvDialogStar.setVisibility(View.GONE);
        } else {
            tvDialogUnStar.setVisibility(View.GONE);
        }

        // Copy is hidden for messages with no text, such as attachments without a caption.
        if (mItem.getMessageText() == null || mItem.getMessageText().isEmpty()) {
            tvDialogCopy.setVisibility(View.GONE);
        }

        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AppTheme_SmallWidthDialogNoDim)
                .setView(dialogView)
                .show();

        // Select only switches the mode; the dismiss listener then selects this message, since
        // dismissing here triggers it.
        tvDialogSelect.setOnClickListener(v -> {
            isSelectingMode = true;
            dialog.dismiss();
        });

        // Runs whichever option closed the dialog; only the Select path has isSelectingMode true
        // at this point, because the method returns early when it was already on.
        dialog.setOnDismissListener(d -> {
            if (mItem.isStar()) llMessageContainer.setBackgroundResource(R.color.yellow_FAFAD2);
            else llMessageContainer.setBackground(null);
            if (isSelectingMode) {
                mItem.setSelected(true);
                selectedMessages.add(mItem);
                notifyItemChanged(itemPosition);
                adapterOnMessageSelectedClickListener.onMessageSelectedItemClick(selectedMessages.size());
            }
        });

        tvDialogReply.setOnClickListener(v -> {
            dialog.dismiss();
            ((ActivityChatMessages) ctx).showReplySection(mItem);
        });

        tvDialogStar.setOnClickListener(v -> {
            dialog.dismiss();
            starUnStarMessage(mItem, true);
        });

        tvDialogUnStar.setOnClickListener(v -> {
            dialog.dismiss();
            starUnStarMessage(mItem, false);
        });

        tvDialogCopy.setOnClickListener(v -> {
            dialog.dismiss();
            copyToClipboard(mItem.getMessageText());
        });

        tvDialogEdit.setOnClickListener(v -> {
            dialog.dismiss();
            ((ActivityChatMessages) ctx).showEditSection(mItem);
        });

        // Download appears only when the file has a URL and a download callback is set.
        final FileModel mFile = mItem.getMessageFile();
        if (mFile != null
                && mFile.getFileInfoModel() != null
                && mFile.getFileInfoModel().getFile() != null
                && mFile.getFileInfoModel().getFile().getUrl() != null
                && downloadCallback != null) {
            tvDialogDownload.setVisibility(View.VISIBLE);
            tvDialogDownload.setOnClickListener(v -> {
                dialog.dismiss();
                downloadCallback.download(mFile.getFileInfoModel().getFile().getUrl(),
                        MyFileUtils.getFileName(mFile.getFileNameWithExtension(), mFile.getMimeType()));
            });
        } else {
            tvDialogDownload.setVisibility(View.GONE);
            tvDialogDownload.setOnClickListener(null);
        }

        // Asks for confirmation with an optional also-delete-for-others box, labelled with the
        // chat name in a single chat and generic wording otherwise.
        tvDialogDelete.setOnClickListener(v -> {
            dialog.dismiss();

            FrameLayout container = new FrameLayout(ctx);
            container.setPadding(MyUtils.dpToPx(18), 0, 0, 0);

            String mAlsoDelete;
            if (isSingleChat) {
                mAlsoDelete = MyLocalization.localized_also_delete_for + " " + channelName;
            } else {
                mAlsoDelete = MyLocalization.localized_also_delete_for + " " + MyLocalization.localized_other_participants;
            }

            CheckBox checkBox = new CheckBox(ctx);

            checkBox.setPadding(MyUtils.dpToPx(4),
                    MyUtils.dpToPx(20),
                    MyUtils.dpToPx(20),
                    MyUtils.dpToPx(20));

            checkBox.setText(mAlsoDelete);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            container.addView(checkBox);

            // In the user's own channel the checkbox is hidden and stays unchecked, so the request
            // is sent with false.
            if (isMyChannel) {
                container.setVisibility(View.GONE);
            }

            new AlertDialog.Builder(ctx, R.style.RedBlueButtonsAlertDialogTheme)
                    .setTitle(MyLocalization.localized_delete_message)
                    .setMessage(MyLocalization.localized_delete_message_question)
                    .setView(container)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (d, w) -> {
                        d.dismiss();
                        deleteMessage(mItem.getId(), checkBox.isChecked());
                    })
                    .show();
        });
    }

    private void showMyPopupMenuForPreview(View llMessageText, TextView tvMessageText, boolean isText, MessageModel mItem) {
        resendingMessage = mItem;

        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_resend_edit_delete, null);

        TextView tvDialogResend = dialogView.findViewById(R.id.tvDialogResend);
        TextView tvDialogEdit = dialogView.findViewById(R.id.tvDialogEdit);
        TextView tvDialogDelete = dialogView.findViewById(R.id.tvDialogDelete);

        if (isText) tvDialogEdit.setVisibility(View.VISIBLE);
        else tvDialogEdit.setVisibility(View.GONE);

        final AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AppTheme_SmallWidthDialogNoDim)
                .setView(dialogView)
                .show();

        tvDialogResend.setOnClickListener(v -> {
            dialog.dismiss();
            if (resendingMessage == null
                    || resendingMessage.getLocalId() <= 0
                    || resendingMessage.getMessageDate() == null) {
                resendingMessage = null;
                return;
            }

            llMessageText.setOnLongClickListener(null);
            if (tvMessageText != null) tvMessageText.setOnLongClickListener(null);

            resendingMessage.setSendingState(MyConstants.CONST_SENDING_STATE_LOADING);

            if (resendingMessage.getMessageText() != null && !resendingMessage.getMessageText().isEmpty()) {
                if (resendingMessage.isEdited()) ((ActivityChatMessages) ctx).updateTextMessage(resendingMessage);
                else ((ActivityChatMessages) ctx).prepareTextBody(resendingMessage);
            } else {
                try {
                    // checking if the file is already uploading, to prevent duplicates
                    if (!((ActivityChatMessages) ctx).isAlreadyUploading(resendingMessage.getLocalId())) {
                        ((ActivityChatMessages) ctx).checkIsVideoToCompressBeforeUploading(resendingMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            resendingMessage = null;
        });

        tvDialogEdit.setOnClickListener(v -> {
            dialog.dismiss();

            EditText etMessage = ((ActivityChatMessages) ctx).findViewById(R.id.etMessage);
            if (etMessage != null) {
                if (resendingMessage == null
                        || resendingMessage.getLocalId() <= 0
                        || resendingMessage.getMessageDate() == null
                        || resendingMessage.getMessageText() == null
                        || resendingMessage.getMessageText().isEmpty()) {
                    return;
                }

                etMessage.setText(resendingMessage.getMessageText());
                etMessage.setSelection(resendingMessage.getMessageText().length());
                etMessage.requestFocus();
            }
        });

        tvDialogDelete.setOnClickListener(v -> {
            dialog.dismiss();
            if (resendingMessage == null
                    || resendingMessage.getLocalId() <= 0
                    || ((ActivityChatMessages) ctx).getEditingMessage() != null) return;

            if (adapterOnMessageClickListener != null) {
                adapterOnMessageClickListener.onMessageItemClick(resendingMessage, 0);
            }
        });
    }

    /**
     * Sends the star flag for one message; with no network only a toast is shown and nothing else
     * changes.
     */
    private void starUnStarMessage(final MessageModel mItem, final boolean isStarred) {
        if (MyUtils.isNetworkAvailable()) {
            final ProgressBar progressBar = ((BaseActivity) ctx).findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            JsonObject body = new JsonObject();
            // Request body is a single boolean field.
            body.addProperty("is_starred", isStarred);

            ApiInterfaceMessages client = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceMessages.class);
            client.changeMessageStar(mItem.getId(), body).enqueue(new Callback<ResponseBody>() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // A message starred here is recorded as already animated, so setupUIs will
                        // not fade its new star icon.
                        if (isStarred) animatedStarItems.add(mItem.getId());

                        mItem.setStar(isStarred);

                        notifyDataSetChanged();

                        ((ActivityChatMessages) ctx).addRemoveStarredMessage(mItem);
                    } else MyFirstError.show(ctx, response);

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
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
     * Copies plain text under the localized copy label; the confirmation toast appears even when
     * the clipboard service is not available.
     */
    private void copyToClipboard(String messageTextToCopy) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(ctx.getString(R.string.copy), messageTextToCopy);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_copied, Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes on the server and, on success, stops any audio or video player tied to this id;
     * allItems is not changed here, removeMessage does that.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void deleteMessage(final int messageId, boolean alsoForOtherParticipants) {
        if (MyUtils.isNetworkAvailable()) {

            final ProgressBar progressBar = ((BaseActivity) ctx).findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            ApiInterfaceMessages client = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceMessages.class);
            client.deleteMessage(messageId, alsoForOtherParticipants ? 1 : 0).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        MyAudioPlayer.destroyMediaPlayerByFileId(messageId);
                        MyVideoPlayer.releasePlayerByFileId(messageId);
                    } else MyFirstError.show(ctx, response);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public MessageModel getResendingMessage() {
        return resendingMessage;
    }

    public void clearResendingMessage() {
        resendingMessage = null;
    }

    /**
     * Fills or hides the quoted-message strip above a bubble; every view is reset when there is no
     * reply so a recycled holder shows nothing stale.
     */
    private void setupReplySection(
            LinearLayout llReply,
            View viewReplyDivider,
            ImageView ivReplyThumb,
            TextView tvReplyAuthor,
            TextView tvReplyText,
            MessageModel mItem,
            int position) {

        if (mItem.getReplyMessage() == null) {
            llReply.setOnClickListener(null);
            llReply.setVisibility(View.GONE);
            ivReplyThumb.setImageDrawable(null);
            tvReplyAuthor.setText("");
            tvReplyText.setText("");
            return;
        }

        final MessageModel mReplyMessage = mItem.getReplyMessage();

        llReply.setOnClickListener(v -> onReplyClick(mItem, position, mReplyMessage));
        llReply.setVisibility(View.VISIBLE);
        tvReplyAuthor.setText(mReplyMessage.getUserNameAvatarModel() != null ?
                mReplyMessage.getUserNameAvatarModel().getName() : "");
        tvReplyText.setText(mReplyMessage.getMessageSnippet());

        // The thumbnail is hidden before the lookup, so a missing info object that throws below
        // leaves it hidden.
        String url = "";
        ivReplyThumb.setVisibility(View.GONE);
        final FileModel mFile = mReplyMessage.getMessageFile();
        // Reply rows without a file use 0, which also selects black reply text below.
        final int itemType = mFile != null ? MyItemTypes.getType(mFile) : 0;

        try {
            switch (itemType) {
                case MyItemTypes.TYPE_GIF:
                    url = mFile.getFileInfoModel().getFile().getUrl();
                    break;
                case MyItemTypes.TYPE_IMAGE:
                case MyItemTypes.TYPE_VIDEO:
                    url = mFile.getFileInfoModel().getThumb().getUrl();
                    break;
            }

            // The literal codes tested here must match the MyItemTypes constants in the switch
            // above for a thumbnail to show.
            if (itemType == 1
                    || itemType == 2
                    || itemType == 3) {

                ivReplyThumb.setVisibility(View.VISIBLE);
                if (!((Activity) ctx).isDestroyed()) {
                    Glide.with(ctx)
                            .asBitmap()
                            .load(ApiClient.getAuthGlideUrl(url))
                            .override(MyUtils.dpToPx(48))
                            .centerCrop()
                            .into(ivReplyThumb);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Divider and author colours follow the replying message's side; reply text is black for
        // plain text and a muted colour for file replies.
        if (mItem.getUserId() == myUserId) {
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

    /**
     * Shared layout step for each message row: timestamp, alignment, backgrounds, status icon,
     * avatar and author, listeners, and the one-time star fade.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setupUIs(LinearLayout llMessageContainer,
                          TextView tvMessageAuthor,
                          View llMessageText,
                          TextView tvMessageText,
                          TextView tvCaptionText,
                          LinearLayout llMessage,
                          RelativeLayout rlUserImage,
                          TextView tvMessageTime,
                          RoundImageView rivMessageUserImage,
                          ImageView ivOnlineIndicator,
                          MessageModel mItem,
                          int position,
                          int itemType,
                          boolean isTimeOverImage) {

        String authorName = mItem.getUserNameAvatarModel() != null ? mItem.getUserNameAvatarModel().getName() : "";
        Date messageDate = mItem.getMessageDate();
        String currentDate = MyDateTime.get_d_MMMM_yyyy(messageDate);
        String time = MyDateTime.get_HH_mm(messageDate);
        // Edited messages get the localized edited label in front of the time.
        if (mItem.isEdited()) time = ctx.getString(R.string.edited) + " " + time;
        tvMessageTime.setText(time);

        if (tvMessageAuthor != null) {
            tvMessageAuthor.setText("");
            tvMessageAuthor.setVisibility(View.GONE);
        }

        // The file row passes 6, so its bubble tap handler is cleared as well; other rows keep
        // handlers set earlier in their bind.
        if (itemType == 6) llMessageText.setOnClickListener(null);
        llMessageText.setOnLongClickListener(null);

        if (tvMessageText != null) {
            tvMessageText.setOnClickListener(null);
            tvMessageText.setOnLongClickListener(null);
        }

        // Rewires tap and long-press from scratch, so a recycled view never keeps the handlers of
        // the row it showed before.
        updateOnMessageClickListeners(llMessageContainer, llMessageText, tvMessageText, tvCaptionText, mItem, position, itemType);

        int starRightDrawable = 0;
        if (mItem.getUserId() == myUserId) {
            // Outgoing bubbles align to the end and never show an avatar.
            llMessage.setLayoutParams(alignToRightParams);

            rlUserImage.setVisibility(View.GONE);

            if (!isMyChannel) {
                rivMessageUserImage.setImageDrawable(null);
                ivOnlineIndicator.setImageDrawable(null);
            }

            if (mItem.isStar()) {
                llMessageContainer.setBackgroundResource(R.color.yellow_FAFAD2);
                starRightDrawable = R.drawable.ic_star_red_bb381d_14dp;
            } else {
                llMessageContainer.setBackground(null);
            }

            // Set after the star background, so a selected row shows the selection tint even when
            // starred.
            if (mItem.isSelected()) {
                llMessageContainer.setBackgroundResource(R.color.transparent_blue_4D2975DC);
            }

            int sendedReadDrawable = 0;
            // Errors get a red-bordered bubble and an error icon, loading shows a clock, sent
            // shows one or two checks by read state; white variants are used when the time sits
            // over an image.
            if (mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_ERROR) {
                llMessageText.setBackgroundResource(R.drawable.bg_rounded_green_red_border);
                sendedReadDrawable = R.drawable.ic_highlight_off_red_16dp;
            } else if (mItem.getSendingState() == MyConstants.CONST_SENDING_STATE_LOADING) {
                llMessageText.setBackgroundResource(R.color.green_EFFFDE_t);
                sendedReadDrawable = isTimeOverImage ? R.drawable.ic_access_time_white_16dp : R.drawable.ic_access_time_green_16dp;
            } else {
                llMessageText.setBackgroundResource(R.color.green_EFFFDE_t);

                // No check icon is drawn in the user's own channel.
                if (isMyChannel) {
                    // no read status in own channel
                } else if (mItem.getIsRead() == 1) {
                    sendedReadDrawable = isTimeOverImage ? R.drawable.ic_double_check_white_16dp : R.drawable.ic_double_check_green_16dp;
                } else {
                    sendedReadDrawable = isTimeOverImage ? R.drawable.ic_single_check_white_16dp : R.drawable.ic_single_check_green_16dp;
                }
            }

            tvMessageTime.setCompoundDrawablesRelativeWithIntrinsicBounds(starRightDrawable, 0, sendedReadDrawable, 0);

        } else {
            llMessage.setLayoutParams(alignToLeftParams);

            llMessageText.setBackgroundResource(R.color.white);

            if (mItem.isStar()) {
                llMessageContainer.setBackgroundResource(R.color.yellow_FAFAD2);
                starRightDrawable = R.drawable.ic_star_red_bb381d_14dp;
            } else {
                llMessageContainer.setBackground(null);
            }

            if (mItem.isSelected()) {
                llMessageContainer.setBackgroundResource(R.color.transparent_blue_4D2975DC);
            }

            tvMessageTime.setCompoundDrawablesRelativeWithIntrinsicBounds(starRightDrawable, 0, 0, 0);

            // Single chats never show the partner's avatar; group chats show it on the first row
            // of a run.
            if (isSingleChat) {
                rlUserImage.setVisibility(View.GONE);
                rivMessageUserImage.setImageDrawable(null);
                ivOnlineIndicator.setImageDrawable(null);

            } else if (position == 0) {
                rlUserImage.setVisibility(View.VISIBLE);
                MyRoundedImage.set(
                        rivMessageUserImage, mItem.getUserNameAvatarModel() != null ? mItem.getUserNameAvatarModel().getAvatarUrl() : "", authorName, 42, 18);
                if (authorName != null && !authorName.isEmpty() && tvMessageAuthor != null) {
                    tvMessageAuthor.setText(authorName);
                    tvMessageAuthor.setVisibility(View.VISIBLE);
                }
            } else {
                // An avatar is hidden when the previous row is from the same user on the same
                // calendar day; for example two rows from user 7 on one day show it only on the
                // first, and INVISIBLE keeps the space so bubbles stay aligned.
                int userId = allItems.get(position).getUserId();
                int previousUserId = allItems.get(position - 1).getUserId();
                String previousDate = MyDateTime.get_d_MMMM_yyyy(allItems.get(position - 1).getMessageDate());
                if (userId == previousUserId && currentDate.equals(previousDate)) {
                    rlUserImage.setVisibility(View.INVISIBLE);
                    rivMessageUserImage.setImageDrawable(null);
                    ivOnlineIndicator.setImageDrawable(null);
                } else {
                    rlUserImage.setVisibility(View.VISIBLE);
                    MyRoundedImage.set(
                            rivMessageUserImage, mItem.getUserNameAvatarModel() != null ? mItem.getUserNameAvatarModel().getAvatarUrl() : "", authorName, 42, 18);
                    if (authorName != null && !authorName.isEmpty() && tvMessageAuthor != null) {
                        tvMessageAuthor.setText(authorName);
                        tvMessageAuthor.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The star is the relative start drawable set above, so a null here means the message is
        // not starred.
        Drawable timeLeftDrawable = tvMessageTime.getCompoundDrawablesRelative()[0];
        if (timeLeftDrawable == null) return;
        // Each id fades at most once, and only after setToAnimate has run.
        if (!toAnimate || animatedStarItems.contains(mItem.getId())) return;

        animatedStarItems.add(mItem.getId());
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views sharing the same drawable.
        MyAnimation.animateDrawableAlpha(timeLeftDrawable.mutate(), animationDelayMillis);
    }

    /**
     * Sets the activity's showSaveDraftToast flag to false, then opens the full-screen viewer with
     * the file name and full file URL.
     */
    private void openImageFullScreen(FileModel mFile, FileInfoDataModel infoFile) {
        ((ActivityChatMessages) ctx).showSaveDraftToast = false;

        Intent intent = new Intent(ctx, ActivityImageFullScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_file_name", MyFileUtils.getFileName(mFile.getFileNameWithExtension(), mFile.getMimeType()));
        intent.putExtra("key_image_url_file", infoFile.getUrl());
        ctx.startActivity(intent);
    }

    /**
     * Clears all handlers and, for sent messages only, installs the handlers that match the row's
     * type.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateOnMessageClickListeners(
            LinearLayout llMessageContainer,
            View llMessageText,
            TextView tvMessageText,
            TextView tvCaptionText,
            MessageModel mItem,
            int position,
            int itemType) {

        removeClickListeners(llMessageContainer, llMessageText, tvMessageText, tvCaptionText);

        // Unsent messages keep no tap or long-press handler on these views.
        if (mItem.getSendingState() != MyConstants.CONST_SENDING_STATE_SENT) return;

        // itemType is the literal passed in by each setup method, and a listener set is installed
        // only when it equals one of these MyItemTypes constants.
        switch (itemType) {
            case MyItemTypes.TYPE_TEXT:
                if (tvMessageText != null) setTextMessageListeners(tvMessageText, llMessageContainer, mItem, position);
                setTextMessageListeners(llMessageContainer, llMessageContainer, mItem, position);
                break;

            case MyItemTypes.TYPE_GIF:
            case MyItemTypes.TYPE_IMAGE:
            case MyItemTypes.TYPE_VIDEO:
            case MyItemTypes.TYPE_AUDIO:
            case MyItemTypes.TYPE_FILE:
                setAttachmentMessageListeners(llMessageContainer, llMessageContainer, mItem, position);
                setAttachmentMessageListeners(llMessageText, llMessageContainer, mItem, position);
                if (tvCaptionText != null) setAttachmentMessageListeners(tvCaptionText, llMessageContainer, mItem, position);
                break;
        }
    }

    /**
     * Tap runs the shared handler; long press does so only outside selecting mode, and returns
     * true either way so it is consumed.
     */
    private void setTextMessageListeners(View view, LinearLayout llMessageContainer, MessageModel mItem, int position) {
        view.setOnClickListener(v -> onTextMessageClicked(llMessageContainer, mItem, position));
        view.setOnLongClickListener(v -> {
            if (!isSelectingMode) onTextMessageClicked(llMessageContainer, mItem, position);
            return true;});
    }

    /**
     * Same pattern as setTextMessageListeners, but the tap opens the menu directly without the
     * link check.
     */
    private void setAttachmentMessageListeners(View view, LinearLayout llMessageContainer, MessageModel mItem, int position) {
        view.setOnClickListener(v -> onAttachmentMessageClicked(llMessageContainer, mItem, position));
        view.setOnLongClickListener(v -> {
            if (!isSelectingMode) onAttachmentMessageClicked(llMessageContainer, mItem, position);
            return true;});
    }

    private void removeClickListeners(
            LinearLayout llMessageContainer,
            View llMessageText,
            TextView tvMessageText,
            TextView tvCaptionText) {

        llMessageContainer.setOnClickListener(null);
        llMessageContainer.setOnLongClickListener(null);
        llMessageText.setOnClickListener(null);
        llMessageText.setOnLongClickListener(null);
        if (tvMessageText != null) {
            tvMessageText.setOnClickListener(null);
            tvMessageText.setOnLongClickListener(null);
        }
        if (tvCaptionText != null) {
            tvCaptionText.setOnClickListener(null);
            tvCaptionText.setOnLongClickListener(null);
        }
    }

    /**
     * Outside selecting mode the menu opens unless the same tap hit a link, and the flag is
     * cleared so the next tap opens the menu.
     */
    private void onTextMessageClicked(LinearLayout llMessageContainer, MessageModel mItem, int position) {
        if (isSelectingMode) {
            selectUnselectMessage(mItem, position);
        } else {
            if (!isLinkClicked) showMyPopupMenu(llMessageContainer, mItem, position);
            isLinkClicked = false;
        }
    }

    /**
     * Selecting mode toggles selection; otherwise the image opens full screen.
     */
    private void onImageClick(MessageModel mItem, int position, FileModel mFile, FileInfoDataModel infoFile) {
        if (isSelectingMode) {
            selectUnselectMessage(mItem, position);
        } else {
            openImageFullScreen(mFile, infoFile);
        }
    }

    private void onVideoClick(MessageModel mItem, int position, FileModel mFile, CardView cvVideoContainer) {
        if (isSelectingMode) {
            selectUnselectMessage(mItem, position);
        } else {
            if (adapterOnVideoClickListener != null) {
                adapterOnVideoClickListener.onVideoClick(mFile, cvVideoContainer);
            }
        }
    }

    /**
     * Sends the quoted message, not the replying one, to the click listener with -1 as the second
     * argument.
     */
    private void onReplyClick(MessageModel mItem, int position, MessageModel mReplyMessage) {
        if (isSelectingMode) {
            selectUnselectMessage(mItem, position);
        } else {
            if (adapterOnMessageClickListener != null) {
                adapterOnMessageClickListener.onMessageItemClick(mReplyMessage, -1);
            }
        }
    }

    private void onAttachmentMessageClicked(LinearLayout llMessageContainer, MessageModel mItem, int position) {
        if (isSelectingMode) {
            selectUnselectMessage(mItem, position);
        } else {
            showMyPopupMenu(llMessageContainer, mItem, position);
        }
    }

    private void setClickListenerToDownload(View llMessageText, MessageModel mItem) {
        final FileModel mFile = mItem.getMessageFile();
        if (mFile != null
                && mFile.getFileInfoModel() != null
                && mFile.getFileInfoModel().getFile() != null
                && mFile.getFileInfoModel().getFile().getUrl() != null
                && downloadCallback!= null) {
            llMessageText.setOnClickListener(v -> new AlertDialog.Builder(ctx)
                    .setMessage(R.string.download_the_file)
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.yes, (d, w) -> {
                        d.dismiss();
                        downloadCallback.download(mFile.getFileInfoModel().getFile().getUrl(),
                                MyFileUtils.getFileName(mFile.getFileNameWithExtension(), mFile.getMimeType()));
                    })
                    .show());
        }
    }

    /**
     * Null text becomes empty, is trimmed, and passed with the search keyword to
     * MyUtils.parseMessageLinks before rendering as HTML.
     */
    private void setupMessageClickableLinksText(TextView tvMessageText, String messageText) {
        if (messageText == null) messageText = "";
        // The link callback sets isLinkClicked before handing the URL to
        // MyUtils.processInternalUrl, which stops the row's tap from also opening the menu.
        MyUtils.setTextViewHTML(tvMessageText, MyUtils.parseMessageLinks(messageText.trim(), searchKeyword), url -> {
            isLinkClicked = true;
            MyUtils.processInternalUrl(url, ctx);
        });
    }

    /**
     * Either view may be null; only the views given get the private-chat click.
     */
    private void setupClickToGoToPmChat(
            RoundImageView rivMessageUserImage, TextView tvMessageAuthor, int userId, UserNameAvatarModel userName) {
        if (rivMessageUserImage != null) {
            rivMessageUserImage.setOnClickListener(v -> goToPmChat(userId, userName));
        }

        if (tvMessageAuthor != null) {
            tvMessageAuthor.setOnClickListener(v -> goToPmChat(userId, userName));
        }
    }

    /**
     * Opens the private chat with the sender; channel id and last-read time stay -1 when no known
     * channel has this partner or its read date cannot be read.
     */
    private void goToPmChat(int partnerId, UserNameAvatarModel userIdName) {
        int channelId = -1;
        long lastMessageReadDateMillis = -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getPartnerId() == partnerId) {
                channelId = channels.get(i).getId();
                try {
                    lastMessageReadDateMillis = channels.get(i).getLastMessageReadDate().getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        String userName = userIdName != null ? userIdName.getName() : "";
        String avatarUrl= userIdName != null ? userIdName.getAvatarUrl() : "";

        // CLEAR_TOP is set before starting the chat activity, and the extras carry channel id,
        // name, image, last-read time, partner id and the type value pm.
        Intent chatIntent = new Intent(ctx, ActivityChatMessages.class);
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("key_channel_id", channelId);
        chatIntent.putExtra("key_channel_name", userName);
        chatIntent.putExtra("key_channel_image", avatarUrl);
        chatIntent.putExtra("key_channel_last_read_date", lastMessageReadDateMillis);
        chatIntent.putExtra("key_pm_channel_partner_id", partnerId);
        chatIntent.putExtra("key_channel_type", "pm");

        ctx.startActivity(chatIntent);
    }

    /**
     * Spaces runs of messages: a 13dp gap above the first row, above a row whose predecessor has a
     * user id below 1, and above a change of sender, none inside a run; for users 7, 7, 9 the
     * second row gets 0 and the third 13dp.
     */
    private void setupItemMargins(LinearLayout llMessageContainer, int position) {
        RecyclerView.LayoutParams mListParams = (RecyclerView.LayoutParams)
                llMessageContainer.getLayoutParams();

        // setMargins resets all four sides, so a recycled container loses the bottom margin it may
        // have had as the last row.
        if (position == 0) {
            mListParams.setMargins(0, MyUtils.dpToPx(13), 0, 0);

        } else {
            int userId = allItems.get(position).getUserId();
            int previousUserId = allItems.get(position - 1).getUserId();

            if (previousUserId < 1) {
                mListParams.setMargins(0, MyUtils.dpToPx(13), 0, 0);
            } else if (userId == previousUserId) {
                mListParams.setMargins(0, 0, 0, 0);
            } else {
                mListParams.setMargins(0, MyUtils.dpToPx(13), 0, 0);
            }
        }

        // The last row also gets 13dp below it.
        if (position == getItemCount() - 1) {
            mListParams.bottomMargin = MyUtils.dpToPx(13);
        }

        llMessageContainer.setLayoutParams(mListParams);
    }

    /**
     * Only a 401 reply triggers the expired-session logout; other codes are ignored.
     */
    @Override
    public void onRequestError(int code) {
        if (code == 401) new MyLogOut().forceLogoutExpired(ctx);
    }

    /**
     * Holder for the unread marker; it needs no fields because nothing is bound into it.
     */
    public static class ViewHolderUnreadDivider extends RecyclerView.ViewHolder {
        ViewHolderUnreadDivider(View itemView) {
            super(itemView);
        }
    }

    /**
     * Date divider holder; it exposes its date through DateDecorationHolder.
     */
    public static class ViewHolderDateDivider extends RecyclerView.ViewHolder implements DateDecorationHolder {
        MessageModel mItem;

        final TextView tvMessagesCommonDate;

        ViewHolderDateDivider(View itemView) {
            super(itemView);
            tvMessagesCommonDate = itemView.findViewById(R.id.tvMessagesCommonDate);
        }

        /**
         * Reads the item stored by setupDateDivider, so it depends on that bind having run.
         */
        @Override
        public Date getDate() {
            return mItem.getMessageDate();
        }
    }

    /**
     * Holds the views of a text row, looked up once at creation so binds avoid repeated
     * findViewById calls.
     */
    private static class ViewHolderText extends RecyclerView.ViewHolder {
        MessageModel mItem;

        final LinearLayout llMessageContainer;
        final ImageView ivSelectedMessage;
        final LinearLayout llMessage;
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

        ViewHolderText(View v) {
            super(v);

            llMessageContainer = v.findViewById(R.id.llMessageContainer);
            ivSelectedMessage = v.findViewById(R.id.ivSelectedMessage);
            llMessage = v.findViewById(R.id.llMessage);
            rlUserImage = v.findViewById(R.id.rlUserImage);
            rivMessageUserImage = v.findViewById(R.id.rivMessageUserImage);
            ivOnlineIndicator = v.findViewById(R.id.ivOnlineIndicator);
            myOverlapRelativeLayout = v.findViewById(R.id.myOverlapRelativeLayout);
            llMessageText = v.findViewById(R.id.llMessageText);
            tvMessageAuthor = v.findViewById(R.id.tvMessageAuthor);
            tvMessageText = v.findViewById(R.id.tvMessageText);
            tvMessageTime = v.findViewById(R.id.tvMessageTime);
            llMessageReply = v.findViewById(R.id.llMessageReply);
            viewMessageReplyDivider = v.findViewById(R.id.viewMessageReplyDivider);
            ivMessageReplyThumb = v.findViewById(R.id.ivMessageReplyThumb);
            tvMessageReplyAuthor = v.findViewById(R.id.tvMessageReplyAuthor);
            tvMessageReplyText = v.findViewById(R.id.tvMessageReplyText);
        }
    }

}
