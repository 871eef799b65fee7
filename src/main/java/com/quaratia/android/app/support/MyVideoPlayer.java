/*
 * Keeps one shared ExoPlayer and the views of the list item showing it in static fields. A
 * videoFileIdCurrent of 0 means no video is tracked. releasePlayer frees the player and swaps the
 * item's preview, play icon and time label back in for the player view.
 * restoreViewsAfterNotifyDataSetChanged points those fields at fresh views after the list rebinds
 * its rows. buildMediaSource picks an HTTP or local data source from the URL prefix.
 */
package com.quaratia.android.app.support;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.quaratia.android.app.application.MyApplication;

import java.util.Locale;

public class MyVideoPlayer {

    private static ExoPlayer player;

    private static int videoFileIdCurrent;
    private static PlayerView playerViewCurrent;
    private static ImageView ivVideoPreviewCurrent;
    private static ImageView ivVideoPlayCurrent;
    private static TextView tvVideoImageTimeCurrent;

    /**
     * Releases only when the id matches the tracked one. With nothing tracked the id is 0, so
     * passing 0 still runs releasePlayer, which then only resets the views.
     */
    public static void releasePlayerByFileId(int fileId){

        if(fileId == videoFileIdCurrent){
            releasePlayer();
        }
    }
    /**
     * Can be called repeatedly: the player is nulled after release, and each view step checks for
     * null.
     */
    public static void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

        if(ivVideoPreviewCurrent!=null)
            ivVideoPreviewCurrent.setVisibility(View.VISIBLE);

        if(ivVideoPlayCurrent!=null)
            ivVideoPlayCurrent.setVisibility(View.VISIBLE);

        if(tvVideoImageTimeCurrent!=null)
            tvVideoImageTimeCurrent.setVisibility(View.VISIBLE);

        // Detaching the player stops the view from holding the released instance and hides the
        // view until it is rebound.
        if(playerViewCurrent!=null) {
            playerViewCurrent.setVisibility(View.GONE);
            playerViewCurrent.hideController();
            playerViewCurrent.setPlayer(null);
        }

        videoFileIdCurrent = 0;
    }

    public static MediaSource buildMediaSource(String url) {

        if (!(url == null || url.isEmpty())) {
            // The lower-cased copy is only used for the scheme test. The original URL is parsed,
            // so case-sensitive paths are kept.
            String fileLink = url.toLowerCase(Locale.US);

            Uri uri = Uri.parse(url);

            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();

            MediaSource mediaSource;

            // The plain "http" prefix also matches "https". Anything else, such as a file path or
            // content URI, goes to the local branch.
            if (fileLink.startsWith("http")) {//vzdialeny subor

                DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            else {//Local Files

                // DefaultDataSource needs a Context to open local and content URIs, so the
                // application instance is passed.
                DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(MyApplication.getInstance());

                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }

            return mediaSource;
        }
        else {
            // A null or empty URL yields null, so callers must check the result before preparing a
            // player.
            return null;
        }
    }

    public static int getCurrentPlayingVideoFileId(){
        return videoFileIdCurrent;
    }

    /**
     * The fields are replaced before anything else, so a later releasePlayer acts on these new
     * views. ivVideoPreview and ivVideoPlay are dereferenced unconditionally.
     */
    public static void restoreViewsAfterNotifyDataSetChanged(PlayerView playerView, ImageView ivVideoPreview, ImageView ivVideoPlay, TextView tvVideoImageTime){

        playerViewCurrent = playerView;
        ivVideoPreviewCurrent = ivVideoPreview;
        ivVideoPlayCurrent = ivVideoPlay;
        tvVideoImageTimeCurrent = tvVideoImageTime;

        // The player is reattached only if one exists, but the preview and play icon are hidden
        // either way.
        if(playerView!=null && player!=null) {
            playerView.setVisibility(View.VISIBLE);
            playerViewCurrent.setPlayer(player);
            playerViewCurrent.hideController();
        }

        ivVideoPreviewCurrent.setVisibility(View.GONE);
        ivVideoPlayCurrent.setVisibility(View.GONE);
        if(tvVideoImageTime!=null)
            tvVideoImageTimeCurrent.setVisibility(View.GONE);
    }

}
