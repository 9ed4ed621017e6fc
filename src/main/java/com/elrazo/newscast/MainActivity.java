/*
 * Shows recent posts from three language feeds in tabs, plus a category feed picked from a
 * navigation drawer, each as a scrolling table of two-card rows. AsyncTasks fetch JSON pages,
 * parse them into ModelPosts, save the posts through BlogDataBase and pass each page to setUpNews,
 * which inflates the rows; a touch ending with the last row visible requests the next page. Paging
 * state sits in static arrays indexed by the language constants, and mcurrentPage records the
 * shown language. Drawer entries come from a category index request or, failing that, the
 * database, and incoming links or notifications open Post_Webview.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener: onCreate registers it with the NavigationView, so
 * category taps arrive in onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Category feed URL per language, indexed by MARATHI, HINDI or ENGLISH;
     * onNavigationItemSelected sets it with the category id and leaves it ending in "page=" so a
     * page number can be appended.
     */
    private static String[] mstrCategoryRestAPI=new String[3];
    /**
     * Recent-post feed URL per language, assigned in onCreate; each ends in "page=" so the loaders
     * append a page number, and count=8 asks for eight posts per page.
     */
    private static String[] mstrRecentPostRestAPI=new String[3];

    /**
     * Highest page requested so far per language: the touch listeners pre-increment it before
     * launching a task, refresh resets it to 1, and a failed online load moves it back by one.
     */
    private static  int[] mPostPageNum=new int[3];
    /**
     * Page count per language from the server's "pages" field. It stays 0 until a first page
     * loads, so the touch check 1+1<=0 fails and no further page is requested before that.
     */
    private static int[] mTotalPostPage=new int[3];

    /**
     * Language of the shown tab; tab clicks set it and choosing a category leaves it as it was, so
     * the category view also runs in this language.
     */
    public static int mcurrentPage=0;

    /**
     * Four slots, one per language constant plus CATEGORY at index 3; onCreate sets all of them to
     * 0.
     */
    private static  int[] mPostLoadedCount=new int[4];

    /**
     * One category page counter for all languages, reset to 1 whenever a category is chosen.
     */
    private static int mPostCatPageNum=1;
    /**
     * Page count from the latest category response; it starts at 1, so no second page is requested
     * until a response reports more.
     */
    private static int mTotalCatPostPage=1;

    /**
     * The language constants are indexes into the per-language arrays and are also the language
     * value put into intents and ModelPosts.
     */
    public static int MARATHI=0;
    public static int HINDI=1;
    public static int ENGLISH=2;
    /**
     * Index 3 is used only in mPostLoadedCount; the three-slot arrays hold only the languages.
     */
    public static int CATEGORY=3;
    /**
     * Screen height and width in dp (pixels divided by density) and the density itself, filled in
     * onCreate; setUpNews sizes the cards from wt and dp.
     */
    static double ht;
    static double wt;
    static double dp;
    /**
     * Number of 320 dp columns that fit the screen width, rounded up; computed in onCreate.
     */
    static int iColumnNum;
    /**
     * Store names passed to BlogDataBase for each language's saved posts; app links are looked up
     * in these, and category loads save into them as well.
     */
    static final String LATEST_POST_ENG="Latest_Post_eng";
    static final String LATEST_POST_HINDI="Latest_Post_hindi";
    static final String LATEST_POST_MARATHI="Latest_Post_marathi";

    static final String CATEGORY_POST_ENG="Categories_Post_eng";
    static final String CATEGORY_POST_HINDI="Categories_Post_hindi";
    static final String CATEGORY_POST_MARATHI="Categories_Post_marathi";

    /**
     * Store names for each language's category list, written by PopulateMenuItems and read back
     * when the category index request yields nothing.
     */
    static final String CATEGORY_ENG="categories_eng";
    static final String CATEGORY_HINDI="categories_hindi";
    static final String CATEGORY_MARATHI="categories_marathi";


    /**
     * Every post loaded per language across pages until a refresh clears it; the parsers add to
     * these alongside the temp lists.
     */
    private ArrayList<ModelPosts> mArrPostEnglish;
    private ArrayList<ModelPosts> mArrPostHindi;
    private ArrayList<ModelPosts> mArrPostMarathi;
    private ArrayList<ModelPosts> mArrPostCategory;

    /**
     * Only the page most recently parsed per language. Each list is also the lock that keeps two
     * tasks of one language from parsing at the same time.
     */
    private ArrayList<ModelPosts> mArrPostTempEnglish;
    private ArrayList<ModelPosts> mArrPostTempHindi;
    private ArrayList<ModelPosts> mArrPostTempMarathi;
    private ArrayList<ModelPosts> mArrPostTempCategory;

    private LinearLayout id_View_English;
    private LinearLayout id_View_Hindi;
    private LinearLayout id_View_Marathi;

    /**
     * Tables that setUpNews appends to; each row's id equals its position, which the touch
     * listeners use to find the last row.
     */
    private TableLayout table_English;
    private TableLayout table_Hindi;
    private TableLayout table_Marathi;
    private TableLayout table_Category;

    /**
     * Exactly one of these scrollers is made visible at a time, by onCreate, the tab clicks and
     * the drawer handler.
     */
    private ScrollView scrollerallpost_English;
    private ScrollView scrollerallpost_Hindi;
    private ScrollView scrollerallpost_Marathi;
    private ScrollView scrollerallpost_Category;


    /**
     * Tab labels: the selected one gets the highlight color and the others get oldColors back.
     */
    private TextView id_txt_english;
    private TextView id_txt_hindi;
    private TextView id_txt_marathi;

    /**
     * Database helper used by the parsers, the drawer task and the link lookup in onCreate; each
     * GrabURL task also creates its own.
     */
    private BlogDataBase blogDb;

    Context context;

    /**
     * One progress bar for every loading task: each task shows it before starting and hides it
     * when it finishes.
     */
    private ProgressBar progressBar;

    /**
     * Label colors captured before the first highlight, used to un-highlight tabs.
     */
    ColorStateList oldColors;

    private AppBarConfiguration mAppBarConfiguration;

    private Tracker mTracker;

    /**
     * The drawer's menu, rebuilt by PopulateMenuItems with one item per category, each using the
     * category id as its item id.
     */
    Menu drawerMenu;
    private NavMenuClass navMenuObject;
    private PopulateMenuItems populateMenuItems;
    /**
     * Parallel lists of category titles and ids, held by navMenuObject as well, so the drawer task
     * and this activity work on the same list objects.
     */
    private ArrayList items ;
    private ArrayList<Integer> itemId;

    private DrawerLayout mDrawer;
    private NavigationView navigationView;
    /**
     * Gathers the views, starts the page 1 load of each language and the Marathi drawer load, and
     * wires the tabs and scroll paging; an app link or notification in the launching intent is
     * forwarded to Post_Webview first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before navMenuObject, so the wrapper and this activity hold the same two list
        // objects.
        items = new ArrayList();
        itemId = new ArrayList<>();

        context=this;
        blogDb=new BlogDataBase(context);
        id_View_English=findViewById(R.id.id_View_English);
        id_View_Hindi=findViewById(R.id.id_View_Hindi);
        id_View_Marathi=findViewById(R.id.id_View_Marathi);

        table_English=findViewById(R.id.id_table_News_English);
        table_Hindi=findViewById(R.id.id_table_News_Hindi);
        table_Marathi=findViewById(R.id.id_table_News_Marathi);
        table_Category=findViewById(R.id.id_table_News_Category);

        id_txt_marathi=findViewById(R.id.id_txt_marathi);
        id_txt_hindi=findViewById(R.id.id_txt_hindi);
        id_txt_english=findViewById(R.id.id_txt_english);

        scrollerallpost_English=findViewById(R.id.scrollerallpost_English);
        scrollerallpost_Hindi=findViewById(R.id.scrollerallpost_Hindi);
        scrollerallpost_Marathi=findViewById(R.id.scrollerallpost_Marathi);
        scrollerallpost_Category=findViewById(R.id.scrollerallpost_Category);

        progressBar = findViewById(R.id.progress_bar);

        mArrPostEnglish=new ArrayList<>();
        mArrPostHindi=new ArrayList<>();
        mArrPostMarathi=new ArrayList<>();
        mArrPostCategory=new ArrayList<>();

        mArrPostTempEnglish=new ArrayList<>();
        mArrPostTempHindi=new ArrayList<>();
        mArrPostTempMarathi=new ArrayList<>();
        mArrPostTempCategory=new ArrayList<>();

        DisplayMetrics displayMetrics;
        displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp: a screen 1080 pixels wide at density 2.625 gives wt
        // of about 411.4.
        ht=displayMetrics.heightPixels/displayMetrics.density;
        wt=displayMetrics.widthPixels/displayMetrics.density;
        dp=displayMetrics.density;
        // With wt 411.4, v is about 1.29 and ceil makes iColumnNum 2; a screen exactly 320 dp wide
        // gives 1.
        double v = wt / 320d;
        iColumnNum =(int) Math.ceil(v);

        navigationView= findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        drawerMenu = navigationView.getMenu();

        mDrawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's drawer button to the drawer, and syncState draws the
        // button to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        toggle.syncState();


        // The wrapper carries the menu and both shared lists into every PopulateMenuItems run.
        navMenuObject = new NavMenuClass(drawerMenu,items,itemId);

        // Drawer loads share items and itemId, so they run one after another on the serial
        // executor, and a tab switch cancels the one before it.
        populateMenuItems=new PopulateMenuItems();
        populateMenuItems.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,navMenuObject,MARATHI);


        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
                .setDrawerLayout(mDrawer)
                .build();

        Intent appLinkIntent = getIntent();
        // The incoming link's full URI string is the lookup key. Each language's recent-post store
        // is tried in turn, English first, and the first that returns a non-empty id opens that
        // post.
        Uri appLinkData = appLinkIntent.getData();
        if(appLinkData!=null){
            // getPostId is called once to test for a match and again to read the id.
            if(!blogDb.getPostId(LATEST_POST_ENG,appLinkData.toString()).equals("")){
                String postId=blogDb.getPostId(LATEST_POST_ENG,appLinkData.toString());
                Intent intent=new Intent(context,Post_Webview.class);
                intent.putExtra("postId",postId);
                // fromApp is false for posts opened from a link or a notification and true for
                // cards tapped inside this activity.
                intent.putExtra("postLang",ENGLISH);
                intent.putExtra("fromApp",false);
                context.startActivity(intent);
            }
            else if(!blogDb.getPostId(LATEST_POST_HINDI,appLinkData.toString()).equals("")){
                String postId=blogDb.getPostId(LATEST_POST_HINDI, appLinkData.toString());
                Intent intent=new Intent(context,Post_Webview.class);
                intent.putExtra("postId",postId);
                intent.putExtra("postLang",HINDI);
                intent.putExtra("fromApp",false);
                context.startActivity(intent);
            }
            else if(!blogDb.getPostId(LATEST_POST_MARATHI,appLinkData.toString()).equals("")){

                String postId=blogDb.getPostId(LATEST_POST_MARATHI,appLinkData.toString());
                Intent intent=new Intent(context,Post_Webview.class);
                intent.putExtra("postId",postId);
                intent.putExtra("postLang",MARATHI);
                intent.putExtra("fromApp",false);
                context.startActivity(intent);
            }

        }
        // A tapped notification names its new post and the post's language.
        if("true".equals(appLinkIntent.getStringExtra("fromNotification"))){
            Intent intent=new Intent(context,Post_Webview.class);
            intent.putExtra("postId",appLinkIntent.getStringExtra("postId"));
            // Without a postLang extra the post is treated as Marathi.
            intent.putExtra("postLang",appLinkIntent.getIntExtra("postLang",MARATHI));
            intent.putExtra("fromApp",false);
            context.startActivity(intent);
        }
        // Static fields survive activity recreation within the same process, so paging restarts at
        // 1 here and the current page is the Marathi tab shown below.
        mcurrentPage=MARATHI;
        mPostPageNum[MARATHI]=1;
        mPostPageNum[HINDI]=1;
        mPostPageNum[ENGLISH]=1;

        // The loaded counts are zeroed for the same reason as the page numbers above.
        mPostLoadedCount[MARATHI]=0;
        mPostLoadedCount[HINDI]=0;
        mPostLoadedCount[ENGLISH]=0;
        mPostLoadedCount[CATEGORY]=0;


        // The page number is appended when a request is built, so the second English page uses
        // this base followed by 2.
        mstrRecentPostRestAPI[ENGLISH]="https://www.portal.example/english/?json=get_recent_posts&count=8&page=";
        mstrRecentPostRestAPI[HINDI]="https://www.portal.example/hindi/?json=get_recent_posts&count=8&page=";
        mstrRecentPostRestAPI[MARATHI]="https://www.portal.example/marathi/?json=get_recent_posts&count=8&page=";


        // Marathi is the tab shown at start, matching mcurrentPage.
        scrollerallpost_Marathi.setVisibility(View.VISIBLE);
        scrollerallpost_Hindi.setVisibility(View.INVISIBLE);
        scrollerallpost_English.setVisibility(View.INVISIBLE);
        scrollerallpost_Category.setVisibility(View.INVISIBLE);

        // The colors must be read before the Marathi label is recolored, or oldColors would hold
        // the highlight color.
        oldColors =  id_txt_marathi.getTextColors();
        id_txt_marathi.setTextColor(Color.parseColor("#3F51B5"));

        // English tab: shows its scroller, hides the others including the category view,
        // highlights its label and reloads the drawer with English categories.
        id_View_English.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollerallpost_Marathi.setVisibility(View.INVISIBLE);
                scrollerallpost_Hindi.setVisibility(View.INVISIBLE);
                scrollerallpost_English.setVisibility(View.VISIBLE);

                id_txt_marathi.setTextColor(oldColors);
                id_txt_hindi.setTextColor(oldColors);
                id_txt_english.setTextColor(Color.parseColor("#3F51B5"));

                scrollerallpost_Category.setVisibility(View.INVISIBLE);


                // cancel(false) lets a running doInBackground finish but keeps its onPostExecute
                // from running, so the previous language's categories don't reach the menu; a new
                // task is needed because an AsyncTask can run only once.
                populateMenuItems.cancel(false);
                populateMenuItems=new PopulateMenuItems();
                populateMenuItems.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,navMenuObject,ENGLISH);

                // Set after the drawer task starts; the task receives its language as an argument
                // and doesn't read this field.
                mcurrentPage=ENGLISH;



            }
        });

        // Hindi tab: the same steps as the English tab, with Hindi's scroller, label and
        // categories.
        id_View_Hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollerallpost_Marathi.setVisibility(View.INVISIBLE);
                scrollerallpost_Hindi.setVisibility(View.VISIBLE);
                scrollerallpost_English.setVisibility(View.INVISIBLE);

                id_txt_marathi.setTextColor(oldColors);
                id_txt_hindi.setTextColor(Color.parseColor("#3F51B5"));
                id_txt_english.setTextColor(oldColors);

                scrollerallpost_Category.setVisibility(View.INVISIBLE);

                populateMenuItems.cancel(false);
                populateMenuItems=new PopulateMenuItems();
                populateMenuItems.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,navMenuObject,HINDI);

                mcurrentPage=HINDI;


            }
        });

        // Marathi tab: the same steps again, returning to the tab shown at start.
        id_View_Marathi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollerallpost_Marathi.setVisibility(View.VISIBLE);
                scrollerallpost_Hindi.setVisibility(View.INVISIBLE);
                scrollerallpost_English.setVisibility(View.INVISIBLE);

                id_txt_marathi.setTextColor(Color.parseColor("#3F51B5"));
                id_txt_hindi.setTextColor(oldColors);
                id_txt_english.setTextColor(oldColors);

                scrollerallpost_Category.setVisibility(View.INVISIBLE);

                populateMenuItems.cancel(false);
                populateMenuItems=new PopulateMenuItems();
                populateMenuItems.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,navMenuObject,MARATHI);

                mcurrentPage=MARATHI;
            }
        });

        // Page 1 of each language loads at once on the thread pool, with arguments language then
        // page; the languages lock different temp lists, so they don't wait for each other.
        GrabURL_Marathi lstData_Marathi=new GrabURL_Marathi();
        lstData_Marathi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,MARATHI,1);

        GrabURL_Hindi lstData_Hindi=new GrabURL_Hindi();
        lstData_Hindi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,HINDI,1);

        GrabURL_English lstData_English=new GrabURL_English();
        lstData_English.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ENGLISH,1);

        // Load the next page when the last row is visible after a touch ends
        scrollerallpost_Marathi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Rows were given ids 0 to count minus 1 in insertion order, so count minus 1
                    // names the last row; findViewById searches only the scroller's subtree, so
                    // the other tables' rows with the same ids aren't found.
                    int index = table_Marathi.getChildCount();
                    Rect scrollBounds = new Rect();
                    scrollerallpost_Marathi.getHitRect(scrollBounds);
                    LinearLayout ll = v.findViewById(index - 1);

                    if (ll != null) {
                        // getLocalVisibleRect overwrites scrollBounds with the row's visible part
                        // and returns true when any of it is on screen, so a partly shown last row
                        // also starts a load.
                        if (ll.getLocalVisibleRect(scrollBounds)) {
                            // The next page is requested only if the server reported it: at page 3
                            // of 5, page 4 is requested; at page 5 of 5, nothing is. The
                            // pre-increment records the new page before the task starts, so a
                            // second touch during the load asks for page 5 instead of page 4
                            // again.
                            if(mPostPageNum[MARATHI]+1<=mTotalPostPage[MARATHI]){
                                GrabURL_Marathi lstData_Marathi=new GrabURL_Marathi();
                                lstData_Marathi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,MARATHI,++mPostPageNum[MARATHI]);
                            }
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls and
                // flings.
                return false;
            }
        });

        // The same paging check for the Hindi table.
        scrollerallpost_Hindi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = table_Hindi.getChildCount();
                    Rect scrollBounds = new Rect();
                    scrollerallpost_Hindi.getHitRect(scrollBounds);
                    LinearLayout ll = v.findViewById(index - 1);

                    if (ll != null) {
                        if (ll.getLocalVisibleRect(scrollBounds)) {
                            if(mPostPageNum[HINDI]+1<=mTotalPostPage[HINDI]){
                                GrabURL_Hindi lstData_Hindi=new GrabURL_Hindi();
                                lstData_Hindi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,HINDI,++mPostPageNum[HINDI]);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // The same paging check for the English table.
        scrollerallpost_English.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = table_English.getChildCount();
                    Rect scrollBounds = new Rect();
                    scrollerallpost_English.getHitRect(scrollBounds);
                    LinearLayout ll = v.findViewById(index - 1);

                    if (ll != null) {
                        if (ll.getLocalVisibleRect(scrollBounds)) {
                            if(mPostPageNum[ENGLISH]+1<=mTotalPostPage[ENGLISH]){
                                GrabURL_English lstData_English=new GrabURL_English();
                                lstData_English.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ENGLISH,++mPostPageNum[ENGLISH]);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Category paging uses the shared category counter and total, and the language is whatever
        // mcurrentPage holds at the time of the touch.
        scrollerallpost_Category.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int index = table_Category.getChildCount();
                    Rect scrollBounds = new Rect();
                    scrollerallpost_Category.getHitRect(scrollBounds);

                    LinearLayout ll = v.findViewById(index - 1);

                    if (ll != null) {
                        if (ll.getLocalVisibleRect(scrollBounds)) {
                            if(mPostCatPageNum+1<=mTotalCatPostPage){
                                GrabURL_Category lstData_Category=new GrabURL_Category();
                                // Only the language is passed; GrabURL_Category reads the page
                                // from mPostCatPageNum, which the pre-increment has already
                                // advanced.
                                lstData_Category.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mcurrentPage,++mPostCatPageNum);
                            }
                        }
                    }
                }
                return false;
            }
        });


    }

    /**
     * Appends one row per two posts after the table's existing rows: five posts make rows (0,1),
     * (2,3) and (4, empty). Each card gets its post as its tag, an image task, a decoded title and
     * a reformatted date. Nothing is removed here, so callers empty the table first when starting
     * over.
     */
    private void setUpNews(ArrayList<ModelPosts> mListPosts, TableLayout table_TheLayout) {

        for(int i=0;i<mListPosts.size();i+=2){
            // Inflating with the table as parent but attachToRoot false gives the row table layout
            // params without attaching it; the row is added at the end of the loop body.
            TableRow tableRow = (TableRow)LayoutInflater.from(context).inflate(R.layout.table_row_news, table_TheLayout, false);

            ImageView id_img_1;
            ImageView id_img_2;

            TextView id_txt_title_1;
            TextView id_txt_dt_1;
            TextView id_txt_title_2;
            TextView id_txt_dt_2;

            LinearLayout id_post_1;
            LinearLayout id_post_2;

            id_img_1 = tableRow.findViewById(R.id.id_img1);
            id_img_2 = tableRow.findViewById(R.id.id_img2);

            id_txt_title_1 = tableRow.findViewById(R.id.id_txt1);
            id_txt_dt_1 = tableRow.findViewById(R.id.id_txt_dt1);
            id_txt_title_2 = tableRow.findViewById(R.id.id_txt2);
            id_txt_dt_2 = tableRow.findViewById(R.id.id_txt_dt2);

            id_post_1 = tableRow.findViewById(R.id.id_post1);
            id_post_2 = tableRow.findViewById(R.id.id_post2);

            // The tag carries the post to the click listener below.
            id_post_1.setTag(mListPosts.get(i));

            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) id_post_1.getLayoutParams();
            // Card width in pixels: 42 dp is taken off the screen width and the rest is split in
            // two. With wt 411.4 and dp 2.625, 369.4 times 2.625 truncates to 969, and integer
            // division gives 484; the height is 1.25 times that, 605.
            param.width = (int)((wt-42)*dp)/2;
            param.height = (int)((param.width)*1.25);

            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) id_post_2.getLayoutParams();
            param2.width =(int)((wt-42)*dp)/2;
            param2.height = (int)((param2.width)*1.25);

            // The image takes 78% of the card height (471 pixels for a 605-pixel card), and the
            // title and date take 10% each (60 pixels), one line apiece.
            id_img_1.getLayoutParams().height=(int)((param.height)*0.78);
            id_img_1.setMaxHeight((int)((param.height)*0.78));
            id_img_1.setMinimumHeight((int)((param.height)*0.78));

            id_txt_title_1.setHeight((int)((param.height)*0.1));
            id_txt_title_1.setMaxHeight((int)((param.height)*0.1));
            id_txt_title_1.setMaxLines(1);

            id_txt_dt_1.setHeight((int)((param.height)*0.1));
            id_txt_dt_1.setMaxHeight((int)((param.height)*0.1));
            id_txt_dt_1.setMaxLines(1);

            // A separate DynamicList task is started for each card, receiving the card's ImageView
            // and the post's image URL.
            DynamicList dl = new DynamicList(context);
            dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id_img_1, mListPosts.get(i).getImageUrl());

            // Titles can contain HTML, so they are decoded; API 24 and later accept the mode and
            // separator flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //for 24 API and more
                id_txt_title_1.setText(Html.fromHtml(mListPosts.get(i).getTitle(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            } else {
                //for below 24 API
                id_txt_title_1.setText(Html.fromHtml(mListPosts.get(i).getTitle()));
            }
             // The leading "yyyy-MM-dd HH:mm" part of the post's date is parsed and rewritten as
             // weekday, day, short month name, year and time; if parsing fails, the date label
             // stays blank.
             SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String dt="";
            try {
                Date resultdate = originalFormat.parse(mListPosts.get(i).getDate());
                SimpleDateFormat targetFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                dt=targetFormat.format(resultdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            id_txt_dt_1.setText(dt);

            // The right card is filled only when a second post exists for this row.
            if(mListPosts.size()>i+1){

                id_img_2.getLayoutParams().height=(int)((param2.height)*0.78);
                id_img_2.setMaxHeight((int)((param2.height)*0.78));
                id_img_2.setMinimumHeight((int)((param2.height)*0.78));

                id_txt_title_2.setHeight((int)((param2.height)*0.1));
                id_txt_title_2.setMaxHeight((int)((param2.height)*0.1));
                id_txt_title_2.setMaxLines(1);

                id_txt_dt_2.setHeight((int)((param2.height)*0.1));
                id_txt_dt_2.setMaxHeight((int)((param2.height)*0.1));
                id_txt_dt_2.setMaxLines(1);

                DynamicList dl2 = new DynamicList(context);
                dl2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id_img_2, mListPosts.get(i+1).getImageUrl());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //for 24 API and more
                    id_txt_title_2.setText(Html.fromHtml(mListPosts.get(i+1).getTitle(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
                } else {
                    //for below 24 API
                    id_txt_title_2.setText(Html.fromHtml(mListPosts.get(i+1).getTitle()));
                }

                SimpleDateFormat originalFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String dt1="";
                try {
                    Date resultdate2 = originalFormat2.parse(mListPosts.get(i+1).getDate());
                    SimpleDateFormat targetFormat2 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
                    dt1=targetFormat2.format(resultdate2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                id_txt_dt_2.setText(dt1);
                id_post_2.setTag(mListPosts.get(i+1));

            }
            else{
                // With no second post, the right card's image, title and date are hidden, but the
                // card view stays, its tag stays unset, and it still gets the click listener
                // below.
                id_img_2.setVisibility(View.INVISIBLE);
                id_txt_title_2.setVisibility(View.INVISIBLE);
                id_txt_dt_2.setVisibility(View.INVISIBLE);
            }

            id_post_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,Post_Webview.class);
                    // The cast picks the putExtra overload for the post object itself, so
                    // Post_Webview receives the whole post rather than an id.
                    intent.putExtra("postData",(ModelPosts) v.getTag());
                    intent.putExtra("fromApp",true);
                    context.startActivity(intent);
                }
            });
            id_post_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an odd count the last row's right card holds no post.
                    if(v.getTag()==null)
                        return;
                    Intent intent=new Intent(context,Post_Webview.class);
                    intent.putExtra("postData",(ModelPosts) v.getTag());
                    intent.putExtra("fromApp",true);
                    context.startActivity(intent);
                }
            });

            // The id is the row's index in the table (0 for the first row), which is how the touch
            // listeners find the last row; the row is then appended at that index.
            tableRow.setId(table_TheLayout.getChildCount());
            table_TheLayout.addView(tableRow,table_TheLayout.getChildCount());
        }

    }


    /**
     * Inflates the action bar menu whose search, bookmark and refresh items are handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Search and bookmarks each open their own activity; refresh reloads only the language held in
     * mcurrentPage.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            Intent intent=new Intent(context,SearchActivity.class);
            context.startActivity(intent);
            return true;
        }
        if (id == R.id.action_bookmarked_post) {
            Intent intent=new Intent(context,BookmarkedPost.class);
            context.startActivity(intent);
            return true;
        }
        // Refresh reloads only the visible language: its lists and table rows are cleared, paging
        // starts again at page 1, and page 1 is fetched again.
        if (id == R.id.action_refresh) {
            // If the category view is showing, refresh still reloads the language tab named by
            // mcurrentPage, and that tab stays hidden until it is tapped.
            if(mcurrentPage==MARATHI){
                mArrPostMarathi.clear();

                mArrPostTempMarathi.clear();
                // removeAllViewsInLayout removes the rows without requesting a layout pass; adding
                // the new rows in setUpNews requests one.
                table_Marathi.removeAllViewsInLayout();
                // The reset to 1 also makes any still-running task for a higher page skip adding
                // its rows in onPostExecute.
                mPostPageNum[MARATHI]=1;
                GrabURL_Marathi lstData_Marathi=new GrabURL_Marathi();
                lstData_Marathi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,MARATHI,1);
            }

            if(mcurrentPage==HINDI){
                mArrPostHindi.clear();

                mArrPostTempHindi.clear();
                table_Hindi.removeAllViewsInLayout();
                mPostPageNum[HINDI]=1;
                GrabURL_Hindi lstData_Hindi=new GrabURL_Hindi();
                lstData_Hindi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,HINDI,1);

            }

            if(mcurrentPage==ENGLISH){
                mArrPostEnglish.clear();

                mArrPostTempEnglish.clear();
                table_English.removeAllViewsInLayout();
                mPostPageNum[ENGLISH]=1;
                GrabURL_English lstData_English=new GrabURL_English();
                lstData_English.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,ENGLISH,1);
                }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the tapped category in the current language: builds its feed URL, marks it in the
     * drawer, shows the emptied category table, starts a page 1 load and closes the drawer.
     * Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        if(mcurrentPage==ENGLISH){
            mPostCatPageNum=1;
            // The menu item id is the category id and goes into the URL through %d; category pages
            // hold eleven posts, and the URL ends in "page=" for the page number.
            mstrCategoryRestAPI[mcurrentPage]=String.format("https://www.portal.example/english/?json=get_category_posts&id=%d&count=11&page=",item.getItemId());
        }
        if(mcurrentPage==HINDI){
            mPostCatPageNum=1;
            mstrCategoryRestAPI[mcurrentPage]=String.format("https://www.portal.example/hindi/?json=get_category_posts&id=%d&count=11&page=",item.getItemId());
        }
        if(mcurrentPage==MARATHI){
            mPostCatPageNum=1;
            mstrCategoryRestAPI[mcurrentPage]=String.format("https://www.portal.example/marathi/?json=get_category_posts&id=%d&count=11&page=",item.getItemId());
        }
        // Only when online, the tapped item gets an arrow icon and every other item gets a
        // transparent drawable, so one item is marked.
        if(Utility.isInternetAvailable(context)){
            for (int i=0;i<navigationView.getMenu().size();i++){
                if(navigationView.getMenu().getItem(i).getItemId()==item.getItemId())
                    navigationView.getMenu().getItem(i).setIcon(R.drawable.ic_play_arrow_black_24dp);
                else
                    navigationView.getMenu().getItem(i).setIcon(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
            }
        }

        // No language label is highlighted while the category view shows.
        id_txt_marathi.setTextColor(oldColors);
        id_txt_hindi.setTextColor(oldColors);
        id_txt_english.setTextColor(oldColors);
        scrollerallpost_Category.setVisibility(View.VISIBLE);
        scrollerallpost_Marathi.setVisibility(View.INVISIBLE);
        scrollerallpost_Hindi.setVisibility(View.INVISIBLE);
        scrollerallpost_English.setVisibility(View.INVISIBLE);
        // removeAllViews empties the table, so only the new category's rows appear in it.
        table_Category.removeAllViews();
        GrabURL_Category lstData_Category=new GrabURL_Category();
        // Only the language goes to the task; the page, reset to 1 above, is read from
        // mPostCatPageNum.
        lstData_Category.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mcurrentPage);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);

        return true;
    }
    /**
     * Loads one page of Marathi recent posts: parsing and saving in the background, then the rows
     * are added on the main thread. The arguments are the language and the page number, as boxed
     * ints.
     */
    public class GrabURL_Marathi extends AsyncTask<Object, Void, String> {
        /**
         * Created with the task, on the thread that builds it; used for the offline fallback.
         */
        BlogDataBase dbBlog=new BlogDataBase(context);
        /**
         * The page this task was asked for, compared with mPostPageNum so that a page made stale
         * by a refresh isn't shown.
         */
        int currentPage;
        int language;
        // this task's page of posts, copied from the shared temp list
        ArrayList<ModelPosts> mArrPostPage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }
        @Override
        protected String doInBackground(Object... objectData) {
            // The arguments arrive as Integer objects, and the (int) cast unboxes them: index 0 is
            // the language, index 1 the page.
            currentPage=(int)objectData[1];
            language=(int)objectData[0];
            // One task of this language at a time fills the shared lists; each keeps its own page.
            synchronized (mArrPostTempMarathi) {
                getImagesandPost_Marathi(MARATHI,currentPage);
                // The copy is taken inside the lock, so the next Marathi task's clear can't empty
                // this task's page before onPostExecute uses it.
                mArrPostPage=new ArrayList<>(mArrPostTempMarathi);
            }
            // The result string is never read; the rows come from mArrPostPage.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Connectivity is checked again here on the main thread, after the fetch has ended.
            if(!Utility.isInternetAvailable(context)){
                Toast toast=Toast.makeText(context, "You are offline , to see latest post connect to internet" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Offline, the page list and the current Marathi page number are passed to
                // getPostContent with the Marathi store key, and whatever the list holds
                // afterwards is shown.
                dbBlog.getPostContent(LATEST_POST_MARATHI,mPostPageNum[MARATHI],mArrPostPage, MARATHI);
            }

            // The task's page holds only the posts it fetched (offline, the saved posts), so only
            // those posts are added as rows. mArrPostMarathi keeps every page loaded so far.
            // A page past the current one was asked for before a refresh started again at page 1.
            if(currentPage<=mPostPageNum[MARATHI])
                setUpNews(mArrPostPage,table_Marathi);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hindi counterpart of GrabURL_Marathi: it locks mArrPostTempHindi and uses the Hindi store
     * when offline.
     */
    public class GrabURL_Hindi extends AsyncTask<Object, Void, String> {
        BlogDataBase dbBlog=new BlogDataBase(context);
        int currentPage;
        int language;
        // this task's page of posts, copied from the shared temp list
        ArrayList<ModelPosts> mArrPostPage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(Object... objectData) {
            // Index 1 is the page and index 0 the language, both unboxed from Integer.
            currentPage=(int)objectData[1];
            language=(int)objectData[0];

            // One task of this language at a time fills the shared lists; each keeps its own page.
            synchronized (mArrPostTempHindi) {
                getImagesandPost_Hindi(HINDI,currentPage);
                mArrPostPage=new ArrayList<>(mArrPostTempHindi);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            if(!Utility.isInternetAvailable(context)){
                Toast toast=Toast.makeText(context, "You are offline , to see latest post connect to internet" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Offline, the Hindi store key and the current Hindi page number go to
                // getPostContent along with this task's list.
                dbBlog.getPostContent(LATEST_POST_HINDI,mPostPageNum[HINDI],mArrPostPage, HINDI);
            }
            // Only the task's page (offline, the saved posts) is added. mArrPostHindi keeps every
            // loaded page.
            // A page past the current one was asked for before a refresh started again at page 1.
            if(currentPage<=mPostPageNum[HINDI])
                setUpNews(mArrPostPage,table_Hindi);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * English counterpart of GrabURL_Marathi: it locks mArrPostTempEnglish and uses the English
     * store when offline.
     */
    public class GrabURL_English extends AsyncTask<Object, Void, String> {
        BlogDataBase dbBlog=new BlogDataBase(context);
        int currentPage;
        int language;
        // this task's page of posts, copied from the shared temp list
        ArrayList<ModelPosts> mArrPostPage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(Object... objectData) {
            // Index 1 is the page and index 0 the language, both unboxed from Integer.
            currentPage=(int)objectData[1];
            language=(int)objectData[0];

            // One task of this language at a time fills the shared lists; each keeps its own page.
            synchronized (mArrPostTempEnglish) {
                getImagesandPost_English(ENGLISH,currentPage);
                mArrPostPage=new ArrayList<>(mArrPostTempEnglish);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            if(!Utility.isInternetAvailable(context)){
                Toast toast=Toast.makeText(context, "You are offline , to see latest post connect to internet" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Offline, the English store key and the current English page number go to
                // getPostContent along with this task's list.
                dbBlog.getPostContent(LATEST_POST_ENG,mPostPageNum[ENGLISH],mArrPostPage, ENGLISH);
            }
            // Only the task's page (offline, the saved posts) is added. mArrPostEnglish keeps every
            // loaded page.
            // A page past the current one was asked for before a refresh started again at page 1.
            if(currentPage<=mPostPageNum[ENGLISH])
                setUpNews(mArrPostPage,table_English);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page of the chosen category. Only the language is passed in; the page comes from
     * mPostCatPageNum and the URL from mstrCategoryRestAPI. Offline it only shows the toast, and
     * the rows are added without a stale-page check.
     */
    public class GrabURL_Category extends AsyncTask<Object, Void, String> {
        BlogDataBase dbBlog=new BlogDataBase(context);
        int language;
        // this task's page of posts, copied from the shared temp list
        ArrayList<ModelPosts> mArrPostPage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(Object... objectData) {
            // The language picks the URL slot and the stores the posts are saved in.
            language=(int)objectData[0];
            // One category task at a time fills the shared lists; each keeps its own page.
            synchronized (mArrPostTempCategory) {
                getImagesandPost(language);
                mArrPostPage=new ArrayList<>(mArrPostTempCategory);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            if(!Utility.isInternetAvailable(context)){
                Toast toast=Toast.makeText(context, "You are offline , to see latest post connect to internet" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
            // Category rows are always appended; onNavigationItemSelected empties the table when a
            // new category starts.
            setUpNews(mArrPostPage,table_Category);
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the drawer with one language's categories. The background step clears the shared lists
     * and, when online, fetches the category index and saves new categories; onPostExecute falls
     * back to the saved categories when nothing was fetched and rebuilds the menu from the lists.
     */
    public class PopulateMenuItems extends AsyncTask<Object, Void, NavMenuClass> {
        int language;
        @Override
        protected NavMenuClass doInBackground(Object... objectData) {
            NavMenuClass navMenuObject = (NavMenuClass) objectData[0];
            language=(int) objectData[1];
            // Clearing here also empties the lists navMenuObject holds, since they are the same
            // objects; the reassignment below points the fields at those same lists again.
            items.clear();
            itemId.clear();
            items=navMenuObject.getItems();
            itemId=navMenuObject.getItemsId();
            // Offline, the lists stay empty, and onPostExecute reads the saved categories instead.
            if(Utility.isInternetAvailable(context)){

                try
                {
                    // Only one of the three URLs applies; a language value outside the three
                    // leaves the data empty.
                    String strPostData="";
                    if(language==ENGLISH)
                        strPostData=getPostData("https://www.portal.example/english/?json=get_category_index");
                    if(language==HINDI)
                        strPostData=getPostData("https://www.portal.example/hindi/?json=get_category_index");
                    if(language==MARATHI)
                        strPostData=getPostData("https://www.portal.example/marathi/?json=get_category_index");

                    // An empty body, from a non-200 status or a failed request, skips parsing and
                    // leaves the lists empty.
                    if(!strPostData.equals("")){
                        JSONObject jsonPostRoot = new JSONObject(strPostData);
                        if(jsonPostRoot.getString("status").equals("ok")) {

                            JSONArray jsonPosts = jsonPostRoot.getJSONArray("categories");
                            int iPostCount = jsonPosts.length();
                            for (int iPostPos = 0; iPostPos < iPostCount; iPostPos++) {
                                JSONObject jsonCurrentPost = jsonPosts.getJSONObject(iPostPos);
                                // The category id becomes the menu item id, which
                                // onNavigationItemSelected places into the feed URL.
                                int categoryID=jsonCurrentPost.getInt("id");
                                String title = "";
                                // Titles are decoded from HTML to plain text for the menu and the
                                // database.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //for 24 API and more
                                    title = Html.fromHtml(jsonCurrentPost.getString("title"), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    //for below 24 API
                                    title = Html.fromHtml(jsonCurrentPost.getString("title")).toString();
                                }
                                items.add(title);
                                itemId.add(categoryID);
                                if(language==ENGLISH){
                                    // A category is saved only when its id isn't stored yet, so a
                                    // repeated load adds no duplicates; stored titles are not
                                    // changed.
                                    if(!blogDb.isCatIdPresent(CATEGORY_ENG,categoryID))
                                        blogDb.insertCategories(CATEGORY_ENG,categoryID,title);
                                }
                                if(language==HINDI){
                                    if(!blogDb.isCatIdPresent(CATEGORY_HINDI,categoryID))
                                        blogDb.insertCategories(CATEGORY_HINDI,categoryID,title);
                                }
                                if(language==MARATHI){
                                    if(!blogDb.isCatIdPresent(CATEGORY_MARATHI,categoryID))
                                        blogDb.insertCategories(CATEGORY_MARATHI,categoryID,title);
                                }
                            }
                        }
                    }


                }catch (Exception e){
                    // Any failure, JSON or otherwise, is logged, and the categories parsed before
                    // it stay in the lists.
                    Log.e("Exception",e.toString());
                }
            }

            return navMenuObject;
        }

        @Override
        protected void onPostExecute(NavMenuClass navMenuObject) {
            // Runs only if the task was not cancelled by a tab switch.
            Menu menu = navMenuObject.getMenu();
            // Non-empty ids mean the fetch returned categories; each is checked against the
            // database once more before the menu is built.
            if(navMenuObject.getItemsId().size()>0){
                menu.clear();
                if(language==ENGLISH){
                    for(int i=0;i<itemId.size();i++){
                        if(!blogDb.isCatIdPresent(CATEGORY_ENG,itemId.get(i)))
                            blogDb.insertCategories(CATEGORY_ENG,itemId.get(i),items.get(i).toString());
                    }
                }
                if(language==HINDI){
                    for(int i=0;i<itemId.size();i++){
                        if(!blogDb.isCatIdPresent(CATEGORY_HINDI,itemId.get(i)))
                            blogDb.insertCategories(CATEGORY_HINDI,itemId.get(i),items.get(i).toString());
                    }

                }
                if(language==MARATHI){
                    for(int i=0;i<itemId.size();i++){
                        if(!blogDb.isCatIdPresent(CATEGORY_MARATHI,itemId.get(i)))
                            blogDb.insertCategories(CATEGORY_MARATHI,itemId.get(i),items.get(i).toString());
                    }
                }
            }else{
                // Nothing was fetched: getCategories is handed the shared lists to fill with this
                // language's saved categories.
                if(language==ENGLISH)
                    blogDb.getCategories(CATEGORY_ENG,items,itemId);
                if(language==HINDI)
                    blogDb.getCategories(CATEGORY_HINDI,items,itemId);
                if(language==MARATHI)
                    blogDb.getCategories(CATEGORY_MARATHI,items,itemId);
            }
            // The menu is rebuilt from the lists in both cases, after the earlier clear in the
            // fetched branch.
            menu.clear();
            // Some category ids are kept out of the drawer menu
            for(int i=0;i<items.size();i++){
                // Items go into menu group 2 with the category id as item id and no set order, so
                // they appear in list order.
                if(itemId.get(i)!=4575&&itemId.get(i)!=32&&itemId.get(i)!=37&&itemId.get(i)!=859)
                    menu.add(2, itemId.get(i),Menu.NONE,items.get(i).toString());
            }



        }
        /**
         * Plain GET of the URL: the body is read line by line and joined without line breaks,
         * which JSON parsing doesn't need. A non-200 status or any exception yields an empty
         * string, and an opened connection is disconnected in the finally block.
         */
        private String getPostData(String urlString)
        {
            HttpURLConnection urlConnection = null;
            String strPageCode="";
            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                // HTTP_OK is inherited from HttpURLConnection, so the comparison holds for http
                // and https alike.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    BufferedInputStream inPut = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader webReader = new BufferedReader(new InputStreamReader(inPut));
                    StringBuilder sbPageCode = new StringBuilder();
                    String strLine;
                    try {
                        while ((strLine = webReader.readLine()) != null) {
                            sbPageCode.append(strLine);
                        }
                    } catch (EOFException eof) {}
                    strPageCode = sbPageCode.toString();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return strPageCode;
        }
    }
    /**
     * Fetches one feed page and returns text for the parsers: the body on 200, a made-up JSON
     * object with status "false" on 400, 401 or any exception, and an empty string on other
     * statuses. The parsers need status "ok", so the made-up objects yield no posts.
     */
    public String getResponse_Marathi(String straddr) {
        String strPageCode="";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(straddr);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting can wait up to 30 seconds; after that the exception turns into the "not
            // able to connect." object below.
            urlConnection.setConnectTimeout(30000);
            // getResponseCode sends the request; the later branches call it again, which returns
            // the stored code without sending a second request.
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK)
            {
                BufferedInputStream inPut = new BufferedInputStream(urlConnection.getInputStream());
                // No charset is given, so the reader uses the platform default, which on Android
                // is UTF-8.
                BufferedReader webReader = new BufferedReader(new InputStreamReader(inPut));
                StringBuilder sbPageCode = new StringBuilder();
                String strLine;
                try {
                    while ((strLine = webReader.readLine()) != null) {
                        sbPageCode.append(strLine);
                    }
                } catch (EOFException eof) {}
                strPageCode = sbPageCode.toString();

            }
            else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_BAD_REQUEST)
            {

                // A 400 and a 401 produce the same "Invalid Credentials." message.
                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
            {

                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }catch (Exception e) {
            // Any exception, such as a bad URL, a timeout or no network, becomes this object, so
            // callers don't receive the exception.
            JSONObject postData = new JSONObject();
            try {
                postData.put("status", "false");
                postData.put("msg", "not able to connect.");
                strPageCode=postData.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return strPageCode;
    }

    /**
     * Same results as getResponse_Marathi, but the body is decoded as UTF-8 through an
     * eight-character buffer; category pages of every language are also fetched through this
     * method.
     */
    public String getResponse_English(String straddr) {
        String strPageCode="";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(straddr);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(30000);
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK)
            {
                BufferedInputStream inPut = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader webReader = new BufferedReader(new InputStreamReader(inPut, StandardCharsets.UTF_8),8);
                StringBuilder sbPageCode = new StringBuilder();
                String strLine;
                try {
                    while ((strLine = webReader.readLine()) != null) {
                        sbPageCode.append(strLine);
                    }
                } catch (EOFException eof) {}
                strPageCode = sbPageCode.toString();

            }
            else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_BAD_REQUEST)
            {

                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
            {

                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }catch (Exception e) {
            JSONObject postData = new JSONObject();
            try {
                postData.put("status", "false");
                postData.put("msg", "not able to connect.");
                strPageCode=postData.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return strPageCode;
    }
    /**
     * Same as getResponse_English, and it also closes the reader after reading.
     */
    public String getResponse_Hindi(String straddr) {
        String strPageCode="";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(straddr);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setConnectTimeout(30000);
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK)
            {
                BufferedInputStream inPut = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader webReader = new BufferedReader(new InputStreamReader(inPut, StandardCharsets.UTF_8),8);
                StringBuilder sbPageCode = new StringBuilder();
                String strLine;
                try {
                    while ((strLine = webReader.readLine()) != null) {
                        sbPageCode.append(strLine);
                    }
                } catch (EOFException eof) {}
                strPageCode = sbPageCode.toString();
                webReader.close();

            }
            else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_BAD_REQUEST)
            {

                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_UNAUTHORIZED)
            {

                JSONObject postData = new JSONObject();
                try {
                    postData.put("status", "false");
                    postData.put("msg", "Invalid Credentials.");
                    strPageCode=postData.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }catch (Exception e) {
            JSONObject postData = new JSONObject();
            try {
                postData.put("status", "false");
                postData.put("msg", "not able to connect.");
                strPageCode=postData.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return strPageCode;
    }

    /**
     * Fetches and parses one Marathi page. It runs on a GrabURL_Marathi background thread while
     * that task holds the mArrPostTempMarathi lock, and adds each published post to both Marathi
     * lists and the Marathi store.
     */
    private void getImagesandPost_Marathi (int language,int pageNum){
        // Cleared first, so the temp list holds only this page's posts, and nothing of an
        // earlier page is left to add again if this one fails.
        mArrPostTempMarathi.clear();
        boolean loaded=false;
        try
        {
            // The URL is the base plus the page number; page 3 appends "3" after "page=".
            String strPostData=getResponse_Marathi(mstrRecentPostRestAPI[language]+pageNum);
            if(!strPostData.equals("")){
                JSONObject jsonPostRoot = new JSONObject(strPostData);
                // Only a status of "ok" counts; the made-up error objects from getResponse_Marathi
                // carry "false" and stop here.
                if(jsonPostRoot.getString("status").equals("ok")) {
                    // getString gives the page count as text whether the JSON holds a number or a
                    // string, and parseInt turns it back into an int; a response that gets this
                    // far counts as loaded even if it holds no posts.
                    mTotalPostPage[MARATHI]=Integer.parseInt(jsonPostRoot.getString("pages"));
                    loaded=true;
                    JSONArray jsonPosts = jsonPostRoot.getJSONArray("posts");
                    int iPostCount = jsonPosts.length();
                    for (int iPostPos = 0; iPostPos < iPostCount; iPostPos++) {

                        JSONObject jsonCurrentPost = jsonPosts.getJSONObject(iPostPos);

                        // Posts whose status isn't "publish" are skipped.
                        if(jsonCurrentPost.getString("status").equals("publish")){
                            // The title, image URL and modified value keep these initial values
                            // when their fields are absent.
                            String id,title="",imageUrl="",date,content,url,modified="0";

                            id=jsonCurrentPost.getString("id");


                            content=jsonCurrentPost.getString("content");

                            date=jsonCurrentPost.getString("date");

                            if ( jsonCurrentPost.has("modified" ) )
                                modified=jsonCurrentPost.getString("modified");

                            if ( jsonCurrentPost.has("title_plain" ) )
                                title=jsonCurrentPost.getString("title_plain");

                            // The image is chosen only for posts with custom_fields: the first
                            // fifu_image_url entry if that array is present, else the medium
                            // thumbnail URL, else the plain thumbnail. A present but empty fifu
                            // array leaves no image, and the page's first post doesn't fall back
                            // to thumbnail when medium is missing.
                            if (!jsonCurrentPost.isNull("custom_fields") ) {
                                JSONObject jsonObj_customFields = jsonCurrentPost.getJSONObject("custom_fields");

                                if (!jsonObj_customFields.isNull("fifu_image_url") ) {
                                    JSONArray jsonArray_fifuImageUrl = jsonObj_customFields.getJSONArray("fifu_image_url" );
                                    if(jsonArray_fifuImageUrl.length()>0){
                                        imageUrl=jsonArray_fifuImageUrl.getString(0);
                                    }
                                }
                                else if (!jsonCurrentPost.isNull("thumbnail_images")) {
                                    JSONObject jsonObj_ThumbnailImages = jsonCurrentPost.getJSONObject("thumbnail_images");
                                    if(iPostPos==0){
                                        if (!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                    }
                                    else{
                                        if(!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                        else{
                                            if (!jsonCurrentPost.isNull("thumbnail")) {
                                                imageUrl=jsonCurrentPost.getString("thumbnail");
                                            }
                                        }
                                    }

                                }
                                else if (!jsonCurrentPost.isNull("thumbnail")) {
                                    imageUrl=jsonCurrentPost.getString("thumbnail");
                                }


                            }


                            url=jsonCurrentPost.getString("url");

                            if(language==MARATHI) {
                                // Two separate ModelPosts are built, so the full list and the page
                                // list don't share objects.
                                mArrPostMarathi.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,MARATHI));
                                mArrPostTempMarathi.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,MARATHI));
                                // The one-element array lets isPostIdPresent pass back the stored
                                // modified value; a new id is inserted, and the post is then
                                // updated whenever the server's modified value differs from what
                                // the array holds.
                                String[] modifiedDate= {""};
                                if(!blogDb.isPostIdPresent(LATEST_POST_MARATHI,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_MARATHI,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_MARATHI,id,title,imageUrl,content,url,date,modified);
                                }
                            }

                    }
                    }
                }
            }

        }catch (JSONException e){
            // A JSON error stops parsing; posts added before it stay in both lists and in the
            // store.
            e.printStackTrace();
        }
        // A page that didn't load is asked for again by the next touch, unless a later one was
        // asked for meanwhile; offline, the saved page is read instead.
        if(!loaded && Utility.isInternetAvailable(context) && mPostPageNum[MARATHI]==pageNum)
            mPostPageNum[MARATHI]=pageNum-1;
    }

    /**
     * Hindi counterpart of getImagesandPost_Marathi, using getResponse_Hindi,
     * mTotalPostPage[HINDI] and the Hindi store, under the mArrPostTempHindi lock.
     */
    private void getImagesandPost_Hindi (int language,int pageNum){
        // Cleared first, so the temp list holds only this page's posts, and nothing of an
        // earlier page is left to add again if this one fails.
        mArrPostTempHindi.clear();
        boolean loaded=false;
        try
        {
            String strPostData=getResponse_Hindi(mstrRecentPostRestAPI[language]+pageNum);
            if(!strPostData.equals("")){
                JSONObject jsonPostRoot = new JSONObject(strPostData);
                if(jsonPostRoot.getString("status").equals("ok")) {
                    // A parsed response sets Hindi's total and counts as loaded, even with no
                    // posts.
                    mTotalPostPage[HINDI]=Integer.parseInt(jsonPostRoot.getString("pages"));
                    loaded=true;
                    JSONArray jsonPosts = jsonPostRoot.getJSONArray("posts");
                    int iPostCount = jsonPosts.length();
                    for (int iPostPos = 0; iPostPos < iPostCount; iPostPos++) {

                        JSONObject jsonCurrentPost = jsonPosts.getJSONObject(iPostPos);

                        if(jsonCurrentPost.getString("status").equals("publish")){
                            String id,title="",imageUrl="",date,content,url,modified="0";

                            id=jsonCurrentPost.getString("id");


                            content=jsonCurrentPost.getString("content");

                            date=jsonCurrentPost.getString("date");

                            if ( jsonCurrentPost.has("modified" ) )
                                modified=jsonCurrentPost.getString("modified");

                            if ( jsonCurrentPost.has("title_plain" ) )
                                title=jsonCurrentPost.getString("title_plain");

                            if (!jsonCurrentPost.isNull("custom_fields") ) {
                                JSONObject jsonObj_customFields = jsonCurrentPost.getJSONObject("custom_fields");

                                if (!jsonObj_customFields.isNull("fifu_image_url") ) {
                                    JSONArray jsonArray_fifuImageUrl = jsonObj_customFields.getJSONArray("fifu_image_url" );
                                    if(jsonArray_fifuImageUrl.length()>0){
                                        imageUrl=jsonArray_fifuImageUrl.getString(0);
                                    }
                                }
                                else if (!jsonCurrentPost.isNull("thumbnail_images")) {
                                    JSONObject jsonObj_ThumbnailImages = jsonCurrentPost.getJSONObject("thumbnail_images");
                                    if(iPostPos==0){
                                        if (!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                    }
                                    else{
                                        if(!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                        else{
                                            if (!jsonCurrentPost.isNull("thumbnail")) {
                                                imageUrl=jsonCurrentPost.getString("thumbnail");
                                            }
                                        }
                                    }

                                }
                                else if (!jsonCurrentPost.isNull("thumbnail")) {
                                    imageUrl=jsonCurrentPost.getString("thumbnail");
                                }


                            }


                            url=jsonCurrentPost.getString("url");

                            if(language==HINDI) {
                                // Separate objects go into the full and page lists; the post is
                                // then inserted or updated in the Hindi store by its id and
                                // modified value.
                                mArrPostHindi.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,HINDI));
                                mArrPostTempHindi.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,HINDI));

                                String[] modifiedDate= {""};
                                if(!blogDb.isPostIdPresent(LATEST_POST_HINDI,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_HINDI,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_HINDI,id,title,imageUrl,content,url,date,modified);
                                }

                            }

                        }

                    }
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        // A page that didn't load is asked for again by the next touch, unless a later one was
        // asked for meanwhile; offline, the saved page is read instead.
        if(!loaded && Utility.isInternetAvailable(context) && mPostPageNum[HINDI]==pageNum)
            mPostPageNum[HINDI]=pageNum-1;
    }


    /**
     * English counterpart of getImagesandPost_Marathi, using getResponse_English,
     * mTotalPostPage[ENGLISH] and the English store, under the mArrPostTempEnglish lock.
     */
    private void getImagesandPost_English (int language,int pageNum){
        // Cleared first, so the temp list holds only this page's posts, and nothing of an
        // earlier page is left to add again if this one fails.
        mArrPostTempEnglish.clear();
        boolean loaded=false;
        try
        {
            String strPostData=getResponse_English(mstrRecentPostRestAPI[language]+pageNum);
            if(!strPostData.equals("")){
                JSONObject jsonPostRoot = new JSONObject(strPostData);
                if(jsonPostRoot.getString("status").equals("ok")) {
                    // A parsed response sets English's total and counts as loaded, even with no
                    // posts.
                    mTotalPostPage[ENGLISH]=Integer.parseInt(jsonPostRoot.getString("pages"));
                    loaded=true;
                    JSONArray jsonPosts = jsonPostRoot.getJSONArray("posts");
                    int iPostCount = jsonPosts.length();
                    for (int iPostPos = 0; iPostPos < iPostCount; iPostPos++) {

                        JSONObject jsonCurrentPost = jsonPosts.getJSONObject(iPostPos);

                        if(jsonCurrentPost.getString("status").equals("publish"))
                        {
                            String id,title="",imageUrl="",date,content,url,modified="0";

                            id=jsonCurrentPost.getString("id");


                            content=jsonCurrentPost.getString("content");

                            date=jsonCurrentPost.getString("date");

                            if ( jsonCurrentPost.has("modified" ) )
                                modified=jsonCurrentPost.getString("modified");

                            if ( jsonCurrentPost.has("title_plain" ) )
                                title=jsonCurrentPost.getString("title_plain");

                            if (!jsonCurrentPost.isNull("custom_fields") ) {
                                JSONObject jsonObj_customFields = jsonCurrentPost.getJSONObject("custom_fields");

                                if (!jsonObj_customFields.isNull("fifu_image_url") ) {
                                    JSONArray jsonArray_fifuImageUrl = jsonObj_customFields.getJSONArray("fifu_image_url" );
                                    if(jsonArray_fifuImageUrl.length()>0){
                                        imageUrl=jsonArray_fifuImageUrl.getString(0);
                                    }
                                }
                                else if (!jsonCurrentPost.isNull("thumbnail_images")) {
                                    JSONObject jsonObj_ThumbnailImages = jsonCurrentPost.getJSONObject("thumbnail_images");
                                    if(iPostPos==0){
                                        if (!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                    }
                                    else{
                                        if(!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                        else{
                                            if (!jsonCurrentPost.isNull("thumbnail")) {
                                                imageUrl=jsonCurrentPost.getString("thumbnail");
                                            }
                                        }
                                    }

                                }
                                else if (!jsonCurrentPost.isNull("thumbnail")) {
                                    imageUrl=jsonCurrentPost.getString("thumbnail");
                                }


                            }


                            url=jsonCurrentPost.getString("url");

                            if(language==ENGLISH) {
                                // Separate objects go into the full and page lists; the post is
                                // then inserted or updated in the English store by its id and
                                // modified value.
                                mArrPostEnglish.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,ENGLISH));
                                mArrPostTempEnglish.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,ENGLISH));
                                String[] modifiedDate= {""};

                                if(!blogDb.isPostIdPresent(LATEST_POST_ENG,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_ENG,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_ENG,id,title,imageUrl,content,url,date,modified);
                                }
                            }

                        }

                    }
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        // A page that didn't load is asked for again by the next touch, unless a later one was
        // asked for meanwhile; offline, the saved page is read instead.
        if(!loaded && Utility.isInternetAvailable(context) && mPostPageNum[ENGLISH]==pageNum)
            mPostPageNum[ENGLISH]=pageNum-1;
    }


    /**
     * Loads the current page (mPostCatPageNum) of the chosen category in the given
     * language; the category id is already part of the URL built in onNavigationItemSelected.
     */
    private void getImagesandPost (int language){
        // Cleared first, so the temp list holds only this page's posts, and nothing of an
        // earlier page is left to add again if this one fails.
        mArrPostTempCategory.clear();
        // The page is read once at the start, so the check at the end can tell whether another
        // request moved the counter meanwhile.
        int pageNum=mPostCatPageNum;
        boolean loaded=false;
        try
        {
            // mstrCategoryRestAPI[language] must be set by onNavigationItemSelected before this
            // runs. The page number is added after the trailing "page=".
            String strPostData=getResponse_English(mstrCategoryRestAPI[language]+mPostCatPageNum);
            if(!strPostData.equals("")){
                JSONObject jsonPostRoot = new JSONObject(strPostData);
                if(jsonPostRoot.getString("status").equals("ok")) {
                    // One category total serves all languages and is replaced by each category
                    // response.
                    mTotalCatPostPage=Integer.parseInt(jsonPostRoot.getString("pages"));
                    loaded=true;
                    JSONArray jsonPosts = jsonPostRoot.getJSONArray("posts");
                    int iPostCount = jsonPosts.length();
                    for (int iPostPos = 0; iPostPos < iPostCount; iPostPos++) {

                        JSONObject jsonCurrentPost = jsonPosts.getJSONObject(iPostPos);

                        if(jsonCurrentPost.getString("status").equals("publish")){
                            String id,title="",imageUrl="",date,content,url,modified="0";

                            id=jsonCurrentPost.getString("id");


                            content=jsonCurrentPost.getString("content");

                            date=jsonCurrentPost.getString("date");

                            if ( jsonCurrentPost.has("modified" ) )
                                modified=jsonCurrentPost.getString("modified");

                            if ( jsonCurrentPost.has("title_plain" ) )
                                title=jsonCurrentPost.getString("title_plain");

                            if (!jsonCurrentPost.isNull("custom_fields") ) {
                                JSONObject jsonObj_customFields = jsonCurrentPost.getJSONObject("custom_fields");

                                if (!jsonObj_customFields.isNull("fifu_image_url") ) {
                                    JSONArray jsonArray_fifuImageUrl = jsonObj_customFields.getJSONArray("fifu_image_url" );
                                    if(jsonArray_fifuImageUrl.length()>0){
                                        imageUrl=jsonArray_fifuImageUrl.getString(0);
                                    }
                                }
                                else if (!jsonCurrentPost.isNull("thumbnail_images")) {
                                    JSONObject jsonObj_ThumbnailImages = jsonCurrentPost.getJSONObject("thumbnail_images");
                                    if(iPostPos==0){
                                        if (!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                    }
                                    else{
                                        if(!jsonObj_ThumbnailImages.isNull("medium" ) )
                                            imageUrl=jsonObj_ThumbnailImages.getJSONObject("medium").getString("url");
                                        else{
                                            if (!jsonCurrentPost.isNull("thumbnail")) {
                                                imageUrl=jsonCurrentPost.getString("thumbnail");
                                            }
                                        }
                                    }

                                }
                                else if (!jsonCurrentPost.isNull("thumbnail")) {
                                    imageUrl=jsonCurrentPost.getString("thumbnail");
                                }


                            }


                            url=jsonCurrentPost.getString("url");

                            // The language sets the ModelPosts language and the recent-post store
                            // the post is saved in, so category posts share the stores of the tab
                            // posts and app links to them can be found in onCreate.
                            if(language==ENGLISH) {
                                mArrPostCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,ENGLISH));
                                mArrPostTempCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,ENGLISH));
                                String[] modifiedDate= {""};
                                if(!blogDb.isPostIdPresent(LATEST_POST_ENG,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_ENG,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_ENG,id,title,imageUrl,content,url,date,modified);
                                }
                            }

                            if(language==HINDI) {
                                mArrPostCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,HINDI));
                                mArrPostTempCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,HINDI));

                                String[] modifiedDate= {""};
                                if(!blogDb.isPostIdPresent(LATEST_POST_HINDI,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_HINDI,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_HINDI,id,title,imageUrl,content,url,date,modified);
                                }

                            }

                            if(language==MARATHI) {
                                mArrPostCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,MARATHI));
                                mArrPostTempCategory.add(new ModelPosts(id, title, imageUrl, content, date, modified, "publish", url,MARATHI));
                                String[] modifiedDate= {""};
                                if(!blogDb.isPostIdPresent(LATEST_POST_MARATHI,id,modifiedDate)){
                                    blogDb.insertPost(LATEST_POST_MARATHI,id,title,imageUrl,content,url,date,modified);
                                }
                                if(!modified.equals(modifiedDate[0]))
                                {
                                    blogDb.UpdatePost(LATEST_POST_MARATHI,id,title,imageUrl,content,url,date,modified);
                                }
                            }
                        }

                    }
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        // A page that didn't load is asked for again by the next touch, unless a later one was
        // asked for meanwhile.
        if(!loaded && mPostCatPageNum==pageNum)
            mPostCatPageNum=pageNum-1;
    }

    /**
     * Bundles the drawer menu with the two shared category lists so that one object can be passed
     * to PopulateMenuItems; the getters return the held objects themselves, not copies.
     */
    class NavMenuClass{
        ArrayList items;
        Menu menu;
        ArrayList<Integer> itemId;
        public NavMenuClass(Menu menu,ArrayList items,ArrayList<Integer> itemId) {
            this.items = items;
            this.menu = menu;
            this.itemId=itemId;

        }
        public Menu getMenu(){
            return menu;
        }
        public ArrayList getItems(){
            return items;
        }
        public ArrayList getItemsId(){
            return itemId;
        }

    }
}
