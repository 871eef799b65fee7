/*
 * Pages through screenshots at full screen, each page a zoomable TouchImageView that Glide loads
 * through the app's authenticated URL. setScreenshotModels replaces the adapter's own copy of the
 * list and refreshes the pager. instantiateItem builds and adds a page for a position, and
 * destroyItem removes it; the page view itself serves as the pager's key object. A tap on any
 * image is forwarded to the registered listener.
 */
package com.quaratia.android.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quaratia.android.app.R;
import com.quaratia.android.app.model.ScreenshotModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.views.TouchImageView;

import java.util.ArrayList;

public class TouchImagePagerAdapter extends PagerAdapter {

    private final Context ctx;
    /**
     * Adapter-owned copy that getCount and instantiateItem index into.
     */
    private final ArrayList<ScreenshotModel> screenshotModels = new ArrayList<>();
    private AdapterOnClickListener adapterItemClickListener;

    public TouchImagePagerAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setScreenshotModels(ArrayList<ScreenshotModel> screenshotModels) {
        this.screenshotModels.clear();
        this.screenshotModels.addAll(screenshotModels);
        notifyDataSetChanged();
    }

    public void setAdapterItemClickListener(AdapterOnClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    @Override
    public int getCount() {
        return screenshotModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_image, container, false);

        TouchImageView timFullScreenImage = view.findViewById(R.id.timFullScreenImage);
        final ProgressBar progressBarLoading = view.findViewById(R.id.progressBarLoading);

        ScreenshotModel model = screenshotModels.get(position);
        String imageUrl = null;
        // Any exception while walking sizes, file and url, such as a missing link in that chain,
        // leaves imageUrl null, so no load is started for the page.
        try {
            imageUrl = model.getSizes().getFile().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page starts empty until Glide delivers the image.
        timFullScreenImage.setImageDrawable(null);
        if (imageUrl != null) {
            progressBarLoading.setVisibility(View.VISIBLE);
            // The check is case-sensitive. A URL starting with "http" and ending in "gif" is
            // decoded as an animated GifDrawable; an upper-case ending or a non-http path loads as
            // a still Bitmap.
            if (imageUrl.startsWith("http") && imageUrl.endsWith("gif")) {
                Glide.with(ctx)
                        .asGif()
                        .load(ApiClient.getAuthGlideUrl(imageUrl))
                        .override(MyUtils.getWindowWidthPx(), MyUtils.getWindowHeightPx())
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable>
                                    target, boolean isFirstResource) {
                                // On failure a placeholder icon is shown and the spinner is
                                // hidden. Returning false lets Glide carry on with its normal
                                // error handling for the target.
                                timFullScreenImage.setImageResource(R.drawable.ic_library_photo_white_72dp);
                                progressBarLoading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable>
                                    target, DataSource dataSource, boolean isFirstResource) {
                                // Re-applies the zoom so the loaded image gets fitted
                                timFullScreenImage.setZoom(0.99999f);
                                progressBarLoading.setVisibility(View.GONE);
                                // Returning false lets Glide still set the GIF into the target.
                                return false;
                            }
                        })
                        .into(timFullScreenImage);
            } else {
                // Same flow as the GIF branch, but decoded as a static Bitmap.
                Glide.with(ctx)
                        .asBitmap()
                        .load(ApiClient.getAuthGlideUrl(imageUrl))
                        .override(MyUtils.getWindowWidthPx(), MyUtils.getWindowHeightPx())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap>
                                    target, boolean isFirstResource) {
                                timFullScreenImage.setImageResource(R.drawable.ic_library_photo_white_72dp);
                                progressBarLoading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Re-applies the zoom so the loaded image gets fitted
                                timFullScreenImage.setZoom(0.99999f);
                                progressBarLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(timFullScreenImage);
            }
        }

        timFullScreenImage.setOnClickListener(imageView -> {
            if (adapterItemClickListener != null) {
                // Every tap sends the same fixed arguments, 0 and -1, whatever the page, so these
                // values do not tell pages apart.
                adapterItemClickListener.onAdapterItemClick(0, -1);
            }
        });

        // The pager expects instantiateItem to add the view to the container itself before
        // returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
