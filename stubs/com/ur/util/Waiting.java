// Stand-in for the maker's com.ur.util library: polls a condition until it holds or the time is up.
package com.ur.util;

import java.util.concurrent.TimeUnit;

public class Waiting {
    private static final long POLL_MILLIS = 10;

    public interface ItHappens {
        boolean itHappened();
    }

    /** Returns when the condition holds or, silently, when the time is up. */
    public static void until(ItHappens itHappens, long timeout, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!itHappens.itHappened() && System.nanoTime() < deadline) {
            pause(POLL_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    public static void pause(long time, TimeUnit unit) {
        try {
            unit.sleep(time);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
