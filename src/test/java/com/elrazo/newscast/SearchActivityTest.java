/*
 * Drives SearchActivity against the local portal server: each test opens it from MainActivity's
 * search menu, types a query into one per-language search view, then pumps the main looper until
 * the grid, progress bar or a dialog reaches the expected state, checking results on screen and in
 * BlogDataBase.
 */
package com.elrazo.newscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ActivityController<MainActivity> main;
    private SearchActivity search;
    private RecyclerView grid;

    @Before
    public void openSearch() throws Exception {
        TestSupport.startPortal();
        main = TestSupport.startMain();
        shadowOf(main.get()).clickMenuItem(R.id.action_search);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = search.findViewById(R.id.masonry_grid_search);
    }

    @After
    public void restartPortal() throws Exception {
        main.pause().stop().destroy();
        TestSupport.startPortal();
    }

    @Test
    public void aQueryShowsAndSavesThePortalsResultsAndScrollingLoadsTheNextPage() throws Exception {
        search.searchView_English.setQuery("portal", true);
        // Waiting for the hidden progress bar as well as the count ensures the load has finished
        // before the database is read.
        TestSupport.waitUntil("page 1", () -> grid.getAdapter().getItemCount() == 9 && !loading());
        assertEquals(9, new BlogDataBase(search).getOfflinePostCount(MainActivity.LATEST_POST_ENG));
        // Children exist only after layout, so the card's date is read once the grid has been laid
        // out.
        TestSupport.waitUntil("layout", () -> grid.getChildCount() > 0 && !grid.isLayoutRequested());
        assertEquals("Tue, 15 Dec 2026 09:15", ((TextView) grid.getChildAt(1).findViewById(R.id.id_date)).getText().toString());

        grid.getChildAt(1).performClick();
        Post_Webview post = Robolectric.buildActivity(Post_Webview.class, shadowOf(search).getNextStartedActivity()).setup().get();
        shadowOf(post).clickMenuItem(R.id.action_Share);
        // The started intent wraps the share intent as EXTRA_INTENT, whose text is the post URL, a
        // space, a newline and the title.
        Intent share = shadowOf(post).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.portal.example/english/2026/12/15/e2115/ \nRail link to the northeast completed", share.getStringExtra(Intent.EXTRA_TEXT));

        // Scrolling far past the end loads page 2: 9 plus 6 more matches makes 15, and all 15 end
        // up saved.
        grid.scrollBy(0, 100_000);
        TestSupport.waitUntil("page 2", () -> grid.getAdapter().getItemCount() == 15 && !loading());
        assertEquals(15, new BlogDataBase(search).getOfflinePostCount(MainActivity.LATEST_POST_ENG));
    }

    @Test
    public void aNewQueryWhileOneIsLoadingShowsOnlyItsOwnResults() throws Exception {
        // The Hindi query goes out before the English one has been answered, so stray English
        // results would show as a wrong count or language.
        search.searchView_English.setQuery("portal", true);
        search.searchView_Hindi.setQuery("समाचार", true);
        TestSupport.waitUntil("the Hindi results", () -> grid.getAdapter().getItemCount() > 0 && !loading());
        List<ModelPosts> shown = ((MasonryAdapter_Search) grid.getAdapter()).mArrPost;
        assertEquals(9, shown.size());
        for (ModelPosts post : shown) assertEquals(MainActivity.HINDI, post.getLanguage());
    }

    @Test
    public void aQueryWithNoResultShowsTheDialogInItsLanguage() throws Exception {
        search.searchView_Hindi.setQuery("zzz", true);
        TestSupport.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("क्षमा करें। आपकी खोज से संबंधित कोई परिणाम नहीं मिला।", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        search.searchView_Marathi.setQuery("zzz", true);
        // Comparing instances waits for a new dialog rather than the Hindi one already shown.
        TestSupport.waitUntil("the Marathi dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("क्षमस्व आपल्या शोधाशी संबंधित कोणतेही परिणाम आढळले नाहीत.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void offlineAQueryShowsTheSavedPosts() throws Exception {
        PortalServer.stop();
        // With the server stopped and no active network, the activity sees no connection.
        shadowOf(search.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        search.searchView_Marathi.setQuery("anything", true);
        // Expects seven items shown without the network, and no no-result dialog.
        TestSupport.waitUntil("the saved posts", () -> grid.getAdapter().getItemCount() == 7 && !loading());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A visible progress bar marks a load still in flight.
     */
    private boolean loading() {
        return search.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE;
    }
}
