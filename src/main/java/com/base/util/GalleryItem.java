package com.base.util;

/**
 * One image of table_gallery; adId is set for the images of gallery ads.
 */
public final class GalleryItem {
	public String adId;
	public String url;
	public String title;
}
