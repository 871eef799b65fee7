/*
 * Lists users so one can be picked for assignment, highlighting the row whose id matches
 * assignedUserId. Tapping a row writes that user's id and name into the hosting activity's own
 * intent, returns it as an OK result and closes the activity.
 */
package com.quaratia.android.app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.support.MyRoundedImage;
import com.quaratia.android.app.views.RoundImageView;

import java.util.ArrayList;

public class UserSelectRvAdapter extends RecyclerView.Adapter<UserSelectRvAdapter.ViewHolder> {

    /**
     * Held as passed in rather than copied.
     */
    private final ArrayList<UserModel> users;
    private final int assignedUserId;
    private final Activity activity;

    public UserSelectRvAdapter(ArrayList<UserModel> users, int assignedUserId, Activity activity) {
        this.assignedUserId = assignedUserId;
        this.users = users;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored on the holder so the click listener reads whichever item is bound to the row at
        // click time.
        holder.mItem = users.get(position);

        MyRoundedImage.set(holder.ivAvatar, holder.mItem.getAvatarUrl(), holder.mItem.getName(), 48, 20);
        holder.tvUserName.setText(holder.mItem.getDisplayName());

        holder.itemView.setOnClickListener(view -> {
            // Reuses the activity's starting intent as the result, so any extras it already
            // carries go back to the caller too.
            Intent resultIntent = activity.getIntent();
            resultIntent.putExtra("key_assigned_user_id", holder.mItem.getId());
            resultIntent.putExtra("key_assigned_user_name", holder.mItem.getName());
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        });

        // Both branches set the background and text colour because a recycled holder keeps the
        // colours of its previous row.
        if (holder.mItem.getId() == assignedUserId) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.blue_2975DC_f));
            holder.tvUserName.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
            holder.tvUserName.setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final RoundImageView ivAvatar;
        final TextView tvUserName;
        UserModel mItem;

        ViewHolder(View view) {
            super(view);

            ivAvatar = view.findViewById(R.id.ivAvatar);
            tvUserName = view.findViewById(R.id.tvUserName);
        }
    }
}
