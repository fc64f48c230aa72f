/*
 * Writes messages at error level, tagged with the short class name of the given object, but only
 * when enabled is true.
 */
package com.base.util;

import android.util.Log;

public final class Logger {

	public static boolean enabled = false;

	public static void log(Object obj, String msg) {
		String str = obj.getClass().getName();
		// The tag drops the package, so "com.a.Main" becomes "Main"; passing a String such as
		// "FileIO" gives the tag "String".
		String result = str.substring(str.lastIndexOf('.') + 1);
		if (enabled) {
			Log.e(result, msg);
		}
	}

}
