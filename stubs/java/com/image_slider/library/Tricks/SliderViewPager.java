/*
 * Stand-in for the image slider library (see SliderLayout): its pager.
 */
package com.image_slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class SliderViewPager extends ViewPager {

    /** Hears the position of each newly selected page. */
    public interface PageSelectedListener {
        void onPageSelected(int position);
    }

    public SliderViewPager(Context context) {
        super(context);
    }

    public void addPageSelectedListener(final PageSelectedListener listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
