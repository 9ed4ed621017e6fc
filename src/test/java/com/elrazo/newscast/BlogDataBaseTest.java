/*
 * Checks BlogDataBase in a Robolectric application context. Account and comment lookups each take
 * a table name per language, and a second read of saved categories into the same lists must not
 * add duplicates. The two truncate calls must empty the category and offline-post tables of each
 * language the test filled.
 */
package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlogDataBaseTest {
    /**
     * JUnit builds a new test instance for each test method, so each test opens its own
     * BlogDataBase on the application context.
     */
    private final BlogDataBase db = new BlogDataBase(RuntimeEnvironment.getApplication());

    @Test
    public void accountsAndCommentsUseTheirLanguagesTables() {
        // Nothing has been saved yet, so the cookie and the user name come back as empty strings
        // and the sign-up flag as false.
        assertEquals("", db.getCookie("user_login_eng"));
        assertEquals("", db.getUserName("user_login_hindi"));
        assertFalse(db.getSignUp("user_register_eng"));
        // Truncating the Hindi login table reports true here even though the test put no row in
        // it.
        assertTrue(db.truncateUserLogin("user_login_hindi"));
        assertTrue(db.insertComment("comments_hindi", 1, "reader", "Good report", 42));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> contents = new ArrayList<>();
        // The lookup by post id 42, the last argument given to insertComment, fills the two lists
        // in step: names.get(i) belongs with contents.get(i).
        assertTrue(db.getCommentContent("comments_hindi", 42, names, contents));
        assertEquals(List.of("reader"), names);
        assertEquals(List.of("Good report"), contents);
    }

    @Test
    public void savedCategoriesReadTwiceStayInStepAndClearingEmptiesEachLanguage() {
        db.insertCategories(MainActivity.CATEGORY_ENG, 7, "Africa");
        db.insertCategories(MainActivity.CATEGORY_ENG, 9, "Science");
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        db.getCategories(MainActivity.CATEGORY_ENG, titles, ids);
        // Reading a second time into the same lists must still leave two entries in each, so the
        // test expects getCategories to leave no doubled entries from the earlier read.
        db.getCategories(MainActivity.CATEGORY_ENG, titles, ids);
        assertEquals(List.of("Africa", "Science"), titles);
        assertEquals(List.of(7, 9), ids);

        // A Marathi category and two posts in other languages are added so that the truncate calls
        // below are seen to reach more than the English table.
        db.insertCategories(MainActivity.CATEGORY_MARATHI, 945, "आर्थिंक");
        db.insertPost(MainActivity.LATEST_POST_HINDI, "1", "t", "", "c", "u", "2026-12-16 08:15:00", "0");
        db.insertPost(MainActivity.LATEST_POST_MARATHI, "2", "t", "", "c", "u", "2026-12-16 08:15:00", "0");
        // Neither truncate call takes a language, so one call each must clear the English and
        // Marathi category tables and the Hindi and Marathi post tables alike.
        assertTrue(db.truncateCategories());
        assertTrue(db.truncateOfflinePosts());
        assertEquals(0, db.getCategoryCount(MainActivity.CATEGORY_ENG));
        assertEquals(0, db.getCategoryCount(MainActivity.CATEGORY_MARATHI));
        assertEquals(0, db.getOfflinePostCount(MainActivity.LATEST_POST_HINDI));
        assertEquals(0, db.getOfflinePostCount(MainActivity.LATEST_POST_MARATHI));
    }
}
