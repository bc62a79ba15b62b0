package com.elnorix.StrawberryHDWallpaperG;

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

public class Gallery58740 extends AndromoActivity implements OnPhotoClickListener {
	private static boolean canShare = true;
	/**
	* Whether the "Set as wallpaper" context menu option is available in this activity.
	*/
	private static boolean canSetWallpaper = !AppUtils.isWallpaperDisabled();
	/**
	* Helper used to determine whether the parent activities are reachable in the Up navigation.
	*/
	private static AndromoActivity.ParentActivityHelper activityHelper = new AndromoActivity.ParentActivityHelper();
	/**
	* The position of the currently selected wallpaper from which the "set as wallpaper" operation is happening.
	*/
	private int selectedPosition;
	/**
	* The request code used when requesting the "write to external storage" permission for setting a wallpaper.
	*/
	public static final int MY_PERMISSIONS_REQUEST_SET_WALLPAPER = 2;
	/**
	* The request code used when the permission is requested again from the rationale dialog.
	*/
	int pendingRequestCode;
	/**
	* The adapter providing content to display in this activity.
	*/
	Gallery58740.PhotoAdapter photoAdapter;
	/**
	* The view that contains the grid/list view with the photos.
	*/
	protected RecyclerView recyclerView;
	/**
	* Layout manager for the current layout
	*/
	protected RecyclerView.LayoutManager layoutManager;
	/**
	* The number of grid columns, determined when the activity is created.
	*/
	int gridColumns = -1;
	private int lastPosition = -1;
	/**
	* Whether we're waiting for a wallpaper change operation to happen.
	*/
	private boolean wallpaperChangePending = false;
	/**
	* Notifies the user when a pending wallpaper change has happened.
	*/
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	* The size of the grid items, in pixels.
	*/
	private int itemSize = 0;
	/**
	* The number of columns used in the RecyclerView grid layout
	*/
	private int spanCount = 0;
	
	/**
	 * Whether the list should be shown as a list or a grid.
	 * 0 - List
	 * 1 - Grid 
	 * Otherwise List.
	 */
	private int layoutType = 1;
	
