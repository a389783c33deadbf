/*
 * Drives the gallery activity end to end under Robolectric with native graphics, checking the grid
 * layout, thumbnail loading, opening a photo, the long-press menu, sharing and the wallpaper
 * flows. Each test launches a fresh Gallery202422 through setup. The @Before hook makes AsyncTask
 * work run inline. Helpers find cells by adapter position, compare shown bitmaps with decoded
 * assets, drain the main looper and pick context-menu items by group id.
 */
package com.calvibex.fraseslgbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** The jobs, each run from the launched gallery on Robolectric's default 320 x 470 px screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * The asset folder of the gallery's photos and thumbnails; it ends in a slash so file names
	 * append directly.
	 */
	private static final String DIR = "Gallery202422/gallery_973139_604137_202422/";

	/**
	 * The storage permission the wallpaper flow asks for; tests grant it or pass it to
	 * onRequestPermissionsResult.
	 */
	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private final Application app = RuntimeEnvironment.getApplication();

	private Gallery202422 gallery;

	@Before
	public void loadImagesInPlace() {
		// A load's background work then runs at once on the calling thread rather than on a pool
		// thread; one test replaces this with a queue.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void launch() {
		// setup() takes the activity through create, start, resume and visible, so the grid is
		// laid out and its cells exist.
		gallery = Robolectric.buildActivity(Gallery202422.class).setup().get();
	}

	private View cell(final int position) {
		// Only cells laid out on screen have a view holder; an off-screen position gives null
		// here.
		return gallery.recyclerView.findViewHolderForAdapterPosition(position).itemView;
	}

	private ImageView thumbnail(final int position) {
		return cell(position).findViewById(R.id.thumbnail);
	}

	private byte[] bytes(final InputStream in) throws Exception {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	private boolean shows(final ImageView view, final String name) throws Exception {
		// Compares pixels with a fresh decode of the named asset, so this is false when the view
		// holds nothing or another photo.
		return view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap()
				  .sameAs(BitmapFactory.decodeStream(app.getAssets().open(DIR + name)));
	}

	private static void idle() {
		// Drains the paused main looper so that posted work, such as dialogs, clicks and
		// onPostExecute, runs now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Long-presses the cell and picks the context menu's item of that group. */
	private void choose(final int position, final int group) {
		cell(position).performLongClick();
		idle();
		final ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();

		// Clicks every item in the group, not just the first; in these tests group 1 is the
		// wallpaper entry and group 3 is the share entry.
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItemAtPosition(i)).getGroupId() == group) {
				shadowOf(items).performItemClick(i);
			}
		}

		idle();
	}

	private Intent chooserTarget() {
		// getNextStartedActivity removes the oldest started intent, so each call here consumes one
		// chooser.
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private File saved(final String name) {
		// The place where the wallpaper job copies photos: a folder named after the app inside the
		// public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				  "Frases LGBT/" + name);
	}

	@Test
	public void galleryShowsTitleAndOneSpacedCellPerPhotoInColumnsFittedToTheScreen() {
		launch();
		assertEquals("Frases LGBT", gallery.getActionBar().getTitle());
		// Masking with DISPLAY_HOME_AS_UP gives 0 when the Up arrow is off.
		assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// Four cells are laid out, one per photo; in the later tests positions 0 to 3 map to
		// photo_1 to photo_4.
		assertEquals(4, gallery.recyclerView.getChildCount());
		// 320 / min(320 / 3, 470 / 3) is a little over 3, so 4 columns of 320 / 4 px.
		assertEquals(4, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		// The 4 px gap is the halves of two neighbouring cells meeting, so each cell adds 2 px on
		// that side.
		assertEquals(4, cell(1).getLeft() - cell(0).getRight());
	}

	@Test
	public void thumbnailsLoadFromTheAssetsOnlyIntoCellsStillWaitingForThem() throws Exception {
		final List<Runnable> loads = new ArrayList<>();
		// Queues the loads instead of running them, so the test can change a tag before any load
		// finishes.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		launch();
		// Nothing is shown yet, because every decode is still queued.
		assertNull(thumbnail(1).getDrawable());
		// A recycled cell's tag names the photo it now waits for.
		thumbnail(0).setTag(DIR + "thumb_3.jpg");
		loads.forEach(Runnable::run);
		idle();
		// Cell 0's tag no longer matches the path its load carried, so onPostExecute skips it,
		// while cell 1's tag still matches.
		assertNull(thumbnail(0).getDrawable());
		assertTrue(shows(thumbnail(1), "thumb_2.jpg"));
		// Once cached, a thumbnail shows at once.
		launch();
		// The executor still only queues, so this passes only through a cache hit: thumb_1 was
		// cached even though its first view skipped it.
		assertTrue(shows(thumbnail(0), "thumb_1.jpg"));
	}

	@Test
	public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
		launch();
		cell(1).performClick();
		final Intent intent = shadowOf(gallery).getNextStartedActivity();
		// The tap sends the cell's position as the extra that the photo screen reads.
		assertEquals(1, intent.getIntExtra("index_position", -1));
		final Gallery202422_Content content =
				  Robolectric.buildActivity(Gallery202422_Content.class, intent).setup().get();
		assertTrue(shows(content.photo, "photo_2.jpg"));
		// Up starts the first parent class with CLEAR_TOP and then finishes the photo screen.
		shadowOf(content).clickMenuItem(android.R.id.home);
		assertEquals(Gallery202422.class.getName(),
				  shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		launch();
		cell(2).performLongClick();
		idle();
		final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle());
		final ListView items = menu.getListView();
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", ((MenuItem) items.getItemAtPosition(0)).getTitle());
		assertEquals("Share", ((MenuItem) items.getItemAtPosition(1)).getTitle());
	}

	@Test
	public void shareHandsTheAssetsBytesThroughTheAppsProvider() throws Exception {
		launch();
		// Group 3 is the share entry.
		choose(2, 3);
		final Intent send = chooserTarget();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the stream URI goes through the app's provider, so matching bytes show that the
		// asset is served unchanged.
		assertArrayEquals(bytes(app.getAssets().open(DIR + "photo_3.jpg")),
				  bytes(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void wallpaperWithPermissionCopiesThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
		launch();
		shadowOf(app).grantPermissions(STORAGE);
		// saved("") is the folder's own path; a plain file there keeps the folder from being made,
		// so the first copy must fail.
		final File blocked = saved("");
		blocked.getParentFile().mkdirs();
		blocked.createNewFile();
		choose(1, 1);
		// The failed copy shows a toast and starts no chooser.
		assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// With the file gone, the folder can be created and the copy goes through.
		blocked.delete();
		choose(1, 1);
		final Intent attach = chooserTarget();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The first copy takes the plain name wallpaper.jpg.
		assertArrayEquals(bytes(app.getAssets().open(DIR + "photo_2.jpg")),
				  bytes(new FileInputStream(saved("wallpaper.jpg"))));
		final RoboCursor row = new RoboCursor();
		row.setColumnNames(List.of(MediaStore.Images.Media._ID));
		// Stubs the media query with one row whose id is 7; the chooser's data URI must then end
		// in that id.
		row.setResults(new Object[][]{{7}});
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		choose(1, 1);
		// wallpaper.jpg already exists, so the next free name is wallpaper1.jpg.
		assertTrue(saved("wallpaper1.jpg").exists());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7", chooserTarget().getDataString());
		// The gallery must close the cursor it queried.
		assertTrue(row.isClosed());
	}

	@Test
	public void wallpaperWithoutPermissionAsksAndGoesOnOnlyWhenGranted() {
		launch();
		// With a rationale due, the first attempt shows an explanation dialog instead of
		// requesting the permission.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		choose(0, 1);
		final android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Declining the dialog requests nothing.
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		final ShadowActivity.PermissionsRequest afterRationale = shadowOf(gallery).getLastRequestedPermission();
		assertArrayEquals(STORAGE, afterRationale.requestedPermissions);
		// Request code 2 is the one that onRequestPermissionsResult is given below.
		assertEquals(2, afterRationale.requestCode);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		choose(0, 1);
		// Without a rationale the permission is requested straight away, as a new request.
		assertNotSame(afterRationale, shadowOf(gallery).getLastRequestedPermission());
		// Clears earlier starts so that only the results below count.
		shadowOf(gallery).clearNextStartedActivities();
		gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		// A denial starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget().getAction());
	}

	@Test
	public void wallpaperWithoutChooserIsSetDirectlyAndToastedOnce() throws Exception {
		launch();
		shadowOf(app).grantPermissions(STORAGE);
		// checkActivities(true) makes starting an activity with no handler fail, so the chooser
		// route is closed and the gallery sets the wallpaper itself.
		shadowOf(app).checkActivities(true);
		choose(3, 1);
		final ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(app));
		assertTrue(wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM)
				  .sameAs(BitmapFactory.decodeStream(app.getAssets().open(DIR + "photo_4.jpg"))));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		// Two change broadcasts yield one toast, so success is reported once per attempt.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
		// mNumRefs counts the AssetManager's open references; a grant arriving after the job has
		// finished must leave it unchanged, so no asset is left open.
		final int openAssets = ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs");
		gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(openAssets, (int) ReflectionHelpers.getField(gallery.getAssets(), "mNumRefs"));
	}
}
