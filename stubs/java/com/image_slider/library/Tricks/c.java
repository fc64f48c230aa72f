/*
 * Stand-in for the image slider library (see SliderLayout): its pager.
 */
package com.image_slider.library.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class c extends ViewPager {

    /** Hears the position of each newly selected page. */
    public interface f {
        void a(int position);
    }

    public c(Context context) {
        super(context);
    }

    public void a(final f listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }
        });
    }
}
