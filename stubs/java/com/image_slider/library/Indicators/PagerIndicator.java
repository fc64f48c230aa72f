/*
 * Stand-in for the image slider library (see SliderLayout): the page indicator's visibility.
 */
package com.image_slider.library.Indicators;

public class PagerIndicator {
    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
