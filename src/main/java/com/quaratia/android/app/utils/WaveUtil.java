package com.quaratia.android.app.utils;

public class WaveUtil {

    private WaveUtil() {

    }

    // the file's wave form squeezed or stretched to the bars of a waveform seek bar (each bar the loudest of its samples)
    public static int[] recalculateWaves(int[] waves) {
        if (waves == null || waves.length == 0) {
            return MyConstants.EMPTY_WAVES;
        }

        int[] bars = new int[MyConstants.EMPTY_WAVES.length];
        for (int i = 0; i < bars.length; i++) {
            int from = i * waves.length / bars.length;
            int to = Math.max(from + 1, (i + 1) * waves.length / bars.length);
            for (int j = from; j < to; j++) {
                bars[i] = Math.max(bars[i], waves[j]);
            }
        }
        return bars;
    }
}
