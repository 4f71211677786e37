/*
 * Reads the position from the starting intent, looks that index up in the photo file list, decodes
 * the asset from the gallery folder and puts the bitmap in the photo view. AndromoActivity's
 * onCreate has to run first, because it sets the layout and toolbar that the title and view lookup
 * need. The overrides ask the base class for a toolbar with an up arrow, which leads to the first
 * class name in activity_000_classes.
 */
package com.norbevan.wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the full-size photo at the gallery position passed as "index_position". */
public class Gallery127581_Content extends AndromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery127581_activity_title);

		int position = getIntent().getIntExtra("index_position", -1);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery127581_photo_files);
		// The tap may pass -1 when its holder was no longer bound: then no photo shows
		if (position < 0 || position >= photoFiles.length) return;
		// An unreadable asset is only logged, and the photo view stays empty.
		try (InputStream in = getAssets().open("Gallery127581/gallery_742324_578290_127581/" + photoFiles[position])) {
			((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean isParentReachable() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127581_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
}
