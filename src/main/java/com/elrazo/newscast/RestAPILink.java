/*
 * Holds URL templates for the news site's JSON API and for a social-media page, with one copy per
 * language site. The bare templates end in "page=" and take only a page number appended to the
 * end. The others are filled with String.format before use, and some need both. Read endpoints use
 * plain http on the per-language domains. Registration, login and commenting endpoints are written
 * out in full with https.
 */
package com.elrazo.newscast;

public class RestAPILink {



    /**
     * Each domain ends in a slash, so the query ("?json=...") or path ("api/...") added below
     * gives a valid URL.
     */
    public static final String MAIN_DOMAIN_ENGLISH = "http://www.news-portal.example/english/";
    public static final String MAIN_DOMAIN_HINDI = "http://www.news-portal.example/hindi/";
    public static final String MAIN_DOMAIN_MARATHI = "http://www.news-portal.example/marathi/";

    /**
     * Fetches the category list; no parameters to fill.
     */
    public static final String CATEGORY_LIST_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_category_index";
    public static final String CATEGORY_LIST_HINDI = MAIN_DOMAIN_HINDI + "?json=get_category_index";
    public static final String CATEGORY_LIST_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_category_index";

    //Two string replace
    //first: %d : Category ID, Second: count=11&page=
    public static final String CATEGORY_POST_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_category_posts&id=%d&count=11&page=";
    /**
     * Example: String.format(CATEGORY_POST_HINDI, 7) + 2 gives
     * ".../hindi/?json=get_category_posts&id=7&count=11&page=2".
     */
    public static final String CATEGORY_POST_HINDI = MAIN_DOMAIN_HINDI + "?json=get_category_posts&id=%d&count=11&page=";
    public static final String CATEGORY_POST_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_category_posts&id=%d&count=11&page=";

    //one string replace
    //first: %d : Post ID
    public static final String SINGLE_POST_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_post&post_id=%d";
    /**
     * %d needs an integer argument; passing a String makes String.format throw
     * IllegalFormatConversionException.
     */
    public static final String SINGLE_POST_HINDI = MAIN_DOMAIN_HINDI + "?json=get_post&post_id=%d";
    public static final String SINGLE_POST_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_post&post_id=%d";

    //one string replace
    //first: %s : Search keyword, Second: count=10&page=
    public static final String SEARCH_POST_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_search_results&search=%s&count=10&page=";
    /**
     * The keyword is inserted exactly as given, so any encoding must be done before formatting.
     * The page number is then appended.
     */
    public static final String SEARCH_POST_HINDI = MAIN_DOMAIN_HINDI + "?json=get_search_results&search=%s&count=10&page=";
    public static final String SEARCH_POST_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_search_results&search=%s&count=10&page=";

    //Only Pass page no
    public static final String LATEST_POST_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_recent_posts&count=8&page=";
    /**
     * Returns eight recent posts per page; only the page number is appended.
     */
    public static final String LATEST_POST_HINDI = MAIN_DOMAIN_HINDI + "?json=get_recent_posts&count=8&page=";
    public static final String LATEST_POST_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_recent_posts&count=8&page=";

    //Only Pass page no
    public static final String LATEST_POST5_ENGLISH = MAIN_DOMAIN_ENGLISH + "?json=get_recent_posts&count=2&page=";
    /**
     * Returns two recent posts per page; only the page number is appended.
     */
    public static final String LATEST_POST5_HINDI = MAIN_DOMAIN_HINDI + "?json=get_recent_posts&count=2&page=";
    public static final String LATEST_POST5_MARATHI = MAIN_DOMAIN_MARATHI + "?json=get_recent_posts&count=2&page=";

    //for get nonce value
    public static final String GET_NONCE_ENGLISH = MAIN_DOMAIN_ENGLISH + "api/get_nonce/?insecure=cool&controller=user&method=register";
    /**
     * Asks the user controller for a nonce for the register method. That value fills the nonce
     * slot of the registration templates.
     */
    public static final String GET_NONCE_HINDI = MAIN_DOMAIN_HINDI + "api/get_nonce/?insecure=cool&controller=user&method=register";
    public static final String GET_NONCE_MARATHI = MAIN_DOMAIN_MARATHI + "api/get_nonce/?insecure=cool&controller=user&method=register";

