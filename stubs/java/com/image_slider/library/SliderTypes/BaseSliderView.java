/*
 * Stand-in for the image slider library (see SliderLayout): one slide. Its view loads the url
 * through the app's image loader and keeps the loaded bitmap.
 */
package com.image_slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.image_slider.library.SliderAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public abstract class BaseSliderView {
    /** How the image sits in the slide. */
    public enum ScaleType {
        Fit
    }

    /** Hears taps on a slide. */
    public interface OnSliderClickListener {
    }

    private final Context context;
    public String id;
    public String url;
    public String description;
    /** image file, when the slide shows one instead of a url */
    public File imageFile;
    /** image resource, when the slide shows one instead of a url */
    public int imageResource;
    public ScaleType scaleType;
    public Bundle bundle;
    public SliderAdapter adapter;
    /** the loaded image */
    public Bitmap bitmap;
    private OnSliderClickListener clickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        clickListener = listener;
    }

    public View getView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(url, image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmap = loadedImage;
            }
        });
        return image;
    }
}
