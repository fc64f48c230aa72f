/*
 * Loads the asset project_config.properties into public static fields that the rest of the app
 * reads. Constructing an instance is the only thing that changes these fields, replacing the
 * initial values declared below. Each value is trimmed; booleans are true only for "yes" in any
 * case, and integers fall back to a per-key default. If the asset cannot be opened or read, the
 * IOException is caught and every field keeps its initial value. A missing key makes getProperty
 * return null and trim throw a NullPointerException, which leaves the constructor, so every listed
 * key must be present.
 */
package com.base.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ProjectConfig {
	
	/**
	 * The context is used only to reach the asset manager.
	 */
	public ProjectConfig(Context context) {
		
		Properties properties = new Properties();
		AssetManager assetManager = context.getAssets();
		try {
			
			// If the asset is absent, open throws before any field is assigned.
			InputStream in = assetManager.open("project_config.properties");
			properties.load(in);
			in.close();
			
			// Fields are assigned in this order, so an exception part-way leaves the earlier ones
			// updated and the later ones at their initial values.
			showProfilerImage = parseBoolean(properties.getProperty("SHOW_PROFILER_IMAGE").trim());
			profileImageUrl = properties.getProperty("PROFILE_IMAGE_URL").trim();
			
			showHeaderImage = parseBoolean(properties.getProperty("SHOW_HEADER_IMAGE").trim());
			
			passwordProtectionAssetOn = parseBoolean(properties.getProperty("PASSWORD_PROTECTION_ASSET_ON").trim());
			assetPasswordProtected = parseBoolean(properties.getProperty("ASSET_PASSWORD_PROTECTED").trim());
			
			// An unparsable value gives 45, for example "abc" becomes 45, while a missing asset
			// leaves the initial value of 5.
			adWaitInSec = parseInt(properties.getProperty("AD_WAIT_IN_SEC").trim(), 45);

			drawerListReverseOrder = parseBoolean(properties.getProperty("DRAWER_LIST_CHRONOLOGICAL_REVERSE_ORDER").trim());
			drawerListDividerByTwoReverseOrder = parseBoolean(properties.getProperty("DRAWER_LIST_DIVIDER_BY_2_CHRONOLOGICAL_REVERSE_ORDER").trim());
			entryListReverseOrder = parseBoolean(properties.getProperty("ENTRY_LIST_CHRONOLOGICAL_REVERSE_ORDER").trim());
			// Two assignments share this line; the second sets
			// pageSectionsDividerByTwoReverseOrder.
			entryListDividerByTwoReverseOrder = parseBoolean(properties.getProperty("ENTRY_LIST_DIVIDER_BY_2_CHRONOLOGICAL_REVERSE_ORDER").trim());			pageSectionsDividerByTwoReverseOrder = parseBoolean(properties.getProperty("PAGE_SECTIONS_DIVIDER_BY_2_CHRONOLOGICAL_REVERSE_ORDER").trim());
			// The fallback of 2 matches the field's initial value.
			customAdAfterNthRows =  parseInt(properties.getProperty("CUSTOM_AD_AFTER_NTH_ROWS").trim(), 2);
			showCustomAd = parseBoolean(properties.getProperty("SHOW_CUSTOM_AD").trim());
			showCustomAdEntryList = parseBoolean(properties.getProperty("SHOW_CUSTOM_AD_ENTRY_LIST").trim());
			showBreakingAd = parseBoolean(properties.getProperty("SHOW_BREAKING_AD").trim());
			showAfterNthRowAd = parseBoolean(properties.getProperty("SHOW_AFTER_NTH_ROW_AD").trim());
			showAfterLastRowAd = parseBoolean(properties.getProperty("SHOW_AFTER_LAST_ROW_AD").trim());
			
			showCustomAdPageSection = parseBoolean(properties.getProperty("SHOW_CUSTOM_AD_PAGE_SECTION").trim());
			showCustomAdPageSectionBottom = parseBoolean(properties.getProperty("SHOW_CUSTOM_AD_PAGE_SECTION_BOTTOM").trim());
			showCustomAdPageSectionTop = parseBoolean(properties.getProperty("SHOW_CUSTOM_AD_PAGE_SECTION_TOP").trim());
			
			showViewPagerSlideInterAd = parseBoolean(properties.getProperty("SHOW_VIEW_PAGER_PAGE_SLIDE_INTER_AD").trim());
			entryListLoveLikeButtonEnabled = parseBoolean(properties.getProperty("ENTRY_LIST_ITEM_LOVE_LIKE_BUTTON_CLICK_ENABLE").trim());
			
			// The fallbacks of 1 and 5 match the initial values of afterInstallationDays and
			// afterLaunchTime.
			afterInstallationDays = parseInt(properties.getProperty("AFTER_INSTALATION_DAYS").trim(), 1);
			afterLaunchTime = parseInt(properties.getProperty("AFTER_LAUNCH_TIME").trim(), 5);
			
			showGalleryImageSlideInterAd = parseBoolean(properties.getProperty("SHOW_GALLERY_IMAGE_SLIDE_INTER_AD").trim());
			
			showListViewLoveLike = parseBoolean(properties.getProperty("SHOW_LIST_VIEW_LOVE_LIKE").trim());
			
			showColorBgForCustomAd = parseBoolean(properties.getProperty("SHOW_COLOR_BG_FOR_CUSTOM_AD").trim());
			
			contentValidation = parseBoolean(properties.getProperty("EX_CONTENT_VALIDATION").trim());
			imageValidation = parseBoolean(properties.getProperty("EX_IMAGE_VALIDATION").trim());
			
			showDrawerIcon = parseBoolean(properties.getProperty("SHOW_DRAWER_ICON").trim());
			
			showGridGalleryFirst = parseBoolean(properties.getProperty("SHOW_GRID_GALLARY_FIRST").trim());
			
			
		} catch (IOException e) {
			// After the catch, fields keep whatever was assigned before the failure.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Any exception from Integer.valueOf gives the default: "12" returns 12, but "", "1.5" or
	 * "3000000000" return defaultValue.
	 */
	private static int parseInt(String string, int defaultValue){
		try{
			return Integer.valueOf(string);
		} catch(Exception e){
			return defaultValue;
		}
	}
	
	/**
	 * Only "yes" in any letter case gives true; "true", "1" or "y" all give false.
	 */
	private static boolean parseBoolean(String str){
		str = str.toLowerCase();
		if(str.equals("yes")){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * These initial values apply until the constructor runs, and stay in place when the asset
	 * cannot be read.
	 */
	public static boolean showHeaderImage = true;
	
	public static boolean showProfilerImage = true;
	public static String profileImageUrl = "";
	
	/**
	 * These defaults are not assigned by the constructor and always keep the values written here.
	 */
	public static boolean showAdDefault = true;
	public static boolean cacheEnabledDefault = true;
	public static int adIntervalDefault = 5;
	
	public static boolean showCustomAdPageSectionBottom = true;
	public static boolean showCustomAdPageSectionTop = true;
	public static boolean showCustomAdPageSection = true;
	
	public static int customAdAfterNthRows = 2;

	public static boolean passwordProtectionAssetOn = false;
	public static boolean assetPasswordProtected = false;

	/**
	 * Starts at 5; once the file is read, an unparsable value becomes 45, not 5.
	 */
	public static int adWaitInSec = 5;

	public static boolean drawerListReverseOrder = false;
	public static boolean drawerListDividerByTwoReverseOrder = false;
	public static boolean entryListReverseOrder = false;
	public static boolean entryListDividerByTwoReverseOrder = false;
	public static boolean pageSectionsDividerByTwoReverseOrder = false;
	/**
	 * Like the other names ending in Default, these are not read from the properties file.
	 */
	public static int retryCountDefault = 3;
	public static boolean secondaryFlagDefault = false;
	public static int secondaryCountDefault = 5;
	public static boolean tertiaryFlagDefault = true;
	
	public static boolean showCustomAd = true;
	public static boolean showCustomAdEntryList = true;
	public static boolean showBreakingAd = true;
	public static boolean showAfterNthRowAd = true;
	public static boolean showAfterLastRowAd = true;
	public static boolean entryListLoveLikeButtonEnabled = false;
	public static boolean showViewPagerSlideInterAd = true;
	public static int afterInstallationDays = 1;
	public static int afterLaunchTime = 5;
	public static boolean showGalleryImageSlideInterAd = true;
	public static boolean showListViewLoveLike = true;
	public static boolean showColorBgForCustomAd = true;
	
	public static boolean contentValidation = true;
	public static boolean imageValidation = true;
	
	public static boolean showDrawerIcon = true;
	public static boolean showGridGalleryFirst = true;
	
}
