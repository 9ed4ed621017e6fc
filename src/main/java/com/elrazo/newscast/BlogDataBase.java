/*
 * Keeps the app's local SQLite store of blog posts, categories, bookmarks, cached image paths,
 * comments and user accounts, with one table per language that the caller picks by passing the
 * table name. The helper builds the schema on first open and, when the version rises, adds the
 * modified-date column and the Marathi tables. Read methods either fill lists the caller owns or
 * return a single value, and use an empty string, false, 0 or null to mean no row. Most write
 * methods catch SQLException and return false. Sign-up and login first call the remote blog API
 * through NetworkConnect and write a local row only after the server answers with status ok.
 */
package com.elrazo.newscast;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method asks for the database through getReadableDatabase or getWritableDatabase on every
 * call and relies on SQLiteOpenHelper to reuse the open connection; no method here closes it.
 */
public class BlogDataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "BlogData.db";
/**
 * Kept so the paged post read can call Utility.isInternetAvailable, whose answer picks the query's
 * sort order.
 */
private Context context;
    public BlogDataBase(Context context) {
        // Schema version 3: a device holding an older version runs onUpgrade on the next open,
        // while a fresh install runs only onCreate.
        super(context, DATABASE_NAME, null, 3);
this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The three Latest_Post tables share one layout, so insertPost, UpdatePost and the paged
        // read work on any of them through the table name.
        db.execSQL("create table Latest_Post_eng (id integer primary key AUTOINCREMENT ,post_id text , post_title text , post_imgulr text , post_content text , post_url text , post_date text , post_modified_date text DEFAULT 0 )");
        db.execSQL("create table Latest_Post_hindi (id integer primary key AUTOINCREMENT ,post_id text , post_title text , post_imgulr text , post_content text , post_url text , post_date text , post_modified_date text DEFAULT 0)");
        db.execSQL("create table Latest_Post_marathi (id integer primary key AUTOINCREMENT ,post_id text , post_title text , post_imgulr text , post_content text , post_url text , post_date text , post_modified_date text DEFAULT 0)");
        // The image name is the primary key, so each name maps to a single directory path, and a
        // second setImagePath for the same name is rejected.
        db.execSQL("create table images_dir (id_img_name text primary key ,dir_path text)");
        db.execSQL("create table Categories_Post_eng (id integer primary key AUTOINCREMENT ,category_id text , post_id text , post_title text , post_imgulr text , post_content text)");
        db.execSQL("create table Categories_Post_hindi (id integer primary key AUTOINCREMENT ,category_id text , post_id text , post_title text , post_imgulr text , post_content text)");
        db.execSQL("create table Categories_Post_marathi (id integer primary key AUTOINCREMENT ,category_id text , post_id text , post_title text , post_imgulr text , post_content text)");
        // Category ids are plain primary keys, not autoincrement: insertCategories stores the id
        // it is given, and isCatIdPresent looks up that same id.
        db.execSQL("create table categories_eng (id integer primary key ,title text)");
        db.execSQL("create table categories_hindi (id integer primary key ,title text)");
        db.execSQL("create table categories_marathi (id integer primary key ,title text)");
        // Registration and login tables exist for English and Hindi only; signup and login choose
        // the remote endpoint by comparing the table name with these two names.
        db.execSQL("create table user_register_eng ( mail text primary key , username text , displayname text, gender text , password text )");
        db.execSQL("create table user_login_eng (username text primary key, userpassword text , user_cookie text , display_name text)");
        // Comment ids are supplied by the caller rather than generated, so inserting the same id
        // twice fails.
        db.execSQL("create table comments_eng (id integer primary key , username text , content text ,post_id integer)");
        db.execSQL("create table user_register_hindi ( mail text primary key , username text , displayname text, gender text , password text )");
        db.execSQL("create table user_login_hindi (username text primary key, userpassword text , user_cookie text , display_name text)");
        db.execSQL("create table comments_hindi (id integer primary key , username text , content text ,post_id integer)");
        // helpshown has no key, so every insertHelpShown adds another row and getHelpShown reads
        // whichever row the cursor returns first.
        db.execSQL("create table helpshown (helpid integer)");
        // One bookmark table serves every language, and it keeps only the fields a list row needs,
        // with no content or url.
        db.execSQL("create table Bookmark_Post (id integer primary key AUTOINCREMENT ,post_id text , post_title text , post_imgulr text ,  post_date text)");
    }
