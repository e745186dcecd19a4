package com.teldalix.weborderapp.Classes;

import android.graphics.drawable.Drawable;

/**
 * One report page of the dashboard: its report ID ("0" for a page that opens nothing), its title
 * and description, and its two pictures.
 */
public class PagerModel {
    private String mID;
    private String mTitle;
    private String mDescription;
    private Drawable mImage;
    private Drawable mTypeImage;

    public PagerModel(String id, String title, String description, Drawable image, Drawable typeImage) {
        this.mID = id;
        this.mTitle = title;
        this.mDescription = description;
        this.mImage = image;
        this.mTypeImage = typeImage;
    }

    public String getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Drawable getImage() {
        return mImage;
    }

    public Drawable getTypeImage() {
        return mTypeImage;
    }
}
