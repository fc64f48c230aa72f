package com.base.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Random;

/**
 * Store links and random numbers.
 */
public final class RandomUtil {

	private static Random random = new Random();

	public static void rateApp(Activity activity) {
		openStorePage(activity, activity.getPackageName());
	}

	public static void openDeveloperPage(String developerName, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + developerName)));
	}

	public static void openStorePage(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * A number from 0 to max, both included.
	 */
	public static int randomInt(int max) {
		// max must be 0 or more, because nextInt throws on a bound below 1.
		return random.nextInt(max + 1);
	}

}
