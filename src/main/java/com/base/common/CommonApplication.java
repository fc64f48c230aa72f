package com.base.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.d.a.b.a.d;
import com.d.a.b.a_2;
import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.d.a.c.d$1;

public class CommonApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		// Stored before the image loader setup so getAppContext works for anything that runs
		// during it.
		appContext = getApplicationContext();

		c_2.a optionsBuilder = new c_2.a().a();
		optionsBuilder.h = true;
		optionsBuilder.j = d.e;
		optionsBuilder.q = new com.d.a.b.c.b();
		c_2 defaultOptions = optionsBuilder.b();

		e_2.a configBuilder = new e_2.a(getApplicationContext());
		configBuilder.s = defaultOptions;
		com.d.a.a.b.a.c memoryCache = new com.d.a.a.b.a.c();
		// A memory cache size already set on the builder would conflict with the explicit memory
		// cache set next.
		if (configBuilder.k != 0) {
			com.d.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
		}
		configBuilder.n = memoryCache;
		if (configBuilder.o != null) {
			com.d.a.c.c.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
		}
		// Disk cache limit of 100 * 1024 * 1024 = 104857600 bytes, used only when no disk cache
		// object was given.
		configBuilder.l = 100 * 1024 * 1024L; // 100 Mb
		// Executors are built only when absent; a preset one is flagged so the builder knows it
		// was supplied from outside.
		if (configBuilder.c == null) {
			configBuilder.c = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
		} else {
			configBuilder.e = true;
		}
		if (configBuilder.d == null) {
			configBuilder.d = a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
		} else {
			configBuilder.f = true;
		}
		if (configBuilder.o == null) {
			if (configBuilder.p == null) {
				configBuilder.p = new com.d.a.a.a.b.b();
			}
			configBuilder.o = a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
		}
		if (configBuilder.n == null) {
			Context context = configBuilder.b;
			int memoryCacheSize = configBuilder.k;
			if (memoryCacheSize == 0) {
				// an eighth of the app's memory class, the large one when the app asks for a large heap
				ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
				int memoryClass = activityManager.getMemoryClass();
				// 0x100000 is the largeHeap flag in ApplicationInfo; getLargeMemoryClass exists
				// from API 11 on.
				if (Build.VERSION.SDK_INT >= 11
						&& (context.getApplicationInfo().flags & 0x100000) != 0) {
					memoryClass = activityManager.getLargeMemoryClass();
				}
				// Memory class is in megabytes, so a 64 MB class gives 64 * 1048576 / 8 = 8388608
				// bytes.
				memoryCacheSize = memoryClass * 1048576 / 8;
			}
			configBuilder.n = new com.d.a.a.b.a.b(memoryCacheSize);
		}
		if (configBuilder.i) {
			configBuilder.n = new com.d.a.a.b.a.a(configBuilder.n, new d$1());
		}
		if (configBuilder.q == null) {
			Context context = configBuilder.b;
			configBuilder.q = new com.d.a.b.d.a(context);
		}
		if (configBuilder.r == null) {
			boolean writeLogs = configBuilder.t;
			configBuilder.r = new com.d.a.b.b.a(writeLogs);
		}
		if (configBuilder.s == null) {
			configBuilder.s = new c_2.a().b();
		}
		e_2 config = new e_2(configBuilder, (byte) 0);

		// The configuration is passed into the shared loader instance; this should happen once,
		// before any image is loaded.
		d_2.a().a(config);

	}

	private static Context appContext;

	public static Context getAppContext() {
		return CommonApplication.appContext;
	}

}
