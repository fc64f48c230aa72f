/*
 * A serializable image path and caption, so a list of these can travel in the "images" intent
 * extra.
 */
package com.lorvebex.activities;

import java.io.Serializable;

public final class GalleryImage implements Serializable {

    public String path;
    public String caption;

    public GalleryImage(String path, String caption) {
        this.path = path;
        this.caption = caption;
    }
}
