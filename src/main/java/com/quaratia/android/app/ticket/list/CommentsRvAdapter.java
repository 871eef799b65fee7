/*
 * Shows a ticket's comment thread as a RecyclerView list of Item wrappers, with header, comment
 * and input rows mapped to three view types. Binding a comment row sets its indentation by depth,
 * hides the author block when the same author wrote the previous row, and draws the date, ticks,
 * content and read state. Binding an unread initial comment of this ticket sends a mark-read
 * request; on success the ticket's unread counter, and the event's if one was given, is
 * decremented and saved. Clicks open popups to see who read a comment, act on a user, edit, copy
 * or delete a comment, or change the ticket status over the network. Private-chat navigation tries
 * the cached channel in the database first and falls back to fetching channels from the server. A
 * shared progress bar appears only when a request is still pending after a countdown.
 */
package com.quaratia.android.app.ticket.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityCommentEdit;
import com.quaratia.android.app.activities.ActivityStatsGraph;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.adapters.AdapterOnVideoClickListener;
import com.quaratia.android.app.adapters.DownloadCallback;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveComment;
import com.quaratia.android.app.data.GetSaveEvents;
import com.quaratia.android.app.data.GetSaveTickets;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.databinding.DialogCommentUserActionsBinding;
import com.quaratia.android.app.dialogs.UserInfoDialog;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.CommentSeenByUserModel;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceChannels;
import com.quaratia.android.app.network.ApiInterfaceComments;
import com.quaratia.android.app.network.ApiInterfaceEvents;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseChannels;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyComments;
import com.quaratia.android.app.support.MyFileUploaderTicket;
import com.quaratia.android.app.support.MyFirstError;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.ticket.FragmentTicket;
import com.quaratia.android.app.utils.DelayConstants;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyDateTime;
import com.quaratia.android.app.utils.MyGlobals;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.CommentSeenByUserView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RetrofitErrorHandler {

    /**
     * Hosting activity, used as the Context for inflation, toasts and intents, and as the target
     * of header refreshes and back navigation.
     */
    private final ActivityTicket ctx;
    /**
     * Receives the input row's binding each time that row is attached to the window.
     */
    private final FragmentTicket fragment;
    /**
     * May be null; only when non-null is its unread count decremented after a successful
     * mark-read.
     */
    private final EventModel eventModel;
    /**
     * Looked up once in the constructor from the activity's layout; findViewById returns null if
     * the id is absent, so every use checks for null.
     */
    private final ProgressBar progressBar;
    /**
     * Must be set through setTicketModel before comment rows bind, because setupComments reads
     * ticket.getId() without a null check.
     */
    private TicketModel ticket;
    /**
     * Row models in adapter order; an index here is the adapter position used by every notify
     * call.
     */
    private final ArrayList<Item> items;
    private OnClickListener onClickListener;
    /**
     * Author lookup table for online indicators, the seen-by popup and the user-actions popup;
     * replaced wholesale by setUsers.
     */
    private ArrayList<UserModel> users = new ArrayList<>();
    private DownloadCallback downloadCallback;
    private AdapterOnVideoClickListener adapterOnVideoClickListener;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * must stay distinct.
     */
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_COMMENT = 2;
    private final int VIEW_TYPE_INPUT = 3;

    /**
     * Set while the adapter is attached and cleared on detach; showMyPopupMenu returns early while
     * it is null.
     */
    private RecyclerView rvComments;
    /**
     * Runs for THREE_SEC with ticks every PROGRESS_DELAY, but onTick does nothing, so the bar is
     * revealed only by onFinish, and only if hideProgress has not cancelled the timer first.
     */
    private final CountDownTimer progressTimer = new CountDownTimer(DelayConstants.THREE_SEC, BaseActivity.PROGRESS_DELAY) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Callbacks to the host: a title tap, wired only for issue owners, and the delete choice in
     * the status dialog.
     */
    public interface OnClickListener {
        void onSubjectClick();
        void onDeleteTicketClick();
    }

    /**
     * The progress bar is looked up here, so the activity's layout must already contain
     * R.id.progressBar when the adapter is created, or the field stays null.
     */
    public CommentsRvAdapter(ActivityTicket ctx, FragmentTicket fragment, EventModel eventModel) {
        this.ctx = ctx;
        this.fragment = fragment;
        this.eventModel = eventModel;
        items = new ArrayList<>();
        progressBar = ctx.findViewById(R.id.progressBar);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that comment rendering and popup placement can reach the list; it is valid only
        // between attach and detach.
        this.rvComments = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.rvComments = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach, so the fragment always holds the binding of the input view
        // currently on screen, even after a holder is recycled and a new one is created.
        if (holder instanceof ViewHolderInput) {
            ViewHolderInput viewHolderInput = (ViewHolderInput) holder;
            fragment.onAttachInputView(viewHolderInput.binding);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Triggers a full rebind because the header, comment read checks and unread counters all read
     * this model.
     */
    public void setTicketModel(TicketModel ticketModel) {
        this.ticket = ticketModel;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all rows as one CommentItem per comment in the given order, then one trailing
     * InputItem. An empty list leaves no rows at all, not even the input row. Example: three
     * comments give four rows, with comments at positions 0 to 2 and the input row at 3.
     */
    public void setComments(List<Comment> comments) {
        items.clear();
        if (!comments.isEmpty()) {
            for (Comment comment : comments) {
                items.add(new CommentItem(comment));
            }
            items.add(new InputItem());
        }
        notifyDataSetChanged();
    }

    /**
     * Marker type for rows; the row kind is chosen purely by instanceof in getItemViewType.
     */
    interface Item {}

    /**
     * Maps to VIEW_TYPE_HEADER and is bound from the ticket field rather than from its own data.
     */
    static class HeaderItem implements Item {}

    /**
     * Wraps a single Comment; the outer class reads the private comment field directly, which
     * nested classes allow.
     */
    static class CommentItem implements Item {

        private final Comment comment;

        public CommentItem(Comment comment) {
            this.comment = comment;
        }
    }

    /**
     * Placeholder row whose view is handed to the fragment on attach and gets no binding in
     * onBindViewHolder.
     */
    static class InputItem implements Item {}

    /**
     * Walks every row, skips non-comment rows and collects the adapter positions of comments for
     * which MyUtils.not(comment.isRead()) holds. Example: rows [read comment, unread comment,
     * input] return [1].
     */
    public ArrayList<Integer> getUnreadCommentsPositions() {
        ArrayList<Integer> unreadPositions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (!(item instanceof CommentItem)) continue;
            Comment comment = ((CommentItem) item).comment;

            if (MyUtils.not(comment.isRead())) unreadPositions.add(i);
        }
        return unreadPositions;
    }

    /**
     * Inserts right after the last CommentItem, found by scanning backwards, so a new comment
     * lands before the trailing input row. Example: rows [c0, c1, input] find c1 at 1, insert at
     * 2, and the input row moves to 3. When no comment row exists, insertPosition stays -1 and
     * nothing is added, so the first comment of an empty list must come through setComments.
     */
    public void addComment(Comment comment) {
        int insertPosition = -1;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof CommentItem) {
                insertPosition = i + 1; // right after the last comment
                break;
            }
        }
        if (insertPosition >= 0) {
            CommentItem commentItem = new CommentItem(comment);
            // When the last row is a comment, insertPosition equals the list size and the else
            // branch appends; either way the new item ends up at insertPosition, which matches the
            // notify call.
            if (insertPosition < getItemCount()) {
                items.add(insertPosition, commentItem);
            } else {
                items.add(commentItem);
            }
            notifyItemInserted(insertPosition);
        }
    }

    /**
     * Soft delete: flips the first comment with a matching id to inactive and rebinds only that
     * row, where setupCommentText swaps the content for the deleted placeholder. Rows with no
     * match are left untouched.
     */
    public void markCommentDeleted(int commentId) {
        for (int i = 0; i < getItemCount(); i++) {
            Item item = items.get(i);
            if (!(item instanceof CommentItem)) continue;
            Comment comment = ((CommentItem) item).comment;

            if (comment.getId() == commentId) {
                comment.setActive(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Compares by reference, so passing the same list instance returns without a refresh even if
     * its contents changed; a new list triggers a full rebind because avatars and indicators
     * depend on it.
     */
    public void setUsers(ArrayList<UserModel> users) {
        if (this.users == users) return;
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Copies both online flags into the stored user with the same id, then sends a partial rebind
     * with the "change_online" payload to every comment row by that author, which refreshes only
     * the indicator. It stops after the first matching user and does nothing if the user is not in
     * the list.
     */
    public void updateUserOnlineStatus(UserModel userModel) {
        for (UserModel user : users) {
            if (user.getId() != userModel.getId()) continue;
                    user.setIsOnline(userModel.getIsOnline());
                    user.setIsTimerOnline(userModel.getIsTimerOnline());
                    for (int i = 0; i < getItemCount(); i++) {
                        Item item = items.get(i);
                        if (!(item instanceof CommentItem)) continue;
                        Comment comment = ((CommentItem) item).comment;

                        if (comment.getAuthorId() == user.getId()) {
                            notifyItemChanged(i, "change_online");
                        }
                    }
                    break;
                }
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setAdapterOnVideoClickListener(AdapterOnVideoClickListener adapterOnVideoClickListener) {
        this.adapterOnVideoClickListener = adapterOnVideoClickListener;
    }

    /**
     * Throws for any Item implementation other than the three handled, so a new row kind needs a
     * branch here and in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        if (item instanceof HeaderItem) {
            return VIEW_TYPE_HEADER;
        } else if (item instanceof CommentItem) {
            return VIEW_TYPE_COMMENT;
        } else if (item instanceof InputItem) {
            return VIEW_TYPE_INPUT;
        }
        throw new IllegalArgumentException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Each layout is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        LayoutInflater inflater = LayoutInflater.from(ctx);

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.item_ticket_header, parent, false);
                return new ViewHolderHeader(view);

            case VIEW_TYPE_COMMENT:
                view = inflater.inflate(R.layout.item_comment, parent, false);
                return new ViewHolderComment(view);

            case VIEW_TYPE_INPUT:
                view = inflater.inflate(R.layout.item_ticket_input_view, parent, false);
                return new ViewHolderInput(view);

            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Input rows fall through with no binding here; their setup happens in
        // onViewAttachedToWindow.
        if (holder instanceof ViewHolderHeader) {
            setupHeader(holder);

        } else if (holder instanceof ViewHolderComment) {
            setupComments(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A full bind is done when no payload is present or the row is not a comment; otherwise
        // only known payloads are applied, and any payload other than "change_online" leaves the
        // row as it was.
        if (payloads.isEmpty() || !(holder instanceof ViewHolderComment)) {
            onBindViewHolder(holder, position);
        } else {
            ViewHolderComment viewHolderComment = (ViewHolderComment) holder;
            Comment comment = ((CommentItem) items.get(position)).comment;

            for (Object payload : payloads) {
                if ("change_online".equals(payload)) {
                    setOnlineIndicator(viewHolderComment.ivCommentOnlineIndicator, comment.getAuthorId());
                }
            }
        }
    }

    /**
     * Binding steps run in a fixed order: an optional mark-read request, layout margins, author
     * block, date, ticks, then the content and read styling. setCommentDate clears the date view's
     * background before showCommentTicks and setupCommentsActive may set a selectable one again.
     */
    private void setupComments(RecyclerView.ViewHolder holder, int position) {
        ViewHolderComment viewHolderComment = (ViewHolderComment) holder;
        Comment comment = ((CommentItem) items.get(position)).comment;

        // Mark-read is sent automatically only for the initial comment of this ticket that is
        // still unread; other unread comments wait for a tap on the viewForClick overlay.
        if (ticket.getId() == comment.getTicketId() && comment.isInit() && !comment.isRead()) {
            sendCommentRead(comment, position);
        }

        setCommentsContainerLayoutParams(comment, viewHolderComment);
        setupCommentsUserInfo(position, viewHolderComment, comment);
        setCommentDate(comment, viewHolderComment);
        // show comment seen by user after double tick
        showCommentTicks(viewHolderComment, comment);

        // Content views are added in code on every bind, so the previous comment's views and
        // MyComments binding must be cleared before a recycled holder renders again.
        viewHolderComment.llCommentData.removeAllViews();
        viewHolderComment.bind(null);

        setupCommentText(viewHolderComment, comment, holder, position);
        setupCommentIsRead(comment, viewHolderComment, position);
    }

    /**
     * Active comments render their parts; inactive ones lose the date long-press and show only a
     * fixed-colour 14sp "deleted" label. The "edited" label is appended after either case.
     */
    private void setupCommentText(ViewHolderComment viewHolderComment, Comment comment, RecyclerView.ViewHolder holder, int position) {
        if (comment.isActive()) {
            setupCommentsActive(comment, viewHolderComment, holder, position);
        } else {
            viewHolderComment.textViewDate.setOnLongClickListener(null);

            TextView tv = new TextView(ctx);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#42a148"));
            tv.setPadding(MyUtils.dpToPx(16), 0, MyUtils.dpToPx(2), 0);
            tv.setText(R.string.comment_deleted);
            viewHolderComment.llCommentData.addView(tv);
        }

        if (comment.isEdited()) {
            TextView tv = new TextView(ctx);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setTextColor(Color.parseColor("#6f6f6f"));
            tv.setPadding(MyUtils.dpToPx(16), 0, MyUtils.dpToPx(2), 0);
            tv.setText(R.string.edited);
            viewHolderComment.llCommentData.addView(tv);
        }
    }

    /**
     * Read comments hide the tap overlay and get a background by depth: grey for depth 2 and
     * deeper, white otherwise. Unread comments get a highlight background and a visible overlay
     * whose tap sends mark-read for the position captured at bind time.
     */
    private void setupCommentIsRead(Comment comment, ViewHolderComment viewHolderComment, int position) {
        if (comment.isRead()) {
            viewHolderComment.viewForClick.setVisibility(View.GONE);
            viewHolderComment.viewForClick.setOnClickListener(null);

            if (comment.getDepth() == 2) {
                viewHolderComment.itemView.setBackgroundResource(R.color.grey_F5F5F5_100);
            } else if (comment.getDepth() > 2) {
                viewHolderComment.itemView.setBackgroundResource(R.color.grey_F5F5F5_100);
            } else {
                viewHolderComment.itemView.setBackgroundResource(R.color.white);
            }
        } else {
            viewHolderComment.itemView.setBackgroundResource(R.color.blue_E1ECFC);
            viewHolderComment.viewForClick.setVisibility(View.VISIBLE);
            viewHolderComment.viewForClick.setOnClickListener(v -> sendCommentRead(comment, position));
        }
    }

    private void setupCommentsActive(Comment comment, ViewHolderComment viewHolderComment, RecyclerView.ViewHolder holder, int position) {
        // Only the current user's own non-system comments get a long-press on the date that opens
        // the seen-by popup; the -1 default means this branch is skipped when no user id is
        // stored, unless an author id is itself -1.
        if (comment.getAuthorId() == MyPrefs.getInt("pref_user_id", -1) && !comment.getType().equals("system")) {
            viewHolderComment.textViewDate.setOnLongClickListener(v -> {
                showPopupSeenByUsers(v, comment);
                return true;
            });
            setSelectableBackground(viewHolderComment.textViewDate);
        } else {
            viewHolderComment.textViewDate.setOnLongClickListener(null);
        }

        ArrayList<CommentPart> commentParts = comment.getCommentParts();
        // With no parts, llCommentData stays empty apart from a possible "edited" label, and the
        // holder keeps the null binding set in setupComments.
        if (commentParts != null && commentParts.size() > 0) {
            MyComments myComments = new MyComments(ctx, comment);
            // A tap on any rendered part opens the edit/copy/delete menu anchored at that part,
            // with the whole comment container as the row to highlight.
            myComments.setAdapterOnCommentPartClickListener((commentUid, view) -> {
                showMyPopupMenu(viewHolderComment.llCommentContainer, view, comment, commentUid, Gravity.START);
            });
            myComments.renderComments(viewHolderComment.llCommentData, downloadCallback, adapterOnVideoClickListener, commentParts, rvComments, position);
            ((ViewHolderComment) holder).bind(myComments);
        }
    }

    /**
     * Indents replies by depth: depth 2 gets a 16dp left margin, any depth above 2 gets 32dp, and
     * everything else gets none. Example: depth 5 gives 32dp. New params are built on each bind,
     * so no stale margin survives recycling.
     */
    private void setCommentsContainerLayoutParams(Comment comment, ViewHolderComment viewHolderComment) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (comment.getDepth() == 2) {
            params.leftMargin = MyUtils.dpToPx(16);
        } else if (comment.getDepth() > 2) {
            params.leftMargin = MyUtils.dpToPx(32);
        } else {
            params.leftMargin = MyUtils.dpToPx(0);
        }

        viewHolderComment.llCommentContainer.setLayoutParams(params);
    }

    private void setupHeader(RecyclerView.ViewHolder holder) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        viewHolderHeader.bind(ticket);
        setHeaderClickListeners(viewHolderHeader);
    }

    /**
     * The status button always opens the status dialog. The title is clickable, with a ripple
     * background, only for issue owners; otherwise its listener and background are removed so a
     * recycled header keeps neither.
     */
    private void setHeaderClickListeners(ViewHolderHeader viewHolderHeader) {
        viewHolderHeader.btnStatus.setOnClickListener(v -> onStatusClick(ticket));
        if (isIssueOwner(ticket)) {
            viewHolderHeader.tvTicketTitle.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onSubjectClick();
                }
            });
            setSelectableBackground(viewHolderHeader.tvTicketTitle);
        } else {
            viewHolderHeader.tvTicketTitle.setOnClickListener(null);
            viewHolderHeader.tvTicketTitle.setBackground(null);
        }
    }

    /**
     * True when the stored role is exactly "owner" or when the stored user id, defaulting to 0,
     * equals the ticket author id.
     */
    private boolean isIssueOwner(TicketModel ticket) {
        return MyPrefs.getString("pref_role", "").equals("owner") ||
                MyPrefs.getInt("pref_user_id", 0) == ticket.getAuthorId();
    }

    /**
     * Ticket status click handler
     *
     * Ticket status is changed with this method
     */
    private void onStatusClick(TicketModel ticket) {
        // The dialog is shown before its buttons are wired; each listener dismisses it first and
        // then dispatches on the clicked button's id.
        View view1 = LayoutInflater.from(ctx).inflate(R.layout.dialog_ticket_statuses, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).setView(view1).show();

        RadioButton rbOpened = view1.findViewById(R.id.rbOpened);
        RadioButton rbResolved = view1.findViewById(R.id.rbResolved);
        RadioButton rbClosed = view1.findViewById(R.id.rbClosed);
        RadioButton rbDelete = view1.findViewById(R.id.rbDelete);

        View.OnClickListener listener = v -> {
            alertDialog.dismiss();
            int id = v.getId();
            if (id == R.id.rbOpened) {
                changeTicketStatus(ticket, "open");
            } else if (id == R.id.rbResolved) {
                changeTicketStatus(ticket, "resolved");
            } else if (id == R.id.rbClosed) {
                changeTicketStatus(ticket, "closed");
            } else if (id == R.id.rbDelete) {
                if (onClickListener != null) onClickListener.onDeleteTicketClick();
            }
        };

        // The button for the current status is checked and gets no listener, so only the other two
        // statuses can be chosen. An unrecognised status checks nothing and wires only delete.
        switch (ticket.getStatus()) {
            case "open":
                rbOpened.setChecked(true);
                rbResolved.setOnClickListener(listener);
                rbClosed.setOnClickListener(listener);
                break;
            case "resolved":
                rbResolved.setChecked(true);
                rbOpened.setOnClickListener(listener);
                rbClosed.setOnClickListener(listener);
                break;
            case "closed":
                rbClosed.setChecked(true);
                rbOpened.setOnClickListener(listener);
                rbResolved.setOnClickListener(listener);
                break;
        }
        // Delete is offered for every status and is forwarded to the host listener rather than
        // handled here.
        rbDelete.setOnClickListener(listener);
    }

    /**
     * Checks connectivity first and otherwise sends {"status": status}. On success the local model
     * and header are updated, and for "resolved" or "closed" the recurring notify-on-close text,
     * if non-empty, is shown before leaving the screen through onBackPressed; "open" stays on
     * screen. Passing this as the error handler routes 401 codes to onRequestError.
     */
    private void changeTicketStatus(TicketModel ticket, String status) {
        if (MyUtils.isNetworkAvailable()) {
            JsonObject json = new JsonObject();
            json.addProperty("status", status);
            ApiInterfaceTickets api = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceTickets.class);
            api.changeStatus(ticket.getId(), json).enqueue(new Callback<ResponseTicket>() {
                @Override
                public void onResponse(Call<ResponseTicket> call, Response<ResponseTicket> response) {
                    if (response.isSuccessful()) {
                        // The local status changes only after the server accepts it, so a failed
                        // request leaves the model and header unchanged.
                        ticket.setStatus(status);
                        updateHeaderUI();
                        switch (status) {
                            case "resolved":
                            case "closed":
                                String notifyOnClose = ticket.getRecurringNotifyOnClose();
                                if (notifyOnClose != null && !notifyOnClose.isEmpty()) {
                                    Toast.makeText(ctx, notifyOnClose, Toast.LENGTH_LONG).show();
                                }
                                ctx.onBackPressed();
                                break;
                        }
                    } else {
                        Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseTicket> call, Throwable t) {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The header is drawn by the activity, so status changes are pushed there instead of rebinding
     * a header row.
     */
    private void updateHeaderUI() {
        ctx.updateHeaderUI();
    }

    /**
     * Ticks appear only on the current user's own comments; here the missing-user default is -2. A
     * non-empty seen-by list shows the double check at the end of the date and makes it tap to
     * open the seen-by popup. An empty list shows the single check with no tap. Other authors'
     * comments get neither.
     */
    private void showCommentTicks(ViewHolderComment viewHolderComment, Comment comment) {
        int currentUserId = MyPrefs.getInt("pref_user_id", -2);
        if (comment.getAuthorId() == currentUserId) {
            if (comment.getSeenBy().size() > 0) { // seen by one or more users
                viewHolderComment.textViewDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_double_check_green_16dp, 0);
                viewHolderComment.textViewDate.setOnClickListener(v -> showPopupSeenByUsers(v, comment));
                setSelectableBackground(viewHolderComment.textViewDate);
            } else {
                viewHolderComment.textViewDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_single_check_green_16dp, 0);
                viewHolderComment.textViewDate.setOnClickListener(null);
            }
        } else {
            viewHolderComment.textViewDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            viewHolderComment.textViewDate.setOnClickListener(null);
        }
    }

    /**
     * A null creation date shows an empty string rather than a stale date from a recycled holder;
     * the background is reset so later steps alone decide whether the date looks selectable.
     */
    private void setCommentDate(Comment comment, ViewHolderComment viewHolderComment) {
        if (comment.getDtaCreate() != null) {
            viewHolderComment.textViewDate.setText(MyDateTime.getDateTimeAgo(ctx, comment.getDtaCreate()));
        } else {
            viewHolderComment.textViewDate.setText("");
        }

        viewHolderComment.textViewDate.setBackground(null);
    }

    /**
     * Groups consecutive comments by author. Example: rows [by 7, by 7, by 9] show the avatar at
     * 0, hide it at 1 because the previous author is also 7, and show it at 2. Position 0, or a
     * previous row that is not a comment, always shows it.
     */
    private void setupCommentsUserInfo(int position, ViewHolderComment viewHolderComment, Comment comment) {
        int userId = comment.getAuthorId();
        int prevIndex = position - 1;
        if (prevIndex >= 0 && prevIndex < getItemCount()) {
            Item prevItem = items.get(prevIndex);
            boolean isPrevCommentItem = prevItem instanceof CommentItem;

            // check previous item authorId
            if (isPrevCommentItem && userId == ((CommentItem) prevItem).comment.getAuthorId()) {
                // same author as the previous comment: hide avatar and name
                viewHolderComment.rlCommentAuthorAvatar.setVisibility(View.GONE);
                // Images and name are cleared as well as hidden, so a recycled holder cannot keep
                // another author's data.
                viewHolderComment.rivCommentAuthor.setImageDrawable(null);
                viewHolderComment.ivCommentOnlineIndicator.setImageDrawable(null);
                viewHolderComment.tvAuthorName.setText("");
            } else {
                setAuthorAvatarAndName(viewHolderComment, comment);
                setOnlineIndicator(viewHolderComment.ivCommentOnlineIndicator, comment.getAuthorId());
            }
        } else {
            // first in list
            setAuthorAvatarAndName(viewHolderComment, comment);
            setOnlineIndicator(viewHolderComment.ivCommentOnlineIndicator, comment.getAuthorId());
        }
    }

    /**
     * Builds one CommentSeenByUserView per seen-by entry, bound against the users list, and shows
     * the popup as a drop-down under the anchor.
     */
    private void showPopupSeenByUsers(View anchorView, Comment comment) {
        PopupWindow popupWindow = new PopupWindow(ctx);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View contentView = inflater.inflate(R.layout.popup_comment_seen_by_user, null);
        LinearLayout seenByUserListView = contentView.findViewById(R.id.seenByUserListView);

        // On Lollipop and earlier the frame drawable goes on the content and the popup background
        // is transparent; later versions use elevation with a white background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            contentView.setBackground(ContextCompat.getDrawable(ctx, android.R.drawable.picture_frame));
        }

        for (CommentSeenByUserModel seenByUser : comment.getSeenBy()) {
            CommentSeenByUserView commentSeenByUserView = new CommentSeenByUserView(ctx);
            commentSeenByUserView.bind(seenByUser, users);
            commentSeenByUserView.setOnClickListener(v -> {
                // Dismissal is posted 100 ms later, while the chat lookup starts at once.
                new Handler().postDelayed(popupWindow::dismiss, 100);
                getPmChannelWithTheUser(seenByUser.getId(), seenByUser.getAvatarUrl(), seenByUser.getName());
            });
            seenByUserListView.addView(commentSeenByUserView);
        }

        // measure(0, 0) means UNSPECIFIED with size 0, so the content reports its natural size for
        // the popup.
        contentView.measure(0, 0);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(contentView.getMeasuredWidth());
        // The height is capped at 400dp. Example: content measuring 600dp gets a 400dp popup, and
        // content measuring 200dp keeps 200dp.
        popupWindow.setHeight(Math.min(contentView.getMeasuredHeight(), MyUtils.dpToPx(400)));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(MyUtils.dpToPx(4));
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /*
    -----------------------------------------------------------------------------------------------------------
    Author avatar, name, online indicator
    -----------------------------------------------------------------------------------------------------------
     */

    private void setAuthorAvatarAndName(ViewHolderComment holder, Comment comment) {
        // Visibility is restored explicitly because setupCommentsUserInfo may have hidden the
        // avatar block on this recycled holder.
        holder.rlCommentAuthorAvatar.setVisibility(View.VISIBLE);
        holder.tvAuthorName.setVisibility(View.VISIBLE);

        MyRoundedImage.set(holder.rivCommentAuthor, comment.getAuthorAvatar(), comment.getAuthorName(), 40, 16);
        holder.tvAuthorName.setText(comment.getAuthorName());

        // A tap on the author header opens the user-actions popup for this comment's author.
        holder.llCommentHeader.setOnClickListener(v -> {
            showUserActionsDialog(v, comment);
        });
    }

    /**
     * Show dialog to view user profile and message the user
     *
     * @param anchorView view to anchor dialog to
     * @param comment model of the comment containing info about the user
     */
    private void showUserActionsDialog(View anchorView, Comment comment) {
        // Authors missing from users produce no popup at all.
        UserModel user = ListUtils.find(users, it -> it.getId() == comment.getAuthorId());
        if (user == null) return;
        // For the current user's own comment the popup is skipped and the private chat opens
        // directly; goToPmChat then names it with the saved-messages string.
        boolean myself = user.getId() == MyPrefs.getInt("pref_user_id", -1);
        if (myself) {
            getPmChannelWithTheUser(comment.getAuthorId(), comment.getAuthorAvatar(), comment.getAuthorName());
            return;
        }
        // Any ongoing scroll is stopped before the popup is anchored to the row.
        if (rvComments != null) rvComments.stopScroll();
        // Stats are offered only to a case-insensitive "owner" looking at a user whose company id
        // equals the stored one and who is not foreign. Example: stored company 12, user company
        // 12, not foreign, gives visible stats; a user from company 13 hides them.
        boolean isOwner = MyPrefs.getString("pref_role", "").equalsIgnoreCase("owner");
        int companyId = MyPrefs.getInt("pref_id_company", -1);
        boolean isMember = user.getCompanyId() == companyId && !user.isForeign();
        boolean showStats = isOwner && isMember;

        DialogCommentUserActionsBinding binding = DialogCommentUserActionsBinding.inflate(LayoutInflater.from(anchorView.getContext()));
        View contentView = binding.getRoot();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Visibility is set before measuring, so the measured popup size includes or leaves out
        // the stats row.
        binding.tvStats.setVisibility(showStats ? View.VISIBLE : View.GONE);
        contentView.measure(widthSpec, heightSpec);

        PopupWindow popupWindow = new PopupWindow(ctx);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(contentView.getMeasuredWidth());
        popupWindow.setHeight(contentView.getMeasuredHeight());
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setElevation(MyUtils.dpToPx(anchorView.getResources(), 4.0F));

        // Shown under the anchor, shifted 8dp along x.
        popupWindow.showAsDropDown(anchorView, MyUtils.dpToPx(anchorView.getResources(), 8), 0);

        // Every action dismisses the popup before acting, so it never stays over the screen it
        // opens.
        binding.tvMessage.setOnClickListener(view -> {
            popupWindow.dismiss();
            getPmChannelWithTheUser(comment.getAuthorId(), comment.getAuthorAvatar(), comment.getAuthorName());
        });

        binding.tvProfile.setOnClickListener(view -> {
            popupWindow.dismiss();
            new UserInfoDialog(anchorView.getContext()).setUser(user).show();
        });

        binding.tvStats.setOnClickListener(view -> {
            popupWindow.dismiss();
            // CLEAR_TOP with the user_id extra opens the stats screen for this user.
            Intent intent = new Intent(ctx, ActivityStatsGraph.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user_id", user.getId());
            ctx.startActivity(intent);
        });
    }

    /*
    -----------------------------------------------------------------------------------------------------------
    Online status indicators
    -----------------------------------------------------------------------------------------------------------
     */

    private void setOnlineIndicator(ImageView ivOnlineIndicator, int authorId) {
        // Linear scan by author id; the online flags are compared with 1. An author not in users
        // leaves the indicator as it was.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == authorId) {
                MyOnlineIndicator.set(ivOnlineIndicator,
                        1 == users.get(i).getIsTimerOnline(),
                        1 == users.get(i).getIsOnline());
                break;
            }
        }
    }

    /**
     * Shows the delayed progress and posts {"id_comment": id}. Success decrements the event
     * counter if an event exists and the ticket counter, marks the comment read, rebinds the
     * position captured when the request started, and stores the comment. On failure the comment
     * stays unread, so its overlay can still be tapped.
     */
    private void sendCommentRead(Comment comment, int position) {
        showProgress();

        JsonObject jsonRequest = new JsonObject();
        jsonRequest.addProperty("id_comment", comment.getId());

        ApiInterfaceEvents api = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceEvents.class);
        api.markEventReadByComment(jsonRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    if (eventModel != null) {
                        refreshEventUnreadCount();
                    }
                    refreshTicketUnreadCount();
                    comment.setRead(true);
                    // The rebind runs setupCommentIsRead again, which switches the row to read
                    // styling and hides the tap overlay.
                    notifyItemChanged(position);
                    GetSaveComment.refreshCommentAtDb(comment);
                } else {
                    MyFirstError.show(ctx, response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                hideProgress();
                Toast.makeText(ctx, R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success only the given view loses its long-press listener and the audio and video players
     * tied to each of the comment's files are released; the row itself is not changed here.
     */
    private void deleteComment(View viewToResetOnLongClickListener, Comment comment) {
        showProgress();
        ApiInterfaceComments api = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceComments.class);
        api.deleteComment(comment.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    viewToResetOnLongClickListener.setOnLongClickListener(null);
                    for (FileModel fileModel : comment.getFileModels()) {
                        MyAudioPlayer.destroyMediaPlayerByFileId(fileModel.getFileId());
                        MyVideoPlayer.releasePlayerByFileId(fileModel.getFileId());
                    }
                } else {
                    MyFirstError.show(ctx, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds plain text from the parts: types 0 and 5 add their text, with three marker strings
     * replaced by a dash rule, a newline or an empty string; types 1 to 4 and 6 add a media label.
     * Other types are skipped. Values are joined with blank lines. Example: text "Hi" plus an
     * image a.png gives Hi, a blank line, then ( image "a.png" ). A null clipboard returns without
     * a toast.
     */
    private void copyComment(Comment comment) {
        ClipboardManager clipboardManager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;

        ArrayList<String> commentPartValues = new ArrayList<>();

        for (CommentPart part : comment.getCommentParts()) {
            switch (part.getType()) {
                case 0:
                case 5:
                    switch (part.getText()) {
                        case "const_unique_text_to_be_replaced_with_hr":
                            commentPartValues.add("----------");
                            break;

                        case "const_unique_text_to_be_replaced_with_break":
                            // Because the join adds "\n\n" on both sides, a break marker yields
                            // five newlines between its neighbours.
                            commentPartValues.add("\n");
                            break;

                        case "const_unique_text_to_be_replaced_with_empty_string":
                            commentPartValues.add("");
                            break;

                        default:
                            commentPartValues.add(part.getText());
                            break;
                    }
                    break;

                case 1:
                case 2:
                    commentPartValues.add(mediaFile("image", part));
                    break;

                case 3:
                    commentPartValues.add(mediaFile("video", part));
                    break;

                case 4:
                    commentPartValues.add(mediaFile("audio", part));
                    break;

                case 6:
                    commentPartValues.add(mediaFile("file", part));
                    break;
            }
        }

        // The clip is labelled with the copy string, and the toast uses MyLocalization text
        // instead of a resource.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(ctx.getString(R.string.copy), String.join("\n\n", commentPartValues)));
        Toast.makeText(MyApplication.getInstance(), MyLocalization.localized_copied, Toast.LENGTH_LONG).show();
    }

    /**
     * Formats a media label. Example: type "video" with file clip.mp4 gives ( video "clip.mp4" ).
     */
    private String mediaFile(String type, CommentPart part) {
        return String.format("( %s \"%s\" )", type, part.getFileModel().getFileNameWithExtension());
    }

    private void showMyPopupMenu(View rowView, View anchorView, Comment comment, String commentPartUid, int gravity) {
        // The list's screen position is needed for placement, so nothing is shown while the
        // adapter is detached.
        if (rvComments == null) return;

        // rvComments
        final int parentHeight = rvComments.getHeight();
        final int[] parentLocation = new int[2];
        rvComments.getLocationOnScreen(parentLocation);

        final int parentRect_Top = parentLocation[1];
        final int parentRect_Bottom = parentRect_Top + parentHeight;

        // anchor View
        final int viewHeight = anchorView.getHeight();
        final int[] viewLocation = new int[2];
        anchorView.getLocationOnScreen(viewLocation);

        final int viewRect_Top = viewLocation[1];
        final int viewRect_Bottom = viewRect_Top + viewHeight;

        // Popup dialog
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.dialog_edit_copy_delete, null);
        TextView tvEdit    = view.findViewById(R.id.tvDialogEdit);
        TextView tvCopy  = view.findViewById(R.id.tvDialogCopy);
        TextView tvDelete  = view.findViewById(R.id.tvDialogDelete);

        AlertDialog dialog = new AlertDialog.Builder(ctx, R.style.AppTheme_WrapWidthDialog)
                .setView(view)
                .create();

        // Dismissing by any route, whether an action or an outside tap, resets the row background
        // that show() highlights below.
        dialog.setOnDismissListener(dialogInterface -> rowView.setBackgroundResource(R.drawable.selector_selected));

        /*
         * Edit comment click listener
         * Editing is disabled while the comment's files are still uploading
         */
        if (isCommentEditing(comment.getId())) {
            tvEdit.setText(ctx.getString(R.string.edit) + " " + ctx.getString(R.string.upload_in_progress_en));
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_edit_grey_24dp, 0, 0, 0);
            tvEdit.setEnabled(false);
            tvEdit.setOnClickListener(null);
        } else {
            tvEdit.setText(ctx.getString(R.string.edit));
            tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_edit_black_24dp, 0, 0, 0);
            tvEdit.setEnabled(true);
            tvEdit.setOnClickListener(v1 -> {
                dialog.dismiss();
                // Opens the editor with the whole comment and the tapped part's uid, expecting a
                // result under THIS_APP_RESULT_COMMENT_EDIT.
                Intent activityCommentEdit = new Intent(ctx, ActivityCommentEdit.class);
                activityCommentEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityCommentEdit.putExtra("key_comment", comment);
                activityCommentEdit.putExtra("key_comment_part_uid", commentPartUid);
                ctx.startActivityForResult(activityCommentEdit, MyConstants.THIS_APP_RESULT_COMMENT_EDIT);
            });
        }

        /*
         * Delete comment click listener
         * The initial comment of a ticket cannot be deleted
         */
        if (comment.isInit()) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(v13 -> {
                dialog.dismiss();
                deleteComment(anchorView, comment);
            });
        }

        /*
         * Copy comment click listener
         * Any comment can be copied
         */
        tvCopy.setOnClickListener(v12 -> {
            dialog.dismiss();
            copyComment(comment);
        });

        if (dialog.getWindow() != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

            // An anchor taller than the list on both sides centres the dialog vertically.
            // Otherwise it is pinned to the top with a y taken from the anchor: example, list top
            // 200 and height 1000, anchor top 500; 500 is at least 200 and at most 1000/2, so y =
            // 500 - 80 = 420.
            if (viewRect_Top < parentRect_Top && viewRect_Bottom > parentRect_Bottom) { // anchor is higher and lower
                wmlp.gravity = gravity | Gravity.CENTER_VERTICAL;

            } else {
                wmlp.gravity = gravity | Gravity.TOP;
                if (viewRect_Top >= parentRect_Top) { // view is lower than parent vertically
                    if (viewRect_Top <= (parentHeight / 2)) { // view is higher than half of parent vertically
                        wmlp.y = viewRect_Top - 80;
                    } else { // view is lower than half of parent vertically
                        wmlp.y = viewRect_Top - 240;
                    }

                } else { // anchor view is higher than parent
                    if (viewRect_Bottom <= (parentHeight / 2)) { // view is higher then half of parent vertically
                        wmlp.y = viewRect_Bottom - 100;
                    } else { // view is lower than half of parent vertically
                        wmlp.y = viewRect_Bottom - 300;
                    }
                }
            }

        }
        dialog.show();
        // The row is highlighted only after the dialog is shown; the dismiss listener restores it.
        rowView.setBackgroundResource(R.color.green_EFFFDE_t);
    }

    /**
     * Queries cached private channels with this user on the io scheduler and handles the result on
     * the main thread. A hit opens the first channel, with its last-read date in milliseconds or
     * -1 when reading the date throws. An empty result or a query error falls back to
     * downloadChannels.
     */
    private void getPmChannelWithTheUser(int authorId, String authorAvatarUrl, String authorName) {
        AppDatabase.getAppDatabase().channelDao().getPmChannelWithTheUser(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<ChannelModel>>() {
                    @Override
                    public void onSuccess(List<ChannelModel> cacheChannels) {
                        if (cacheChannels.size() > 0) {
                            int channelId = cacheChannels.get(0).getId();
                            long channelLastReadDate;
                            try {
                                channelLastReadDate = cacheChannels.get(0).getLastMessageReadDate().getTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                                channelLastReadDate = -1;
                            }
                            goToPmChat(channelId, channelLastReadDate, authorId, authorAvatarUrl, authorName);
                        } else {
                            downloadChannels(authorId, authorAvatarUrl, authorName);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        downloadChannels(authorId, authorAvatarUrl, authorName);
                    }
                });
    }

    /**
     * Fetches all channels and takes the first whose partner id equals the author. goToPmChat is
     * called even without a match, then with channelId -1 and last-read -1 next to the partner id.
     * A missing body or channel list, a failed call, or no connectivity each ends in a toast.
     */
    public void downloadChannels(int authorId, String authorAvatarUrl, String authorName) {
        if (MyUtils.isNetworkAvailable()) {
            ApiInterfaceChannels api = ApiClient.getClientWithHeaders(ctx, this).create(ApiInterfaceChannels.class);
            api.getChannels().enqueue(new Callback<ResponseChannels>() {
                @Override
                public void onResponse(@NonNull Call<ResponseChannels> call, @NonNull Response<ResponseChannels> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getChannels() != null) {
                        // The server list is copied into a new ArrayList before scanning.
                        List<ChannelModel> channels = new ArrayList<>(response.body().getChannels());

                        int channelId = -1;
                        long channelLastReadDate = -1;
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getPartnerId() == authorId) {
                                channelId = channels.get(i).getId();
                                try {
                                    channelLastReadDate = channels.get(i).getLastMessageReadDate().getTime();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    channelLastReadDate = -1;
                                }
                                break;
                            }
                        }
                        goToPmChat(channelId, channelLastReadDate, authorId, authorAvatarUrl, authorName);

                    } else {
                        Toast.makeText(ctx, R.string.error_something_went_wrong_try_again, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseChannels> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(ctx, R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ctx, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decrements the event's unread count only while it is positive, marks the event read when it
     * reaches zero, and stores it; a count of zero or less is left as is without saving. Example:
     * 1 becomes 0 and the event is marked read; 3 becomes 2 and stays unread.
     */
    private void refreshEventUnreadCount() {
        int unreadEvents = eventModel.getUnreadEvents();
        if (unreadEvents > 0) {
            unreadEvents--;
            if (unreadEvents == 0) {
                eventModel.setRead(true);
            }
            eventModel.setUnreadEvents(unreadEvents);
            GetSaveEvents.addEventToDb(eventModel);
        }
    }

    /**
     * Same rule for the ticket: a positive count drops by one, reaching zero marks the ticket
     * read, and the changed ticket is stored.
     */
    private void refreshTicketUnreadCount() {
        int unreadEvents = ticket.getUnreadEvents();
        if (unreadEvents > 0) {
            unreadEvents--;
            if (unreadEvents == 0) {
                ticket.setRead(true);
            }
            ticket.setUnreadEvents(unreadEvents);
            GetSaveTickets.addTicketToDb(ticket);
        }
    }

    /**
     * Opens the private chat screen with CLEAR_TOP. The name is the saved-messages string when the
     * partner is the current user and the author name otherwise; channel id, image, last-read
     * date, partner id and the "pm" type go along as extras.
     */
    private void goToPmChat(int channelId, long channelLastReadDate, int authorId, String authorAvatarUrl, String authorName) {
        int currentUserId = MyPrefs.getInt("pref_user_id", -1);
        String channelName = authorId == currentUserId ? ctx.getString(R.string.saved_messages) : authorName;
        Intent activityChatMessages = new Intent(ctx, ActivityChatMessages.class);
        activityChatMessages.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityChatMessages.putExtra("key_channel_id", channelId);
        activityChatMessages.putExtra("key_channel_name", channelName);
        activityChatMessages.putExtra("key_channel_image", authorAvatarUrl);
        activityChatMessages.putExtra("key_channel_last_read_date", channelLastReadDate);
        activityChatMessages.putExtra("key_pm_channel_partner_id", authorId);
        activityChatMessages.putExtra("key_channel_type", "pm");
        ctx.startActivity(activityChatMessages);
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource id so the view gets the standard
     * touch feedback.
     */
    private void setSelectableBackground(View view) {
        TypedValue typedValue = new TypedValue();
        ctx.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        view.setBackgroundResource(typedValue.resourceId);
    }

    /**
     * True when any uploader in the global ticket-uploader list carries this comment id, and false
     * for an empty list.
     */
    private boolean isCommentEditing(int commentId) {
        for (MyFileUploaderTicket uploader : MyGlobals.getFileUploadersTicket()) {
            if (uploader.getCommentId() == commentId) {
                return true;
            }
        }
        return false;
    }

    public void showProgress() {
        // Cancel then start restarts the countdown, so each new request delays the reveal by the
        // full duration again.
        progressTimer.cancel();
        progressTimer.start();
    }
    public void hideProgress() {
        // Cancelling first stops a pending reveal, so a request that finishes early never shows
        // the bar.
        progressTimer.cancel();
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestError(int errorCode) {
        // Only 401 is handled here, by forcing the expired-session logout; other codes are left to
        // each call's own handling.
        if (errorCode == 401) {
            MyLogOut logOut = new MyLogOut();
            logOut.forceLogoutExpired(ctx);
        }
    }
}
