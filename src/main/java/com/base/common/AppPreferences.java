/*
 * Wraps the app's default SharedPreferences in one lazily created instance. Each key is the
 * package name captured at construction followed by a suffix string. Every setter writes through
 * the one shared editor and then commits at once. The static packageName is set only inside the
 * constructor, so callers must call getInstance before they read it.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {
	
	public static String packageName;
	
	public static Context appContext;

	/**
	 * Set on the first getInstance call and then reused for the life of the process.
	 */
	private static AppPreferences instance = null;

	private String sdCardStateKey = ".KEY_SD_CARD_STATE";
	private String storageRootPathKey = ".KEY_STORAGE_ROOT_PATH";
	private String textSizeKey = ".KEY_TEXT_SIZE";
	private String textColorKey = ".KEY_TEXT_COLOR";
	private String headerTextColorKey = ".KEY_HEADER_TEXT_COLOR";
	public String gpAdCallToServerKey = ".KEY_GP_AD_CALL_TO_SERVER";
	/**
	 * This suffix has no leading dot, unlike the others, so for package "com.x" the key becomes
	 * "com.xKEY_SD_CARD_FOLDER_NAME".
	 */
	public String sdCardFolderNameKey = "KEY_SD_CARD_FOLDER_NAME";
	public String detailsPageTextSizeKey = ".KEY_DETAILS_PAGE_TEXT_SIZE";
	public String notificationStateKey = ".KEY_NOTIFICATION_STATE";

	private String notificationSoundEnableKey = ".NOTIFICATION_SOUND_ENABLE";
	private String notificationVibrationEnableKey = ".NOTIFICATION_VIVRATION_ENABLE";
	public String gpadVersionKey = ".KEY_GPAD_VERSION";

	public String backToMainActivityKey = ".BACK_TO_MAIN_ACTIVITY";

	public SharedPreferences prefs;
	/**
	 * A single editor is shared by all setters and by outside code such as FileUtil; each write is
	 * followed by its own commit.
	 */
	public SharedPreferences.Editor editor;

	private AppPreferences(Context context) {
		
		packageName = context.getPackageName();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = prefs.edit();
	}

	public static AppPreferences getInstance(Context context) {
		// Only the first context is kept; later calls return the existing instance and ignore
		// their argument.
		if (instance == null) {
			appContext = context;
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public String getStorageRootPath() {
		// Returns null until a root path has been stored.
		return prefs.getString(packageName + storageRootPathKey, null);
	}

	public void setStorageRootPath(String path) {
		editor.putString(packageName + storageRootPathKey, path);
		// commit writes synchronously, so the value is on disk before the method returns.
		editor.commit();
	}

	public void setSdCardState(boolean state) {
		editor.putBoolean(packageName + sdCardStateKey, state);
		editor.commit();
	}

	public void setGpAdCallToServer(boolean val) {
		editor.putBoolean(packageName + gpAdCallToServerKey, val);
		editor.commit();
	}

	public boolean isNotificationStateOn() {
		// An absent key counts as on.
		return prefs.getBoolean(packageName + notificationStateKey, true);
	}

	public void setBackToMainActivity(boolean flag) {
		editor.putBoolean(packageName + backToMainActivityKey, flag);
		editor.commit();

	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Refuses copies so the single instance stays the only one.
		throw new CloneNotSupportedException();
	}

}
