/*
 * A custom View that draws an array of audio amplitudes as a row of rounded bars and doubles as a
 * seek bar whose progress is a percentage of the padded width. The amplitudes come either straight
 * from setSample or from readPeaks, which decodes an audio file with MediaExtractor and MediaCodec
 * and keeps the largest absolute 16-bit sample of each decoded buffer. onDraw fits as many bars as
 * the width allows and gives each bar the peak of its slice of the array, scaled against the
 * array's overall maximum. Bars whose left edge lies before the progress point get the progress
 * colour. Touches set progress from the finger's x position and report it with fromUser true,
 * while setProgress reports with fromUser false. The sample field is volatile so a decoding thread
 * can publish a new array, and onDraw reads it once into a local.
 */
package com.quaratia.android.app.waves;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.quaratia.android.app.R;

import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class WaveformSeekBar extends View {

    public interface OnProgressChanged {
        void onProgressChanged(WaveformSeekBar waveformSeekBar, int progress, boolean fromUser);
    }

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF waveRect = new RectF();

    private int waveBackgroundColor = Color.LTGRAY;
    private int waveProgressColor = Color.parseColor("#2975DC");
    private float waveWidth;
    private float waveGap;
    private float waveMinHeight;
    private float waveCornerRadius;
    private int waveGravity = Gravity.CENTER;
    /**
     * A percentage: touches clamp it to 0–100, and onDraw divides it by 100 to find where the
     * progress colour stops.
     */
    private int progress;

    /**
     * Volatile so that an array stored by the decoding thread in setSampleFrom is seen by onDraw
     * on the UI thread; the reference is kept as passed in.
     */
    private volatile int[] sample;
    private OnProgressChanged onProgressChanged;

    public WaveformSeekBar(Context context) {
        super(context);
        initSizes();
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The density-based defaults are set first, so each getDimension below falls back to them
        // when the attribute is absent.
        initSizes();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveformSeekBar);
        waveBackgroundColor = a.getColor(R.styleable.WaveformSeekBar_wave_background_color, waveBackgroundColor);
        waveProgressColor = a.getColor(R.styleable.WaveformSeekBar_wave_progress_color, waveProgressColor);
        waveWidth = a.getDimension(R.styleable.WaveformSeekBar_wave_width, waveWidth);
        waveGap = a.getDimension(R.styleable.WaveformSeekBar_wave_gap, waveGap);
        waveMinHeight = a.getDimension(R.styleable.WaveformSeekBar_wave_min_height, waveMinHeight);
        waveCornerRadius = a.getDimension(R.styleable.WaveformSeekBar_wave_corner_radius, waveCornerRadius);
        waveGravity = a.getInt(R.styleable.WaveformSeekBar_wave_gravity, waveGravity);
        // Read as a float and truncated, so an attribute value of 42.7 gives progress 42.
        progress = (int) a.getFloat(R.styleable.WaveformSeekBar_wave_progress, 0);
        a.recycle();
    }

    private void initSizes() {
        // Sizes are given in dp; at density 2.0, for example, a bar is 6 px wide with a 4 px gap
        // and 4 px corner radius.
        float density = getResources().getDisplayMetrics().density;
        waveWidth = 3 * density;
        waveGap = 2 * density;
        waveMinHeight = 3 * density;
        waveCornerRadius = 2 * density;
    }

    /**
     * Sets the amplitudes to draw; callable from any thread.
     */
    public void setSample(int[] sample) {
        this.sample = sample;
        // postInvalidate rather than invalidate, because this may run on the decoding thread
        // started by setSampleFrom.
        postInvalidate();
    }

    /**
     * Decodes the audio file and draws the peak amplitude of each decoded buffer.
     *
     * @param ioThread decode on a new thread instead of the calling one
     */
    public void setSampleFrom(String path, boolean ioThread) throws IOException {
        if (ioThread) {
            // On this thread an IOException is only printed, and the view keeps whatever sample it
            // had before.
            new Thread(() -> {
                try {
                    setSample(readPeaks(path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            setSample(readPeaks(path));
        }
    }

    /**
     * Only track 0 is decoded, and its output is read as 16-bit PCM. The result has one entry per
     * non-empty output buffer, so its length follows the codec's buffer sizes, not the audio's
     * duration.
     */
    private static int[] readPeaks(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = extractor.getTrackFormat(0);
        extractor.selectTrack(0);
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();

        ArrayList<Integer> peaks = new ArrayList<>();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        while (!outputDone) {
            if (!inputDone) {
                // Waits up to 10 ms for a free input buffer; if none is free, the loop still
                // drains output below so the codec can free one.
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(inIndex), 0);
                    // A negative size means the extractor has no samples left. An empty buffer
                    // flagged END_OF_STREAM makes the codec flush, and the loop then runs until
                    // that flag comes back on an output buffer.
                    if (size < 0) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // A negative index (nothing ready yet, or a format or buffers change notice) is
            // skipped, and the loop tries again.
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outIndex >= 0) {
                // 16 bit PCM
                ShortBuffer pcm = codec.getOutputBuffer(outIndex).order(ByteOrder.nativeOrder()).asShortBuffer();
                int peak = 0;
                while (pcm.hasRemaining()) {
                    // Each short is widened to int before abs, so -32768 gives 32768 and peaks
                    // range from 0 to 32768.
                    peak = Math.max(peak, Math.abs(pcm.get()));
                }
                // The end-of-stream buffer may carry no data; skipping size 0 keeps a false zero
                // peak out of the waveform.
                if (info.size > 0) {
                    peaks.add(peak);
                }
                // Each buffer must be released after reading, or the codec runs out of output
                // buffers and the loop stalls.
                codec.releaseOutputBuffer(outIndex, false);
                outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        codec.stop();
        codec.release();
        extractor.release();

        int[] result = new int[peaks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = peaks.get(i);
        }
        return result;
    }

    /**
     * Not clamped here, unlike touches. The listener is told with fromUser false so it can tell
     * this from a drag.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (onProgressChanged != null) {
            onProgressChanged.onProgressChanged(this, progress, false);
        }
    }

    public void setOnProgressChanged(OnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    public void setWaveBackgroundColor(int waveBackgroundColor) {
        this.waveBackgroundColor = waveBackgroundColor;
        invalidate();
    }

    public void setWaveProgressColor(int waveProgressColor) {
        this.waveProgressColor = waveProgressColor;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch go to the views beneath.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break: after stopping a scrolling parent from taking over the drag, the down
                // event falls through and also sets progress.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float available = getWidth() - getPaddingLeft() - getPaddingRight();
                // Example: width 220 with 10 px padding on each side gives available 200, so a
                // touch at x 110 gives (110 - 10) * 100 / 200 = 50. Touches in the padding clamp
                // to 0 or 100.
                int touchedProgress = Math.round((event.getX() - getPaddingLeft()) * 100 / available);
                progress = Math.max(0, Math.min(100, touchedProgress));
                invalidate();
                if (onProgressChanged != null) {
                    onProgressChanged.onProgressChanged(this, progress, true);
                }
                // Returning true for ACTION_DOWN is what makes the later move and up events of the
                // gesture arrive here.
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read once, so a setSample from another thread cannot swap the array during the loops
        // below.
        int[] sample = this.sample;
        if (sample == null || sample.length == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The last bar needs no trailing gap, so one gap is added before dividing. Example:
        // available 100, width 6, gap 4 gives (100 + 4) / 10 = 10 bars.
        int bars = (int) ((availableWidth + waveGap) / (waveWidth + waveGap));
        if (bars <= 0) {
            return;
        }

        int max = 0;
        for (int value : sample) {
            max = Math.max(max, value);
        }
        float progressX = left + availableWidth * progress / 100f;

        for (int i = 0; i < bars; i++) {
            // the highest value of the part of the sample under this bar
            int from = i * sample.length / bars;
            // from and to split the array evenly across the bars. With fewer samples than bars, to
            // is forced to from + 1, so samples repeat: 3 samples over 5 bars use indices 0, 0, 1,
            // 1, 2. With 10 samples over 4 bars, the slices are 0–1, 2–4, 5–6 and 7–9.
            int to = Math.max(from + 1, (i + 1) * sample.length / bars);
            int value = 0;
            for (int j = from; j < to; j++) {
                value = Math.max(value, sample[j]);
            }
            // An all-zero array draws every bar at the minimum height. Otherwise height is
            // proportional: value 500 of max 1000 in an 80 px area gives 40 px, and it never drops
            // below waveMinHeight.
            float height = max == 0 ? waveMinHeight : Math.max(waveMinHeight, availableHeight * value / max);
            float barLeft = left + i * (waveWidth + waveGap);
            float barTop;
            // Only a value exactly equal to TOP or BOTTOM aligns the bar. Any other value,
            // including TOP combined with a horizontal flag, centres it.
            switch (waveGravity) {
                case Gravity.TOP:
                    barTop = top;
                    break;
                case Gravity.BOTTOM:
                    barTop = top + availableHeight - height;
                    break;
                default:
                    barTop = top + (availableHeight - height) / 2f;
                    break;
            }
            waveRect.set(barLeft, barTop, barLeft + waveWidth, barTop + height);
            // A bar counts as played when its left edge is before the progress point, so a bar
            // straddling that point takes the progress colour.
            wavePaint.setColor(barLeft < progressX ? waveProgressColor : waveBackgroundColor);
            canvas.drawRoundRect(waveRect, waveCornerRadius, waveCornerRadius, wavePaint);
        }
    }
}
