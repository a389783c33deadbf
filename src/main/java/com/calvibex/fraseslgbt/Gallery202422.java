/*
 * Shows the bundled image assets as a grid of square thumbnails and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the tiles from the display, builds GalleryAdapter,
 * which loads thumbnails through BitmapCache, and registers WallpaperReceiver. A tap goes from
 * PhotoViewHolder to onPhotoClick. A long press builds a context menu whose group id picks the
 * action and whose item id carries the position, and onContextItemSelected reads both back. The
 * wallpaper path may wait for the storage permission, keeping the position in selectedPosition
 * until onRequestPermissionsResult, and wallpaperPending links a direct wallpaper change to the
 * receiver's toast.
 */
package com.calvibex.fraseslgbt;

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
import java.util.Locale;

public class Gallery202422 extends AndromoActivity
		  implements PhotoClickListener {

	/**
	 * Registered in onCreate for the wallpaper-changed broadcast. It shows the success toast only
	 * while wallpaperPending is set, then clears the flag so that a later change made elsewhere
	 * shows nothing.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {

			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						  Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	/**
	 * Shows one tile per entry of the index file-name array. assetPath reads a separate full-size
	 * array with the same position, so the two arrays must stay aligned entry for entry.
	 */
	public static final class GalleryAdapter
			  extends RecyclerView.Adapter<GalleryAdapter.PhotoViewHolder> {

		public static final class PhotoViewHolder
				  extends RecyclerView.ViewHolder
				  implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener listener;

			/**
			 * Every tile is forced to an itemSize square. The context-menu listener is attached
			 * only when wallpaper or share is enabled, so with both off a long press opens no
			 * menu.
			 */
			public PhotoViewHolder(final View itemView, final int itemSize,
					  final PhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);

				if (sWallpaperEnabled || sShareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(final View view) {

				if (listener != null) {
					// The adapter position is passed to the listener as is, and onPhotoClick
					// forwards it as the detail screen's index.
					final int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View view,
					  final ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (sWallpaperEnabled) {
					// The item id carries the adapter position and the group id picks the action
					// (1 for wallpaper, 3 for share). onContextItemSelected decodes both, so these
					// numbers must match its switch cases.
					menu.add(1, position,
							  0, R.string.photo_context_menu_wallpaper);
				}

				if (sShareEnabled) {
					menu.add(3, position,
							  0, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;

		private int itemSize;

		private PhotoClickListener clickListener;

		private BitmapCache bitmapLoader = null;

		int photoArrayId = R.array.Gallery202422_photo_index_files;

		Resources resources;

		String[] fileNames;

		public GalleryAdapter(final Context context, final int itemSize,
				  final PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			bitmapLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			// The names are read once here, so getItemCount and binding both use this snapshot.
			fileNames = resources.getStringArray(photoArrayId);
			this.itemSize = itemSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(final PhotoViewHolder holder, final int position) {

			if (holder != null && holder.thumbnail != null) {
				final String path =
						  Gallery202422.sGalleryAssetBasePath + "/" + fileNames[position];

				// The path is set as the view's tag before the cache lookup. On a cache hit the
				// drawable is shown at once and the tag is cleared; otherwise the image is left to
				// thumbnailLoader, which holds the same view and path.
				final ImageLoadTask thumbnailLoader = new ImageLoadTask(holder.thumbnail, path);
				holder.thumbnail.setTag(path);
				final BitmapDrawable drawable = bitmapLoader.getBitmap(path, thumbnailLoader);

				if (drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// Inflated without attaching to the parent, because RecyclerView adds the view itself.
			final View view = LayoutInflater.from(parent.getContext()).inflate(
					  R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, itemSize, clickListener);
		}
	}

	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	GalleryAdapter adapter;

	private static boolean sShareEnabled = true;

	/**
	 * Computed once, when the class is loaded, and read by both the nested holder and the
	 * activity.
	 */
	private static boolean sWallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

	private static AndromoActivity.ParentHelper sParentHelper = new AndromoActivity.ParentHelper();

	private boolean wallpaperPending = false;

	int colorTheme = -1;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Folder inside the assets against which both the thumbnail names and the full-size names are
	 * resolved.
	 */
	static final String sGalleryAssetBasePath =
			  "Gallery202422/gallery_973139_604137_202422";

	/**
	 * itemSize and spanCount are filled in by onCreate. layoutMode 1 selects a grid; any other
	 * value selects a vertical list.
	 */
	private int itemSize = 0;

	private int spanCount = 0;

	private int layoutMode = 1;

	/**
	 * Copies the asset at this position into the public Pictures folder under a name that is not
	 * yet taken, and returns a file URI to the copy. Returns null when the position maps to an
	 * empty name or the copy fails.
	 */
	private Uri preparePhotoUri(final int position, final boolean isWallpaper) {
		final String assetPath = assetPath(position);

		if (assetPath == "") {
			return null;
		}

		final Uri uri = Uri.parse(assetPath);

		if (uri == null) {
			return null;
		}

		final String fileName = uri.getLastPathSegment();
		String filePrefix = "image";
		String fileSuffix = ".jpg";

		// The suffix runs from the last dot and includes it, so "dir/photo.png" gives ".png".
		final String fileNameSuffix = fileName.substring(fileName.lastIndexOf("."));

		// For wallpapers the copy is named "wallpaper" plus a counter plus the asset's own suffix,
		// for example "wallpaper.png" and then "wallpaper1.png".
		if (isWallpaper) {
			filePrefix = "wallpaper";

			if (fileName != null && (!"".equals(fileName))) {
				filePrefix = "wallpaper";
				fileSuffix = fileName.substring(fileName.lastIndexOf("."));
			}
		} else {
			if (fileName != null && (!"".equals(fileName))) {
				filePrefix = fileName;
				fileSuffix = fileNameSuffix;
			}
		}

		File storageRoot;

		// From API 8 the public Pictures directory is used; older releases build the same path by
		// hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			storageRoot = new File(Environment.getExternalStoragePublicDirectory(
					  Environment.DIRECTORY_PICTURES), File.separator + "Frases LGBT");
		} else {
			storageRoot = new File(Environment.getExternalStorageDirectory() + File.separator +
					  "Pictures" + File.separator + "Frases LGBT");
		}

		// The folder is created on first use so that the uniqueness check and the copy have
		// somewhere to write.
		if (!storageRoot.exists()) {
			storageRoot.mkdirs();
		}

		final String storageRootPath = storageRoot.getAbsolutePath();

		String filePath = null;
		Uri filePathUri = null;

		if (storageRootPath != null) {
			filePath = uniqueFilePath(storageRootPath, filePrefix, fileSuffix);
		}

		File outputFile = null;

		if (filePath != null) {
			filePathUri = Uri.parse(filePath);

			if (filePathUri != null) {
				outputFile = new File(filePathUri.getPath());
			}
		}

		if (outputFile != null) {
			try {
				final AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(fd, outputFile);
				// Asks the media scanner to index the copy so that it appears in MediaStore, which
				// setAsWallpaper queries next.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filePathUri));
			} catch (final IOException ex) {
				ex.printStackTrace();
				// A failed copy removes the partial file and returns null, which callers report as
				// a failure.
				outputFile.delete();
				return null;
			}
		}

		return filePathUri;
	}

	// appends a counter to the name until no file with that name exists
	private static String uniqueFilePath(final String basePath, final String prefix, final String suffix) {
		String fileName;
		int index = 0;

		do {
			final String templateName = "%s%s%s";
			final String counter = index == 0 ? "" : Integer.toString(index);
			fileName = String.format(Locale.US, templateName, prefix, counter, suffix);
			index++;
		} while (new File(basePath, fileName).exists());

		return "file://" + basePath + File.separator + fileName;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. IOExceptions are printed and rethrown so
	 * that preparePhotoUri can delete the partial file and return null.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFD, final File file)
			  throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		try {
			final byte[] buf = new byte[8192];
			int len;
			inputStream = new BufferedInputStream(assetFD.createInputStream());
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

			while ((len = inputStream.read(buf)) != -1) {
				bufferedOutputStream.write(buf, 0, len);
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
			} catch (final IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Resolves a position against the full-size file array, not the adapter's index array. The
	 * position must be a valid index of that array, and an empty entry yields "", which callers
	 * treat as no asset.
	 */
	private String assetPath(final int position) {
		final String[] fileNames = getResources().getStringArray(R.array.Gallery202422_photo_files);

		if (fileNames[position] != "") {
			return sGalleryAssetBasePath + "/" + fileNames[position];
		} else {
			return "";
		}
	}

	/**
	 * Uses one of two strategies. Before Gingerbread, unless WallpaperHelper prefers the chooser,
	 * the asset stream goes straight to WallpaperManager. Otherwise the asset is copied to public
	 * storage, found or registered in MediaStore, and offered to other apps through an ATTACH_DATA
	 * chooser.
	 */
	private void setAsWallpaper(final int position) {

		if (!sWallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
			final String assetPath = assetPath(position);

			if (assetPath == "") {
				return;
			}

			try {
				// Set before setStream so that the wallpaper-changed broadcast caused by the
				// change finds it true and shows the success toast.
				wallpaperPending = true;

				final InputStream inputStream = getResources().getAssets().open(assetPath);

				try {
					WallpaperManager.getInstance(this).setStream(inputStream);
				} finally {
					inputStream.close();
				}

				getActivityTitleForAnalytics();
			} catch (final IOException ex) {
				// Cleared on failure so that a later, unrelated wallpaper change does not show the
				// success toast.
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}

			return;
		}

		if (!sWallpaperEnabled) {
			return;
		}

		final String assetPath = assetPath(position);

		if (assetPath == "") {
			return;
		}

		// sWallpaperEnabled is true at this point, so the copy gets the "wallpaper" name.
		final Uri wallpaperUri = preparePhotoUri(position, sWallpaperEnabled);

		if (wallpaperUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}

		final File file = new File(wallpaperUri.getPath());
		final String filePath = file.getAbsolutePath();

		// Looks for an existing MediaStore row whose DATA column equals the copy's absolute path,
		// so that its id can be reused as a content URI.
		final Cursor cursor = getContentResolver().query(
				  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
							 MediaStore.Images.Media._ID
				  }, MediaStore.Images.Media.DATA + "=? ", new String[]{
						    filePath
				  }, null);

		Uri uri = null;

		if (cursor != null && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					  String.valueOf(id));
		} else if (file.exists()) {
			// When no row matches yet, inserts one holding only the path to obtain a content URI
			// for the file.
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					  values);
		}

		if (cursor != null) {
			cursor.close();
		}

		if (uri != null) {
			// Use ATTACH_DATA action so the user picks the app that sets the image
			final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			// The grants let whichever app the user picks open the content URI.
			intent.addFlags(
					  Intent.FLAG_GRANT_READ_URI_PERMISSION |
								 Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			final Intent chooserIntent = Intent.createChooser(
					  intent, getString(R.string.set_as_chooser_title));
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivityTitleForAnalytics();

			try {
				startActivity(chooserIntent);
				return;
			} catch (final ActivityNotFoundException ex) {
				// no app handles the chooser, set the wallpaper directly instead
				if (WallpaperHelper.hasFallback()) {
					WallpaperHelper.runFallback(this);
					return;
				}

				// Same direct WallpaperManager path as the pre-Gingerbread branch, including
				// arming wallpaperPending for the receiver's toast.
				try {
					if (assetPath != "") {
						try {
							wallpaperPending = true;

							final InputStream inputStream = getResources().getAssets().open(assetPath);

							try {
								WallpaperManager.getInstance(this).setStream(inputStream);
							} finally {
								inputStream.close();
							}

							getActivityTitleForAnalytics();
						} catch (final IOException ioEx) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				} catch (final NullPointerException npe) {
					return;
				}
			}
		}
	}

	@Override
	public final void onPhotoClick(final int position) {

		try {
			// The detail activity is looked up by name at run time; if it cannot be found, the tap
			// does nothing.
			final Class<?> activityClass = Class.forName(
					  "com.calvibex.fraseslgbt.Gallery202422_Content");
			final Intent intent = new Intent(this, activityClass);
			// The position travels as "index_position". CLEAR_TOP closes any activities above an
			// existing instance of the detail screen in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
		} catch (final ClassNotFoundException ex) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery202422_activity_title);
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
		return sParentHelper.isReachable(this, "material");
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
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id holds the adapter position that PhotoViewHolder put into the menu.
		final int position = item.getItemId();

		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (sWallpaperEnabled) {
					// The request code and position are stored before asking for permission,
					// because the answer arrives later in onRequestPermissionsResult, which
					// matches code 2 and reuses selectedPosition.
					pendingRequestCode = 2;
					selectedPosition = position;
					final boolean isPermissionGranted = ContextCompat.checkSelfPermission(
							  this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
																   == PackageManager.PERMISSION_GRANTED;

					if (isPermissionGranted) {
						setAsWallpaper(selectedPosition);
					} else {
						final boolean canRequestPermissionLater = ActivityCompat.shouldShowRequestPermissionRationale(
								  this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

						// When the system advises a rationale, a dialog explains the request
						// first; only its positive button asks again, and cancel leaves the action
						// undone.
						if (canRequestPermissionLater) {
							// explain why the permission is needed before asking again
							final String message = getString(R.string.file_save_permission_request);

							final DialogInterface.OnClickListener clickListener =
									  new DialogInterface.OnClickListener() {
										  @Override
										  public final void onClick(final DialogInterface dialog, final int selected) {

											  switch (selected) {
												  case DialogInterface.BUTTON_POSITIVE:
													  ActivityCompat.requestPermissions(Gallery202422.this,
															    new String[]{
																		   Manifest.permission.WRITE_EXTERNAL_STORAGE
															    },
															    pendingRequestCode);
													  break;
											  }
										  }
									  };

							new AlertDialog.Builder(this).setMessage(
									  message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(
									  android.R.string.cancel, clickListener).create().show();
						} else {
							// Uses the same literal 2 that onRequestPermissionsResult matches.
							ActivityCompat.requestPermissions(this,
									  new String[]{
												 Manifest.permission.WRITE_EXTERNAL_STORAGE
									  },
									  2);
						}
					}

					return true;
				}

				break;
			case 2:
				break;
			case 3:
				if (sShareEnabled) {
					Intent intent = null;

					if (sShareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");

						final String assetPath = assetPath(position);

						if (assetPath != "") {
							// Sharing sends a content URI for the asset through the app's asset
							// provider, so no copy is written to storage; the type is always
							// image/jpeg.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.calvibex.fraseslgbt.provider.FileAssetProvider/" + assetPath));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						} else {
							intent = null;
						}
					} else {
						intent = null;
					}

					if (intent != null) {
						startActivity(intent);
						return true;
					}
				}

				break;
			default:
				return super.onContextItemSelected(item);
		}

		// Group 2 and a disabled action end here and still report the item as handled.
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		final IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (colorTheme == -1) {
			colorTheme = ThemeResolver.resolveTheme(this);
		}

		setToolbarTitle(R.string.Gallery202422_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(
					  Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();

			// Starts from a third of the shorter side, then rounds the column count up so that
			// tiles fill the width. For example, on a 1000x1600 display this gives min(333, 533) =
			// 333; then 1000/333 = 3, which is below 3.003, so the count becomes 4 and the tiles
			// are 1000/4 = 250.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / itemSize;

			if (spanCount < display.getWidth() / (double) itemSize) {
				spanCount++;
			}

			// Recomputed so that spanCount tiles exactly fill the display width.
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new GalleryAdapter(this, itemSize, this);

			if (layoutMode == 1) // 1 = grid layout
			{
				// Adds 4.0F spacing between grid cells; the list layout gets none.
				final RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(
						  this, 4.0F);

				recyclerView.addItemDecoration(itemDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// Loads a banner into contentAdLayout; onDelayedAdLoad repeats the same call when a retry
		// is needed.
		AdBannerLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {

		// try to load ad again
		super.onDelayedAdLoad();
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
							  && grantResults[0]
										 == PackageManager.PERMISSION_GRANTED) {
					// Resumes the wallpaper action with the position saved in
					// onContextItemSelected before the request.
					setAsWallpaper(selectedPosition);
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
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
		// This layout must contain the recycler and contentAdLayout views looked up in onCreate;
		// without the recycler, no grid is built.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Set to 2 by onContextItemSelected and passed by the rationale dialog's positive button as
	 * the permission request code.
	 */
	int pendingRequestCode;

	private int selectedPosition;

	private int lastSelected = -1;
}
