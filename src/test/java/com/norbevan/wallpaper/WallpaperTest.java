/*
 * Covers the "Set as wallpaper" item of the gallery's context menu. This includes the storage
 * permission request and its rationale dialog, and copying the chosen photo into a Pictures
 * folder. It also covers registering the copy with MediaStore and the media scanner, then handing
 * it to a set-as chooser or, when no app takes it, to WallpaperManager. Each test launches the
 * gallery fresh and picks menu item 0 through setAsWallpaper. Exported files are checked byte for
 * byte against the asset of the same colour. Request code 2 and the export folder name are fixed
 * values the gallery must use.
 */
package com.norbevan.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Held as an array so it can be compared with requestedPermissions and granted in one call.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private final Application application = RuntimeEnvironment.getApplication();
	/**
	 * Exports land here, and the tests read them back from this folder.
	 */
	private final File exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vegeta HD Wallpaper");
	private Gallery127581 gallery;
	private RecyclerView recycler;

	@Before
	public void launch() throws Exception {
		gallery = (Gallery127581) StartApp.launch();
		recycler = gallery.findViewById(R.id.recycler);
	}

	/** Chooses "Set as wallpaper" in the context menu of the cell at the position. */
	private void setAsWallpaper(int position) {
		// Item 0 is "Set as wallpaper", in the menu order GalleryTest checks.
		MenuItem wallpaper = GalleryTest.longPress(recycler, position).getItem(0);
		assertTrue(gallery.onContextItemSelected(wallpaper));
	}

	/**
	 * Raw bytes of a gallery asset, for comparing with the exported copy.
	 */
	private byte[] photo(String file) throws Exception {
		try (InputStream in = gallery.getAssets().open(StartApp.FOLDER + file)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void rationaleDialogRequestsPermissionOnlyOnPositiveButton() {
		// When a rationale is due, the gallery explains in a dialog before it asks.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		setAsWallpaper(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Negative closes the dialog with no request. The button's handling is posted, so the
		// looper is idled before checking.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// A second try shows the dialog again; its positive button asks with code 2.
		setAsWallpaper(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);
	}

	@Test
	public void requestedPermissionSetsChosenPhotoOnlyWhenGranted() throws Exception {
		// With no permission and no rationale, the gallery asks straight away.
		setAsWallpaper(1);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		// When denied, nothing is written.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(new File(exportFolder, "wallpaper.jpg").exists());

		// When granted, the photo chosen earlier (green.jpg at position 1) is exported as
		// wallpaper.jpg.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(photo("green.jpg"), Files.readAllBytes(new File(exportFolder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void grantedExportsPhotoAndStartsSetAsChooser() throws Exception {
		// With the permission held, the export happens at once: position 2, blue.jpg, becomes
		// wallpaper.jpg.
		shadowOf(application).grantPermissions(STORAGE);
		setAsWallpaper(2);
		File exported = new File(exportFolder, "wallpaper.jpg");
		assertArrayEquals(photo("blue.jpg"), Files.readAllBytes(exported.toPath()));
		// The file is announced to the media scanner and inserted into MediaStore with its path as
		// DATA.
		Intent scan = shadowOf(application).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported.getPath(), scan.getData().getPath());
		assertEquals(exported.getPath(), shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.Images.Media.DATA));

		// The chooser wraps ACTION_ATTACH_DATA on a MediaStore image URI, with read and write
		// grants so the receiving app can open it.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, attach.getFlags() & grants);

		// A MediaStore row for the file is taken as it is; a taken name gets the next number
		RoboCursor row = new RoboCursor();
		// Queries on the external images URI now return one row with id 42.
		row.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns._ID));
		row.setResults(new Object[][] { { 42 } });
		shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// wallpaper.jpg already exists, so red.jpg goes to wallpaper1.jpg and green.jpg to
		// wallpaper2.jpg.
		setAsWallpaper(0);
		setAsWallpaper(1);
		assertArrayEquals(photo("red.jpg"), Files.readAllBytes(new File(exportFolder, "wallpaper1.jpg").toPath()));
		assertArrayEquals(photo("green.jpg"), Files.readAllBytes(new File(exportFolder, "wallpaper2.jpg").toPath()));
		// A found row means no insert, so the count stays at the one from the first export.
		assertEquals(1, shadowOf(gallery.getContentResolver()).getInsertStatements().size());
		assertTrue(row.isClosed());
		// The chooser from position 0 is skipped; the one from position 1 carries the found id 42.
		shadowOf(gallery).getNextStartedActivity();
		attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attach.getData().toString());
	}

	@Test
	public void failedExportIsToldAndStartsNoChooser() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		// A plain file takes the export folder's name, so the folder cannot be created and the
		// export fails.
		exportFolder.getParentFile().mkdirs();
		assertTrue(exportFolder.createNewFile());
		setAsWallpaper(0);
		// The failure is told by a toast, and no chooser starts.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoSetAsAppAssetGoesToWallpaperManagerAndChangeIsToldOnce() {
		shadowOf(application).grantPermissions(STORAGE);
		// With activity checks on, no app resolves the set-as intent, so the gallery sets the
		// wallpaper itself.
		shadowOf(application).checkActivities(true);
		setAsWallpaper(0);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The first change broadcast brings the success toast, and a second one brings no further
		// toast.
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
