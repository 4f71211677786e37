package com.norbevan.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery127581 extends AndromoActivity {
	
	private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();
	
	int displayMode = -1;
	
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    private int selectedIndex = -1;
    
    private boolean wallpaperEnabled;
    private boolean shareEnabled;

    // used to notify the user that the wallpaper was changed successfully
    private boolean wallpaperPending;
    
    private int selectedPosition;
    
    int permissionRequestCode;
    
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver(); 
	
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;    // 0 = list, 1 = grid
    
    public Gallery127581() {
    	super();
    	// Wallpaper support is fixed when the activity is constructed. Menu building and
    	// setWallpaper both check this flag.
    	wallpaperEnabled = !WallpaperSettings.isDisabled();
    	shareEnabled = true;
    	wallpaperPending = false;
    }
    
    @Override
	protected boolean isParentReachable() {
		// The parent activity is only reachable when the "material" theme is in use.
		return helper.usesTheme(Gallery127581.this, "material"); 
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127581_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override	
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	public void onBackPressed () {		
		super.onBackPressed();
	}
	
	private Uri exportPhoto(int position, boolean forWallpaper) {
		// Get the file path to the file in the assets
		String assetFilePath = getPhotoAssetPath(position);
		
		if (assetFilePath == "") return null;
		
		Uri sourceUri = Uri.parse(assetFilePath);
		if (sourceUri == null) return null;
		
		File destinationFile = null;
		Uri destinationUri = null;
		String fileExtension = "";
		File downloadDirectory = null;
		String downloadFilePath = null;
		String baseFileName = "";
		String sourceFilePath = sourceUri.getLastPathSegment();
		// The extension keeps its leading dot. For example, "sky.png" gives ".png", so the
		// wallpaper export is named "wallpaper.png".
		fileExtension = sourceFilePath.substring(sourceFilePath.lastIndexOf("."));
		
		if (forWallpaper) {
			if (sourceFilePath != null && !"".equals(sourceFilePath)) {
				fileExtension = sourceFilePath.substring(sourceFilePath.lastIndexOf("."));
				baseFileName = "wallpaper";
			}
			else {
				// Otherwise default to wallpaper.jpg
				baseFileName = "wallpaper";
				fileExtension = ".jpg";
			}
		}
		else {
			if (sourceFilePath == null || "".equals(sourceFilePath)) {
				// Otherwise default to image.jpg
				baseFileName = "image";
				fileExtension = ".jpg";
			}
			else {
				baseFileName = sourceFilePath;
			}
		}
		
		// getExternalStoragePublicDirectory exists from API 8. Older devices build the same
		// Pictures subfolder path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// Get the full local path to the download directory on external storage
			downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vegeta HD Wallpaper");
		}
		else {
			downloadDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vegeta HD Wallpaper");
		}
		if (!downloadDirectory.exists()) {
			// The export folder is created on first use.
			downloadDirectory.mkdirs();
		}
		downloadFilePath = downloadDirectory.getAbsolutePath();
		
		// Find a path to place the duplicate in
		if (downloadFilePath != null) {
			downloadFilePath = makeUniqueFileUrl(downloadFilePath, baseFileName, fileExtension);
		}

		// Resolve the destination file
		if (downloadFilePath != null) {
			destinationUri = Uri.parse(downloadFilePath);
			if (destinationUri != null) {
				destinationFile = new File(destinationUri.getPath());
			}
		}
		
		// If we have a destination file, copy the source file to it
		if (destinationFile != null) {
			try {
				copyStream(getResources().getAssets().openFd(assetFilePath), destinationFile);
				// Ask the media scanner to index the new file so it can appear in MediaStore. The
				// scan runs asynchronously, so setWallpaper cannot rely on the row existing yet.
				Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
				sendBroadcast(scanFileIntent);
			} catch (IOException e) {
				e.printStackTrace();
				// The copy failed: return no URI, so the caller tells the user
				destinationUri = null;
			}
		}  // end if we have a destination file, copy the source file to it
		
		// Get the duplicate file, or null when it could not be written
		return destinationUri;
	} // end exportPhoto
	
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
		String[] photoDetailFilesArray = getResources().getStringArray(R.array.Gallery127581_photo_files);
		// Positions index this full-size file array, while the adapter counts photo_index_files.
		// Both arrays must keep the same order and length for a thumbnail to map to its photo.
		if (photoDetailFilesArray[position] != "") {
			assetPath = "Gallery127581/gallery_742324_578290_127581/" + photoDetailFilesArray[position];
		}
		return assetPath;
	} // end getPhotoAssetPath

	

	/**
	 * Generates a unique file name.
	 *
	 * Starts with the data directory, fileName, and fileExtension passed in.
	 * If this file already exists, it appends 1, 2, etc. to the file name until it finds a unique file name.
	 *
	 * @param dataDir 			The directory where the file will be placed
	 * @param fileName			The base name for this file, that is to be created
	 * @param fileExtension		The extension of the file (e.g., ".jpg")
	 *
	 * @return	The unique file URI path
	 */
	private static String makeUniqueFileUrl(String dataDir, String fileName, String fileExtension) {
		String uniqueFileName = fileName + fileExtension;
		File file = new File(dataDir, uniqueFileName);
		int  index     = 0;

		// Probe numbered names until one is free. For example, if "wallpaper.jpg" exists, try
		// "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
		while (file.exists()) {
			// The file exists, so increase the index and try again
			index++;

			// Build a fileName to try next
			uniqueFileName = fileName + index + fileExtension;
			file = new File(dataDir, uniqueFileName);
		}

		// Return a suffix with the unique file name
		return "file://" + dataDir + File.separator + uniqueFileName;
	}
	
	/**
	 * Copies the source asset to the destination file.
	 *
	 * @param src	The source asset
	 * @param dst	The destination file
	 */
	private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		
		try {
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			byte[] buffer = new byte[8192];

			int bytesRead = -1;
			// read returns -1 only at end of stream. Fewer than 8192 bytes may arrive per read, so
			// only bytesRead bytes are written.
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			// The exception is logged and rethrown, so exportPhoto's catch still sees the failed
			// copy.
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				// An exception thrown here from close replaces any exception already propagating
				// from the copy.
				throw ex;
			}
		}
	} // end copyStream
	
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position) {
		if (!wallpaperEnabled) return;
		
		// Get the file path to the file in the assets
		String assetFilePath;
		
		// Devices below SDK 9 set the wallpaper directly with the WallpaperManager, unless
		// WallpaperCompat asks for the attach data route; all others export the photo first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.needsAttachIntent()) {
			// If this photo asset is available, export the file to local storage
			// and launch an attach data intent.
			if (wallpaperEnabled) {
				assetFilePath = getPhotoAssetPath(position);
				if (assetFilePath != "") {
					// Export the file to local storage
					Uri localUri = exportPhoto(position, wallpaperEnabled);
					if (localUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File srcFile = new File(localUri.getPath());
					String fullPath = srcFile.getAbsolutePath();
					
					// Find the content url on local storage
					Uri contentUri = null;
					// Look up an existing MediaStore row by file path to reuse its id rather than
					// inserting a second row for the same file.
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							new String[] { MediaStore.Images.ImageColumns._ID }, 
							MediaStore.Images.ImageColumns.DATA + "=? ", 
							new String[] { fullPath }, null);
					if (c != null && c.moveToFirst()) {
				    	// Use content url for a local file
						int _id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
				    }
					else {
						// The scan may not have finished yet, so insert a row for the exported
						// file directly to get a content URI.
						if (srcFile.exists()) {
							ContentValues contentvalues = new ContentValues();
						    contentvalues.put(MediaStore.Images.Media.DATA, fullPath);
						    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
						}
					}
					if (c != null) {
						c.close();
					}
					
					// If we have a valid local file, launch an attach intent
					if (contentUri != null) {
						Intent attachImageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						attachImageIntent.setDataAndType(contentUri, "image/*");
						attachImageIntent.putExtra("mimeType", "image/*");
						// The chooser target receives a content URI, not a file path, and needs
						// these grants to open it.
						attachImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(attachImageIntent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
								
						try {
							// If no app can handle the attach intent, use the custom handler when
							// there is one. Otherwise fall back to writing the asset straight into
							// WallpaperManager.
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// Postlude for ActivityNotFoundException when we couldn't attach the file
							if (WallpaperCompat.hasCustomHandler()) {
								WallpaperCompat.launchCustomHandler(this);
							}
							else {
								try {
									if (assetFilePath != "") {
										InputStream imageStream = null;
										try {
											// Mark the change as pending before setStream, so the
											// wallpaper-changed broadcast it causes finds the flag
											// set and shows the success toast.
											wallpaperPending = true;
											imageStream = getResources().getAssets().open(assetFilePath);
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(imageStream);
											getActivityTitleForAnalytics();
										} catch (IOException e1) {
											// Clear the flag on failure so a later wallpaper
											// change made elsewhere does not show a success toast.
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										} finally {
											if (imageStream != null) {
												try { imageStream.close(); } catch (IOException e2) { }
											}
										}
									}
								} catch (NullPointerException npe) {
									// Do nothing, we couldn't set the wallpaper
								}
							}
						}
					}
				}
			}
		}
		// Direct wallpaper setting for SDK < 9
		else {
			InputStream imageStream = null;

			assetFilePath = getPhotoAssetPath(position);
			if (assetFilePath != "") {
				try {
					// Set before setStream for the same reason as the fallback path: the receiver
					// only reports success while this flag is true.
					wallpaperPending = true;
					imageStream = getResources().getAssets().open(assetFilePath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					wallpaperManager.setStream(imageStream);
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				} finally {
					if (imageStream != null) {
						try { imageStream.close(); } catch (IOException e2) { }
					}
				}
			}
		}  // end direct wallpaper setting for SDK < 9
	} // end setWallpaper
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Do general initializations
		final IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
		// Registered here and unregistered in onDestroy; the two calls must stay paired across the
		// activity lifetime.
		registerReceiver( wallpaperChangedReceiver, filter );
		
		// Only fetch the display mode if it has not already been set.
		if (displayMode == -1) {
			displayMode = DisplayModeHelper.getDisplayMode(this);
		}
		
		setToolbarTitle(R.string.Gallery127581_activity_title);
		
		// Get the recycler view
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {  
        	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	// Example: a 1000x1920 portrait display gives min(333, 640) = 333, so 1000 / 333 = 3
        	// columns, rounded up to 4 below, so the final thumbnail size is 1000 / 4 = 250.
        	thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
        	columnCount = display.getWidth() / thumbnailSize;
        	// Round the column count up when the width is not an exact multiple, so thumbnails
        	// shrink to fill the row instead of leaving a gap. For example, 1920 / 360 = 5.33
        	// gives 6 columns.
        	if (columnCount < ((double) display.getWidth()) / thumbnailSize ) columnCount++;
        	// Recompute the size from the final column count so the columns span the display
        	// width. For example, 1920 / 6 = 320.
        	thumbnailSize = display.getWidth() / columnCount;
        	
			recyclerView.setHasFixedSize(true);
				
			// choose the layout manager
	        switch (layoutType) {
		        case 0:
		        	layoutManager = new LinearLayoutManager(this);
		        	break;
		        case 1:
		        	layoutManager = new GridLayoutManager(this, columnCount);
		        	break;
		        default:
		        	layoutManager = new LinearLayoutManager(this);
		        	break;
	        }
	        
	        // set the layout manager
	        recyclerView.setLayoutManager(layoutManager);
	        
	        adapter = new ThumbnailAdapter(this);
	        // Spacing is added only for the grid layout.
	        if (layoutType == 1) {
	        	recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
	        }
	        recyclerView.setAdapter(adapter);
		}
		
		// Set up the content ad layout
		AdHelper.setUpAds(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id picks the action (1 =
        // wallpaper, 3 = share), matching the menu.add calls in onCreateContextMenu.
        int position = item.getItemId();
        // getAdapterPosition returns NO_POSITION when the holder is not bound to a position, so no photo
        // can be acted on.
        if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
        
        // Do the thing selected
        switch (item.getGroupId()) {
	        case 1:
	        	if (!wallpaperEnabled) break;
	        	// This request code must stay equal to the case handled in
	        	// onRequestPermissionsResult. The position is kept in a field because the
	        	// permission result arrives in a later callback.
	        	permissionRequestCode = 2;
	        	selectedPosition = position;
	    		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.
						String explanation = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						            //Yes button clicked
						            ActivityCompat.requestPermissions(Gallery127581.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
						            break;
						        }
						    }
						};
						new AlertDialog.Builder(this)
					        .setMessage(explanation)
					        .setPositiveButton(android.R.string.ok, dialogClickListener)
					        .setNegativeButton(android.R.string.cancel, dialogClickListener)
					        .create().show();
					} 
					else {
						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(Gallery127581.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							permissionRequestCode);
					}
    			}
				else {
					setWallpaper(selectedPosition);
				}
	        	break;
	        	
	        case 2:
	        	break;
	        	
	        // Sharing goes through the asset content provider and writes no file, so it needs no
	        // storage permission check.
	        case 3:
	        	if (!shareEnabled) break;
	        	Intent shareIntent = null;
	        	if (shareEnabled) {
	        		shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					
					String shareFile = getPhotoAssetPath(position);
					if (shareFile != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.norbevan.wallpaper.provider.FileAssetProvider/" + shareFile));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else {
						shareIntent = null;
					}
	        	}
	        	if (shareIntent != null) {
	        		startActivity(shareIntent); 
	        	}  // end we can share, so launch it
	        	break;
	        	
	        default:
	        	return super.onContextItemSelected(item);
	    } // end switch on item selected
        
        return true;
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, so set the wallpaper
                    setWallpaper(selectedPosition);
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
	
	@Override 
    protected void onResume()  {
         super.onResume();
    }

    @Override
    protected void onPause() {
         super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from the wallpaper change broadcast
		unregisterReceiver(wallpaperChangedReceiver);
	}

    @Override
	protected void setContentView()
    {
		setContentView(R.layout.photo_index_main);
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
		return false;
	}	
	
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive( Context context, Intent intent ) {
            // Only the direct setStream paths set the pending flag. The attach-intent route never
            // does, so a change made through the chooser shows no toast here.
            if (wallpaperPending) {
            	Toast.makeText(context,  R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            	wallpaperPending = false;
            }
        }
    }
	
	public final class ThumbnailAdapter extends RecyclerView.Adapter {
		private ImageCache imageCache = null;
		/**
		 * Thumbnails come from a separate file list stored in the same asset folder as the
		 * full-size photos.
		 */
		int photoFilesId = R.array.Gallery127581_photo_index_files;
		Resources resources = getResources();
		String[] photoFiles = resources.getStringArray(photoFilesId);
		private Context context;
		private final LayoutInflater inflater;

		public ThumbnailAdapter(Context context) {
			this.context = context;
	        this.inflater = LayoutInflater.from(context);
	        imageCache = ImageCache.getInstance(context);
	    }

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new ThumbnailViewHolder(view);
	    }

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
			
			if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
				return;
			}
			else {
				String assetThumbnailPath = "Gallery127581/gallery_742324_578290_127581/" + photoFiles[position];
				ThumbnailTask thumbnailTask = new ThumbnailTask(thumbnailHolder.thumbnail, assetThumbnailPath);
				
				// The tag records which asset path this recycled view is waiting for. It is
				// cleared below when a cached image is shown immediately.
				thumbnailHolder.thumbnail.setTag(assetThumbnailPath);
				
				// get the image for this photo
				BitmapDrawable cachedImage = imageCache.get(assetThumbnailPath, thumbnailTask);
				if (cachedImage != null) {
					thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}  // end if valid view holder
			return;
		} // end onBindView
		
		public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			 ImageView thumbnail = null;
			 
			 public ThumbnailViewHolder(View view) {
		         super(view);
		         
		         view.setOnClickListener(this);
		         // The context menu is only attached when at least one of its actions is enabled.
		         if (wallpaperEnabled || shareEnabled) {
		        	 view.setOnCreateContextMenuListener(this);
		         }
		         
		         thumbnail = view.findViewById(R.id.thumbnail);
		         if (thumbnail != null) {
		             // thumbnailSize is set in onCreate before the adapter exists, so every holder
		             // gets the final square size. If the recycler view is missing, no adapter or
		             // holders are ever created.
		             LinearLayout.LayoutParams thumbnailLayout = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
		             thumbnail.setLayoutParams(thumbnailLayout);
		         }
		     } // end constructor for ViewHolder

			 @Override
			 public final void onClick(View view) {
				  int position = getAdapterPosition();
				  
				  try {
					  // Looked up by name. If the class cannot be found, the tap does nothing.
					  Class<?> clsClass = Class.forName("com.norbevan.wallpaper.Gallery127581_Content");
					  Intent mainIntent = new Intent(Gallery127581.this, clsClass);
					  mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  // The detail activity receives the tapped position, which may be -1 if the
					  // holder is no longer bound.
					  mainIntent.putExtra("index_position", position);
					  ActivityLauncher.start(Gallery127581.this, mainIntent);
				  } catch (ClassNotFoundException e) {
					  // Do nothing
				  } // end try/catch ClassNotFoundException
			 } // end onClick

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			} // end onCreateContextMenu
		} // end internal ViewHolder class
	} // end ThumbnailAdapter
} // end Gallery127581
