/*
 * Shows one news post in a WebView and lets the user bookmark or share it from the action bar.
 * onCreate gets the post in one of two ways: as a serialized ModelPosts in the intent, or by
 * looking it up in the local BlogDataBase by id and language. It wraps the post's HTML in a page
 * with a font-size slider and an image-resizing script, then loads it against the asset base URL.
 * Bookmarks live in the "Bookmark_Post" table, keyed by post id plus a language suffix. The first
 * menu icon is tinted blue while the post is bookmarked. The menu callbacks read modelPosts and
 * postType, so onCreate must fill them first.
 */
package com.elrazo.newscast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Post_Webview extends AppCompatActivity {
    Context context;
    BlogDataBase blogDb;
    MenuItem itemComment;
    ModelPosts modelPosts;
    /**
     * Icon of the first item in postmenu. It is null until onCreateOptionsMenu runs, and the
     * bookmark toggle recolours this same drawable.
     */
    Drawable mdrawable;
    /**
     * Language constant taken from the post. It picks the bookmark key suffix: "eng", "hindi" or
     * "marathi".
     */
    int postType;
    /**
     * Inserted into the page's h2 as raw HTML, so any markup in the title is rendered.
     */
    String mstrTitle;
    private WebView webView;
    private ActionBar actionBar;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post__webview);
        mTracker = ((NewscastApp)getApplication()).getDefaultTracker();

        context = this;
        blogDb = new BlogDataBase(this);

        if(getIntent()!=null){

            //if post open at app
            if(getIntent().getBooleanExtra("fromApp",true)){
                // fromApp defaults to true when the extra is absent, so an intent without it must
                // carry "postData".
                modelPosts = (ModelPosts)getIntent().getSerializableExtra("postData");
            }else{

                //if post open outside app
                if(getIntent().getIntExtra("postLang",0) == MainActivity.ENGLISH)
                    modelPosts = blogDb.getPostModel("Latest_Post_eng",
                            getIntent().getStringExtra("postId"),MainActivity.ENGLISH);

                // The language checks are separate ifs on the same postLang value, so at most one
                // matches. Each reads from that language's latest-posts table.
                if(getIntent().getIntExtra("postLang",0) == MainActivity.HINDI)
                    modelPosts = blogDb.getPostModel("Latest_Post_hindi",
                            getIntent().getStringExtra("postId"),MainActivity.HINDI);

                if(getIntent().getIntExtra("postLang",0) == MainActivity.MARATHI)
                    modelPosts = blogDb.getPostModel("Latest_Post_marathi",
                            getIntent().getStringExtra("postId"),MainActivity.MARATHI);



            }



        }


        // modelPosts is used unconditionally from here on, so one of the paths above must have
        // produced a post.
        String mContent = modelPosts.getContent();
        mstrTitle = modelPosts.getTitle();
        postType = modelPosts.getLanguage();

        //style add
        String s1 = "<html lang=\"en\"><head><title></title><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><link rel=\"stylesheet\" href=\"http://maxcdn.bootstrapcdn.com/bootstrap/3.3.4/css/bootstrap.min.css\"><link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"><script src=\"file:///android_asset/jquery.min.js\" type=\"text/javascript\"></script><script src=\"file:///android_asset/bootstrap.min.js\" type=\"text/javascript\"></script><script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.11.1/jquery.min.js\"></script><script src=\"http://maxcdn.bootstrapcdn.com/bootstrap/3.3.4/js/bootstrap.min.js\"></script>"
                + "<style>" +
                "img {" +
                "width: 100% !important;" +
                "height: auto !important;" +
                "}" +
                "</style>" +
                "<style>#id_div_font {" +
                "  float: left;" +
                "  width: 20%;" +
                "  } " +
                " " +
                "  #id_div_bar {" +
                "  float: right;" +
                "  width: 80%;" +
                "  }  " +
                "  </style>" +
                "<script> " +
                "$(function() { $(window).ready(function(){ var imgg = $('img'); for(i=0;i<$('img').length;i++) { if($('img')[i].width>$(window).innerWidth()) { imgg[i].width = $(window).innerWidth()-10; } } $('img').css('height' , 'auto'); }); }); "

                + "function changefontsize() {var body = document.getElementById(\"id_body_size\"); body.style.fontSize = document.getElementById(\"id_input_range\").value; var span = document.getElementsByTagName(\"span\");for (var i = 0;i<span.length; i++) {span[i].style.fontSize = document.getElementById(\"id_input_range\").value;} }; "

                + "</script>"


                + "</head><body id=\"id_body_size\" >"
                + "<div>" +
                "<div id=\"id_div_font\">" +
                "<p style=\"font-size:11pt\">Font Size: </p>" +
                "</div>" +
                "<div id=\"id_div_bar\">" +
                "<input id=\"id_input_range\" type=\"range\" name=\"points\" min=\"5\" max=\"25\" onchange=\"changefontsize()\">" +
                "</div>" +
                "</div>" +

                "<div style=\"margin:10px\">" +
                "<br/><br/><h2>" + mstrTitle + "</h2>" +
                "<br/><br/>";
        // s1 opens the page, s2 closes the margin div and body, and the post HTML goes between
        // them. s1 forces images to full width. Its ready handler shrinks any image wider than the
        // window to the window width minus 10 (an 800px image in a 360px window becomes 350).
        // changefontsize copies the slider value (5 to 25) onto the body and every span.
        String s2 = "</div>" +
                "</body></html>";

        webView = findViewById(R.id.webviewPost);


        // Without JavaScript the slider and the image-resizing handler in s1 would do nothing.
        webView.getSettings().setJavaScriptEnabled(true);

        mContent = mContent.replace("\"//platform.twitter.com/widgets.js\"" ,"\"http://platform.twitter.com/widgets.js\"");

        webView.loadDataWithBaseURL("file:///android_asset/", s1 + mContent + s2, "text/html", "charset=utf-8", null);

        actionBar = getSupportActionBar();
        sendScreenImageName();
    }

    private void sendScreenImageName(){

        // Html.fromHtml drops markup and decodes entities, so the screen name is plain text; "A
        // &amp; B" becomes "Post-A & B".
        String title = Html.fromHtml(modelPosts.getTitle()).toString();

        mTracker.setScreenName("Post-"+title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id)
        {
            // Toggles the bookmark: if the key is absent a row is inserted, otherwise it is
            // deleted. For post id 42 in English the key is "42eng". The icon may be null if the
            // menu has no icon, hence the checks.
            case R.id.action_bookmark:

                if(postType == MainActivity.ENGLISH){
                    if(!blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"eng"))
                    {
                        blogDb.insertBookmarkPost("Bookmark_Post",modelPosts.getId()+"eng", modelPosts.getTitle(), modelPosts.getImageUrl(), modelPosts.getDate());

                        Toast toast=Toast.makeText(context,"Bookmarked Successfully",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    else
                    {
                        blogDb.deleteBookmarkedPost(modelPosts.getId()+"eng");
                        Toast toast=Toast.makeText(context,"Bookmark Removed",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                // Same toggle with the "hindi" suffix, so the same id can be bookmarked once per
                // language.
                if(postType == MainActivity.HINDI){

                    if(!blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"hindi"))
                    {
                        blogDb.insertBookmarkPost("Bookmark_Post",modelPosts.getId()+"hindi", modelPosts.getTitle(), modelPosts.getImageUrl(), modelPosts.getDate());

                        Toast toast=Toast.makeText(context,"Bookmarked Successfully",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    else
                    {
                        blogDb.deleteBookmarkedPost(modelPosts.getId()+"hindi");
                        Toast toast=Toast.makeText(context,"Bookmark Removed",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                // Same toggle with the "marathi" suffix.
                if(postType == MainActivity.MARATHI){

                    if(!blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"marathi"))
                    {
                        blogDb.insertBookmarkPost("Bookmark_Post",modelPosts.getId()+"marathi", modelPosts.getTitle(), modelPosts.getImageUrl(), modelPosts.getDate());

                        Toast toast=Toast.makeText(context,"Bookmarked Successfully",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                    else
                    {
                        blogDb.deleteBookmarkedPost(modelPosts.getId()+"marathi");
                        Toast toast=Toast.makeText(context,"Bookmark Removed",Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        if(mdrawable!=null) {
                            mdrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }

                // The event counts as handled even when postType matches none of the three
                // languages.
                return true;



            case R.id.action_Share:

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the post URL, a space, a newline and the title. The same
                // string is used as the chooser title.
                shareIntent.putExtra(Intent.EXTRA_TEXT, modelPosts.getUrl() + " \n" + modelPosts.getTitle());
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, modelPosts.getUrl()+ " \n" + modelPosts.getTitle()));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Setting the content of the menu
        MenuInflater m1 = getMenuInflater();
        // The bookmark tint is applied to item 0, so the order of items in postmenu decides which
        // icon shows bookmark state.
        m1.inflate(R.menu.postmenu, menu);

        //to get the first menu item's icon
        mdrawable = menu.getItem(0).getIcon();

        if (mdrawable != null) {
            // mutate gives this icon its own state, so the colour filter does not spread to other
            // uses of the same drawable resource.
            mdrawable.mutate();

            //change icon menuitem color when bookmark
            if(postType == MainActivity.ENGLISH){
                if(blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"eng")){
                    mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                }
            }

            if(postType == MainActivity.HINDI){
                if(blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"hindi")){
                    mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                }
            }

            if(postType == MainActivity.MARATHI){
                if(blogDb.isPostIdPresentBookmark("Bookmark_Post",modelPosts.getId()+"marathi")){
                    if(mdrawable!=null)
                        mdrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
                }
            }

        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onPause(){
        super.onPause();
        // Passing the pause to the WebView suspends its processing while the activity is hidden;
        // onResume below restarts it.
        webView.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        webView.onResume();
    }

}
