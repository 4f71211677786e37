/*
 * Stand-in for the ad service, which is not rebuilt here: with no ad network there is no ad to
 * show, so the ad area is hidden.
 */
package com.norbevan.wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

	public static void setUpAds(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);
		}
	}
}
