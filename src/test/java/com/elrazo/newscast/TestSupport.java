package com.elrazo.newscast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Starts the portal stand-in and waits for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    static void startPortal() throws Exception {
        PortalServer.start();
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 30 s. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
