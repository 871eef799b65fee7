/*
 * Holds the views of one comment row in the ticket list and the comment item last given to it. The
 * constructor looks up every child view once, so callers can reach them later through the public
 * fields without searching again. bind only stores the item, and getMyComments hands it back, for
 * example to a click handler on viewForClick.
 */
package com.quaratia.android.app.ticket.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.support.MyComments;
import com.quaratia.android.app.views.RoundImageView;

public class ViewHolderComment extends RecyclerView.ViewHolder {

    public final LinearLayout llCommentContainer;
    public final LinearLayout llCommentHeader;
    public final RelativeLayout rlCommentAuthorAvatar;
    public final RoundImageView rivCommentAuthor;
    public final ImageView ivCommentOnlineIndicator;
    public final TextView tvAuthorName;
    public final TextView textViewDate;
    public final LinearLayout llCommentData;

    /**
     * Null until bind is first called, then replaced on each bind, so after the holder is recycled
     * it refers to the latest item.
     */
    private MyComments myComments;
    public final View viewForClick;

    /**
     * findViewById returns null for an id missing from v's hierarchy, so any of these fields is
     * null if the inflated layout lacks that view.
     */
    public ViewHolderComment(View v) {
        super(v);
        llCommentContainer = v.findViewById(R.id.llCommentContainer);
        llCommentHeader = v.findViewById(R.id.llCommentHeader);
        rlCommentAuthorAvatar = v.findViewById(R.id.rlCommentAuthorAvatar);
        rivCommentAuthor = v.findViewById(R.id.rivCommentAuthor);
        ivCommentOnlineIndicator = v.findViewById(R.id.ivCommentOnlineIndicator);
        tvAuthorName = v.findViewById(R.id.tvAuthorName);
        textViewDate = v.findViewById(R.id.textViewDate);
        llCommentData = v.findViewById(R.id.llCommentData);
        viewForClick = v.findViewById(R.id.viewForClick);
    }

    /**
     * Only keeps the reference; no view text or image is changed here.
     */
    public void bind(MyComments myComments) {
        this.myComments = myComments;
    }

    public MyComments getMyComments() {
        return myComments;
    }
}
