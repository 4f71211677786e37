package com.norbevan.wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The thumbnails already decoded, kept in memory by asset path. */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(int maxBytes) {
		cache = new LruCache<String, BitmapDrawable>(maxBytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable image) {
				return image.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// An eighth of the memory the app may use
			instance = new ImageCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
		}
		return instance;
	}

	/**
	 * Returns the cached image of this path; on a miss starts the task that decodes it and
	 * returns null.
	 */
	public BitmapDrawable get(String path, ThumbnailTask task) {
		BitmapDrawable image = cache.get(path);
		if (image == null) {
			task.executeOnExecutor(ThumbnailTask.THREAD_POOL_EXECUTOR);
		}
		return image;
	}

	void put(String path, BitmapDrawable image) {
		cache.put(path, image);
	}
}