/**
 * Returns the stored help id, or 0 when the table is empty.
 */
public int getHelpShown()
{
    SQLiteDatabase dt=getReadableDatabase();
    Cursor res=dt.rawQuery("select helpid from helpshown",null);
    res.moveToFirst();
    int k=0;
    if(res.getCount()>0)
    {
        k=res.getInt(0);

    }
    res.close();
    return k;
}
    public boolean insertHelpShown( int helpid) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("helpid", helpid);



            // insertOrThrow reports constraint and SQL errors as SQLException, which the catch
            // below turns into false.
            long rowid = dt.insertOrThrow("helpshown", null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.e("DataBase", "Post Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Both steps run for any version increase, so each one is written to cope with a schema
       // that already has the change.
       if(newVersion>oldVersion)
       {


           // ADD COLUMN throws when the column is already present, and the empty catch lets the
           // upgrade go on to the table creation below. If the first ALTER throws, the second is
           // skipped as well. The DEFAULT 0 gives rows stored before the column existed a value to
           // read.
           try{
           db.execSQL("ALTER TABLE Latest_Post_eng ADD COLUMN post_modified_date text DEFAULT 0");
           db.execSQL("ALTER TABLE Latest_Post_hindi ADD COLUMN post_modified_date text DEFAULT 0");}
           catch(Exception e){}
           try {
               // if not exists makes these statements do nothing when the Marathi tables are
               // already there.
               db.execSQL("create table if not exists Latest_Post_marathi (id integer primary key AUTOINCREMENT ,post_id text , post_title text , post_imgulr text , post_content text , post_url text , post_date text , post_modified_date text DEFAULT 0)");
               db.execSQL("create table if not exists Categories_Post_marathi (id integer primary key AUTOINCREMENT ,category_id text , post_id text , post_title text , post_imgulr text , post_content text)");
               db.execSQL("create table if not exists categories_marathi (id integer primary key ,title text)");
           }
           catch(Exception e){}
       }

    }

    /**
     * Writes a complete post row. Nothing here prevents two rows from sharing a post_id;
     * isPostIdPresent and UpdatePost are the methods keyed on post_id.
     */
    public boolean insertPost(String table,String post_id, String post_title, String post_imgulr, String post_content, String post_url, String post_date, String post_modified_date) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("post_id", post_id);
            contentValues.put("post_title", post_title);

            contentValues.put("post_imgulr", post_imgulr);
            contentValues.put("post_content", post_content);
            contentValues.put("post_url", post_url);
            contentValues.put("post_date", post_date);
            contentValues.put("post_modified_date", post_modified_date);

            long rowid = dt.insertOrThrow(table, null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.d("DataBase", "Post Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Stores only the id, title, image and date of a post; the bookmark row never receives content
     * or url.
     */
    public boolean insertBookmarkPost(String table,String post_id, String post_title, String post_imgulr,  String post_date) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("post_id", post_id);
            contentValues.put("post_title", post_title);

            contentValues.put("post_imgulr", post_imgulr);

            contentValues.put("post_date", post_date);


            long rowid = dt.insertOrThrow(table, null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.d("DataBase", "Post Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Returns post_content from the first row with this post_id, or an empty string when no row
     * matches. The table name is joined into the SQL, while the id is bound as a parameter.
     */
    public String getPostContent(String table,String id) {
        String s ="";
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res = dt.rawQuery("select post_content from "+table+" where post_id=?", new String[]{String.valueOf(id)});

        res.moveToFirst();
        if(res.getCount()>0)
            s= res.getString(0);
        res.close();
        return s;

    }
    /**
     * Reads post_title by post_id in exactly the same way as getPostTitleCategory; the table
     * passed in decides which set of posts is searched.
     */
    public String getPostTitleLatest(String table,String id) {
        String s ="";
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res = dt.rawQuery("select post_title from "+table+" where post_id=?", new String[]{String.valueOf(id)});

        res.moveToFirst();
        if(res.getCount()>0)
            s= res.getString(0);
        res.close();
        return s;

    }
    public String getPostTitleCategory(String table,String id) {
        String s ="";
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res = dt.rawQuery("select post_title from "+table+" where post_id=?", new String[]{String.valueOf(id)});

        res.moveToFirst();
        if(res.getCount()>0)
            s= res.getString(0);
        res.close();
        return s;

    }
    /**
     * Returns true when a row with this post_id exists and writes its post_modified_date into
     * lastmodified[0], so the caller must pass an array with at least one element. Any exception,
     * such as a query on a missing table, yields false.
     */
    public boolean isPostIdPresent(String table,String id,String[] lastmodified) {
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
           res = dt.rawQuery("select id,post_modified_date from " + table + " where post_id=?", new String[]{String.valueOf(id)});

            res.moveToFirst();
            if (res.getCount() > 0) {

                // Autoincrement ids start at 1, so any stored row passes this check.
                if (res.getInt(0) >= 1) {
                    // the post counts as present even if its modified date can't be handed back
                    try {
                        lastmodified[0] = res.getString(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true; }

            }


            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
 finally {
            if( res!=null)
        res.close();
    }
    }
    /**
     * Same presence check as isPostIdPresent without the modified date; it answers false on no
     * match and on any exception.
     */
    public boolean isPostIdPresentBookmark(String table,String id) {
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
            res = dt.rawQuery("select id from " + table + " where post_id=?", new String[]{String.valueOf(id)});

            res.moveToFirst();
            if (res.getCount() > 0) {

                if (res.getInt(0) >= 1)
                    return true;
            }


            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            if( res!=null)
                res.close();
        }
    }
    /**
     * count(id) always yields exactly one row, so an empty table returns 0 through the count
     * itself.
     */
    public int getOfflinePostCount(String table) {
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
           res = dt.rawQuery("select count(id) from " + table, null);

            res.moveToFirst();
            if (res.getCount() > 0) {

                return res.getInt(0);
            }


            return 0;
        } catch (SQLException e) {
            e.getMessage();
            return 0;
        }
        finally
        {
            if( res!=null)
                res.close();
        }

    }
    /**
     * Builds one ModelPosts from the first matching row, or returns null when no row matches or
     * the query throws.
     */
    public ModelPosts getPostModel( String table,String POSTID, int Category)
    {
       SQLiteDatabase dt = getReadableDatabase();
       Cursor res=null;
        try {
            res = dt.rawQuery("select id, post_id, post_title, post_imgulr ,post_content,post_date,post_modified_date,post_url from " + table+ " where post_id=?", new String[]{String.valueOf(POSTID)});
            ModelPosts model = null;
            res.moveToFirst();
            if (res.getCount() > 0 && !res.isAfterLast()) {

                // Cursor columns 1 to 7 map to post_id, title, image, content, date, modified date
                // and url; the status is always the literal "publish" and the category comes from
                // the caller.
                model=new ModelPosts(res.getString(1), res.getString(2), res.getString(3), res.getString(4), res.getString(5), res.getString(6), "publish",res.getString(7),Category);
                res.moveToNext();
            }else model=null;




            return model;
        } catch (SQLException e) {
            e.getMessage();
            return null;
        }
        finally
        {
            if( res!=null)
                res.close();
        }

    }

    /**
     * Fills arNews with up to ten posts whose autoincrement ids fall in the page's window and
     * returns true if any were read. When the window holds no rows, arNews keeps its previous
     * contents and the result is false.
     */
    public boolean getPostContent(String table,int page, ArrayList<ModelPosts> arNews,int category) {

        boolean b = false;
        SQLiteDatabase dt = getReadableDatabase();
        int rindex;
        Cursor res=null;
        // each page after the first spans ten ids
        if (page > 1) {
            // For example, page 3 gives rindex 21 and reads ids 21 to 30, and page 1 reads ids 1
            // to 10. Page 0 leaves rindex at 0 and reads ids 0 to 9.
            rindex = ((page*10) - 9);
        } else {
            rindex = page;
        }


        try {
            // Offline, the window is returned newest id first; online, the query has no ORDER BY,
            // so SQLite guarantees no particular order.
            if (!Utility.isInternetAvailable(context))
            {
                res = dt.rawQuery("select id, post_id, post_title, post_imgulr ,post_content ,post_date,post_modified_date,post_url from " + table+ " where id>=" + rindex + " and id<=" + (rindex + 9)+" order by id desc", null);}
                else {
                 res = dt.rawQuery("select id, post_id, post_title, post_imgulr ,post_content,post_date,post_modified_date,post_url from " + table+ " where id>=" + rindex + " and id<=" + (rindex + 9), null);}
            res.moveToFirst();
            if (res.getCount() > 0) {

                // The list is cleared only once rows are known to exist, so the caller's old page
                // survives an empty result.
                arNews.clear();
                while (!res.isAfterLast()) {

                    arNews.add(new ModelPosts(res.getString(1), res.getString(2), res.getString(3), res.getString(4), res.getString(5), res.getString(6), "publish",res.getString(7),category));
                    res.moveToNext();
                    b = true;
                }


            }
            return b;
        } catch (SQLException e) {
            e.getMessage();
            return b;
        }
 finally
{   if( res!=null)
    res.close();
}



    }


    /**
     * Fills four parallel lists from every row with this post_id, so index i in each list comes
     * from the same row. The lists are cleared only when at least one row matches.
     */
    public boolean getSinglePostData(String table,String POSTID, ArrayList<String> arrPostId, ArrayList<String> arrPostTitle, ArrayList<String> arrPost_imgurl, ArrayList<String> arrPostDate) {
boolean b=false;
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
             res = dt.rawQuery("select id, post_id, post_title, post_imgulr ,post_date from " + table+ " where post_id =?", new String[]{String.valueOf(POSTID)});
            res.moveToFirst();
            if (res.getCount() > 0) {

                arrPostId.clear();
                arrPostTitle.clear();
                arrPost_imgurl.clear();
                arrPostDate.clear();
                while (!res.isAfterLast()) {
                    arrPostId.add(res.getString(1));
                    arrPostTitle.add(res.getString(2));
                    arrPost_imgurl.add(res.getString(3));
                    arrPostDate.add(res.getString(4));
                    res.moveToNext();
                    b=true;
                }


            }
            return b;
        } catch (SQLException e) {
            e.getMessage();
            return b;
        }
       finally
         {
             if( res!=null)
            res.close();
        }

    }
    /**
     * Same four parallel lists as getSinglePostData, but taken from every row of the table. An
     * empty table leaves the lists untouched and returns false.
     */
    public boolean getBookmarkPostData(String table, ArrayList<String> arrPostId, ArrayList<String> arrPostTitle, ArrayList<String> arrPost_imgurl, ArrayList<String> arrPostDate) {
        boolean b=false;

        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
            res = dt.rawQuery("select id, post_id, post_title, post_imgulr ,post_date from " + table, null);
            res.moveToFirst();
            if (res.getCount() > 0) {

                arrPostId.clear();
                arrPostTitle.clear();
                arrPost_imgurl.clear();
                arrPostDate.clear();
                while (!res.isAfterLast()) {
                    arrPostId.add(res.getString(1));
                    arrPostTitle.add(res.getString(2));
                    arrPost_imgurl.add(res.getString(3));
                    arrPostDate.add(res.getString(4));
                    res.moveToNext();
                    b=true;
                }


            }
            return b;
        } catch (SQLException e) {
            e.getMessage();
            return b;
        }
        finally
        {
            if( res!=null)
            res.close();
        }

    }

    /**
     * Returns the cached directory path for an image name, or an empty string when the image has
     * no entry.
     */
    public String getImagePath(String img_name) {
        String s = "";
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res = dt.rawQuery("select dir_path from images_dir where id_img_name=?", new String[]{String.valueOf(img_name)});
        res.moveToFirst();
        if (res.getCount() > 0) {

            s = res.getString(0);


        }
        res.close();
        return s;
    }

    /**
     * Records where an image was saved; a name that is already stored violates the primary key,
     * and the method then returns false.
     */
    public boolean setImagePath(String img_name, String Dir_Path) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id_img_name", img_name);
            contentValues.put("dir_path", Dir_Path);


            long rowid = dt.insertOrThrow("images_dir", null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.e("DataBase", "Post Successfully");

            }
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Always clears both lists first, then fills them in parallel with category ids and titles, so
     * an empty table leaves them empty and returns false.
     */
    public boolean getCategories(String table,ArrayList str,  ArrayList<Integer> id) {
        boolean b = false;
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res=null;
        try {
          res = dt.rawQuery("select id, title from " + table, null);

            res.moveToFirst();
            str.clear();
            id.clear();
            while (!res.isAfterLast()) {
                id.add(res.getInt(0));
                str.add(res.getString(1));
                res.moveToNext();
                b = true;
            }
            return b;
        } catch (SQLException se) {
            se.getMessage();
            return b;
        }
        finally
        {
            if( res!=null)
                res.close();
        }


    }

    /**
     * Catches any exception rather than only SQLException, so a missing table yields 0.
     */
    public int getCategoryCount(String table) {
        int cnt = 0;
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res=null;
        try {
           res = dt.rawQuery("select count(*) from " + table, null);

            res.moveToFirst();
            if (res.getCount() > 0) {

                cnt = res.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally
        {
            if( res!=null)
            res.close();
        }
        return cnt;
    }

    /**
     * Rewrites every field except post_id on each row whose post_id matches; insertPost is the
     * method that creates the row.
     */
    public boolean UpdatePost(String table,String post_id, String post_title, String post_imgulr, String post_content, String post_url, String post_date, String post_modified_date) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("post_title", post_title);

            contentValues.put("post_imgulr", post_imgulr);
            contentValues.put("post_content", post_content);
            contentValues.put("post_url", post_url);
            contentValues.put("post_date", post_date);
            contentValues.put("post_modified_date", post_modified_date);


            long rowid = dt.update(table,contentValues,"post_id=?",new String[]{post_id});

            // update returns the number of rows changed: none means the post isn't stored
            if (rowid < 1) {
                return false;
            } else {
                Log.d("DataBase", "Post updated Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * The int id is joined straight into the SQL. Because of the check on id at least 1 below, a
     * stored category with id 0 or lower reports false.
     */
    public boolean isCatIdPresent(String table,int id) {
        SQLiteDatabase dt = getReadableDatabase();
        Cursor res=null;
        try {
            res = dt.rawQuery("select id from " + table + " where id=" + id, null);

            res.moveToFirst();
            if (res.getCount() > 0) {

                if (res.getInt(0) >= 1)
                    return true;
            }


            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
       finally
        {
            if( res!=null)
                res.close();
        }
    }

    /**
     * Inserts a category with the server-side id it is given; a repeated id violates the primary
     * key and returns false.
     */
    public boolean insertCategories(String table,int id, String title) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", id);
            contentValues.put("title", title);


            long rowid = dt.insertOrThrow(table, null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.e("DataBase", "Post Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * The three deletes do not run in a transaction, so if a later one throws, the tables already
     * emptied stay empty.
     */
    public boolean truncateCategories() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from categories_eng");
            db.execSQL("delete from categories_hindi");
            db.execSQL("delete from categories_marathi");
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Registers in two steps: it fetches a nonce from the language's endpoint, then calls register
     * with that nonce. It stores the local row only when the server answers ok. The result is a
     * success text, the server's error text, an exception message, or an empty string when any
     * response is empty or the status is neither ok nor error.
     */
    public String signup(String table,String mail, String username, String displayname, String gender, String password, Context context) {
        String msg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("mail", mail);
            contentValues.put("username", username);
            contentValues.put("displayname", displayname);
            contentValues.put("gender", gender);
            // The local row keeps only the salted hash; the plain password is still sent
            // URL-encoded in the register request below.
            contentValues.put("password", hashPassword(password));
            NetworkConnect nw = new NetworkConnect();
            String s = "";
            // A table name other than the two register tables leaves s empty, so the method
            // returns an empty message without making any request.
            if (table.equals("user_register_eng")) {
                s = nw.getResponse("http://www.portal.example/english/api/get_nonce/?insecure=cool&controller=user&method=register");

            }
            if (table.equals("user_register_hindi")) {
                s = nw.getResponse("http://www.portal.example/hindi/api/get_nonce/?insecure=cool&controller=user&method=register");

            }

            if (!s.equals("")) {
                JSONObject jn = new JSONObject(s);

                if (jn.getString("status").equals("ok")) {
                    String nonce = jn.getString("nonce");
                    String url1 = "";
                    if (table.equals("user_register_eng")) {
                        // Each value is URL-encoded with Uri.encode so that characters such as &
                        // or spaces in names cannot break the query string.
                        url1 = String.format("https://www.portal.example/english/api/user/register/?username=%s&email=%s&nonce=%s&display_name=%s&notify=both&user_pass=%s", Uri.encode(username), Uri.encode(mail), Uri.encode(nonce), Uri.encode(displayname), Uri.encode(password));
                    }
                    if (table.equals("user_register_hindi")) {
                        url1 = String.format("https://www.portal.example/hindi/api/user/register/?username=%s&email=%s&nonce=%s&display_name=%s&notify=both&user_pass=%s", Uri.encode(username), Uri.encode(mail), Uri.encode(nonce), Uri.encode(displayname), Uri.encode(password));
                    }
                    String s1 = nw.getResponse(url1);
                    if (!s1.equals("")) {
                        JSONObject jn1 = new JSONObject(s1);
                        if (jn1.getString("status").equals("ok")) {


                            // mail is the primary key, so storing the same address again throws,
                            // and its message becomes the result through the SQLException catch.
                            long rowid = db.insertOrThrow(table, null, contentValues);

                            if (rowid == -1) {
                                msg = "";
                            } else {
                                msg = "Sign Up Successfully Done";
                            }

                        } else if (jn1.getString("status").equals("error")) {
                            msg = jn1.getString("error");

                        }
                    }
                } else if (jn.getString("status").equals("error")) {
                    msg = jn.getString("error");
                }
            }
        } catch (
                SQLException se) {
            msg = se.getMessage();

        } catch (JSONException je) {
            msg = je.getMessage();
            je.printStackTrace();
        }
        return msg;

    }

    /**
     * Requests an auth cookie from the language's endpoint and, when the server answers ok, stores
     * the username, hashed password, cookie and display name as one local row. The result is a
     * success text, the server's error text, an exception message, or an empty string.
     */
    public String login(String table,String username, String password) {
        String msg = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("username", username);
            contentValues.put("userpassword", hashPassword(password));
            NetworkConnect nw = new NetworkConnect();
            String url ="";
            if(table.equals("user_login_eng")) {
                url = String.format("https://www.portal.example/english/api/user/generate_auth_cookie/?username=%s&password=%s&seconds=60000000", Uri.encode(username), Uri.encode(password));
            }
            if(table.equals("user_login_hindi")) {
                url = String.format("https://www.portal.example/hindi/api/user/generate_auth_cookie/?username=%s&password=%s&seconds=60000000", Uri.encode(username), Uri.encode(password));
            }
            // A table name other than the two login tables leaves url empty, and that empty url is
            // still passed to getResponse.
            String s = nw.getResponse(url);
            if (!s.equals("")) {
                JSONObject jn = new JSONObject(s);

                if (jn.getString("status").equals("ok")) {
                    // The cookie and display name come from the response; a missing key throws
                    // JSONException, whose message is returned.
                    contentValues.put("user_cookie", jn.getString("cookie"));
                    JSONObject jnuser=jn.getJSONObject("user");
                    contentValues.put("display_name", jnuser.getString("displayname"));

                    // username is the primary key, so a second login for the same user fails here
                    // unless truncateUserLogin has cleared the table first.
                    long rowid = db.insertOrThrow(table, null, contentValues);

                    if (rowid == -1) {
                        msg = "";
                    } else {
                        msg = "Login Successfully Done";

                    }

                } else if (jn.getString("status").equals("error")) {
                    msg = jn.getString("error");

                }
            }
        } catch (
                SQLException se) {
            msg = se.getMessage();

        } catch (JSONException je) {
            msg = je.getMessage();
            je.printStackTrace();
        }
        return msg;
    }

    /**
     * Stores a comment under the id the caller supplies; a repeated id violates the primary key
     * and returns false.
     */
    public boolean insertComment(String table,int id, String username, String content, int post_id) {
        try {
            SQLiteDatabase dt = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("id", id);
            contentValues.put("username", username);

            contentValues.put("content", content);
            contentValues.put("post_id", post_id);

            long rowid = dt.insertOrThrow(table, null, contentValues);

            if (rowid == -1) {
                return false;
            } else {
                Log.d("DataBase", "Comments Successfully");
                return true;
            }

        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Always clears both lists, then fills them in parallel with the author and text of each
     * comment on this post. It returns false when the post has no comments.
     */
    public boolean getCommentContent(String table,int post_id, ArrayList<String> username, ArrayList<String> content) {
        boolean b = false;
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res=null;
        try {
           res = dt.rawQuery("select username, content from " + table + " where post_id=" + post_id, null);

            res.moveToFirst();
            username.clear();
            content.clear();
            while (!res.isAfterLast()) {
                username.add(res.getString(0));
                content.add(res.getString(1));
                res.moveToNext();
                b = true;
            }
            return b;
        } catch (SQLException se) {
            se.getMessage();
            return b;
        }
        finally
        {
            if( res!=null)
                res.close();
        }


    }

    /**
     * Returns the cookie from the first row, or an empty string when no one is logged in; the
     * table is read as if it holds one user.
     */
    public String getCookie(String table) {
        String s = "";
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select user_cookie from " + table, null);
        res.moveToFirst();
        if (res.getCount() > 0)
            s = res.getString(0);
        res.close();
        return s;
    }
    public String getPostUrl(String table, String post_id)
    {
        String s = "";
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select post_url from "+table+" where post_id=?", new String[]{String.valueOf(post_id)});
        res.moveToFirst();
        if (res.getCount() > 0)
            s = res.getString(0);
        res.close();
        return s;
    }
    /**
     * Matches post_url as a substring because of the surrounding % signs, so a % or _ inside
     * post_url also acts as a LIKE wildcard. The first match wins.
     */
    public String getPostId(String table, String post_url)
    {
        String s = "";
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select post_id from "+table+" where post_url like ?", new String[]{"%"+post_url+"%"});
        res.moveToFirst();
        if (res.getCount() > 0)
            s = res.getString(0);
        res.close();
        return s;
    }

    /**
     * Selects both the display name and the cookie but returns only the display name from the
     * first row, or an empty string when there is none.
     */
    public String getLogin(String table) {
        String s = "";
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select display_name , user_cookie from "+table, null);
        res.moveToFirst();
        if (res.getCount() > 0)
            s = res.getString(0);
        res.close();
        return s;
    }

    public String getUserName(String table) {
        String s = "";
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select username  from " + table, null);
        res.moveToFirst();
        if (res.getCount() > 0)
            s = res.getString(0);
        res.close();
        return s;
    }

    /**
     * True when the registration table holds any row at all, whichever mail it belongs to.
     */
    public boolean getSignUp(String table) {
        boolean b = false;
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select mail from " + table, null);

        res.moveToFirst();
        if (res.getCount() > 0)
            b = true;
        res.close();
        return b;

    }

    /**
     * Empties the given table, which lets the next login insert a row for the same username again.
     */
    public boolean truncateUserLogin(String table) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + table);
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Clears the path index only; the image files themselves are not touched here.
     */
    public boolean truncateOfflineImage() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from images_dir");
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    /**
     * Deletes cached posts for all three languages without using a transaction.
     */
    public boolean truncateOfflinePosts() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from Latest_Post_eng");
            db.execSQL("delete from Latest_Post_hindi");
            db.execSQL("delete from Latest_Post_marathi");
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }
    /**
     * execSQL reports no row count, so this returns true even when no bookmark had that post_id.
     */
    public boolean deleteBookmarkedPost(String post_id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from Bookmark_Post where post_id=?", new Object[]{String.valueOf(post_id)});
            return true;
        } catch (SQLException se) {
            Log.e("DataBase", se.getMessage());
            return false;
        }
    }

    // A password is kept only as "salt:PBKDF2 hash", both Base64.
    private static String hashPassword(String password) {
        // A new 16-byte random salt on each call means the same password gives a different string
        // every time; a check would have to split on ':' and derive the hash again from the stored
        // salt.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // 10000 iterations with a 256-bit key give 32 hash bytes. Base64 without line wrapping
            // turns 16 salt bytes into 24 characters and 32 hash bytes into 44, so the stored
            // string is 69 characters long.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 provider is turned into an unchecked IllegalStateException, which
            // none of the catches in signup or login handles.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends every cached directory path to arrPath without clearing it first, and returns true
     * if the table held at least one row.
     */
    public boolean getAllImagePath(ArrayList<String> arrPath) {
        boolean b = false;
        SQLiteDatabase dt = this.getReadableDatabase();
        Cursor res = dt.rawQuery("select dir_path from images_dir", null);
        res.moveToFirst();
        if (res.getCount() > 0) {
            b = true;
            while (!res.isAfterLast()) {
                arrPath.add(res.getString(0));
                res.moveToNext();

            }

        }
        res.close();
        return b;

    }

}
