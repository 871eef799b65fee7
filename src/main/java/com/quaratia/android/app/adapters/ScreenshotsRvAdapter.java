/*
 * Shows a list of screenshots as cards in a RecyclerView. Each image is loaded with Glide from the
 * screenshot's file URL, and a grey photo placeholder is shown when the URL is missing or the load
 * fails. The Context taken from the parent in onCreateViewHolder is kept and reused by Glide and
 * to start ActivityImagesViewPager on tap, with the ticket number and file name as extras.
 * setTicketNumber does not refresh the list; its value is only read when a card is tapped.
 */
package com.quaratia.android.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityImagesViewPager;
import com.quaratia.android.app.model.ScreenshotModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.support.MyViewMargins;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

public class ScreenshotsRvAdapter extends RecyclerView.Adapter<ScreenshotsRvAdapter.ViewHolderScreenshot> {

    private final ArrayList<ScreenshotModel> screenshotUrls = new ArrayList<>();
    private int ticketNumber;
    /**
     * Set in onCreateViewHolder, which RecyclerView always runs before the first bind, so it is
     * available to onBindViewHolder and the click listener.
     */
    private Context ctx;

    public void setScreenshotUrls(ArrayList<ScreenshotModel> screenshotUrls) {
        this.screenshotUrls.clear();
        this.screenshotUrls.addAll(screenshotUrls);
        notifyDataSetChanged();
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    @NonNull
    @Override
    public ViewHolderScreenshot onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View view = LayoutInflater
                .from(ctx)
                .inflate(R.layout.item_screenshot, parent, false);
        return new ViewHolderScreenshot(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderScreenshot viewHolder, int position) {
        viewHolder.mItem = screenshotUrls.get(position);

        String imageUrl = null;

        // Any exception along the getter chain, such as a null intermediate object, is caught and
        // printed, leaving imageUrl null so the placeholder branch is used.
        try {
            imageUrl = viewHolder.mItem.getSizes().getFile().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageUrl != null) {
            // The placeholder shows while loading, and the same drawable is the error image if the
            // request fails.
            Glide.with(ctx)
                    .load(ApiClient.getAuthGlideUrl(imageUrl))
                    .placeholder(R.drawable.ic_library_photo_grey_72dp)
                    .error(R.drawable.ic_library_photo_grey_72dp)
                    .into(viewHolder.ivScreenshot);
        } else {
            // Loads the drawable explicitly so that a recycled holder does not keep showing the
            // previous screenshot.
            Glide.with(ctx).load(R.drawable.ic_library_photo_grey_72dp).into(viewHolder.ivScreenshot);
        }


        // mItem and ticketNumber are read at tap time, so the extras match the item last bound to
        // this holder. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the
        // target.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(ctx, ActivityImagesViewPager.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_ticket_number", ticketNumber);
            intent.putExtra("key_file_name", viewHolder.mItem.getFilename());
            ctx.startActivity(intent);
        });

        // Recomputed on every bind, because a recycled card can land at a different position.
        MyViewMargins.setMarginsByPosition(viewHolder.cardViewScreenshot, position, getItemCount(), 20);
    }

    @Override
    public int getItemCount() {
        return screenshotUrls.size();
    }

    static class ViewHolderScreenshot extends RecyclerView.ViewHolder {
        private final CardView cardViewScreenshot;
        private final ImageView ivScreenshot;
        /**
         * The screenshot last bound to this holder; the click listener reads its file name.
         */
        private ScreenshotModel mItem;

        ViewHolderScreenshot(View view) {
            super(view);
            cardViewScreenshot = view.findViewById(R.id.cardViewScreenshot);
            ivScreenshot = view.findViewById(R.id.ivScreenshot);
            ViewGroup.LayoutParams params = ivScreenshot.getLayoutParams();
            // Example: if the window is 1000 px wide and dpToPx(40) gives 100, the width is 900
            // and the height is 900 * 1080 / 1920 = 506 with integer division. Multiplying before
            // dividing avoids losing precision early.
            params.width = MyUtils.getWindowWidthPx() - MyUtils.dpToPx(40);
            params.height = ((MyUtils.getWindowWidthPx() - MyUtils.dpToPx(40)) * 1080) / 1920;
            ivScreenshot.setLayoutParams(params);
        }
    }

}
