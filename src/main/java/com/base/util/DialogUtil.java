/*
 * Shows a message as a long-duration toast from the given activity.
 */
package com.base.util;

import android.app.Activity;
import android.widget.Toast;

public final class DialogUtil {

	public static void showMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

}
