package com.norbevan.wallpaper;

/** Whether this app offers to set its photos as wallpaper. */
public final class WallpaperSettings {

	public static boolean isDisabled() {
		// Wallpaper support is on in this app
		return false;
	}
}
