/*
 * Starts LorveBexActivity with an image list and display options packed as intent extras. create
 * takes the activity and the images; callers then set the public fields and call launch. launch
 * copies the fields' current values into the intent, so a field left unset goes as 0 or null.
 */
package com.lorvebex;

import android.app.Activity;
import android.content.Intent;

import com.lorvebex.activities.GalleryImage;
import com.lorvebex.activities.LorveBexActivity;
import com.lorvebex.theme.ColorScheme;

import java.util.ArrayList;

/**
 * Opens the full-screen gallery at the selected image.
 */
public final class GalleryLauncher {
    private Activity activity;
    private ArrayList<GalleryImage> images;
    public ColorScheme toolbarTitleColor;
    public int toolbarColorId;
    public int selectedImgPosition;
    public String title;

    private GalleryLauncher(Activity activity, ArrayList<GalleryImage> images) {
        this.activity = activity;
        this.images = images;
    }

    public static GalleryLauncher create(Activity activity, ArrayList<GalleryImage> images) {
        return new GalleryLauncher(activity, images);
    }

    public void launch() {
        Intent intent = new Intent(activity, LorveBexActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("toolbarColorId", toolbarColorId);
        intent.putExtra("title", title);
        intent.putExtra("toolbarTitleColor", toolbarTitleColor);
        // The extra key is selectedImgPos, not the field's name, so the opened screen must read
        // that key.
        intent.putExtra("selectedImgPos", selectedImgPosition);
        activity.startActivity(intent);
    }
}
