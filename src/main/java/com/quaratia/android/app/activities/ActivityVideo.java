/*
 * Plays one video, whose URL comes from the intent, with ExoPlayer, showing a progress bar while
 * buffering. A toast appears if no media source can be built or playback fails. The player is
 * built in onCreate, paused in onStop and released in onDestroy. onStart resumes it only if it was
 * set to play when the activity stopped.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.databinding.ActivityContentVideoBinding;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyVideoPlayer;

public class ActivityVideo extends BaseActivity {

    private ActivityContentVideoBinding binding;
    private ExoPlayer player;
    /**
     * Set in onStop from playWhenReady, so a video the user had paused stays paused when the
     * screen comes back.
     */
    private boolean resumeOnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The video grows out of the tapped message (shared element "shared_element_container")
        MyActivityTransitions.setupChildTransform(this, getWindow());
        MyActivityTransitions.prepareFullScreenTransform(getWindow());

        super.onCreate(savedInstanceState);
        binding = ActivityContentVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getIntent().getStringExtra("key_video_name"));

        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // The bar is shown only while buffering and hidden for every other state,
                // including ready and ended.
                binding.progressBarLoading.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                binding.progressBarLoading.setVisibility(View.GONE);
                Toast.makeText(MyApplication.getInstance(), R.string.cannot_play_video_wrong_file, Toast.LENGTH_SHORT).show();
            }
        });

        MediaSource mediaSource = MyVideoPlayer.buildMediaSource(getIntent().getStringExtra("key_video_url"));
        // With no source the player is never prepared, so the bar is hidden here instead of by the
        // listener.
        if (mediaSource != null) {
            player.setMediaSource(mediaSource);
            player.prepare();
            player.setPlayWhenReady(true);
        } else {
            binding.progressBarLoading.setVisibility(View.GONE);
            Toast.makeText(MyApplication.getInstance(), R.string.cannot_play_video_wrong_file, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (resumeOnStart) {
            // Cleared before playing so a later start without a new stop does not resume again.
            resumeOnStart = false;
            player.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumeOnStart = player.getPlayWhenReady();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is not used after this point; release frees its resources.
        player.release();
    }
}
