/*
 * Maps a content URI onto an asset: the URI path, minus its leading slash, is the asset path,
 * which is opened as a file descriptor. The MIME type comes from the URI's file extension. Query,
 * insert, delete and update do nothing and report no rows.
 */
package com.norbevan.wallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Hands other apps the bytes of the asset that a URI's path names, for sharing photos. */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String assetPath = uri.getPath().substring(1);
		try {
			return getContext().getAssets().openFd(assetPath);
		} catch (IOException e) {
			// A content resolver's openInputStream passes this to its caller, so a missing asset
			// reads as a missing file.
			throw new FileNotFoundException(assetPath);
		}
	}

	@Override
	public String getType(Uri uri) {
		// For example, a URI ending in blue.jpg gives image/jpeg.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
