/*
 * Searches three language editions of a news site and shows the results in a paged grid, with a
 * local database as a fallback. Each SearchView in the options menu builds a query URL for its
 * language, clears the shown list and starts a GrabURL task. That task fetches one page of JSON
 * off the UI thread, keeps the published posts and mirrors them into BlogDataBase. Back on the UI
 * thread it adds them to the list or, when there is no connection, reads that database instead. A
 * scroll listener asks for the next page when the grid reaches its end. The listeners and the task
 * share strRestAPI, strPageNum, PageNum, mTotalPage, mcurrentPage and the loading flag, so each
 * new search resets them before its task starts.
 */
package com.elrazo.newscast;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    /**
     * strRestAPI holds the search URL with the query already filled in and only the page number
     * left to add; strPageNum is that page number as text, appended in getImagesandPost.
     */
    String strRestAPI,strPageNum;
    private ProgressBar progress;
    private TextView txtViewPageNum;
    private Context context;
    private GrabURL grabUrl;
    /**
     * PageNum is the last page requested, mTotalPage the page count last reported by the server or
     * the database, and iColumnNum the number of grid columns chosen in onCreate.
     */
    int PageNum,mTotalPage,iColumnNum;
    /**
     * Screen height, width and density, with height and width in density-independent pixels
     * because the pixel counts are divided by the density.
     */
    static double dp,ht,wt;
    private ArrayList<ModelPosts> mArrPost;
    MasonryAdapter_Search madapter;
    RecyclerView recyclerView;
    /**
     * Gate for paging: it is cleared when a next-page task starts and set again in onPostExecute,
     * so fast scrolling cannot start a second page load before the first one lands.
     */
    private boolean loading = true;
    int visibleItemCount,totalItemCount,pastVisiblesItems;
    GridLayoutManager mGridLayoutmanager;
    SearchView searchView_Hindi;
    SearchView searchView_English;
    SearchView searchView_Marathi;

    /**
     * Names of the per-language stores passed as the first argument to every BlogDataBase call,
     * for both writing search hits and reading them back offline.
     */
    final static String LATEST_POST_HINDI="Latest_Post_hindi";
    final static String LATEST_POST_ENG="Latest_Post_eng";
    final static String LATEST_POST_MARATHI="Latest_Post_marathi";
    /**
     * Language codes passed to GrabURL.execute, compared against mcurrentPage and stored in each
     * ModelPosts.
     */
    final static int HINDI=1,MARATHI=0,ENGLISH=2;
    /**
     * Despite its name, this holds the language code of the running or last search, set from the
     * task's parameter in doInBackground and reused by the scroll listener for the next page.
     */
    public static int mcurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        context = this;

        DisplayMetrics displayMetrics = (context.getResources()).getDisplayMetrics();
        ht = displayMetrics.heightPixels / displayMetrics.density;
        wt = displayMetrics.widthPixels / displayMetrics.density;
        dp = displayMetrics.density;
        // One grid column per started 320 dp of width, for example 411 dp gives ceil(1.28) = 2
        // columns, 320 dp gives 1, and 800 dp gives 3.
        iColumnNum = (int) Math.ceil((wt / 320));

        mArrPost = new ArrayList<>();
        progress = findViewById(R.id.progress_bar);
        txtViewPageNum = findViewById(R.id.txtViewPageNum);

        recyclerView = findViewById(R.id.masonry_grid_search);
        mGridLayoutmanager = new GridLayoutManager(context,iColumnNum,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mGridLayoutmanager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(decoration);
        // The adapter shares mArrPost, so later clear and addAll calls only need
        // notifyDataSetChanged. PageNum is an int passed by value and is still 0 here.
        madapter = new MasonryAdapter_Search(context,mArrPost,PageNum,recyclerView);
        recyclerView.setAdapter(madapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls are checked. The list is at its end when the first visible
                // position plus the number of visible children reaches the item count.
                if(dy > 0)
                {
                    //check for scroll down
                    visibleItemCount = mGridLayoutmanager.getChildCount();
                    totalItemCount = mGridLayoutmanager.getItemCount();
                    pastVisiblesItems = mGridLayoutmanager.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // The page check uses mTotalPage from the last response, or from the
                            // offline count when there was no connection.
                            if(PageNum <= mTotalPage)
                            {
                                loading = false;
                                grabUrl = new GrabURL();
                                // PageNum is incremented before it is turned into text, so the
                                // task asks for the page after the last one loaded.
                                strPageNum=String.valueOf(++PageNum);
                                // The language of the current search is passed on so the next page
                                // comes from the same edition and goes into the same database
                                // store.
                                grabUrl.execute(mcurrentPage);
                                progress.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Each of the three menu items carries its own SearchView, all tied to this activity's
        // searchable configuration.
        searchView_Hindi = (SearchView) menu.findItem(R.id.action_search_hindi).getActionView();
        searchView_Hindi.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        SearchView.OnQueryTextListener hindi_SearchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                String strQuery;
                try
                {
                    // The query is encoded before it goes into the URL, so "rain news" becomes
                    // "rain+news". UTF-8 is a charset every Java runtime must support, so the
                    // catch below is not expected to run.
                    strQuery = URLEncoder.encode(query, "utf-8");
                    strPageNum = "1";
                    PageNum = 1;
                    // %s takes the encoded query and the URL ends at "page=", so with page "1" the
                    // request becomes ...search=rain+news&count=10&page=1.
                    strRestAPI = "http://www.portal.example/hindi/?json=get_search_results&search=%s&count=10&page=";
                    strRestAPI = String.format(strRestAPI, strQuery);

                    //clear array list
                    mArrPost.clear();
                    // Old results are cleared and the grid is redrawn before the fetch, so hits
                    // from an earlier search never sit next to the new ones.
                    madapter.notifyDataSetChanged();

                    //hide the keyboard
                    View view = getCurrentFocus();
                    if (view != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // A task from an earlier search or page that has not finished is cancelled, so
                    // its onPostExecute does not run and its posts are not added to this search's
                    // list.
                    if (grabUrl != null && (grabUrl.getStatus() != AsyncTask.Status.FINISHED))
                        grabUrl.cancel(true);

                    grabUrl = new GrabURL();
                    grabUrl.execute(HINDI);
                    progress.setVisibility(View.VISIBLE);
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Returning false lets the SearchView go on with its own submit handling after the
                // fetch has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                return false;
            }
        };
        searchView_Hindi.setOnQueryTextListener(hindi_SearchListener);

        // The English view repeats the Hindi steps with the English URL and the ENGLISH code.
        SearchManager searchManager_English =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView_English = (SearchView) menu.findItem(R.id.action_search_english).getActionView();
        searchView_English.setSearchableInfo(searchManager_English.getSearchableInfo(getComponentName()));
        SearchView.OnQueryTextListener English_SearchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                String strQuery;
                try
                {
                    strQuery = URLEncoder.encode(query, "utf-8");
                    strPageNum = "1";
                    PageNum = 1;
                    strRestAPI = "http://www.portal.example/english/?json=get_search_results&search=%s&count=10&page=";
                    strRestAPI = String.format(strRestAPI, strQuery);

                    //clear array list
                    mArrPost.clear();
                    madapter.notifyDataSetChanged();

                    //hide the keyboard
                    View view = getCurrentFocus();
                    if (view != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    if (grabUrl != null && (grabUrl.getStatus() != AsyncTask.Status.FINISHED))
                        grabUrl.cancel(true);

                    grabUrl = new GrabURL();
                    grabUrl.execute(ENGLISH);
                    progress.setVisibility(View.VISIBLE);
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                return false;
            }
        };
        searchView_English.setOnQueryTextListener(English_SearchListener);

        // The Marathi view repeats the same steps with the Marathi URL and the MARATHI code.
        SearchManager searchManager_Marathi =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView_Marathi = (SearchView) menu.findItem(R.id.action_search_marathi).getActionView();
        searchView_Marathi.setSearchableInfo(searchManager_Marathi.getSearchableInfo(getComponentName()));
        SearchView.OnQueryTextListener Marathi_SearchListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                String strQuery;
                try
                {
                    strQuery = URLEncoder.encode(query, "utf-8");
                    strPageNum = "1";
                    PageNum = 1;
                    strRestAPI = "http://www.portal.example/marathi/?json=get_search_results&search=%s&count=10&page=";
                    strRestAPI = String.format(strRestAPI, strQuery);

                    //clear array list
                    mArrPost.clear();
                    madapter.notifyDataSetChanged();

                    //hide the keyboard
                    View view = getCurrentFocus();
                    if (view != null)
                    {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    if (grabUrl != null && (grabUrl.getStatus() != AsyncTask.Status.FINISHED))
                        grabUrl.cancel(true);

                    grabUrl = new GrabURL();
                    grabUrl.execute(MARATHI);
                    progress.setVisibility(View.VISIBLE);
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                return false;
            }
        };
        searchView_Marathi.setOnQueryTextListener(Marathi_SearchListener);

        /* to hide menu items when search menu item is expanded */
        final MenuItem searchMenuItem_eng = menu.findItem(R.id.action_search_english);
        // All three items share one expand listener, so expanding any of them hides all three and
        // collapsing any of them shows all three again.
        final MenuItem searchMenuItem_hindi = menu.findItem(R.id.action_search_hindi);
        final MenuItem searchMenuItem_marathi = menu.findItem(R.id.action_search_marathi);
        MenuItemCompat.OnActionExpandListener hideSearchItems =
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        searchMenuItem_eng.setVisible(false);
                        searchMenuItem_hindi.setVisible(false);
                        searchMenuItem_marathi.setVisible(false);
                        return true; // Return true to expand action view
                    }
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        searchMenuItem_eng.setVisible(true);
                        searchMenuItem_hindi.setVisible(true);
                        searchMenuItem_marathi.setVisible(true);
                        return true; // Return true to collapse action view
                    }
                };
        // MenuItemCompat attaches the same listener object to each item.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem_eng, hideSearchItems);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem_hindi, hideSearchItems);
        MenuItemCompat.setOnActionExpandListener(searchMenuItem_marathi, hideSearchItems);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Tapping an item expands its SearchView directly and returns true to mark the tap as
        // handled; other ids go to the superclass.
        if (id == R.id.action_search_hindi)
        {
            searchView_Hindi.onActionViewExpanded();
            return true;
        }
        else if (id == R.id.action_search_english)
        {
            searchView_English.onActionViewExpanded();
            return true;
        }
        else if (id == R.id.action_search_marathi)
        {
            searchView_Marathi.onActionViewExpanded();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one search page: doInBackground fetches and parses JSON and writes to the database, and
     * onPostExecute updates the list and the progress UI on the main thread. A new instance is
     * needed for every run, because an AsyncTask can execute only once.
     */
    public class GrabURL extends AsyncTask<Object, Void, String>
    {
        /**
         * The database helper is created with the activity context each time a task object is
         * made.
         */
        BlogDataBase dbBlog = new BlogDataBase(context);
        // The posts this search found. They join the shown list in onPostExecute, which a search
        // cancelled by a newer one never reaches.
        ArrayList<ModelPosts> mArrFound = new ArrayList<>();

        @Override
        protected String doInBackground(Object... params)
        {
            // The single parameter is one of the language codes, unboxed from the Integer passed
            // to execute. It is stored before the cancel check, so even a cancelled task sets the
            // shared language.
            mcurrentPage = (int)params[0];

            // dont run the task if it has already been canceled.
            if (isCancelled())
                return "";

            // The page number is read from the shared field, which the UI thread set just before
            // execute.
            getImagesandPost(strPageNum);

            return "";
        }

        @Override
        protected void onPostExecute(String response)
        {
            // Network hits are added first. When there is no connection, mArrFound is normally
            // empty and the list is filled from the local store below.
            mArrPost.addAll(mArrFound);
            if(!Utility.isInternetAvailable(context))
            {
                if(mcurrentPage==ENGLISH)
                {
                    // Offline, the page count comes from the stored post count at 10 per page, for
                    // example 23 stored posts give ceil(2.3) = 3 pages.
                    mTotalPage = (int)Math.ceil(dbBlog.getOfflinePostCount(LATEST_POST_ENG)/10.0);
                    dbBlog.getPostContent(LATEST_POST_ENG,Integer.parseInt(strPageNum),mArrPost,ENGLISH);
                }
                if(mcurrentPage==HINDI)
                {
                    mTotalPage = (int)Math.ceil(dbBlog.getOfflinePostCount(LATEST_POST_HINDI)/10.0);
                    dbBlog.getPostContent(LATEST_POST_HINDI,Integer.parseInt(strPageNum),mArrPost,HINDI);
                }
                if(mcurrentPage==MARATHI)
                {
                    mTotalPage = (int)Math.ceil(dbBlog.getOfflinePostCount(LATEST_POST_MARATHI)/10.0);
                    dbBlog.getPostContent(LATEST_POST_MARATHI,Integer.parseInt(strPageNum),mArrPost,MARATHI);
                }
            }

            // These views are set in onCreate, so the null check only matters if the task finishes
            // while they are missing.
            if (recyclerView != null && madapter != null)
            {
                {
                    madapter.notifyDataSetChanged();

                    // An empty list after the whole step, from network and offline store alike,
                    // shows a no-results dialog in the language of the search; the Ok button only
                    // closes it.
                    if (mArrPost.size() == 0) {
                        if (mcurrentPage == ENGLISH)
                        {
                            new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setTitle("Search Results")
                                    .setMessage("Sorry. No results corresponding to your search are found")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Do nothing
                                        }
                                    }).show();
                        }
                        if(mcurrentPage==HINDI)
                        {
                            new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setTitle("खोज परिणाम")
                                    .setMessage("क्षमा करें। आपकी खोज से संबंधित कोई परिणाम नहीं मिला।")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Do nothing
                                        }
                                    }).show();
                        }
                        if(mcurrentPage==MARATHI)
                        {
                            new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon)
                                    .setTitle("शोध परिणाम")
                                    .setMessage("क्षमस्व आपल्या शोधाशी संबंधित कोणतेही परिणाम आढळले नाहीत.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Do nothing
                                        }
                                    }).show();
                        }
                    }
                    // Reopening the gate here, after the list update, lets the next scroll to the
                    // end load another page.
                    loading = true;
                    progress.setVisibility(View.GONE);
                }
            }
        }

        private void getImagesandPost(String strPageNum)
        {
            JSONArray PostArr;
            JSONObject json_data_Post;
            try
            {
                // The page number is appended to the query URL; getPostData never returns null, so
                // the equals check below is safe to call.
                String jsonData_Post = getPostData(strRestAPI+strPageNum);

                // An empty body comes from a response code other than 200, 400 or 401. Nothing is
                // parsed in that case, and mArrFound stays empty.
                if(!jsonData_Post.equals(""))
                {

                    json_data_Post = new JSONObject(jsonData_Post);
                    // The error objects from getPostData carry status "false", so they fail this
                    // check and add no posts.
                    if(json_data_Post.getString("status").equals("ok"))
                    {
                        // The server sends the page count as a string, so it is parsed; a
                        // non-numeric value would throw NumberFormatException, which the
                        // JSONException catch does not handle.
                        mTotalPage = Integer.parseInt(json_data_Post.getString("pages"));

                        PostArr = json_data_Post.getJSONArray("posts");

                        // A missing required key such as id, content, date or url throws
                        // JSONException and ends the loop, but posts already added to mArrFound
                        // stay there.
                        for (int i = 0,size = PostArr.length(); i<size; i++)
                        {
                            json_data_Post = PostArr.getJSONObject(i);
                            // Only posts with status "publish" are kept; others are skipped
                            // without error.
                            if (json_data_Post.getString("status").equals("publish"))
                            {
                                String mId = json_data_Post.getString("id");
                                String mContent = json_data_Post.getString("content");
                                String mDate = json_data_Post.getString("date");

                                // modified and title_plain are optional, and default to "0" and ""
                                // when absent.
                                String mModDate = "0";
                                if(json_data_Post.has("modified"))
                                    mModDate = json_data_Post.getString("modified");

                                String mTitle = "";
                                if(json_data_Post.has("title_plain"))
                                    mTitle = json_data_Post.getString("title_plain");

                                String mThumbnail = "";
                                // The thumbnail is only looked for when custom_fields is present;
                                // without it the post keeps an empty thumbnail. Inside it, the
                                // order of preference is the first fifu_image_url entry, then the
                                // medium size from thumbnail_images, then the plain thumbnail
                                // field.
                                if (!json_data_Post.isNull("custom_fields"))
                                {
                                    JSONObject json_data_CF = json_data_Post.getJSONObject("custom_fields");
                                    if(!json_data_CF.isNull("fifu_image_url"))
                                    {
                                        JSONArray arr_cover_image = json_data_CF.getJSONArray("fifu_image_url");
                                        // An empty fifu_image_url array leaves the thumbnail empty
                                        // and does not fall back to the other fields.
                                        if(arr_cover_image.length()>0)
                                            mThumbnail = arr_cover_image.getString(0);
                                    }
                                    else if (!json_data_Post.isNull("thumbnail_images"))
                                    {
                                        JSONObject json_data_thumbnail = json_data_Post.getJSONObject("thumbnail_images");
                                        // For the first post of the first page only the medium
                                        // image is taken, with no fallback to the plain thumbnail;
                                        // every other post falls back to it when medium is
                                        // missing.
                                        if (i == 0 && PageNum == 1)
                                        {
                                            if (!json_data_thumbnail.isNull("medium"))
                                                mThumbnail = json_data_thumbnail.getJSONObject("medium").getString("url");
                                        }
                                        else
                                        {
                                            if (!json_data_thumbnail.isNull("medium"))
                                                mThumbnail = json_data_thumbnail.getJSONObject("medium").getString("url");
                                            else if(!json_data_Post.isNull("thumbnail"))
                                                mThumbnail = json_data_Post.getString("thumbnail");
                                        }
                                    }
                                    else if(!json_data_Post.isNull("thumbnail"))
                                    {
                                        // Used only when custom_fields exists but has neither a
                                        // fifu image nor thumbnail_images.
                                        mThumbnail = json_data_Post.getString("thumbnail");
                                    }
                                }

                                String mWPUrl = json_data_Post.getString("url");

                                // The post is tagged with the language code so the list and the
                                // database stay tied to its edition.
                                mArrFound.add(new ModelPosts(mId, mTitle, mThumbnail, mContent, mDate, mModDate, "publish", mWPUrl,mcurrentPage));

                                //insert in database
                                if (mcurrentPage == ENGLISH)
                                {
                                    // strModDate is a one-element array so that isPostIdPresent
                                    // can write a value back through it; it starts as "".
                                    String[] strModDate = new String[1];
                                    strModDate[0] = "";
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_ENG, mId, strModDate))
                                    {
                                        //insert to db
                                        dbBlog.insertPost(LATEST_POST_ENG, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);
                                    }

                                    // The post is rewritten whenever its modified value differs
                                    // from strModDate[0] after the lookup, and that includes the
                                    // case where the slot is still "".
                                    if (!mModDate.equals(strModDate[0]))
                                    {
                                        // update post content in db;
                                        dbBlog.UpdatePost(LATEST_POST_ENG, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);

                                    }
                                }
                                // The Hindi branch follows the same insert-then-compare steps on
                                // the Hindi store.
                                if (mcurrentPage == HINDI)
                                {
                                    String[] strModDate = new String[1];
                                    strModDate[0] = "";
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_HINDI, mId, strModDate))
                                    {
                                        //insert to db
                                        dbBlog.insertPost(LATEST_POST_HINDI, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);
                                    }

                                    if (!mModDate.equals(strModDate[0]))
                                    {
                                        // update post content in db;
                                        dbBlog.UpdatePost(LATEST_POST_HINDI, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);
                                    }
                                }
                                // The Marathi branch follows the same steps on the Marathi store.
                                if (mcurrentPage == MARATHI)
                                {
                                    String[] strModDate = new String[1];
                                    strModDate[0] = "";
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_MARATHI, mId, strModDate))
                                    {
                                        //insert to db
                                        dbBlog.insertPost(LATEST_POST_MARATHI, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);
                                    }

                                    if (!mModDate.equals(strModDate[0]))
                                    {
                                        // update post content in db;
                                        dbBlog.UpdatePost(LATEST_POST_MARATHI, mId, mTitle, mThumbnail,
                                                mContent, mWPUrl, mDate, mModDate);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        private String getPostData(String Url)
        {
            // returns the response body, or a JSON error object on failure
            HttpURLConnection urlconn = null;
            String resp = "";
            try
            {
                URL url = new URL(Url);

                // A malformed URL or a failed connection throws here or at getResponseCode and
                // ends up in the outer catch as the "not able to connect." object.
                urlconn = (HttpURLConnection) url.openConnection();

                // Only the connect phase is limited to 30 seconds; no read timeout is set.
                urlconn.setConnectTimeout(30000);

                //read response
                if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    // HttpURLConnection caches the response code, so the repeated getResponseCode
                    // calls below make no new request.
                    BufferedInputStream is = new BufferedInputStream(urlconn.getInputStream());
                    // The reader uses an 8-character buffer, so the body is read in many small
                    // chunks.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    try
                    {
                        // readLine drops line breaks, so the lines are joined without them, which
                        // does not change the meaning of JSON.
                        while ((line = reader.readLine()) != null)
                            sb.append(line);
                    } catch (EOFException e)
                    {
                        // no more data to read
                    }
                    // The body is returned as read, with no check that it is JSON;
                    // getImagesandPost does that check.
                    resp = sb.toString();
                } else if (urlconn.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST)
                {
                    // A 400 or a 401 gives the same status "false" object with the same message.
                    JSONObject json = new JSONObject();
                    try
                    {
                        json.put("status", "false");
                        json.put("msg", "Invalid Credentials.");
                        resp = json.toString();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else if (urlconn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
                {
                    JSONObject json = new JSONObject();
                    try
                    {
                        json.put("status", "false");
                        json.put("msg", "Invalid Credentials.");
                        resp = json.toString();
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e)
            {
                // Any exception in the request, including IO errors and timeouts, becomes a status
                // "false" object rather than being thrown to the caller.
                JSONObject json = new JSONObject();
                try
                {
                    json.put("status", "false");
                    json.put("msg", "not able to connect.");
                    resp = json.toString();
                } catch (JSONException e2)
                {
                    e2.printStackTrace();
                }
            } finally
            {
                // The connection is closed on every path, including after an exception.
                if (urlconn != null)
                    urlconn.disconnect();
            }

            return resp;
        }
    }
}
