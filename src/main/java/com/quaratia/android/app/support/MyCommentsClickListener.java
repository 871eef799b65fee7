/*
 * Click listener that captures one comment row's context when it is created. On click it opens the
 * comment popup menu through MyComments, passing that row's data uid, trimmed text and position.
 */
package com.quaratia.android.app.support;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.model.CommentPart;

public final class MyCommentsClickListener implements View.OnClickListener {
    public final MyComments        comments;
    public final RecyclerView      recyclerView;
    public final FrameLayout       layout;
    public final boolean           flag;
    public final CommentPart       part;
    public final TextView          textView;
    public final int               position;

    public MyCommentsClickListener(MyComments comments, RecyclerView recyclerView, FrameLayout layout, boolean flag, CommentPart part, TextView textView, int position) {
        this.comments = comments;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.flag = flag;
        this.part = part;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The text is read at click time, not at construction, so it matches what the TextView
        // shows when tapped. The trimmed text goes into two argument slots, with 0 and null in two
        // others; their meaning is set by showCommentPopupMenu.
        this.comments.showCommentPopupMenu(this.recyclerView, this.layout, this.flag, this.part.getDataUid(), 0, this.textView.getText().toString().trim(), this.textView.getText().toString().trim(), null, this.position);
    }
}
