/*
 * A ViewPager with only the constructor that layout inflation uses to build it from XML.
 */
package com.lorvebex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The full-screen gallery's pager.
 */
public final class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
