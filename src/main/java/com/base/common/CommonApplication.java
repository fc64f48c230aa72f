/*
 * Application subclass that runs once at process start. It keeps the application context in a
 * static field for getAppContext, which returns null until onCreate has run. It also configures
 * the global ImageLoader with default display options and caches.
 */
package com.base.common;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class CommonApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		appContext = getApplicationContext();

		// Default display options cache each image on disk and in memory, scale it exactly to the
		// target view, and show it without animation.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cacheOnDisc(true);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		optionsBuilder.displayer(new SimpleBitmapDisplayer());
		DisplayImageOptions defaultOptions = optionsBuilder.build();

		// The weak memory cache lets the garbage collector reclaim cached bitmaps under memory
		// pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				// Disk cache limit of 100 * 1024 * 1024 = 104857600 bytes.
				.diskCacheSize(100 * 1024 * 1024) // 100 Mb
				.build();

		// The ImageLoader must be initialised before any screen loads images, so it is done here,
		// ahead of the first activity.
		ImageLoader.getInstance().init(config);

	}

	private static Context appContext;

	public static Context getAppContext() {
		return CommonApplication.appContext;
	}

}
