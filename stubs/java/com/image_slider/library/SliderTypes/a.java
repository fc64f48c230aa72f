/*
 * Stand-in for the image slider library (see SliderLayout): one slide. Its view loads the url
 * through the app's image loader and keeps the loaded bitmap in k.
 */
package com.image_slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.image_slider.library.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public abstract class a {
    /** How the image sits in the slide; c fits it inside. */
    public enum c {
        c
    }

    /** Hears taps on a slide. */
    public interface b {
    }

    private final Context context;
    /** id */
    public String j;
    /** image url */
    public String c_3;
    /** description */
    public String d;
    /** image file, when the slide shows one instead of a url */
    public File e;
    /** image resource, when the slide shows one instead of a url */
    public int f;
    public c l;
    public Bundle b;
    public a_2 i;
    /** the loaded image */
    public Bitmap k;
    private b clickListener;

    protected a(Context context) {
        this.context = context;
    }

    public void a(b listener) {
        clickListener = listener;
    }

    public View getView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(c_3, image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                k = loadedImage;
            }
        });
        return image;
    }
}
