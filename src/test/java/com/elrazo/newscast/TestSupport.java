package com.elrazo.newscast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

/** Starts the portal stand-in and waits for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    static void startPortal() throws Exception {
        PortalServer.start();
    }

    /** Starts MainActivity as the app does and waits for page 1 of each tab. */
    static ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitUntil("page 1 of each tab", () -> ((TableLayout) activity.findViewById(R.id.id_table_News_Marathi)).getChildCount() == 4
                && ((TableLayout) activity.findViewById(R.id.id_table_News_Hindi)).getChildCount() == 4
                && ((TableLayout) activity.findViewById(R.id.id_table_News_English)).getChildCount() == 4
                && activity.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        return controller;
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
