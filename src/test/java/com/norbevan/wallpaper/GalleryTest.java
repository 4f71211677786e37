/*
 * Drives the launched gallery in Robolectric through its grid, thumbnail loading, photo screen and
 * long-press menu. Before each test, StartApp resolves and sets up the MAIN/LAUNCHER activity, and
 * the grid's RecyclerView is fetched from it. longPress fills a context menu the way a long press
 * would. dominant reduces a pixel to its strongest primary colour, so decoded JPEG pixels, which
 * need not be pure, can still be checked against the red, green and blue photos.
 */
package com.norbevan.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private Gallery127581 gallery;
	private RecyclerView recycler;

	@Before
	public void launch() throws Exception {
		// The launcher activity has to be the gallery, or this cast fails.
		gallery = (Gallery127581) StartApp.launch();
		recycler = gallery.findViewById(R.id.recycler);
	}

	/** Long-presses the cell at the position, as the framework does, and returns its menu. */
	static ContextMenuBuilder longPress(RecyclerView recycler, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(recycler.getContext());
		// The holder exists only for a cell that is laid out; the view asks its context-menu
		// listener to fill the menu.
		recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		return menu;
	}

	@Test
	public void startShowsTitledToolbarAndGridOfThumbnails() {
		ActionBar actionBar = gallery.getActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		// Display options hold other flags too, so the up bit is tested by mask.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Robolectric's display is 320x470 px: 320 / min(106, 156) = 3.02 columns, rounded up to 4 of 80 px
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		// Three photos fill positions 0 to 2 (red, green, blue), so only three cells are bound
		// although a row holds four.
		assertEquals(3, recycler.getChildCount());
		// Each thumbnail takes the 80 px column width worked out above.
		assertEquals(80, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
		// AdHelper hides any ad area it is given.
		assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void thumbnailsLoadAndReboundCellTakesCachedImage() throws Exception {
		// Thumbnails decode on the AsyncTask pool, so the main looper must run before their
		// drawables arrive.
		StartApp.awaitThumbnails(recycler);
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
		ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
		BitmapDrawable loaded = (BitmapDrawable) thumbnail.getDrawable();
		assertEquals(Color.RED, dominant(loaded.getBitmap().getPixel(48, 48)));

		// After the drawable is cleared, rebinding must take the same object from ImageCache at
		// once. A null tag means no ThumbnailTask is waiting to replace it, since onPostExecute
		// only applies when the tag equals its path.
		thumbnail.setImageDrawable(null);
		recycler.getAdapter().bindViewHolder(holder, 0);
		assertSame(loaded, thumbnail.getDrawable());
		assertNull(thumbnail.getTag());
	}

	@Test
	public void tapOpensPhotoWhoseUpArrowReturnsToGallery() {
		// A tap on position 1, green.jpg, starts the photo screen with that position as
		// index_position.
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent tap = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery127581_Content.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra("index_position", -1));

		Gallery127581_Content content = Robolectric.buildActivity(Gallery127581_Content.class, tap).setup().get();
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable();
		assertEquals(Color.GREEN, dominant(photo.getBitmap().getPixel(120, 200)));

		// Home goes to the first of activity_000_classes, the gallery. CLEAR_TOP brings back the
		// existing gallery rather than stacking a new one.
		assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery127581.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// An out-of-range position leaves the photo view empty instead of failing.
		tap.putExtra("index_position", -1);
		content = Robolectric.buildActivity(Gallery127581_Content.class, tap).setup().get();
		assertNull(((ImageView) content.findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void longPressOffersWallpaperAndShareAndShareSendsProviderUri() throws Exception {
		// Position 2 is blue.jpg, which the shared URI below names.
		ContextMenuBuilder menu = longPress(recycler, 2);
		assertEquals("Photo", menu.getHeaderTitle());
		assertEquals(2, menu.size());
		MenuItem wallpaper = menu.getItem(0), share = menu.getItem(1);
		assertEquals("Set as wallpaper", wallpaper.getTitle());
		// The group and item ids are checked as fixed values, so changing them in the menu breaks
		// this test.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals("Share", share.getTitle());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());

		// Share wraps an ACTION_SEND in a chooser. Its stream URI uses the provider's class name
		// as authority and the asset path as path.
		assertTrue(gallery.onContextItemSelected(share));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.norbevan.wallpaper.provider.FileAssetProvider/" + StartApp.FOLDER + "blue.jpg", uri.toString());

		// Reading through the resolver goes through FileAssetProvider.openAssetFile, so the bytes
		// must match the asset exactly.
		try (InputStream shared = gallery.getContentResolver().openInputStream(uri);
				InputStream asset = gallery.getAssets().open(StartApp.FOLDER + "blue.jpg")) {
			assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
		}
		assertEquals("image/jpeg", gallery.getContentResolver().getType(uri));
		try {
			// Appending a name to blue.jpg's path names no asset, so openFd's IOException comes
			// back as FileNotFoundException.
			gallery.getContentResolver().openInputStream(Uri.withAppendedPath(uri, "missing.jpg"));
			throw new AssertionError("a missing asset opened");
		} catch (FileNotFoundException expected) {
		}
	}

	/** The colour among red, green and blue that is strongest in the pixel. */
	static int dominant(int pixel) {
		int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
		// Red has to beat both others strictly. For example, (250, 10, 12) gives RED, (200, 200,
		// 0) gives GREEN and (0, 90, 90) gives BLUE.
		return r > g && r > b ? Color.RED : g > b ? Color.GREEN : Color.BLUE;
	}
}
