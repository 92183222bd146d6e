package com.example.cat_spirit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: replies arrive from OkHttp's threads. */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        until(condition, true);
    }

    /** As {@link #until(Callable)}; with idle false the main looper does not run while it waits. */
    public static void until(Callable<Boolean> condition, boolean idle) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }
}
