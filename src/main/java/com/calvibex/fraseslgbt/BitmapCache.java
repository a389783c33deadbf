/*
 * Holds one LRU cache of decoded drawables keyed by asset path. getInstance rebuilds the singleton
 * whenever it is asked with a different application context, dropping the earlier entries. A
 * getBitmap miss starts the caller's ImageLoadTask, which decodes the asset and calls put, so the
 * image arrives later rather than in the return value.
 */
package com.calvibex.fraseslgbt;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded thumbnails, an eighth of the memory the app may use. */
public final class BitmapCache {

	private static BitmapCache sInstance;

	private final Context context;

	private final LruCache<String, BitmapDrawable> cache;

	private BitmapCache(final Context context) {
		this.context = context;
		final int memoryClass =
				  ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// A 64 MB memory class gives 64 * 1024 * 1024 / 8 = 8388608; sizeOf counts bitmap bytes,
		// so this limit is in bytes, not entries.
		cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(final String path, final BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized BitmapCache getInstance(final Context context) {
		final Context application = context.getApplicationContext();

		if (sInstance == null || sInstance.context != application) {
			sInstance = new BitmapCache(application);
		}

		return sInstance;
	}

	/** Returns the cached drawable, or null after starting the loader. */
	public BitmapDrawable getBitmap(final String path, final ImageLoadTask loader) {
		final BitmapDrawable drawable = cache.get(path);

		if (drawable == null) {
			loader.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
		}

		return drawable;
	}

	void put(final String path, final BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
