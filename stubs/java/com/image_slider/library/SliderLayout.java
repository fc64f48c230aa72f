/*
 * Stand-in for the image slider library (a fork of a slider library, not served), with only the
 * members ImageSliderActivity calls, under their shrunk names: a pager of slides.
 */
package com.image_slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.image_slider.library.Indicators.PagerIndicator;
import com.image_slider.library.SliderTypes.a;
import com.image_slider.library.Tricks.c;

public class SliderLayout extends FrameLayout {
    /** the slides' adapter */
    public a_2 b_3 = new a_2();
    /** the pager that shows them */
    public c a_4;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        a_4 = new c(context);
        a_4.setAdapter(b_3);
        addView(a_4, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stops auto cycling; the stand-in never cycles. */
    public void b() {
    }

    /** The stand-in draws no indicator. */
    public void setIndicatorVisibility(PagerIndicator.a visibility) {
    }

    public a getCurrentSlider() {
        return b_3.a.get(a_4.getCurrentItem());
    }
}
