package com.norbevan.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail asset off the main thread, caches it, and shows it on the view while the
 * view still waits for that path.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView view;
	private final String assetPath;
	private final Context context;

	public ThumbnailTask(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
		this.context = view.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) return null;
			BitmapDrawable image = new BitmapDrawable(context.getResources(), bitmap);
			ImageCache.getInstance(context).put(assetPath, image);
			return image;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable image) {
		// A recycled view may be waiting for another path by now
		if (image != null && assetPath.equals(view.getTag())) {
			view.setImageDrawable(image);
		}
	}
}
