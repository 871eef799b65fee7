package com.quaratia.android.app;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the phone's recorder: Robolectric's MediaRecorder, which records no sound, with the output file that a
 * device's MediaRecorder opens on prepare (Robolectric's writes none). Registered in robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class ShadowDeviceMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void prepare() {
        // Robolectric's prepare runs first. The empty file is made only after it, so anything that
        // reads the output after prepare finds a file.
        super.prepare();
        try {
            new File(getOutputPath()).createNewFile();
        } catch (IOException e) {
            // prepare declares no checked exception, so a failed create fails the call unchecked.
            throw new IllegalStateException(e);
        }
    }
}
