/*
 * Supplies the pager's pages as ImageViews built in code, one per gallery image, and removes each
 * from the container when the pager destroys it. Each page loads its image's path through the
 * shared image loader. When loading completes, the bitmap is stored in the public bitmaps map. A
 * tap on any page switches the toolbar and the thumbnail list together between visible and gone.
 */
package com.lorvebex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvebex.activities.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One full-screen page per image; a loaded image is kept in bitmaps under its page index, and a
 * tap on a page hides or shows the toolbar and the thumbnail strip.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<GalleryImage> images;
    private final Toolbar toolbar;
    private final RecyclerView thumbnailList;
    /**
     * Keys are page positions written as decimal strings, so page 3's bitmap sits under "3";
     * loading a page again replaces its entry.
     */
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public ImagePagerAdapter(Activity activity, ArrayList<GalleryImage> images, Toolbar toolbar, RecyclerView thumbnailList) {
        this.activity = activity;
        this.images = images;
        this.toolbar = toolbar;
        this.thumbnailList = thumbnailList;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page's key object, so a view matches
        // only its own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both views take the state opposite to the toolbar's current one, so after any
                // tap the thumbnail list matches the toolbar even if it differed before.
                int visibility = toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                toolbar.setVisibility(visibility);
                thumbnailList.setVisibility(visibility);
            }
        });
        ImageLoader.getInstance().displayImage(images.get(position).path, image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                bitmaps.put(position + "", loadedImage);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
