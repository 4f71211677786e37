package com.norbevan.wallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the content, makes the layout's toolbar the action bar
 * and takes the up arrow back to the parent activity.
 */
public abstract class AndromoActivity extends Activity {

	public static class ThemeHelper {
		/** True when the app's theme has the given name in its resource name, case ignored. */
		public boolean usesTheme(Context context, String themeName) {
			int theme = context.getApplicationInfo().theme;
			return theme != 0 && context.getResources().getResourceEntryName(theme).toLowerCase().contains(themeName.toLowerCase());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setActionBar(findViewById(R.id.toolbar));
			ActionBar actionBar = getActionBar();
			if (actionBar != null && isParentReachable()) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	protected void setToolbarTitle(int titleId) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			try {
				Intent parentIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(parentIntent);
				return true;
			} catch (ClassNotFoundException e) {
				// No parent to go up to
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract boolean isParentReachable();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public abstract String[] getParentClassNamesArray();

	/** Sets the screen's layout; called from onCreate before the toolbar is looked up. */
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();
}
