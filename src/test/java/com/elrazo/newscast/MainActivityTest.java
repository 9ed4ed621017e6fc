package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        TestSupport.startPortal();
        MainActivity.mcurrentPage = MainActivity.MARATHI; // a new process: statics start afresh
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestSupport.waitUntil("page 1 of each tab", () -> rows(R.id.id_table_News_Marathi) == 4
                && rows(R.id.id_table_News_Hindi) == 4 && rows(R.id.id_table_News_English) == 4 && !loading());
    }

    @After
    public void restartPortal() throws Exception {
        controller.pause().stop().destroy();
        TestSupport.startPortal();
    }

    @Test
    public void startShowsPageOneOfEachLanguageTwoCardsARowAndSavesIt() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Hindi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_English).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Category).getVisibility());
        View firstRow = table(R.id.id_table_News_Marathi).getChildAt(0);
        assertEquals("संसदेचे अधिवेशन सुरू", text(firstRow, R.id.id_txt1));
        assertEquals("Wed, 16 Dec 2026 08:15", text(firstRow, R.id.id_txt_dt1));
        assertEquals("ईशान्येकडील रेल्वे मार्ग पूर्ण", text(firstRow, R.id.id_txt2));
        assertEquals("Monsoon session of Parliament opens", text(table(R.id.id_table_News_English).getChildAt(0), R.id.id_txt1));
        assertEquals("संसद का सत्र शुरू हुआ", text(table(R.id.id_table_News_Hindi).getChildAt(0), R.id.id_txt1));
        // page 1 holds 8 posts, one of them a draft: 7 cards, the last row's second card hidden
        assertEquals(View.INVISIBLE, table(R.id.id_table_News_Marathi).getChildAt(3).findViewById(R.id.id_txt2).getVisibility());
        BlogDataBase db = new BlogDataBase(activity);
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_MARATHI));
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_HINDI));
        assertEquals(7, db.getOfflinePostCount(MainActivity.LATEST_POST_ENG));
    }

    @Test
    public void tappingATabShowsItsListAndHighlightsItsLabel() {
        activity.findViewById(R.id.id_View_English).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollerallpost_English).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Marathi).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scrollerallpost_Hindi).getVisibility());
        assertEquals(Color.parseColor("#3F51B5"), ((TextView) activity.findViewById(R.id.id_txt_english)).getCurrentTextColor());
        assertNotEquals(Color.parseColor("#3F51B5"), ((TextView) activity.findViewById(R.id.id_txt_marathi)).getCurrentTextColor());
    }

    @Test
    public void aTouchEndingOnTheLastRowLoadsTheNextPageUpToThePortalsCount() throws Exception {
        touchUp(R.id.scrollerallpost_Marathi);
        assertTrue("last row not on screen yet: no load", !loading());
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
        assertEquals("शहर मॅरेथॉनला विक्रमी गर्दी", text(table(R.id.id_table_News_Marathi).getChildAt(2), R.id.id_txt2));
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        assertTrue("the portal has 2 pages: no third", !loading());
    }

    @Test
    public void refreshReloadsPageOneOfTheVisibleTabAndPagingStartsAgain() throws Exception {
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestSupport.waitUntil("page 1 again", () -> !loading());
        assertEquals(4, rows(R.id.id_table_News_Marathi));
        scrollToEndAndTouch(R.id.scrollerallpost_Marathi);
        TestSupport.waitUntil("page 2 again", () -> rows(R.id.id_table_News_Marathi) == 8 && !loading());
    }

    @Test
    public void aCardsImageIsDownloadedOnceSavedAndThenReadFromItsFile() throws Exception {
        View firstRow = table(R.id.id_table_News_Marathi).getChildAt(0);
        ImageView image = firstRow.findViewById(R.id.id_img1);
        BlogDataBase db = new BlogDataBase(activity);
        TestSupport.waitUntil("the first image", () -> !db.getImagePath("/m1.png").isEmpty() && image.getDrawable() != null);
        assertTrue(new File(db.getImagePath("/m1.png")).isFile());
        assertNotEquals(R.drawable.default_thumb, shadowOf(image.getDrawable()).getCreatedFromResId());
        // post 8 of page 1 has no image
        ImageView noImage = table(R.id.id_table_News_Marathi).getChildAt(3).findViewById(R.id.id_img1);
        TestSupport.waitUntil("the default thumbnail", () -> noImage.getDrawable() != null);
        assertEquals(R.drawable.default_thumb, shadowOf(noImage.getDrawable()).getCreatedFromResId());

        PortalServer.stop();
        ImageView again = new ImageView(activity);
        new DynamicList(activity).execute(again, "https://www.portal.example/marathi/images/m1.png");
        TestSupport.waitUntil("the saved image", () -> again.getDrawable() != null);
        assertNotEquals(R.drawable.default_thumb, shadowOf(again.getDrawable()).getCreatedFromResId());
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
        activity.findViewById(scrollerId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private void scrollToEndAndTouch(int scrollerId) throws InterruptedException {
        ScrollView scroller = activity.findViewById(scrollerId);
        TestSupport.waitUntil("layout", () -> !scroller.isLayoutRequested());
        scroller.scrollTo(0, scroller.getChildAt(0).getHeight());
        touchUp(scrollerId);
    }
}
