/*
 * Decides which rows of several RecyclerView lists may be swiped and draws the feedback behind a
 * swiped row; rows are never dragged. The swipe case given to the constructor picks the icons,
 * background colour and, for archive, a label. For channel lists, getMovementFlags also swaps the
 * icons, label and icon size into shared fields, and onChildDraw reads them afterwards.
 * onChildDraw paints a coloured strip over the area uncovered by dX, then the icon for the swipe
 * direction, then hands translation of the item to the base class. onSwiped does nothing, so a
 * finished swipe has no effect here unless it is overridden.
 */
package com.quaratia.android.app.support;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.ChatChannelsRVAdapter;
import com.quaratia.android.app.adapters.DraftCommentsRvAdapter;
import com.quaratia.android.app.adapters.EventsRvAdapter;
import com.quaratia.android.app.adapters.TicketsRvAdapter;
import com.quaratia.android.app.adapters.chat.ChatMessagesRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.ticket.list.CommentsRvAdapter;
import com.quaratia.android.app.ticket.list.ViewHolderComment;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyLocalization;
import com.quaratia.android.app.utils.MyUtils;

public class MySwipeCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Swipe cases. Each value selects the icons and colour in the constructor and the geometry in
     * onChildDraw; any other value leaves both icons null and the colour 0, so nothing visible is
     * painted behind the row.
     */
    public final static int SWIPE_DRAFT = 1;
    public final static int SWIPE_COMMENT = 2;
    public final static int SWIPE_EVENT = 3;
    public final static int SWIPE_CHANNEL = 4;
    public final static int SWIPE_ARCHIVE = 5;
    public final static int SWIPE_MESSAGE = 6;
    public final static int SWIPE_TICKET_COMMENT = 7;

    /**
     * Drawn only for left-to-right swipes (dX > 0). It is null in the message and ticket-comment
     * cases, so those show no icon in that direction.
     */
    private Drawable swipeIcon_1;
    /**
     * Drawn for right-to-left swipes. Its intrinsic size is also used for the left icon's box.
     */
    private Drawable swipeIcon_2;
    private final ColorDrawable background;
    private final int swipeCase;
    /**
     * Colour painted behind the row. It is 0 when the swipe case matches none of the constants.
     */
    private int backgroundColor;
    private final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached size of swipeIcon_2, or 0 when it is null. getMovementFlags refreshes it whenever it
     * swaps the channel icons.
     */
    private int intrinsicWidth;
    private int intrinsicHeight;
    private final Paint swipeTextPaint = new Paint();
    /**
     * Label drawn under the icon only in the channel and archive cases. It stays empty for
     * channels until getMovementFlags sets it.
     */
    private String swipeText = "";


    /**
     * dragDirs and swipeDirs go to the base class, and getMovementFlags hands them back only for
     * rows that may be swiped. swipeRefreshLayout may be null.
     */
    protected MySwipeCallback(int dragDirs, int swipeDirs, int swipeCase, SwipeRefreshLayout swipeRefreshLayout) {
        super(dragDirs, swipeDirs);
        this.swipeCase = swipeCase;
        this.swipeRefreshLayout = swipeRefreshLayout;


        switch (swipeCase) {
            case SWIPE_DRAFT:
            case SWIPE_COMMENT:
                swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_delete_can_outline_white_24dp);
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_delete_can_outline_white_24dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.orange_C44512);
                break;

            case SWIPE_EVENT:
                swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_check_white_36dp);
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_check_white_36dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.green_197B30);
                break;

            case SWIPE_CHANNEL:
                swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_visibility_off_white_24dp);
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_visibility_off_white_24dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_grey_9FAAB3);
                break;

            case SWIPE_ARCHIVE:
                swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_unarchive_white_28dp);
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_unarchive_white_28dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_grey_9FAAB3);
                swipeText = MyApplication.getInstance().getString(R.string.unarchive);
                break;

            case SWIPE_MESSAGE:
                swipeIcon_1 = null;
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_reply_circle_24dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.transparent);
                break;

            case SWIPE_TICKET_COMMENT:
                swipeIcon_1 = null;
                swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_reply_circle_24dp);
                backgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_grey_9FAAB3);
                break;
        }

        // Both dimensions come from the right-hand icon, so the left icon is laid out in a box of
        // the same size.
        if (swipeIcon_2 != null) {
            intrinsicWidth = swipeIcon_2.getIntrinsicWidth();
        } else {
            intrinsicWidth = 0;
        }
        if (swipeIcon_2 != null) {
            intrinsicHeight = swipeIcon_2.getIntrinsicHeight();
        } else {
            intrinsicHeight = 0;
        }
        background = new ColorDrawable();

        //Paint for "swipeText"
        swipeTextPaint.setColor(Color.WHITE);
        swipeTextPaint.setTextSize(MyUtils.spToPx(14));
    }


    /**
     * Returning false rejects every drop target, so no row ever moves by drag.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //Not Used
    }

    /**
     * Returns the constructor's directions for rows that qualify and 0 for all others. For
     * SWIPE_CHANNEL it also mutates the icons, label and size that onChildDraw draws, which makes
     * it part of the drawing state as well as a filter.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        EventsRvAdapter eventsRvAdapter = null;
        ChatChannelsRVAdapter chatChannelsRVAdapter = null;
        ChatMessagesRVAdapter chatMessagesRVAdapter = null;

        if (recyclerView.getAdapter() instanceof EventsRvAdapter) {
            eventsRvAdapter = (EventsRvAdapter) recyclerView.getAdapter();
        }
        if (recyclerView.getAdapter() instanceof ChatChannelsRVAdapter) {
            chatChannelsRVAdapter = (ChatChannelsRVAdapter) recyclerView.getAdapter();
            if (swipeCase == SWIPE_CHANNEL) {
                // Position checks guard against NO_POSITION (-1), which a holder reports while
                // unbound or being removed. A channel whose id is -1 gets the hide icon and text;
                // every other channel gets the archive ones. These fields are shared, so the drawn
                // look follows whichever row was checked last.
                if (chatChannelsRVAdapter != null
                        && viewHolder.getBindingAdapterPosition() >= 0
                        && viewHolder instanceof ChatChannelsRVAdapter.ViewHolderChannel
                        && chatChannelsRVAdapter.getItem(viewHolder.getBindingAdapterPosition()) instanceof ChannelModel
                        && ((ChannelModel) chatChannelsRVAdapter.getItem(viewHolder.getBindingAdapterPosition())).getId() == -1) {
                    //Channel with id -1: hide instead of archive.
                    swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_visibility_off_white_24dp);
                    swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_visibility_off_white_24dp);
                    swipeText = MyLocalization.localized_hide;
                } else {
                    swipeIcon_1 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_archive_white_28dp);
                    swipeIcon_2 = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.ic_archive_white_28dp);
                    swipeText = MyApplication.getInstance().getString(R.string.to_archive);
                }
                if (swipeIcon_2 != null) {
                    intrinsicWidth = swipeIcon_2.getIntrinsicWidth();
                } else {
                    intrinsicWidth = 0;
                }
                if (swipeIcon_2 != null) {
                    intrinsicHeight = swipeIcon_2.getIntrinsicHeight();
                } else {
                    intrinsicHeight = 0;
                }
            }
        }
        if (recyclerView.getAdapter() instanceof ChatMessagesRVAdapter) {
            chatMessagesRVAdapter = (ChatMessagesRVAdapter) recyclerView.getAdapter();
        }

        // True only for a ViewHolderComment in a CommentsRvAdapter whose data is present and not
        // the user's own comment. A holder with null data is not swipeable.
        BiPredicate<RecyclerView, RecyclerView.ViewHolder> isOthersComment = (view, holder) -> {
            if (!(view.getAdapter() instanceof CommentsRvAdapter)) {
                return false;
            }
            if (!(holder instanceof ViewHolderComment)) {
                return false;
            }
            MyComments data = ((ViewHolderComment) holder).getMyComments();
            if (data != null) {
                return !data.isMyComment();
            } else {
                return false;
            }
        };

        // Swipe is allowed for draft rows, draft ticket comments, and unread events. It is also
        // allowed for any bound row holding a ChannelModel, and for chat messages that are neither
        // date or unread dividers nor in the loading or error sending state. Finally, it is
        // allowed for other people's ticket comments.
        if (viewHolder instanceof TicketsRvAdapter.ViewHolderDraft // Swipe enabled in "Drafts"
                || viewHolder instanceof DraftCommentsRvAdapter.ViewHolderComment //Swipe enabled in "Drafts (ticket comments)"
                || (eventsRvAdapter != null //Swipe enabled in "unread" events
                && viewHolder.getBindingAdapterPosition() >= 0
                && viewHolder instanceof EventsRvAdapter.ViewHolderEvents
                && !((EventModel) eventsRvAdapter.getItem(viewHolder.getBindingAdapterPosition())).isRead())
                || (chatChannelsRVAdapter != null
                && viewHolder.getBindingAdapterPosition() >= 0
                && viewHolder instanceof ChatChannelsRVAdapter.ViewHolderChannel
                && chatChannelsRVAdapter.getItem(viewHolder.getBindingAdapterPosition()) instanceof ChannelModel
                )
                || (chatMessagesRVAdapter != null
                && !(viewHolder instanceof ChatMessagesRVAdapter.ViewHolderDateDivider)
                && !(viewHolder instanceof ChatMessagesRVAdapter.ViewHolderUnreadDivider)
                && viewHolder.getBindingAdapterPosition() >= 0
                && chatMessagesRVAdapter.getMessage(viewHolder.getBindingAdapterPosition()).getSendingState() != MyConstants.CONST_SENDING_STATE_LOADING
                && chatMessagesRVAdapter.getMessage(viewHolder.getBindingAdapterPosition()).getSendingState() != MyConstants.CONST_SENDING_STATE_ERROR
                )
                || (isOthersComment.test(recyclerView, viewHolder))
        ) {

            // Set movement Flag
            return super.getMovementFlags(recyclerView, viewHolder);

            // Making the swipe NON-Movable
        } else {
            // Zero flags means neither drag nor swipe starts for this holder.
            return 0;
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is off while the finger holds the row and comes back on once the row
            // is released or settling.
            swipeRefreshLayout.setEnabled(!isCurrentlyActive);
        }

        View itemView = viewHolder.itemView;
        // A row with no offset and no active touch gets only the default drawing, so no empty
        // background or icon is painted.
        boolean dontDraw = (dX == 0) && !isCurrentlyActive;

        // Item at rest: default drawing without any customization
        if (dontDraw) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        switch (swipeCase) {
            case SWIPE_DRAFT:
                // Draw the delete background in Drafts
                left = itemView.getLeft();
                // Draft rows get a strip inset 7.8dp from the top and 6.8dp from the bottom. The
                // row at adapter position 0 uses a 15.8dp top inset instead.
                top = itemView.getTop() + MyUtils.dpToPx(7.8f);
                right = itemView.getRight();
                bottom = itemView.getBottom() - MyUtils.dpToPx(6.8f);
                if (recyclerView.getAdapter() != null) {
                    if (viewHolder.getBindingAdapterPosition() == 0) {
                        top = itemView.getTop() + MyUtils.dpToPx(15.8f);
                    }
                }
                break;

            case SWIPE_EVENT:
                // Draw the green event read background
                if (viewHolder instanceof EventsRvAdapter.ViewHolderEvents) {
                    // Event item of the events list
                    left = itemView.getLeft();
                    top = itemView.getTop() + MyUtils.dpToPx(7.8f);
                    right = itemView.getRight();
                    bottom = itemView.getBottom() - MyUtils.dpToPx(6.8f);
                    // The same insets as drafts apply here, but only for event-list holders; any
                    // other holder uses its full bounds.
                    if (recyclerView.getAdapter() != null) {
                        if (viewHolder.getBindingAdapterPosition() == 0) {
                            top = itemView.getTop() + MyUtils.dpToPx(15.8f);
                        }
                    }
                } else {
                    // Any other item
                    left = itemView.getLeft();
                    top = itemView.getTop();
                    right = itemView.getRight();
                    bottom = itemView.getBottom();
                }
                break;

            case SWIPE_CHANNEL:
            case SWIPE_COMMENT:
            case SWIPE_ARCHIVE:
            case SWIPE_MESSAGE:
            case SWIPE_TICKET_COMMENT:
            default:
                left = itemView.getLeft();
                top = itemView.getTop();
                right = itemView.getRight();
                bottom = itemView.getBottom();
                break;
        }

        // Width and height of the area painted behind the row, after any inset.
        int backgroundWidth = right - left;
        int backgroundHeight = bottom - top;

        // Draw background
        background.setColor(backgroundColor);
        // The strip only covers the uncovered part: from the left edge to left + dX on a rightward
        // swipe, and from right + dX to the right edge on a leftward one.
        if (dX > 0) {
            background.setBounds(left, top, (int) dX + left, bottom);
        } else {
            background.setBounds((int) dX + right, top, right, bottom);
        }
        background.draw(canvas);


        //SwipeIcon ======================================
        int swipeIconTop = 0;
        int swipeIconMargin = 0;
        int swipeIconLeft = left;
        int swipeIconRight = left;
        int swipeIconBottom = 0;
        int swipeIcon2Left = right;
        int swipeIcon2Right = right;

        // Right-side icon positions are measured from the item width
        switch (swipeCase) {
            case SWIPE_DRAFT:
            case SWIPE_EVENT:
                // Icon centred vertically. Example: height 100 and icon 24 give margin 38, so the
                // icon spans top + 38 to bottom - 38, which is 24 pixels. The same margin is kept
                // from each side edge.
                swipeIconMargin = (backgroundHeight - intrinsicHeight) / 2;
                swipeIconTop = top + swipeIconMargin;
                swipeIconBottom = bottom - swipeIconMargin;
                swipeIconLeft = left + swipeIconMargin;
                swipeIconRight = left + swipeIconMargin + intrinsicWidth;
                swipeIcon2Left = backgroundWidth - swipeIconMargin - intrinsicWidth;
                swipeIcon2Right = backgroundWidth - swipeIconMargin;
                break;

            case SWIPE_CHANNEL:
            case SWIPE_ARCHIVE:
                //Swipe Icon + Text ======================================
                int textWidth = (int) Math.ceil(swipeTextPaint.measureText(swipeText));
                Rect bounds = new Rect();
                swipeTextPaint.getTextBounds(swipeText, 0, swipeText.length(), bounds);
                int textHeight = bounds.height();
                swipeIconMargin = (backgroundHeight - intrinsicHeight - textHeight) / 2;
                swipeIconTop = top + swipeIconMargin;
                int textTop = bottom - swipeIconMargin - textHeight;
                swipeIconBottom = textTop;
                // Shifts the icon by half the width difference so it sits centred over the label.
                // Example: text 60 and icon 24 move it 18 pixels past the margin.
                swipeIconLeft = left + swipeIconMargin + (textWidth - intrinsicWidth) / 2;
                swipeIconRight = left + swipeIconMargin + (textWidth - intrinsicWidth) / 2 + intrinsicWidth;
                swipeIcon2Left = backgroundWidth - swipeIconMargin - (textWidth - intrinsicWidth) / 2 - intrinsicWidth;
                swipeIcon2Right = backgroundWidth - swipeIconMargin - (textWidth - intrinsicWidth) / 2;
                // Labels are drawn at both ends only while the swipe is shorter than the window
                // width divided by 1.1. Beyond that, only the background and icon remain.
                if (Math.abs(dX) < MyUtils.getWindowWidthPx() / 1.1f) { //After swiping some % draw only the background
                    canvas.drawText(swipeText, left + swipeIconMargin, textTop + textHeight, swipeTextPaint);
                    canvas.drawText(swipeText, backgroundWidth - swipeIconMargin - textWidth, textTop + textHeight, swipeTextPaint);
                }
                break;

            default:
                //Normal Icon ======================================
                swipeIconMargin = (backgroundHeight - intrinsicHeight) / 2;
                swipeIconTop = top + swipeIconMargin;
                swipeIconBottom = bottom - swipeIconMargin;
                swipeIconLeft = left + MyUtils.dpToPx(32);
                swipeIconRight = left + MyUtils.dpToPx(32) + intrinsicWidth;
                swipeIcon2Left = backgroundWidth - MyUtils.dpToPx(32) - intrinsicWidth;
                swipeIcon2Right = backgroundWidth - MyUtils.dpToPx(32);
                break;
        }
        // dX > 0 : Left to Right
        // dX < 0 : Right to Left
        if (dX > 0) {
            if (swipeIcon_1 != null) {
                swipeIcon_1.setBounds(swipeIconLeft, swipeIconTop, swipeIconRight, swipeIconBottom);
                swipeIcon_1.draw(canvas);
            }
        } else {
            if (swipeIcon_2 != null) {
                swipeIcon_2.setBounds(swipeIcon2Left, swipeIconTop, swipeIcon2Right, swipeIconBottom);
                swipeIcon_2.draw(canvas);
            }
        }
        //=================================================

        // Custom swipe ranges for different cases
        switch (swipeCase) {
            case SWIPE_DRAFT:
                // Drafts pass false for isCurrentlyActive. In the library's default drawing, that
                // skips raising the item's elevation while it is held.
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, false);
                return;

            case SWIPE_EVENT:
            case SWIPE_COMMENT:
            case SWIPE_CHANNEL:
            case SWIPE_ARCHIVE:
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                return;

            case SWIPE_MESSAGE:
            case SWIPE_TICKET_COMMENT:
                // Past a quarter of the window width the base class is not called, so the row
                // keeps its last translation. Meanwhile the background and icon keep following dX.
                if (Math.abs(dX) < MyUtils.getWindowWidthPx() / 4f) { //After swiping some % draw only the background
                    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
                return;
        }

        // Reached only for swipe cases outside the listed constants; it gives them the default
        // translation.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }


    /**
     * Same shape as java.util.function.BiPredicate
     */
    @FunctionalInterface
    public interface BiPredicate<T, U> {
        /**
         * Local equivalent of java.util.function.BiPredicate, used for the comment-ownership check
         * in getMovementFlags.
         */
        boolean test(T t, U u);
    }

}
