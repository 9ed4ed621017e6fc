/*
 * Drives MainActivity under Robolectric and checks the main screen end to end, with
 * TestSupport.startPortal called before each test and again after it. It covers the three language
 * tabs filled from page one, paging when a touch ends with the last row in view, retrying after a
 * failed page, refresh, and image download and reuse through the paths BlogDataBase lists. It also
 * covers the category drawer of each language, falling back to saved posts when offline, and app
 * links that open a saved post in Post_Webview. Small helpers read tables, rows, drawer titles and
 * the progress bar, and fake the scroll and touch that start paging.
 */
package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Drawer titles expected for the Marathi and Hindi tabs, in menu order; drawer() is compared
     * with these lists as a whole.
     */
    private static final List<String> MARATHI_CATEGORIES = Arrays.asList("राष्ट्रीय", "आंतरराष्ट्रीय", "आर्थिंक");
    private static final List<String> HINDI_CATEGORIES = Arrays.asList("विश्व प्रत्यक्ष", "राष्ट्र प्रत्यक्ष", "सुर्खिया");
    /**
     * Kept so that the teardown can pause, stop and destroy the activity and so that a test can
     * recreate it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // The portal is started before startMain, because the first test expects page one of every
        // tab already on screen once setup returns.
        TestSupport.startPortal();
        controller = TestSupport.startMain();
        activity = controller.get();
    }

    @After
    public void restartPortal() throws Exception {
        // The activity is torn down first, and the portal is started again because several tests
        // stop it with PortalServer.stop.
        controller.pause().stop().destroy();
        TestSupport.startPortal();
    }

    @Test
    public void startShowsPageOneOfEachLanguageTwoCardsARowAndSavesIt() {
        // The Marathi list is the one shown at start. The other three scrollers, the category one
        // included, are INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Hindi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_English).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Category).getVisibility());
        // Each table row is one child holding two cards: id_txt1 and id_txt_dt1 belong to the left
        // card and id_txt2 to the right one.
        View firstRow = table(R.id.id_table_News_Marathi).getChildAt(0);
        assertEquals("संसदेचे अधिवेशन सुरू", text(firstRow, R.id.id_txt1));
        assertEquals("Wed, 16 Dec 2026 08:15", text(firstRow, R.id.id_txt_dt1));
        assertEquals("ईशान्येकडील रेल्वे मार्ग पूर्ण", text(firstRow, R.id.id_txt2));
        assertEquals("Monsoon session of Parliament opens", text(table(R.id.id_table_News_English).getChildAt(0), R.id.id_txt1));
        assertEquals("संसद का सत्र शुरू हुआ", text(table(R.id.id_table_News_Hindi).getChildAt(0), R.id.id_txt1));
        // page 1 holds 8 posts, one of them a draft: 7 cards, the last row's second card hidden
        assertEquals(View.INVISIBLE, table(R.id.id_table_News_Marathi).getChildAt(3).findViewById(R.id.id_txt2).getVisibility());
        BlogDataBase db = new BlogDataBase(activity);
        // Each language saves the 7 posts it shows and leaves out the draft. These saved posts are
        // what the offline test reads back.
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_MARATHI));
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_HINDI));
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_ENG));
    }

    @Test
    public void tappingATabShowsItsListAndHighlightsItsLabel() {
        // A tab is chosen by clicking its view; only that tab's scroller becomes VISIBLE.
        activity.findViewById(R.id.id_View_English).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_English).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Hindi).getVisibility());
        // Only the label of the chosen tab takes #3F51B5; the Marathi label, shown before, loses
        // it.
        assertEquals(Color.parseColor("#3F51B5"), ((TextView) activity.findViewById(R.id.id_txt_english)).getCurrentTextColor());
        assertNotEquals(Color.parseColor("#3F51B5"), ((TextView) activity.findViewById(R.id.id_txt_marathi)).getCurrentTextColor());
    }

    @Test
    public void aTouchEndingOnTheLastRowLoadsTheNextPageUpToThePortalsCount() throws Exception {
        // An up touch while the last row is still below the visible area must start no load. The
        // progress bar is the only load signal these tests read.
        touchUp(R.id.scrollerallpost_Marathi);
        assertTrue("last row not on screen yet: no load", !loading());
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        // Page 2 grows the table from page one's 4 rows to 8. The wait needs both the row count
        // and a hidden bar before a card is read.
        TestSupport.waitUntil("page 2", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
        assertEquals("शहर मॅरेथॉनला विक्रमी गर्दी", text(table(R.id.id_table_News_Marathi).getChildAt(2), R.id.id_txt2));
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        // The portal has two pages, so a touch at the end after page 2 must not show the progress
        // bar.
        assertTrue("the portal has 2 pages: no third", !loading());
    }

    @Test
    public void aPageThatFailsToLoadAddsNoRowsAndTheNextTouchAsksForItAgain() throws Exception {
        // With the portal stopped the page-2 load fails. The table keeps page one's 4 rows, and
        // the next touch must ask for page 2 again, not page 3.
        PortalServer.stop();
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("the failed load", () -> !loading());
        assertEquals(4, rows(R.id.id_table_News_Marathi));
        TestSupport.startPortal();
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
        // Row 4 is the first row added by page 2, so its left card is page 2's first card.
        assertEquals("सौर उद्यानाचे उत्पादन दुप्पट", text(table(R.id.id_table_News_Marathi).getChildAt(4), R.id.id_txt1));
    }

    @Test
    public void refreshReloadsPageOneOfTheVisibleTabAndPagingStartsAgain() throws Exception {
        // a refresh while page 2 loads: page 2 is left out
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        // The refresh comes while page 2 is still loading. Afterwards only page one's 4 rows may
        // remain, so a page-2 answer that arrives late must add nothing.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // The sleep gives a late page-2 answer time to land, so that a wrong append would show up
        // as more than 4 rows.
        Thread.sleep(500);
        TestSupport.waitUntil("page 1 alone", () -> !loading());
        assertEquals(4, rows(R.id.id_table_News_Marathi));

        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
        // A refresh after page 2 has loaded also cuts the table back to 4 rows.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestSupport.waitUntil("page 1 again", () -> !loading());
        assertEquals(4, rows(R.id.id_table_News_Marathi));
        // The next touch after a refresh loads page 2 again, which shows that the page counter was
        // reset to one.
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2 again", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
    }

    @Test
    public void aCardsImageIsDownloadedOnceSavedAndThenReadFromItsFile() throws Exception {
        View firstRow = table(R.id.id_table_News_Marathi).getChildAt(0);
        ImageView image = firstRow.findViewById(R.id.id_img1);
        // The first card's image is saved under a path ending in an underscore and its file name,
        // and the wait needs that path listed and a drawable set.
        TestSupport.waitUntil("the first image", () -> savedImage("_m1.png") != null && image.getDrawable() != null);
        assertTrue(new File(savedImage("_m1.png")).isFile());
        // The drawable must come from the download, not from the default_thumb resource.
        assertNotEquals(R.drawable.default_thumb, shadowOf(image.getDrawable()).getCreatedFromResId());
        // post 8 of page 1 has no image
        ImageView noImage = table(R.id.id_table_News_Marathi).getChildAt(3).findViewById(R.id.id_img1);
        TestSupport.waitUntil("the default thumbnail", () -> noImage.getDrawable() != null);
        // A post without an image is shown with the default_thumb resource.
        assertEquals(R.drawable.default_thumb, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        PortalServer.stop();
        // With the portal stopped the same URL still gives a picture that is not the default, so
        // it is read from the saved file.
        ImageView again = load("https://www.portal.example/marathi/images/m1.png");
        assertNotEquals(R.drawable.default_thumb, shadowOf(again.getDrawable()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesAreDecodedSmallKeptApartByTheirWholeUrlAndKeptOnlyWhenTheyDecode() throws Exception {
        // 1200x900 on the portal, asked for at 300x300: decoded at half its size
        Bitmap large = ((BitmapDrawable) load("https://www.portal.example/english/images/e1.png").getDrawable()).getBitmap();
        // 600 is the 1200-pixel width halved, as the comment above states; a decode at full size
        // would give 1200.
        assertEquals(600, large.getWidth());
        // a query stays a query
        load("https://www.portal.example/hindi/images/h2.png?w=300");
        // The saved path keeps the query string, so the path with ?w=300 stands apart from one
        // without it.
        assertNotNull(savedImage("_h2.png?w=300"));
        // another address with the same file name is not the saved image: with the portal away, the default
        PortalServer.stop();
        Bitmap sameName = ((BitmapDrawable) load("https://www.news-portal.example/english/images/e1.png").getDrawable()).getBitmap();
        // On another host the same file name must not reuse the saved 600-wide e1.png. With the
        // portal away the default thumbnail shows, and its width is not 600.
        assertNotEquals(600, sameName.getWidth());
        // The portal is needed again so that the JSON file below can be fetched.
        TestSupport.startPortal();
        // a file that is no image keeps no path
        ImageView notAnImage = new ImageView(activity);
        // AlbumCache is handed a JSON address as the image URL. The result fails to decode, the
        // default thumbnail is set and no path is saved.
        new AlbumCache(activity).execute(notAnImage, "https://www.portal.example/hindi/categories.json", new ArrayList<String>(), null);
        TestSupport.waitUntil("the default thumbnail", () -> notAnImage.getDrawable() != null);
        assertNull(savedImage("_categories.json"));
    }

    @Test
    public void theDrawerListsTheShownLanguagesCategoriesSavedInItsOwnTable() throws Exception {
        // The drawer lists the categories of the tab shown, here Marathi at start.
        TestSupport.waitUntil("Marathi categories", () -> drawer().equals(MARATHI_CATEGORIES));
        // two quick switches: the drawer is the last tab's alone
        activity.findViewById(R.id.id_View_English).performClick();
        // Two quick tab switches start two category loads, and only the last tab's categories may
        // end up in the drawer.
        activity.findViewById(R.id.id_View_Hindi).performClick();
        TestSupport.waitUntil("Hindi categories", () -> drawer().equals(HINDI_CATEGORIES));
        // The sleep and the looper idle let a late English answer land; the drawer must still show
        // the Hindi list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HINDI_CATEGORIES, drawer());
        // The abandoned English load saved nothing, so its category 9 is absent.
        assertFalse(new BlogDataBase(activity).isCatIdPresent(MainActivity.CATEGORY_ENG, 9));
        activity.findViewById(R.id.id_View_English).performClick();
        // Going back to English loads its own list, which has three titles.
        TestSupport.waitUntil("English categories", () -> drawer().equals(Arrays.asList("National News", "Africa", "Science")));
        // a new screen after the English tab (mcurrentPage is static) is on the Marathi tab again
        activity = controller.recreate().get();
        // The recreated screen is on the Marathi tab again and shows the Marathi categories.
        TestSupport.waitUntil("Marathi categories again", () -> drawer().equals(MARATHI_CATEGORIES));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(946, 0);
        // Drawer items use the category id as item id, so 946 picks that Marathi category, which
        // fills 2 rows of the category table.
        TestSupport.waitUntil("Marathi category 946", () -> rows(R.id.id_table_News_Category) == 2 && !loading());
        BlogDataBase db = new BlogDataBase(activity);
        // Each language keeps its categories in its own table: 374 in the English table, 945 in
        // the Marathi table and not in the English one.
        assertTrue(db.isCatIdPresent(MainActivity.CATEGORY_ENG, 374));
        assertTrue(db.isCatIdPresent(MainActivity.CATEGORY_MARATHI, 945));
        assertFalse(db.isCatIdPresent(MainActivity.CATEGORY_ENG, 945));
    }

    @Test
    public void pickingACategoryShowsItsPostsMarksItAndPagesThroughIt() throws Exception {
        TestSupport.waitUntil("Marathi categories", () -> drawer().equals(MARATHI_CATEGORIES));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Picking a category shows the category scroller in place of the language list.
        menu.performIdentifierAction(946, 0);
        TestSupport.waitUntil("category 946", () -> rows(R.id.id_table_News_Category) == 2 && !loading());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_Category).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        menu.performIdentifierAction(945, 0);
        // Picking 945 after 946 replaces the table's rows, so it shows 5 rows, not 2 plus 5.
        TestSupport.waitUntil("category 945 in place of 946", () -> rows(R.id.id_table_News_Category) == 5 && !loading());
        // The picked item carries the play-arrow icon and the item picked before it a
        // ColorDrawable, so only one item is marked.
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(menu.findItem(945).getIcon()).getCreatedFromResId());
        assertTrue(menu.findItem(946).getIcon() instanceof ColorDrawable);
        scrollToEndAndTouch(R.id.scrollerallpost_Category);
        // Paging runs in the category list the same way, from 5 rows to 8, and stops after its two
        // pages.
        TestSupport.waitUntil("its page 2", () -> rows(R.id.id_table_News_Category) == 8 && !loading());
        scrollToEndAndTouch(R.id.scrollerallpost_Category);
        assertFalse("the category has 2 pages: no third", loading());
        // The Marathi tab's table keeps page one's 4 rows, because paging in a category does not
        // add to it.
        assertEquals(4, rows(R.id.id_table_News_Marathi));
    }

    @Test
    public void offlineTheToastShowsAndEachTabItsSavedPostsAndTheDrawerTheSavedCategories() throws Exception {
        TestSupport.waitUntil("Marathi categories", () -> drawer().equals(MARATHI_CATEGORIES));
        // The first activity is torn down, and then the portal and the active network are taken
        // away. With a null active network, Utility.isInternetAvailable reports false.
        controller.pause().stop().destroy();
        PortalServer.stop();
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With the portal stopped these rows can only come from BlogDataBase: 7 saved posts per
        // language fill 4 rows.
        TestSupport.waitUntil("the saved posts", () -> rows(R.id.id_table_News_Marathi) == 4
                && rows(R.id.id_table_News_Hindi) == 4 && rows(R.id.id_table_News_English) == 4);
        // The offline state is also reported with this toast.
        assertEquals("You are offline , to see latest post connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals("बंदरांवरील मालवाहतूक वाढली", text(table(R.id.id_table_News_Marathi).getChildAt(0), R.id.id_txt1));
        assertEquals("बंदरगाहों पर माल की आवाजाही बढ़ी", text(table(R.id.id_table_News_Hindi).getChildAt(0), R.id.id_txt1));
        assertEquals("Ports report higher cargo volumes", text(table(R.id.id_table_News_English).getChildAt(0), R.id.id_txt1));
        // The drawer is filled from the saved Marathi categories.
        TestSupport.waitUntil("the saved categories", () -> drawer().equals(MARATHI_CATEGORIES));
    }

    @Test
    public void anAppLinkOpensItsSavedPostAndAnUnknownOneOnlyTheMainScreen() {
        // The link's address matches a saved Hindi post, so MainActivity starts Post_Webview for
        // that post.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.portal.example/hindi/2026/12/15/h1115/"));
        Intent opened = shadowOf(Robolectric.buildActivity(MainActivity.class, link).setup().get()).getNextStartedActivity();
        assertEquals(Post_Webview.class.getName(), opened.getComponent().getClassName());
        Post_Webview post = Robolectric.buildActivity(Post_Webview.class, opened).setup().get();
        assertEquals("पूर्वोत्तर तक रेल मार्ग पूरा", post.modelPosts.getTitle());
        // The opened post keeps the language of the table it was found in.
        assertEquals(MainActivity.HINDI, post.modelPosts.getLanguage());

        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.portal.example/hindi/no-such-post/"));
        // An address that matches no saved post leaves the main screen open and starts nothing.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, unknown).setup().get()).getNextStartedActivity());
    }

    /**
     * Runs DynamicList for one URL into a new ImageView and waits for any drawable, which covers
     * both a downloaded image and the default thumbnail.
     */
    private ImageView load(String url) throws InterruptedException {
        ImageView view = new ImageView(activity);
        new DynamicList(activity).execute(view, url);
        TestSupport.waitUntil("the image of " + url, () -> view.getDrawable() != null);
        return view;
    }

    /** The saved file whose name ends so, or null. */
    private String savedImage(String end) {
        ArrayList<String> paths = new ArrayList<>();
        new BlogDataBase(activity).getAllImagePath(paths);
        // Only the end of each listed path is compared, and the first match is returned.
        for (String path : paths) if (path.endsWith(end)) return path;
        return null;
    }

    private List<String> drawer() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        // Titles are read in menu order, so an extra or left-over item makes the list differ from
        // the expected one.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private boolean loading() {
        return activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE;
    }

    private TableLayout table(int id) {
        return activity.findViewById(id);
    }

    private int rows(int tableId) {
        return table(tableId).getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void touchUp(int scrollerId) {
        // A single ACTION_UP at (10, 10) with no DOWN before it is all the paging check in the
        // activity needs.
        activity.findViewById(scrollerId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private void scrollToEndAndTouch(int scrollerId) throws InterruptedException {
        ScrollView scroller = activity.findViewById(scrollerId);
        // Layout must be done first, because before it the content height may still be 0 and
        // scrollTo would not reach the end.
        TestSupport.waitUntil("layout", () -> !scroller.isLayoutRequested());
        // Scrolling by the whole content height stops at the bottom, which brings the last row
        // into view.
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        touchUp(scrollerId);
    }
}
