package com.norbevan.wallpaper;

import android.app.Activity;
import android.content.Intent;

/** Device switches for setting the wallpaper; no device this app supports needs either. */
public final class WallpaperCompat {

	public static boolean needsAttachIntent() {
		return false;
	}

	public static boolean hasCustomHandler() {
		return false;
	}

	/** Starts the system's wallpaper picker. */
	public static void launchCustomHandler(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
