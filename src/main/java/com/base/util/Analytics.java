/*
 * setupAds finds the activity's root content view and hands it, with MainActivity.adContainerId,
 * to AdTracker.attach. trackScreen logs the activity's simple class name through Logger.
 */
package com.base.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.base.activity.MainActivity;

public final class Analytics {

	public static void setupAds(Activity activity) {
		
		ViewGroup parentGroup = (ViewGroup) activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		
		AdTracker.attach(parentGroup, MainActivity.adContainerId);
		
	}

	public static void trackScreen(Activity activity) {
		Logger.log(activity, "screen: " + activity.getClass().getSimpleName());
	}

}
