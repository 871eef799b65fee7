/*
 * Inflates its row layout into itself once; bind then fills it from a seen-by entry. The online
 * state comes from the user with the same id in a separate list.
 */
package com.quaratia.android.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quaratia.android.app.databinding.ItemCommentSeenByUserBinding;
import com.quaratia.android.app.model.CommentSeenByUserModel;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyOnlineIndicator;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.utils.ListUtils;

import java.util.ArrayList;

// One row of the "seen by" popup of a comment: avatar, online indicator and name of the user
public class CommentSeenByUserView extends FrameLayout {

    private final ItemCommentSeenByUserBinding binding;

    public CommentSeenByUserView(Context context) {
        super(context);
        binding = ItemCommentSeenByUserBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void bind(CommentSeenByUserModel seenByUser, ArrayList<UserModel> users) {
        MyRoundedImage.set(binding.rivUserAvatar, seenByUser.getAvatarUrl(), seenByUser.getName(), 32, 14);
        binding.textViewName.setText(seenByUser.getName());

        // The online flags come from the user in the given list whose id equals the entry's id.
        // When no user matches, both flags are passed as false.
        UserModel user = ListUtils.find(users, it -> it.getId() == seenByUser.getId());
        MyOnlineIndicator.set(binding.ivUserOnlineIndicator,
                user != null && 1 == user.getIsTimerOnline(),
                user != null && 1 == user.getIsOnline());
    }
}
