/*
 * Stand-in for the image slider library (a fork of a slider library, not served), with only the
 * members ImageSliderActivity calls: a pager of slides.
 */
package com.image_slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.image_slider.library.Indicators.PagerIndicator;
import com.image_slider.library.SliderTypes.BaseSliderView;
import com.image_slider.library.Tricks.SliderViewPager;

public class SliderLayout extends FrameLayout {
    /** the slides' adapter */
    public SliderAdapter adapter = new SliderAdapter();
    /** the pager that shows them */
    public SliderViewPager pager;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new SliderViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stops auto cycling; the stand-in never cycles. */
    public void stopAutoCycle() {
    }

    /** The stand-in draws no indicator. */
    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
    }

    public BaseSliderView getCurrentSlider() {
        return adapter.slides.get(pager.getCurrentItem());
    }
}
