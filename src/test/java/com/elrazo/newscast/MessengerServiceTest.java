/*
 * Checks the boot path of MessengerService. A BOOT_COMPLETED broadcast starts the service, and its
 * timed check posts one notification for each new post of the three languages on the
 * news_notification channel and saves those posts. A second check posts nothing, and tapping a
 * notification opens MainActivity, which starts Post_Webview for that post. The test finds the
 * service's timer thread by its stack frames, so it can interrupt the wait and then wait for the
 * check to end.
 */
package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessengerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void startPortal() throws Exception {
        // The service's check reads the portal, so the portal is started before each test.
        TestSupport.startPortal();
    }

    @Test
    public void aBootStartsTheCheckThatNotifiesEachNewPostOnceAndATapOpensIt() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver runs on the main looper, which is idled before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessengerService.class.getName(), started.getComponent().getClassName());

        check(started);
        // Six notifications: the portal has two new posts in each of three languages, and each
        // language's table saves its two.
        TestSupport.waitUntil("six notifications", () -> shadowOf(notifications).size() == 6);
        BlogDataBase db = new BlogDataBase(app);
        assertEquals(2, db.getOfflinePostCount(MainActivity.LATEST_POST_ENG));
        assertEquals(2, db.getOfflinePostCount(MainActivity.LATEST_POST_HINDI));
        assertEquals(2, db.getOfflinePostCount(MainActivity.LATEST_POST_MARATHI));
        assertNotNull(notifications.getNotificationChannel("news_notification"));
        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Daily Bulletin", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("news_notification", n.getChannelId());
            assertNotNull(n.getLargeIcon());
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // The order is English, Hindi, Marathi, two posts each, so the check goes through the
        // languages in that order.
        assertEquals(List.of("Monsoon session of Parliament opens", "Rail link to the northeast completed", "संसद का सत्र शुरू हुआ",
                "पूर्वोत्तर तक रेल मार्ग पूरा", "संसदेचे अधिवेशन सुरू", "ईशान्येकडील रेल्वे मार्ग पूर्ण"), texts);

        check(started);
        // The second run finds only posts already saved, so the count stays at 6.
        assertEquals("nothing new: no notification", 6, shadowOf(notifications).size());

        // The notification with id 2 belongs to the second English post, whose title the opened
        // screen must show below.
        Notification english = shadowOf(notifications).getNotification(2);
        Intent tapped = shadowOf(english.contentIntent).getSavedIntent();
        // The tapped intent goes to MainActivity, which in turn starts Post_Webview for the post.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        Post_Webview post = Robolectric.buildActivity(Post_Webview.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Rail link to the northeast completed", post.modelPosts.getTitle());
        assertEquals(MainActivity.ENGLISH, post.modelPosts.getLanguage());
    }

    /** Starts the service as the system would and cuts its two-hour wait short; returns when its check is done. */
    private static void check(Intent intent) throws InterruptedException {
        // Flags 0 and start id 1 are passed the way the system would pass them for a first start.
        Robolectric.buildService(MessengerService.class, intent).create().startCommand(0, 1);
        // The timer thread is found first, and interrupting it ends its wait early. The test then
        // waits until no thread runs the service's inner classes, which means the check has
        // returned.
        TestSupport.waitUntil("the check's wait", () -> checking() != null);
        checking().interrupt();
        TestSupport.waitUntil("the check", () -> checking() == null);
    }

    private static Thread checking() {
        // Scans the stack of every live thread for a frame in an inner class of MessengerService.
        // The first such thread is returned, and null means no check is running.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(MessengerService.class.getName() + "$")) return thread.getKey(); // its timer task
            }
        }
        return null;
    }
}
