/*
 * Plays one audio file at a time for a list of items, binding a single shared MediaPlayer to the
 * current row's play icon, buffering spinner, time label and waveform seek bar. playPauseAudio
 * either toggles the file already loaded or tears the old player down and prepares a new one in
 * the background. onPreparedListener then starts playback, keeps the screen on and schedules a
 * task that writes the position into the label and seek bar every 100 ms. Completion, errors and
 * destroyMediaPlayer all reset the row to its full duration and release the player. All state is
 * static, so every caller shares this one player and its views.
 */
package com.quaratia.android.app.support;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.utils.MyUtils;
import com.quaratia.android.app.waves.WaveformSeekBar;

import java.io.IOException;
import java.util.Locale;

public class MyAudioPlayer {

    /**
     * Null when nothing is loaded or after release; a new instance is created for each new file.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * A fileIdCurrent of 0 means no file is loaded, so an item with id 0 can never be toggled;
     * durationMillisCurrent is the divisor for the progress percentage.
     */
    private static int fileIdCurrent, durationMillisCurrent;
    /**
     * Set only by pausePlaying and cleared by a manual pause or teardown, so continuePlaying
     * resumes only audio that pausePlaying stopped.
     */
    private static boolean wasPausedForRecording = false;
    /**
     * While prepareAsync is still running this stays false, so a second tap on the same file does
     * nothing.
     */
    private static boolean isPrepared = false;

    private static ImageView ivAudioPlayCurrent;
    private static ProgressBar progressBarAudioBufferingCurrent;
    private static TextView tvAudioFileTimeCurrent;
    private static WaveformSeekBar waveformSeekBarCurrent;

    /**
     * The update task runs on the looper of the thread that loads this class.
     */
    private static final Handler progressHandler = new Handler();

    /* MEDIA PLAYER LISTENERS */

