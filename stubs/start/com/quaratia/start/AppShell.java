// The app's start here: it plays the phone's part. Starts the backend replacement, then the app's launcher
// activity under Robolectric, driven by commands from standard input (see AppSession).
package com.quaratia.start;

import com.quaratia.backend.Backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class AppShell {
    public static void main(String[] args) {
        Backend backend = Backend.start();
        System.setProperty("quaratia.api", backend.url());
        System.setProperty("quaratia.socket", backend.socketUrl());
        Result r = JUnitCore.runClasses(AppSession.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.flush();
        // Robolectric's main thread is not a daemon: without exit the JVM never ends
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
