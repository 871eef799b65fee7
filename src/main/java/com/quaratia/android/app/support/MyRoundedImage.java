/*
 * Fills a RoundImageView either with an image loaded by Glide or with a round drawable drawn from
 * the given text, sized in dp and sp.
 */
package com.quaratia.android.app.support;

import com.bumptech.glide.Glide;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.utils.ViewUtil;
import com.quaratia.android.app.views.RoundImageView;

public class MyRoundedImage {

    public static void set(RoundImageView imageView, String url, String text, int sizeDpImage, int sizeSpText) {

        // Only URLs starting with "http" are loaded; null or other values show the text drawable
        // at once.
        if (url != null && url.startsWith("http")) {

            // Glide is bound to the application instance, so the load does not follow an
            // activity's lifecycle. The text drawable is the placeholder while it loads, and the
            // decoded size is the dp size in pixels.
            Glide.with(MyApplication.getInstance())
                    .load(ApiClient.getAuthGlideUrl(url))
                    .override(MyUtils.dpToPx(sizeDpImage))
                    .placeholder(ViewUtil.getRoundTextDrawable(sizeDpImage, sizeSpText, text))
                    .into(imageView);
        } else {

            imageView.setImageDrawable(ViewUtil.getRoundTextDrawable(sizeDpImage, sizeSpText, text));

        }
    }

}
