/*
 * Polls for a condition in Robolectric tests. Each round runs the main looper's queued tasks, then
 * tests the condition, then sleeps 10 ms, and the test fails after ten seconds.
 */
package dslr.camera.dslrcamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that background threads post back to the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The check comes after the idle, so results that a background thread has already
            // posted run before the condition is read.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives background threads time to finish and post to the main looper
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
