/*
 * Prepares an app folder for storage. It uses external storage when that is mounted and the app
 * cache directory otherwise. It records that choice, the root path and the folder name in
 * AppPreferences, then creates the folder if it is absent. The static folderPath and folderName
 * keep the name for other code to read.
 */
package com.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.base.common.AppPreferences;

import java.io.File;

public final class FileUtil {

	public static String folderPath = "";
	public static String folderName = "";

	public static void initStorage(Context context, String folderName) {
		// For example, a folder name of "photos" gives "/photos", which is relative to the stored
		// root path.
		folderPath = "/" + folderName;
		FileUtil.folderName = folderName;

		File dir;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			String rootpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The sd-card flag and root path are stored so later readers can rebuild the full
			// location without checking storage again.
			AppPreferences.getInstance(context).setSdCardState(true);
			AppPreferences.getInstance(context).setStorageRootPath(rootpath);

			dir = new File(Environment.getExternalStorageDirectory(),
					folderName);
		} else {
			AppPreferences.getInstance(context).setSdCardState(false);
			AppPreferences.getInstance(context).setStorageRootPath(
					context.getCacheDir().getAbsolutePath());

			dir = new File(context.getCacheDir(), folderName);
			Logger.log("FileIO", "File dir: " + dir.getAbsolutePath());
		}

		// getInstance has already run, so the static AppPreferences.packageName is set before it
		// is used to build the key.
		SharedPreferences.Editor pref = AppPreferences.getInstance(context).editor;
		pref.putString(AppPreferences.packageName
				+ AppPreferences.getInstance(context).sdCardFolderNameKey,
				folderName);
		pref.commit();

		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
			Log.e("a", "File Io: dir created");
		}
		
	}

}