	/**
	 * Creates a copy of the selected file and returns its path for wallpaper setting.
	 * @param itemPosition the position of the wallpaper in the list.
	 * @param forWallpaper if set to true, it means we're creating a copy of the file for wallpaper purposes.
	 * @return the path to the new file
	 */
	private Uri prepareImageUri(int itemPosition, boolean forWallpaper) {
		Uri resultUri = null;
		String selectedPath = getImagePath(itemPosition);
		// An empty asset entry yields a null URI.
		if (selectedPath != "") {
			Uri uri = Uri.parse(selectedPath);
			if (uri != null) {
				String assetName;
				String filename = uri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				// Wallpaper copies are always named "wallpaper" plus the source extension. Other
				// copies keep the asset's file name.
				if (forWallpaper) {
					if (filename == null || "".equals(filename)) {
						assetName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						assetName = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						assetName = "image";
						extension = ".jpg";
					} else {
						assetName = filename;
					}
				}
	
				File outputDir = null;
				// getExternalStoragePublicDirectory exists only from API 8. Both branches resolve
				// to the same Pictures subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Strawberry HD Wallpaper G");
				} else {
					outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Strawberry HD Wallpaper G");
				}
	
				// mkdirs also creates any missing parent directories.
				if (!outputDir.exists()) {
					outputDir.mkdirs();
				}
	
				String newFileUri = outputDir.getAbsolutePath();
				File outputFile = null;
	
				if (newFileUri != null) {
					newFileUri = buildUniqueFilePath(newFileUri, assetName, extension);
				}
				if (newFileUri != null) {
					resultUri = Uri.parse(newFileUri);
					if (resultUri != null) {
						outputFile = new File(resultUri.getPath());
					} else {
						outputFile = null;
					}
				}
	
				if (outputFile != null) {
					try {
						// openFd opens only assets stored uncompressed in the APK. Otherwise it
						// throws an IOException, which is logged here.
						copyAsset(getResources().getAssets().openFd(selectedPath), outputFile);
						// Asks the media scanner to index the copy so it shows in galleries and
						// can be found in MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				resultUri = null;
			}
		} else {
			resultUri = null;
		}
		return resultUri;
	}
	
	private static String buildUniqueFilePath(String dir, String assetName, String extension) {
		int attempts = 0;
		String newFileName = assetName + extension;
		File newFile = new File(dir, newFileName);
		while (newFile.exists()) {
			attempts += 1;
			newFileName = assetName + attempts + extension;
			newFile = new File(dir, newFileName);
		}
		return "file://" + dir + File.separator + newFileName;
	}
	
	/**
	 * Copies in 8 KB chunks. Errors are logged and rethrown so the caller's catch sees them, and
	 * both streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor assetInputStream, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(assetInputStream.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
	
			byte[] buffer = new byte[8192];
			int n = 0;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(in != null)
					in.close();
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * @return the asset path for the selected image, or an empty string
	 * @param position The position of the photo in the index
	 */
	private String getImagePath(int position) {
		// The position indexes the full-size array Gallery58740_photo_files, while the adapter
		// lists Gallery58740_photo_index_files. Both arrays must have the same length and order,
		// or a position picks the wrong file or goes out of bounds.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery58740_photo_files);
		
		if (!"".equals(photoFiles[position])) {
			return "Gallery58740/gallery_465432_333925_58740/" + photoFiles[position];
		} else {
			return "";
		}
	}
	
	/**
	 * Sets the selected photo as the wallpaper. Depending on the device (see
	 * {@link com.elnorix.StrawberryHDWallpaperG.WallpaperHelper}), this is done through a chooser or directly
	 * with the <code>WallpaperManager</code>.
	 * @param photo the photo that should be set as a wallpaper.
	 */
	private void setAsWallpaper(int photo) {
		if (!canSetWallpaper) {
			return;
		}
	
		String selectedPath = null;
		// The chooser path runs on API 9 and up or when WallpaperHelper asks for it. Otherwise the
		// asset is streamed straight into WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			// let the user pick the app that sets the wallpaper
			if (canSetWallpaper) {
				selectedPath = getImagePath(photo);
				if (selectedPath != "") {
					Uri fileUri = prepareImageUri(photo, canSetWallpaper);
					Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);

					File imageFile = new File(fileUri.getPath());
					String contentPath = imageFile.getAbsolutePath();
					Uri contentUri = null;
					// An existing MediaStore row for the copied file is reused by its _ID, so
					// repeated calls don't insert duplicate rows.
					Cursor lookupCursor = getContentResolver()
						.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ", new String[] { contentPath }, null);

					if (lookupCursor != null && lookupCursor.moveToFirst()) {
						int id = lookupCursor.getInt(lookupCursor.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, contentPath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (lookupCursor != null) {
						lookupCursor.close();
					}

					if (contentUri != null) {
						wallpaper.setDataAndType(contentUri, "image/*");
						wallpaper.putExtra("mimeType", "image/*");
						// The receiving app needs these grants to open the content URI.
						wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(wallpaper, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException wallpaperActivityNotFound) {
							// no wallpaper picker intent found so go for the manual approach
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.runFallback(Gallery58740.this);
							} else {
								try {
									if (selectedPath != "") {
										// Set before setStream so the ACTION_WALLPAPER_CHANGED
										// broadcast shows the success toast. Reset on failure so a
										// later unrelated wallpaper change shows none.
										wallpaperChangePending = true;
										InputStream open = getResources().getAssets().open(selectedPath);
										WallpaperManager.getInstance(Gallery58740.this).setStream(open);
										open.close();
										getActivityTitleForAnalytics();
									}
								} catch (IOException e) {
									wallpaperChangePending = false;
									Toast.makeText(Gallery58740.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} catch (NullPointerException npe) {
									// do nothing
								}
							}
						}
					}
				}
			}
		} else {
			try {
				selectedPath = getImagePath(photo);
				if (selectedPath != "") {
					wallpaperChangePending = true;
					InputStream open = getResources().getAssets().open(selectedPath);
					WallpaperManager.getInstance(Gallery58740.this).setStream(open);
					open.close();
					getActivityTitleForAnalytics();
				}
			} catch (IOException e) {
				wallpaperChangePending = false;
				Toast.makeText(Gallery58740.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public final void onPhotoClick(final int position) {
		try {
			// Looked up by name. If the class is absent the click is ignored.
			Class<?> galleryClass = Class.forName("com.elnorix.StrawberryHDWallpaperG.Gallery58740_Content");
			Intent intent = new Intent(this, galleryClass);
			// CLEAR_TOP reuses an open Gallery58740_Content instead of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery58740_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item id carries the adapter position given to menu.add in
		// PhotoViewHolder.onCreateContextMenu; it is RecyclerView.NO_POSITION when the holder was
		// not bound. This local shadows the field, so the share case below reads the item's own
		// position.
		int selectedPosition = item.getItemId();
		if (selectedPosition == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
	
		// Group ids match PhotoViewHolder.onCreateContextMenu: 1 is "set as wallpaper", 3 is
		// "share".
		switch (item.getGroupId()) {
			case 1 :
				// set as wallpaper
				if (canSetWallpaper) {
					// The position and request code are kept in fields because the permission
					// result comes back later in onRequestPermissionsResult, which reads
					// this.selectedPosition.
					pendingRequestCode = MY_PERMISSIONS_REQUEST_SET_WALLPAPER;
					this.selectedPosition = selectedPosition;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE :
											ActivityCompat.requestPermissions(Gallery58740.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
											break;
										case DialogInterface.BUTTON_NEGATIVE :
											// nothing
											break;
	
									}
								}
							};
	
							new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.create()
								.show();
						} else {
							ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_SET_WALLPAPER);
						}
						// The wallpaper is not set yet; onRequestPermissionsResult calls
						// setAsWallpaper once the permission is granted.
						return true;
					} else {
						setAsWallpaper(this.selectedPosition);
					}
				}
				break;
			case 2 :
				// nothing
				break;
			case 3 :
				if (canShare) {
					Intent shareIntent = null;
					if (canShare) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String sourceImagePath = getImagePath(selectedPosition);
						if (sourceImagePath != "") {
							// Sharing passes the asset through the FileAssetProvider content URI,
							// so no copy is written to storage and no storage permission is
							// requested.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.elnorix.StrawberryHDWallpaperG.provider.FileAssetProvider/" + sourceImagePath));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
					return true;
				}
				break;
	
			default :
				return super.onContextItemSelected(item);
		}
		return true;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// listen for wallpaper changes to notify the user
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy, since unregistering a receiver
		// that was never registered throws.
		registerReceiver(wallpaperChangeReceiver, intentFilter);
	
		// determine the number of grid columns
		if (gridColumns == -1) {
			gridColumns = GridUtils.getColumnCount(this);
		}
	
		setToolbarTitle(R.string.Gallery58740_activity_title);
	
		// Setup RecyclerView
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Columns come from a cell a third of the shorter screen side, rounded up to cover the
		// width. Portrait 1080x1920: maxItemSize 360, 1080/360 = 3 columns, itemSize 360. Landscape
		// 1920x1080: maxItemSize 360, 1920/360 = 5 but 5 < 5.33, so 6 columns, itemSize 320.
		int maxItemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		spanCount = display.getWidth() / maxItemSize; 

		if (spanCount < ((double) display.getWidth()) / maxItemSize) {
			// round up if the resulting number of columns is not perfect 
			spanCount++;
		}
		 
		// Integer division, so up to spanCount - 1 pixels of width are left unused.
		itemSize = display.getWidth() / spanCount;
		recyclerView.setHasFixedSize(true);
		
			
			//Set Layout manager based on layout type variable 
			switch (layoutType) {
				case (0): 
					layoutManager = new LinearLayoutManager(this);
					break;
				case (1):
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
					
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new Gallery58740.PhotoAdapter(this, itemSize, this);
			// Add a item spacing decoration in recycler view
			
			if (layoutType == 1) {
				float spacing = 4.0F;
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, spacing));
			}
			
			recyclerView.setAdapter(photoAdapter);			}
	
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdHelper.loadAd(Gallery58740.this, adLayout);
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(Gallery58740.this, adLayout);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_SET_WALLPAPER :
				// Check permission was granted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Try again to set the wallpaper
					setAsWallpaper(this.selectedPosition);					
				}
				// This request code is handled here and not passed to super.
				return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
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
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * This adapter provides the photos to be shown in this activity and builds their views on demand.
	 *
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private BitmapCache bitmapCache = null;
		int arrayResId = R.array.Gallery58740_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private int thumbSize;
		private OnPhotoClickListener clickListener;
	
	
		/**
		 * Initializes the views for the adapter.
		 *
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private OnPhotoClickListener listener;
		   
	
			public PhotoViewHolder(View photoView, int thumbSize, OnPhotoClickListener clickListener) {
				super(photoView);
	
				listener = clickListener;
	
				photoView.setOnClickListener(this);
	
				// Without either option there is no context menu, so a long press does nothing.
				if (canSetWallpaper || canShare) {
					photoView.setOnCreateContextMenuListener(this);
				}
	
				thumbnail = photoView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// These params suit a LinearLayout parent, so the thumbnail's parent in
					// index_grid_entry must be a LinearLayout.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(layoutParams);
				}
			}
	
			public final void onClick(View v) {
				if (listener != null) {
					// This can be -1 (NO_POSITION) if the adapter changed since binding, and it is
					// passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}
	
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
				
			}
		}
	
		/**
		 * Creates the adapter.
		 *
		 * @param context
		 *             Context to be used.
		 * @param thumbSize
		 *             Size of the displayed thumbnails in pixels.
		 * @param clickListener
		 *             Listener notified when a photo is clicked.
		 */
		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			bitmapCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}
	
		public final int getItemCount() {
			return photoFiles.length;
		}
	
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null) {
				if (photoHolder.thumbnail != null) {
					// Thumbnails come from the same asset folder that getImagePath uses.
					String asset = "Gallery58740/gallery_465432_333925_58740/" + photoFiles[position];
					BitmapLoadTask task = new BitmapLoadTask(photoHolder.thumbnail, asset);
					// The tag holds the asset path until a drawable is set here. A cache hit sets
					// the image and clears the tag at once.
					photoHolder.thumbnail.setTag(asset);
	
					BitmapDrawable drawable = bitmapCache.getDrawable(asset, task);
					if (drawable != null) {
						photoHolder.thumbnail.setImageDrawable(drawable);
						photoHolder.thumbnail.setTag(null);
					}
				}
			}
		}
	
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoView, thumbSize, clickListener);
		}
	}
	
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			// One toast per pending request. Wallpaper changes made elsewhere show nothing.
			if (wallpaperChangePending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}
	
}
