package com.base.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Attaches the screen's ad container and records the house-ad banners that are shown.
 */
public final class AdTracker {

	public static int shownCount = 0;

	public static void attach(ViewGroup parent, int containerId) {
		if (parent.findViewById(containerId) == null) {
			LinearLayout container = new LinearLayout(parent.getContext());
			container.setId(containerId);
			parent.addView(container);
		}
	}

	public static void track(View banner, Context context) {
		shownCount++;
		Logger.log(context, "ad shown: " + shownCount);
	}

}