    private static final MediaPlayer.OnPreparedListener onPreparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The error listener is attached here, once preparation has succeeded, rather
                    // than before prepareAsync.
                    mp.setOnErrorListener(onErrorListener);
                    isPrepared = true;
                    ivAudioPlayCurrent.setImageResource(R.drawable.ic_pause_white_24dp);
                    mp.start();
                    if (progressBarAudioBufferingCurrent != null)
                        progressBarAudioBufferingCurrent.setVisibility(View.GONE);
                    // The view's context may not be an Activity; the failed cast is caught and
                    // logged, and playback carries on.
                    try {
                        ((Activity) ivAudioPlayCurrent.getContext()).getWindow()
                                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A caller-supplied duration of 0 falls back to the player's own duration, so
                    // the progress percentage has a real divisor.
                    if (durationMillisCurrent == 0) durationMillisCurrent = mp.getDuration();
                    // First tick after 100 ms; mUpdateTimeTask then reposts itself until its
                    // callbacks are removed.
                    progressHandler.postDelayed(mUpdateTimeTask, 100);
                    waveformSeekBarCurrent.setEnabled(true);
                    // Only changes flagged as coming from the user are turned into seeks.
                    waveformSeekBarCurrent.setOnProgressChanged((seekBar, paramsProgress, fromUser) -> {
                        if (fromUser) seekPlayer(paramsProgress);
                    });
                }
            };

    /**
     * Reaching the end counts as a stop: the player is released and the row reset, so the next tap
     * on the same item prepares it again.
     */
    private static final MediaPlayer.OnCompletionListener onCompletionListener =
            mp -> destroyMediaPlayer();

    private static final MediaPlayer.OnErrorListener onErrorListener = (mp, what, extra) -> {
        Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again,
                Toast.LENGTH_SHORT).show();
        destroyMediaPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    };

    /* PUBLIC METHODS */

    public static void playPauseAudio(Context context, ImageView imageView,
                                      ProgressBar progressBar, TextView textView,
                                      WaveformSeekBar waveformSeekBar,
                                      String pathOrUrl, int fileId, int durationMillis) {
        // Any video playback is released first so that video and audio never play together.
        MyVideoPlayer.releasePlayer();
        // The same non-zero id toggles pause and resume; any other id loads a new file.
        if (fileIdCurrent != 0 && fileIdCurrent == fileId) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    wasPausedForRecording = false;
                    imageView.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    mediaPlayer.pause();
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressHandler.removeCallbacks(mUpdateTimeTask);
                } else if (isPrepared) {
                    imageView.setImageResource(R.drawable.ic_pause_white_24dp);
                    mediaPlayer.start();
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    progressHandler.postDelayed(mUpdateTimeTask, 100);
                }
            }
        } else if (!MyUtils.isNetworkAvailable() && pathOrUrl.startsWith("http")) {
            // Only remote paths starting with "http" are refused when offline; local files still
            // play.
            Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection,
                    Toast.LENGTH_SHORT).show();
        } else {
            // The previous row is reset to idle before the stored views are replaced with the new
            // row's views.
            destroyMediaPlayer();
            ivAudioPlayCurrent = imageView;
            progressBarAudioBufferingCurrent = progressBar;
            tvAudioFileTimeCurrent = textView;
            waveformSeekBarCurrent = waveformSeekBar;
            mediaPlayer = new MediaPlayer();
            fileIdCurrent = fileId;
            durationMillisCurrent = durationMillis;
            try {
                AudioAttributes.Builder builder = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA);
                // Paths ending in "ogg" are tagged as speech; all others are tagged as music.
                if (pathOrUrl.endsWith("ogg")) builder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                else builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                mediaPlayer.setAudioAttributes(builder.build());
                mediaPlayer.setDataSource(pathOrUrl);
                mediaPlayer.setOnPreparedListener(onPreparedListener);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                // Returns at once; onPreparedListener starts playback, and the spinner stays
                // visible until then.
                mediaPlayer.prepareAsync();
                if (progressBarAudioBufferingCurrent != null)
                    progressBarAudioBufferingCurrent.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again,
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MyApplication.getInstance(), R.string.error_something_went_wrong_try_again,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops playback only if the given id is the file currently loaded; any other id does nothing.
     */
    public static void destroyMediaPlayerByFileId(int fileId) {
        if (fileId == fileIdCurrent) {
            destroyMediaPlayer();
        }
    }

    public static void destroyMediaPlayer() {
        wasPausedForRecording = false;
        isPrepared = false;
        if (ivAudioPlayCurrent != null) {
            ivAudioPlayCurrent.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            try {
                ((Activity) ivAudioPlayCurrent.getContext()).getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (progressBarAudioBufferingCurrent != null)
            progressBarAudioBufferingCurrent.setVisibility(View.GONE);
        if (tvAudioFileTimeCurrent != null) {
            // The idle label shows the full length, for example 125000 ms becomes 125 s and
            // "02:05".
            int seconds = durationMillisCurrent / 1000;
            String timeMMSS = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
            tvAudioFileTimeCurrent.setText(timeMMSS);
        }
        if (waveformSeekBarCurrent != null) {
            // When idle, the waveform is drawn fully filled and ignores input.
            waveformSeekBarCurrent.setProgress(100);
            waveformSeekBarCurrent.setEnabled(false);
            waveformSeekBarCurrent.setOnProgressChanged(null);
        }
        progressHandler.removeCallbacks(mUpdateTimeTask);
        // Resetting the id to 0 makes the next playPauseAudio call treat every file as new.
        fileIdCurrent = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static int getCurrentPlayingFileId() {
        return fileIdCurrent;
    }

    /**
     * After the list rebinds, the playing item may sit in different views, so they are stored here
     * and set to match the player's state.
     */
    public static void restoreViewsAfterNotifyDataSetChanged(ImageView imageView,
                                                             ProgressBar progressBar,
                                                             TextView textView,
                                                             WaveformSeekBar waveformSeekBar,
                                                             int durationMillis) {
        ivAudioPlayCurrent = imageView;
        progressBarAudioBufferingCurrent = progressBar;
        tvAudioFileTimeCurrent = textView;
        waveformSeekBarCurrent = waveformSeekBar;
        durationMillisCurrent = durationMillis;
        // A paused player gets the play icon and a disabled seek bar.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ivAudioPlayCurrent.setImageResource(R.drawable.ic_pause_white_24dp);
            waveformSeekBarCurrent.setEnabled(true);
            waveformSeekBarCurrent.setOnProgressChanged((seekBar, paramsProgress, fromUser) -> {
                if (fromUser) seekPlayer(paramsProgress);
            });
        } else {
            ivAudioPlayCurrent.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            waveformSeekBarCurrent.setEnabled(false);
            waveformSeekBarCurrent.setOnProgressChanged(null);
        }
        // Fills the label and seek bar from the player's current position.
        setTimeAndProgress();
    }

    /* HELPERS */

    private static final Runnable mUpdateTimeTask = new Runnable() {
        // Repeats every 100 ms until a pause or teardown removes it from the handler.
        public void run() {
            setTimeAndProgress();
            progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Example: position 30500 of 61000 ms gives 30 s and the label "00:30", and progress (30500 /
     * 61000) * 100 = 50.
     */
    private static void setTimeAndProgress() {
        int currentDuration = mediaPlayer.getCurrentPosition();
        int seconds = currentDuration / 1000;
        String timeMMSS = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
        tvAudioFileTimeCurrent.setText(timeMMSS);
        // The float cast keeps the fraction; with integer division every position short of the end
        // would round down to 0.
        int progress = (int)(((float) currentDuration / durationMillisCurrent) * 100);
        waveformSeekBarCurrent.setProgress(progress);
    }

    /**
     * Clamps the percentage to 0..100 and converts it to ms; with a duration of 61050 each percent
     * is 610 ms, so 50 seeks to 30500, and integer division can leave 100% up to 99 ms short of
     * the end.
     */
    private static void seekPlayer(int progress) {
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;
        waveformSeekBarCurrent.setProgress(progress);
        int mediaPlayerDuration = mediaPlayer.getDuration();
        int millisPerPercent = mediaPlayerDuration / 100;
        int totalProgress = millisPerPercent * progress;
        mediaPlayer.seekTo(totalProgress);
    }

    /**
     * Used around recording: pauses only audio that is playing, and marks it so continuePlaying
     * can resume it.
     */
    public static void pausePlaying(Context context) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            wasPausedForRecording = true;
            ivAudioPlayCurrent.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            mediaPlayer.pause();
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    /**
     * Resumes only if pausePlaying stopped the audio and no manual pause or teardown has cleared
     * the mark since.
     */
    public static void continuePlaying(Context context) {
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && wasPausedForRecording) {
            ivAudioPlayCurrent.setImageResource(R.drawable.ic_pause_white_24dp);
            mediaPlayer.start();
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressHandler.postDelayed(mUpdateTimeTask, 100);
        }
    }

}