    //for register : username=%s&email=%s&nonce=%s&display_name=%s&user_pass=%s
    //Passwords and cookies go over https only; callers URL-encode each value.
    public static final String REGISTER_USER_ENGLISH = "https://www.news-portal.example/english/api/user/register/?username=%s&email=%s&nonce=%s&display_name=%s&notify=both&user_pass=%s";
    /**
     * notify=both is fixed and sits between display_name and user_pass, so the five arguments go
     * in the order username, email, nonce, display name, password.
     */
    public static final String REGISTER_USER_HINDI = "https://www.news-portal.example/hindi/api/user/register/?username=%s&email=%s&nonce=%s&display_name=%s&notify=both&user_pass=%s";
    public static final String REGISTER_USER_MARATHI = "https://www.news-portal.example/marathi/api/user/register/?username=%s&email=%s&nonce=%s&display_name=%s&notify=both&user_pass=%s";

    //username=%s, password=%s
    public static final String LOGIN_USER_ENGLISH = "https://www.news-portal.example/english/api/user/generate_auth_cookie/?username=%s&password=%s&seconds=60000000";
    /**
     * seconds=60000000 asks for a cookie lifetime of about 694 days; username and password fill
     * the two %s slots in that order.
     */
    public static final String LOGIN_USER_HINDI = "https://www.news-portal.example/hindi/api/user/generate_auth_cookie/?username=%s&password=%s&seconds=60000000";
    public static final String LOGIN_USER_MARATHI = "https://www.news-portal.example/marathi/api/user/generate_auth_cookie/?username=%s&password=%s&seconds=60000000";

    //cookie=%s, post id=%s, comment =%s, status= not-approved
    public static final String POST_COMMENT_ENGLISH = "https://www.news-portal.example/english/api/user/post_comment/?cookie=%s&post_id=%s&content=%s&comment_status=not-approved";
    /**
     * The cookie returned by login fills the first slot, then the post id, then the comment text.
     * comment_status is fixed in the URL.
     */
    public static final String POST_COMMENT_HINDI = "https://www.news-portal.example/hindi/api/user/post_comment/?cookie=%s&post_id=%s&content=%s&comment_status=not-approved";
    public static final String POST_COMMENT_MARATHI = "https://www.news-portal.example/marathi/api/user/post_comment/?cookie=%s&post_id=%s&content=%s&comment_status=not-approved";

    //Facebook token and link
    public static final String FACEBOOK_PAGEID = "examplenewspage";
    public static final String FACEBOOK_ACCESS_TOKEN = "YOUR_FACEBOOK_APP_ID|YOUR_FACEBOOK_APP_TOKEN";
    /**
     * Lists the page's albums ten at a time, with only the count and name fields. The access token
     * is the last parameter.
     */
    public static final String FACEBOOK_ALBUMS =  "https://graph.facebook.com/v2.8/"+FACEBOOK_PAGEID+"/albums?fields=count,name&limit=10&access_token="+FACEBOOK_ACCESS_TOKEN;
    /**
     * %s is an album id; returns that album's cover picture.
     */
    public static final String FACEBOOK_ALBUM_COVER =  "https://graph.facebook.com/v2.8/%s/picture?access_token="+FACEBOOK_ACCESS_TOKEN;
    /**
     * %s is an album id; returns up to ten photos with picture, images and name.
     */
    public static final String FACEBOOK_ALBUM_PHOTO =  "https://graph.facebook.com/v2.8/%s/photos?&fields=picture,images,name&limit=10&access_token="+FACEBOOK_ACCESS_TOKEN;
    /**
     * The album id is appended after the trailing "album_id=" to build a browser link to that
     * album.
     */
    public static final String FACEBOOK_ALBUM_SHARE =  "https://www.facebook.com/"+FACEBOOK_PAGEID+"/photos/?tab=album&album_id=";
}
