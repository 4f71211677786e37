package com.norbevan.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host, as the launcher does, and prints what the gallery
 * shows. Run with `mvn -B -q test -Dtest=StartApp`; the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static final String FOLDER = "Gallery127581/gallery_742324_578290_127581/";

	/** Starts the activity that the manifest names for MAIN/LAUNCHER. */
	static Activity launch() throws ClassNotFoundException {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main looper until every cell of the grid shows its image, five seconds at most. */
	static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
		for (int i = 0; i < 500 && !thumbnailsShown(recycler); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean thumbnailsShown(RecyclerView recycler) {
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
		}
		return true;
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		awaitThumbnails(recycler);
		System.out.println(activity.getClass().getSimpleName() + ": " + activity.getActionBar().getTitle());
		for (int i = 0; i < recycler.getChildCount(); i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			String file = activity.getResources().getStringArray(R.array.Gallery127581_photo_index_files)[i];
			System.out.println("  cell " + i + ": " + FOLDER + file
					+ (thumbnail.getDrawable() != null ? " shown" : " not shown"));
		}
	}
}
