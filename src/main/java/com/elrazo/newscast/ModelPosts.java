package com.elrazo.newscast;

import java.io.Serializable;

/**
 * One post as read from the portal or the database; Serializable so that an Intent can carry it
 * to Post_Webview. language is MainActivity's MARATHI, HINDI or ENGLISH.
 */
public class ModelPosts implements Serializable {
    private String id;
    private String title;
    private String imageUrl;
    private String content;
    private String date;
    private String modified;
    private String status;
    private String url;
    private int language;

    public ModelPosts(String id, String title, String imageUrl, String content, String date, String modified, String status, String url, int language) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.content = content;
        this.date = date;
        this.modified = modified;
        this.status = status;
        this.url = url;
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public int getLanguage() {
        return language;
    }
}
