/*
 * Checks three language feeds of a news site for new posts in the background and raises one
 * notification for each post not yet stored. Each start cancels any earlier Timer and schedules a
 * task that sleeps two hours, then fetches each feed's recent-posts JSON. It inserts unseen posts
 * into BlogDataBase, updates stored ones whose modified value changed, and then builds one
 * notification per new post. Tapping a notification opens MainActivity with the post id and
 * language. The five per-post lists are appended to together, so index i means the same post in
 * each. Each thumbnail is downloaded, shown as the large icon, saved to app storage, and its path
 * is recorded in the database.
 */
package com.elrazo.newscast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessengerService extends Service {
    private static final String TAG = "MyService";
    /**
     * Set to the service itself on each start; the timer task builds intents, reads the package
     * and reaches the database through it.
     */
    Context context;
    /**
     * Keys passed to BlogDataBase to keep each language's posts apart; each fetch method uses
     * exactly one of them.
     */
    static final String LATEST_POST_HINDI = "Latest_Post_hindi";
    static final String LATEST_POST_ENG = "Latest_Post_eng";
    static final String LATEST_POST_MARATHI = "Latest_Post_marathi";
    /**
     * Recreated on every start; the timer task reaches it through this field for lookups, inserts,
     * updates and image paths.
     */
    BlogDataBase dbBlog;
    /**
     * Id of the next notification. It is reset to 1 on every start and raised by one per
     * notification, so ids issued after a restart replace notifications still shown from the
     * previous start. It also serves as the launcher badge count.
     */
    int mNotificationId;
    // the running check; a new start or the service's end cancels it
    Timer timer;

    /**
     * Returning null means no client can bind; the service works only as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android 8.0 a notification needs a channel; this id must match the one passed to
        // the builder in the timer task, or those notifications are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("news_notification", "Daily Bulletin", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public void onDestroy() {
        // Stops further runs; a run already inside its sleep or fetch is not interrupted by cancel
        // and finishes on its own.
        if (timer != null) timer.cancel();
        Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = this;
        // Cancelling before replacing the Timer keeps repeated starts, including system restarts
        // of the sticky service, from leaving several checks running side by side.
        if (timer != null) timer.cancel();
        timer = new Timer();
        dbBlog = new BlogDataBase(context);
        mNotificationId = 1;
        // The default notification sound is resolved once per start and captured by the task for
        // every notification it builds.
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // scheduleAtFixedRate below has no initial delay, so this sleep is what puts the
                // first fetch two hours after start. Because the sleep plus fetching outlasts the
                // two-hour period, the Timer's single thread begins the next run as soon as this
                // one ends. Checks therefore come about two hours plus fetch time apart. An
                // interrupt only cuts the wait short and the fetch still happens.
                try {
                    Thread.sleep(2* 60* 60 * 1000l); // wait two hours before checking for new posts
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // These lists are filled in step: every fetch method appends to all five for each
                // new post, so index i describes the same post in each.
                ArrayList<String> postIdList = new ArrayList<>();
                ArrayList<String> postTitleList = new ArrayList<>();
                ArrayList<String> postImageList = new ArrayList<>();
                ArrayList<String> postDateList = new ArrayList<>();
                ArrayList<Integer> postLangList = new ArrayList<>();
                // English runs first and clears the shared lists before adding; Hindi and Marathi
                // only append, so English posts come first.
                getImagesandPost_English(postIdList,postTitleList,postImageList,postDateList,postLangList);
                getImagesandPost_Hindi(postIdList,postTitleList,postImageList,postDateList,postLangList);
                getImagesandPost_Marathi(postIdList,postTitleList,postImageList,postDateList,postLangList);
                // When no feed has a new post the lists stay empty and no notification is built.
                if(postTitleList.size() > 0 && postImageList.size() > 0){
                    for(int i =0; i<postTitleList.size();i++) {
                        Intent notificationIntent = new Intent(context, MainActivity.class);
                        notificationIntent.putExtra("postId",postIdList.get(i));
                        notificationIntent.putExtra("fromNotification","true");
                        notificationIntent.putExtra("postLang",postLangList.get(i));
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The request code comes from the clock cast to int, keeping the low 32
                        // bits. Distinct codes give each PendingIntent its own extras instead of
                        // returning an earlier one with the old post id.
                        int id = (int)System.currentTimeMillis();
                        PendingIntent pIntent = PendingIntent.getActivity(context, id, notificationIntent, 0);
                        int icon = getNotificationIcon();
                        // Downloads the thumbnail on this timer thread; on any failure this is
                        // null and the notification carries no large icon.
                        Bitmap largeIcon = getBitmapThumbnail(postImageList.get(i));
                        NotificationCompat.Builder mBuilder ;
                        // Before Android 8.0 the builder takes no channel, and the one-argument
                        // Html.fromHtml is used there because the mode argument needs API 24.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                            mBuilder = new NotificationCompat.Builder(context)
                                    .setSmallIcon(icon)
                                    .setLargeIcon(largeIcon)
                                    .setContentTitle("Daily Bulletin")
                                    .setContentText(Html.fromHtml(postTitleList.get(i)))
                                    .setSound(soundUri)
                                    .setContentIntent(pIntent)
                                    .setAutoCancel(true);
                        }
                        else{
                            mBuilder = new NotificationCompat.Builder(context, "news_notification")
                                    .setSmallIcon(icon)
                                    .setLargeIcon(largeIcon)
                                    .setContentTitle("Daily Bulletin")
                                    .setContentText(Html.fromHtml(postTitleList.get(i),Html.FROM_HTML_MODE_LEGACY))
                                    .setSound(soundUri)
                                    .setContentIntent(pIntent)
                                    .setAutoCancel(true);
                        }
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// mId allows you to update the notification later on.
                        mNotificationManager.notify(mNotificationId, mBuilder.build());
                        // The badge shows the current id, which equals the number of notifications
                        // posted since this start: after three new posts it reads 3.
                        ShortcutBadger.applyCount(context, mNotificationId);
                        mNotificationId++;
                    }
                }
            }

            private int getNotificationIcon() {
                return R.drawable.nc;
            }

            // Fetches a URL with GET and returns the body with its lines joined directly, without
            // line breaks. Any status other than 200, or any exception, gives an empty string,
            // which the feed methods treat as no data. The connection is disconnected in every
            // case.
            private String getPostData(String urlString) {
                HttpURLConnection urlConnection = null;
                String postString = "";
                try {
                    urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder result = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        postString = result.toString();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return postString;
            }
            // Fetches the English feed, two recent posts per page, and handles each post whose
            // status is publish: a new id is stored and appended to the lists, a known one is
            // updated. An empty response or a top-level status other than ok adds nothing. A
            // JSONException, such as a missing id, content, date or url, ends the method and keeps
            // the posts added before it.
            private void getImagesandPost_English(ArrayList<String> idArray, ArrayList<String> titleArray,ArrayList<String> imageArray, ArrayList<String> dateArray, ArrayList<Integer> langArray) {
                try {
                    String dataJson = getPostData("http://www.news-portal.example/english/?json=get_recent_posts&count=2&page=1");
                    if (!dataJson.equals("")) {
                        JSONObject jsonObject = new JSONObject(dataJson);
                        String status = jsonObject.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("posts");
                            int len = jsonArray.length();
                            // Empties four of the shared lists; run calls this first with empty
                            // lists, so nothing gathered earlier is lost.
                            imageArray.clear();
                            titleArray.clear();
                            idArray.clear();
                            dateArray.clear();
                            for(int i=0;i < len; i++) {
                                JSONObject jsonPost = jsonArray.getJSONObject(i);
                                String post_status = jsonPost.getString("status");
                                if (post_status.equals("publish")) {
                                    String id = jsonPost.getString("id");
                                    String postContent = jsonPost.getString("content");
                                    String post_date = jsonPost.getString("date");
                                    // Default used when the feed gives no modified time; it is
                                    // what gets stored and compared with the saved value.
                                    String post_modified="0";
                                    if(jsonPost.has("modified")){
                                        post_modified = jsonPost.getString("modified");
                                    }
                                    // Line breaks are stripped from the content before it is
                                    // stored.
                                    postContent = postContent.replace("\n", "");
                                    String title = "";
                                    if (jsonPost.has("title_plain")) {
                                        title = jsonPost.getString("title_plain");
                                    }
                                    // An image is looked for only when custom_fields is present:
                                    // the first entry of fifu_image_url, else the medium size in
                                    // thumbnail_images, else thumbnail. Example: custom_fields
                                    // without fifu_image_url and thumbnail_images without medium
                                    // yields the thumbnail string; no custom_fields at all leaves
                                    // it empty.
                                    String image_url = "";
                                    if (!jsonPost.isNull("custom_fields")) {
                                        JSONObject json_customfield = jsonPost.getJSONObject("custom_fields");
                                        if (!json_customfield.isNull("fifu_image_url")) {
                                            JSONArray imgArray = json_customfield.getJSONArray("fifu_image_url");
                                            if(imgArray.length()> 0){
                                                image_url = imgArray.getString(0);
                                            }
                                        } else if (!jsonPost.isNull("thumbnail_images")) {
                                            JSONObject json_thumbnailObjects = jsonPost.getJSONObject("thumbnail_images");
                                            if (!json_thumbnailObjects.isNull("medium")) {
                                                JSONObject json_image_object = json_thumbnailObjects.getJSONObject("medium");
                                                image_url = json_image_object.getString("url");
                                            } else if (!jsonPost.isNull("thumbnail")) {
                                                image_url = jsonPost.getString("thumbnail");
                                            }
                                        } else if (!jsonPost.isNull("thumbnail")) {
                                            image_url = jsonPost.getString("thumbnail");
                                        }
                                    }
                                    String url = jsonPost.getString("url");
                                    // A one-element holder handed to isPostIdPresent; it starts
                                    // empty, and its first slot is compared with this post's
                                    // modified value once the id is known.
                                    String[] temp_date = new String[1];
                                    temp_date[0] = "";
                                    // Only a new id is inserted and queued for a notification; a
                                    // known id is at most updated in the database and raises no
                                    // notification.
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_ENG, id, temp_date)) {
                                        dbBlog.insertPost(LATEST_POST_ENG, id, title, image_url, postContent, url, post_date, post_modified);
                                        idArray.add(id);
                                        titleArray.add(title);
                                        imageArray.add(image_url);
                                        dateArray.add(post_date);
                                        langArray.add(MainActivity.ENGLISH);
                                    } else {
                                        // A stored post whose saved value equals this modified
                                        // value ends the loop, so later posts in this response are
                                        // not examined. With count=2, an unchanged first post
                                        // means the second post is skipped even if it is new.
                                        if(post_modified.equals(temp_date[0])){
                                            break;
                                        }
                                        dbBlog.UpdatePost(LATEST_POST_ENG, id, title, image_url, postContent, url, post_date, post_modified);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Same parsing, image choice and storage as the English fetch, against the Hindi feed
            // and LATEST_POST_HINDI, tagging new posts with MainActivity.HINDI. It appends without
            // clearing, so English results gathered in this run are kept.
            private void getImagesandPost_Hindi(ArrayList<String> idArray, ArrayList<String> titleArray,ArrayList<String> imageArray, ArrayList<String> dateArray, ArrayList<Integer> langArray){
                try {
                    String dataJson = getPostData("http://www.news-portal.example/hindi/?json=get_recent_posts&count=2&page=1");
                    if(!dataJson.equals("")) {
                        JSONObject jsonObject = new JSONObject(dataJson);
                        String status = jsonObject.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("posts");
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonPost = jsonArray.getJSONObject(i);
                                String post_status = jsonPost.getString("status");
                                if (post_status.equals("publish")) {
                                    String id = jsonPost.getString("id");
                                    String postContent = jsonPost.getString("content");
                                    String post_date = jsonPost.getString("date");
                                    String post_modified="0";
                                    if(jsonPost.has("modified")){
                                        post_modified = jsonPost.getString("modified");
                                    }
                                    postContent = postContent.replace("\n", "");
                                    String title = "";
                                    if (jsonPost.has("title_plain")) {
                                        title = jsonPost.getString("title_plain");
                                    }
                                    String image_url = "";
                                    if (!jsonPost.isNull("custom_fields")) {
                                        JSONObject json_customfield = jsonPost.getJSONObject("custom_fields");
                                        if (!json_customfield.isNull("fifu_image_url")) {
                                            JSONArray imgArray = json_customfield.getJSONArray("fifu_image_url");
                                            if(imgArray.length()> 0){
                                                image_url = imgArray.getString(0);
                                            }
                                        } else if (!jsonPost.isNull("thumbnail_images")) {
                                            JSONObject json_thumbnailObjects = jsonPost.getJSONObject("thumbnail_images");
                                            if (!json_thumbnailObjects.isNull("medium")) {
                                                JSONObject json_image_object = json_thumbnailObjects.getJSONObject("medium");
                                                image_url = json_image_object.getString("url");
                                            } else if (!jsonPost.isNull("thumbnail")) {
                                                image_url = jsonPost.getString("thumbnail");
                                            }
                                        } else if (!jsonPost.isNull("thumbnail")) {
                                            image_url = jsonPost.getString("thumbnail");
                                        }
                                    }
                                    String url = jsonPost.getString("url");
                                    String[] temp_date = new String[1];
                                    temp_date[0] = "";
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_HINDI, id, temp_date)) {
                                        dbBlog.insertPost(LATEST_POST_HINDI, id, title, image_url, postContent, url, post_date, post_modified);
                                        idArray.add(id);
                                        titleArray.add(title);
                                        imageArray.add(image_url);
                                        dateArray.add(post_date);
                                        langArray.add(MainActivity.HINDI);
                                    } else {
                                        if(post_modified.equals(temp_date[0])){
                                            break;
                                        }
                                        dbBlog.UpdatePost(LATEST_POST_HINDI, id, title, image_url, postContent, url, post_date, post_modified);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Same as the Hindi fetch for the Marathi feed, stored under LATEST_POST_MARATHI and
            // tagged MainActivity.MARATHI; it also appends after the earlier two languages.
            private void getImagesandPost_Marathi(ArrayList<String> idArray, ArrayList<String> titleArray,ArrayList<String> imageArray, ArrayList<String> dateArray, ArrayList<Integer> langArray){
                try {
                    String dataJson = getPostData("http://www.news-portal.example/marathi/?json=get_recent_posts&count=2&page=1");
                    if (!dataJson.equals("")) {
                        JSONObject jsonObject = new JSONObject(dataJson);
                        String status = jsonObject.getString("status");
                        if (status.equals("ok")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("posts");
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonPost = jsonArray.getJSONObject(i);
                                String post_status = jsonPost.getString("status");
                                if (post_status.equals("publish")) {
                                    String id = jsonPost.getString("id");
                                    String postContent = jsonPost.getString("content");
                                    String post_date = jsonPost.getString("date");
                                    String post_modified="0";
                                    if(jsonPost.has("modified")){
                                        post_modified = jsonPost.getString("modified");
                                    }
                                    postContent = postContent.replace("\n", "");
                                    String title = "";
                                    if (jsonPost.has("title_plain")) {
                                        title = jsonPost.getString("title_plain");
                                    }
                                    String image_url = "";
                                    if (!jsonPost.isNull("custom_fields")) {
                                        JSONObject json_customfield = jsonPost.getJSONObject("custom_fields");
                                        if (!json_customfield.isNull("fifu_image_url")) {
                                            JSONArray imgArray = json_customfield.getJSONArray("fifu_image_url");
                                            if(imgArray.length()> 0){
                                                image_url = imgArray.getString(0);
                                            }
                                        } else if (!jsonPost.isNull("thumbnail_images")) {
                                            JSONObject json_thumbnailObjects = jsonPost.getJSONObject("thumbnail_images");
                                            if (!json_thumbnailObjects.isNull("medium")) {
                                                JSONObject json_image_object = json_thumbnailObjects.getJSONObject("medium");
                                                image_url = json_image_object.getString("url");
                                            } else if (!jsonPost.isNull("thumbnail")) {
                                                image_url = jsonPost.getString("thumbnail");
                                            }
                                        } else if (!jsonPost.isNull("thumbnail")) {
                                            image_url = jsonPost.getString("thumbnail");
                                        }
                                    }
                                    String url = jsonPost.getString("url");
                                    String[] temp_date = new String[1];
                                    temp_date[0] = "";
                                    if (!dbBlog.isPostIdPresent(LATEST_POST_MARATHI, id, temp_date)) {
                                        dbBlog.insertPost(LATEST_POST_MARATHI, id, title, image_url, postContent, url, post_date, post_modified);
                                        idArray.add(id);
                                        titleArray.add(title);
                                        imageArray.add(image_url);
                                        dateArray.add(post_date);
                                        langArray.add(MainActivity.MARATHI);
                                    } else {
                                        if(post_modified.equals(temp_date[0])){
                                            break;
                                        }
                                        dbBlog.UpdatePost(LATEST_POST_MARATHI, id, title, image_url, postContent, url, post_date, post_modified);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
            }

            // the same name as DynamicList gives it, so that the card reuses the saved thumbnail
            private String getFileName(String url) {
                return DynamicList.getFileName(url);
            }

            // Downloads and decodes the image at url and returns it. It returns null for an empty
            // or malformed URL, a reply other than 200, a body BitmapFactory cannot decode, or any
            // exception. A decoded bitmap is also written to app storage, and its file path is
            // recorded in the database under the name from getFileName.
            protected Bitmap getBitmapThumbnail(String url) {
                Bitmap bitmap = null;
                try {
                    String path = "";
                    // The file name is worked out only when url is non-empty and Utility reports a
                    // connection; otherwise path stays empty. An empty url then fails in new URL
                    // and the method returns null.
                    if (!url.equals("")) {
                        if (Utility.isInternetAvailable(context)) {
                            path = getFileName(url);
                        }
                    }
                    // only what a URL can't hold is encoded; its separators and escapes stay
                    String encodedUrl = Uri.encode(url, DynamicList.URL_ALLOWED_CHARS);
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(encodedUrl).openConnection();
                    try {
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                            bitmap = BitmapFactory.decodeStream(in);
                            // The stream is closed right after decoding, before the file is
                            // written.
                            in.close();
                            if (bitmap != null) {
                                String filePath = saveFile(path, bitmap);
                                saveImagePathDB(path, filePath);
                            }
                        }
                    } finally {
                        // Disconnects in every case, including when reading or saving throws.
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
            // Returns the database's result for recording filePath under path; getBitmapThumbnail
            // does not check it.
            private boolean saveImagePathDB(String path, String filePath) {
                return dbBlog.setImagePath(path, filePath);
            }

            // Writes the bitmap as a full-quality JPEG and returns the full path. The path is the
            // app's data directory with path appended directly, with no separator added. A failed
            // write is only logged, and the path is still returned.
            private String saveFile(String path, Bitmap bitmap) {
                String root = context.getPackageName();
                PackageInfo packageInfo;
                try {
                    // Looks up this app's own package to find its data directory.
                    packageInfo = context.getPackageManager().getPackageInfo(root, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    packageInfo = null;
                }
                // without package info nothing is written and the package name is returned
                if (packageInfo == null) {
                    return root;
                }
                root = packageInfo.applicationInfo.dataDir;
                FileOutputStream out = null;
                String dirPath = root + path;
                try {
                    out = new FileOutputStream(dirPath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return dirPath;
            }
        };
        // Starts the first run at once; the task's opening sleep supplies the wait before the
        // first fetch.
        timer.scheduleAtFixedRate(timerTask, 0, 2* 60* 60 * 1000);
        Log.d(TAG, "onStart");
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again and schedules a fresh Timer.
        return START_STICKY;
    }
}
