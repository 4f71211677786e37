package com.norbevan.wallpaper;

import android.content.Context;

public final class DisplayModeHelper {

	/** The display's current orientation, as Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE. */
	public static int getDisplayMode(Context context) {
		return context.getResources().getConfiguration().orientation;
	}
}
