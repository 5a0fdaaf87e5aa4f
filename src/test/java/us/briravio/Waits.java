package us.briravio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' one wait: runs the main looper until a condition holds, for at most 200 rounds of 50 ms. */
final class Waits {
    private Waits() { }

    /** Each round runs the main looper, moving its clock by step (ZERO: only what is due now), then checks. */
    static void until(BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("condition not reached");
    }
}
