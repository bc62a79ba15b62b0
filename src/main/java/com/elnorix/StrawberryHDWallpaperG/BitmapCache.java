package com.elnorix.StrawberryHDWallpaperG;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's cache of decoded photos, keyed by asset path and bounded to an eighth of the memory.
 */
public final class BitmapCache {
	private static BitmapCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private BitmapCache() {
		cache = new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * @return the cached drawable of the asset; on a miss, starts the task that loads it and
	 *         returns null
	 */
	public BitmapDrawable getDrawable(String asset, BitmapLoadTask task) {
		BitmapDrawable drawable = cache.get(asset);
		if (drawable == null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return drawable;
	}

	void put(String asset, BitmapDrawable drawable) {
		cache.put(asset, drawable);
	}
}
