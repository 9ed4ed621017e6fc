/*
 * Opens posts from the main screen's cards into Post_Webview and checks that screen. It covers the
 * WebView page with the title, text and font range input, the screen-view hit sent to the app's
 * tracker, the bookmark toggle with its toast and icon tint, and the share chooser. It also checks
 * the BookmarkedPost list, which opens a bookmark and deletes one when swiped either way. openCard
 * taps a card and builds the Post_Webview that the tap asked for, and swipe feeds the list a drag
 * the way a finger would.
 */
package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * Table name of the bookmarks. A saved id joins the post id and the language, as in 1116hindi.
     */
    private static final String BOOKMARKS = "Bookmark_Post";
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        TestSupport.startPortal();
        // The main screen is kept so that cards can be tapped and the screens they start can be
        // read.
        controller = TestSupport.startMain();
        main = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aCardOpensItsPostWithTheFontSliderAndReportsTheScreenView() {
        Post_Webview post = openCard(R.id.id_table_News_English, 0, R.id.id_post2);
        // The post page is loaded as data with a base URL, so the test reads the HTML string that
        // was handed over.
        String page = shadowOf((WebView) post.findViewById(R.id.webviewPost)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h2>Rail link to the northeast completed</h2>"));
        assertTrue(page.contains("<p>The portal reports: Rail link to the northeast completed."));
        assertTrue(page.contains("id=\"id_input_range\" type=\"range\""));
        // The first hit sent is the screen view named Post- plus the title; &cd carries the screen
        // name and &t the hit type.
        Map<String, String> hit = ((NewscastApp) post.getApplication()).getDefaultTracker().getSentHits().get(0);
        assertEquals("Post-Rail link to the northeast completed", hit.get("&cd"));
        assertEquals("screenview", hit.get("&t"));
        // page 1 has 7 posts: the last row's right card is empty and opens nothing
        ((TableLayout) main.findViewById(R.id.id_table_News_Marathi)).getChildAt(3).findViewById(R.id.id_post2).performClick();
        // Tapping the empty right card of row 3 starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theBookmarkActionTogglesThePostInBookmarksWithAToastAndTheIconsTint() {
        Post_Webview post = openCard(R.id.id_table_News_Hindi, 0, R.id.id_post1);
        BlogDataBase db = new BlogDataBase(post);
        // The first tap adds the post, shows a toast and tints the icon blue, and the second tap
        // undoes each of these.
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmarked Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isPostIdPresentBookmark(BOOKMARKS, "1116hindi"));
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), post.mdrawable.getColorFilter());
        shadowOf(post).clickMenuItem(R.id.action_bookmark);
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isPostIdPresentBookmark(BOOKMARKS, "1116hindi"));
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP), post.mdrawable.getColorFilter());
    }

    @Test
    public void shareOffersAChooserWithThePostsUrlAndTitle() {
        Post_Webview post = openCard(R.id.id_table_News_Marathi, 0, R.id.id_post1);
        shadowOf(post).clickMenuItem(R.id.action_Share);
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the post URL, a space, a newline and then the title.
        assertEquals("https://www.portal.example/marathi/2026/12/16/m3116/ \nसंसदेचे अधिवेशन सुरू", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theBookmarksScreenListsBookmarksOpensOneAndASwipeEitherWayDeletesIt() throws Exception {
        // Three bookmarks from three tables: English row 0 left, Marathi row 1 left and Hindi row
        // 1 right.
        shadowOf(openCard(R.id.id_table_News_English, 0, R.id.id_post1)).clickMenuItem(R.id.action_bookmark);
        shadowOf(openCard(R.id.id_table_News_Marathi, 1, R.id.id_post1)).clickMenuItem(R.id.action_bookmark);
        shadowOf(openCard(R.id.id_table_News_Hindi, 1, R.id.id_post2)).clickMenuItem(R.id.action_bookmark);
        shadowOf(main).clickMenuItem(R.id.action_bookmarked_post);
        BookmarkedPost screen = Robolectric.buildActivity(BookmarkedPost.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.card_recycler_view);
        // The list fills asynchronously, so the test waits for its three rows.
        TestSupport.waitUntil("the bookmarks", () -> list.getChildCount() == 3);
        TextView date = list.getChildAt(0).findViewById(R.id.id_date_bookmark);
        assertEquals("Wed, 16 Dec 2026 08:15", date.getText().toString());
        // the adapter gives the title view its position as id
        assertEquals("Monsoon session of Parliament opens", ((TextView) ((ViewGroup) date.getParent()).getChildAt(0)).getText().toString());
        // The first row's image is looked up by id 0 as well.
        ImageView image = list.getChildAt(0).findViewById(0);
        TestSupport.waitUntil("its image", () -> image.getDrawable() != null);

        // Position 1 holds the Marathi bookmark, so the list keeps the order in which the
        // bookmarks were added.
        list.getChildAt(1).performClick();
        Post_Webview opened = Robolectric.buildActivity(Post_Webview.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("रुपया डॉलरच्या तुलनेत स्थिर", opened.modelPosts.getTitle());

        // Each swipe removes whatever is at position 0: a right swipe removes the English
        // bookmark, then a left swipe the Marathi one, and only the Hindi bookmark is left.
        swipe(list, 0, true);
        TestSupport.waitUntil("a right swipe", () -> list.getAdapter().getItemCount() == 2);
        swipe(list, 0, false);
        TestSupport.waitUntil("a left swipe", () -> list.getAdapter().getItemCount() == 1);
        BlogDataBase db = new BlogDataBase(screen);
        assertFalse(db.isPostIdPresentBookmark(BOOKMARKS, "2116eng"));
        assertFalse(db.isPostIdPresentBookmark(BOOKMARKS, "3114marathi"));
        assertTrue(db.isPostIdPresentBookmark(BOOKMARKS, "1113hindi"));
    }

    /** Taps a card of the main screen and starts the Post_Webview that it asks for. */
    private Post_Webview openCard(int tableId, int row, int cardId) {
        ((TableLayout) main.findViewById(tableId)).getChildAt(row).findViewById(cardId).performClick();
        // The tap only records the intent, so the screen is built from the intent that the main
        // screen asked to start.
        Post_Webview post = Robolectric.buildActivity(Post_Webview.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling runs the work that the new screen queued on the main looper before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    /** Drags a row across the list by touch, as a finger would. */
    private static void swipe(RecyclerView list, int position, boolean right) throws InterruptedException {
        View row = list.getChildAt(position);
        // The drag starts 20 px in from the edge it leaves, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, from = right ? 20 : list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of a tenth of (width - 40) each. At a width of 1000 a right swipe goes 20,
            // 116, 212 and on to 980 over 100 ms.
            float x = from + (right ? 1 : -1) * step * (list.getWidth() - 40) / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts 20 px from the far edge at 110 ms, the same point where the last move
        // ended.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, right ? list.getWidth() - 20 : 20, y, 0));
    }
}
