/*
 * Holds what the grid gallery is opened with. The activity and images are passed to the
 * constructor; the toolbar color, title, title color, column count and placeholder are public
 * fields set afterwards.
 */
package com.lorvebex;

import android.app.Activity;

import com.lorvebex.activities.GalleryImage;
import com.lorvebex.theme.ColorScheme;

import java.util.ArrayList;

/**
 * What the grid gallery screen is opened with.
 */
public final class GalleryBuilder {
    public Activity activity;
    public ArrayList<GalleryImage> images;
    public int toolbarColorId;
    public String title;
    public ColorScheme toolbarTitleColor;
    public int columnCount;
    public int placeholderId;

    public GalleryBuilder(Activity activity, ArrayList<GalleryImage> images) {
        this.activity = activity;
        this.images = images;
    }
}
