/*
 * Wraps one Drawable image, set at construction and replaceable through setImage; null is stored
 * as given.
 */
package com.teldalix.weborderapp.Classes;

import android.graphics.drawable.Drawable;

public class AdvertisementModel {
    private Drawable mImage;

    public AdvertisementModel(Drawable mImage) {
        this.mImage = mImage;
    }

    public Drawable getImage() {
        return mImage;
    }

    public void setImage(Drawable mImage) {
        this.mImage = mImage;
    }
}
