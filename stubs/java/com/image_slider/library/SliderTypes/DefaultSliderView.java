/*
 * Stand-in for the image slider library (see SliderLayout): the plain image slide.
 */
package com.image_slider.library.SliderTypes;

import android.content.Context;

public class DefaultSliderView extends BaseSliderView {
    public DefaultSliderView(Context context) {
        super(context);
    }
}
