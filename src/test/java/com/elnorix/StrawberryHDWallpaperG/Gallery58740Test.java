/*
 * Drives the gallery app under Robolectric from its launcher entry through the grid, the full-size
 * photo screen, the long-press menu, wallpaper setting, the storage permission flow and sharing.
 * AsyncTask bodies wait on a paused executor that setUp installs, so finishBackgroundWork has to
 * run after each screen is set up before thumbnails or photos can be checked. launch finds the
 * launcher activity from the manifest, and pick drives the photo's context menu by group id.
 * Copies are checked under the public Pictures folder, and started intents, dialogs and toasts are
 * checked through Robolectric shadows.
 */
package com.elnorix.StrawberryHDWallpaperG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Gallery58740Test {
	/**
	 * The permission that gates copying a photo; tests either grant it through the application
	 * shadow or leave it ungranted to reach the request flow.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Folder of the full-size photos, the same prefix Gallery58740_Content builds, read by asset()
	 * and by the pixel comparisons.
	 */
	private static final String FOLDER = "Gallery58740/gallery_465432_333925_58740/";
	/**
	 * Holds each AsyncTask body until runAll, so a decode happens only when the test allows it.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// This has to run before any activity is built, so that every BitmapLoadTask queues on the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER, as the launcher does. */
	private Gallery58740 launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The component comes from the manifest, so renaming the launcher activity needs no change
		// here, though the cast on return fails unless it is a Gallery58740.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through creation to visible, so the grid has bound its cells
		// before their decodes are run.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		finishBackgroundWork();
		return (Gallery58740) activity;
	}

	private void finishBackgroundWork() {
		// Order matters: runAll executes the decodes, which post onPostExecute to the main looper,
		// and idling afterwards delivers them to the views.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherOpensTitledGridWithEveryThumbnailDecoded() throws Exception {
		Gallery58740 activity = launch();

		assertEquals(activity.getString(R.string.Gallery58740_activity_title), activity.getSupportActionBar().getTitle());
		assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Robolectric's 320x470 screen: a cell a third of 320 wide, rounded up to 4 columns.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		String[] index = activity.getResources().getStringArray(R.array.Gallery58740_photo_index_files);
		// Each index image must have a bound child, which holds only while all cells fit on the
		// test screen at once.
		assertEquals(index.length, grid.getChildCount());
		for (int i = 0; i < index.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			// A null tag shows the load finished, since BitmapLoadTask clears the tag when it sets
			// the drawable.
			assertNull(thumbnail.getTag());
			// The index images are 120 pixels wide, the full-size ones 480.
			assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void tapOpensFullSizePhotoOfThatPositionAndUpReturns() throws Exception {
		Gallery58740 activity = launch();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Child 1 is the second cell, so the started intent has to carry index_position 1.
		grid.getChildAt(1).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery58740_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
		// Robolectric records the started intent rather than launching it, so the content screen
		// is built from it here.
		Gallery58740_Content content = Robolectric.buildActivity(Gallery58740_Content.class, started).setup().get();
		finishBackgroundWork();
		Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// The full-size photo of position 1, 480 pixels wide where its index image is 120.
		assertEquals(480, photo.getWidth());
		// sameAs compares pixels, proving the photo is that asset and not just one of the same
		// width.
		assertTrue(photo.sameAs(BitmapFactory.decodeStream(app.getAssets().open(FOLDER + "strawberry_pink.jpg"))));

		// Up is on here because ParentActivityHelper finds the parent class, and selecting home
		// must finish the screen.
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(content.isFinishing());
	}

	/** The context menu that a long press on the grid cell at that position opens. */
	private static ContextMenuBuilder longPress(Gallery58740 activity, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
		return menu;
	}

	/** Picks the item of that group, 1 "set as wallpaper" or 3 "share", from the photo's menu. */
	private static void pick(Gallery58740 activity, int position, int group) {
		ContextMenuBuilder menu = longPress(activity, position);
		for (int i = 0; i < menu.size(); i++) {
			// Every item of the group is selected, so two items sharing a group would both fire.
			if (menu.getItem(i).getGroupId() == group) {
				activity.onContextItemSelected(menu.getItem(i));
			}
		}
		// Idling lets dialogs, toasts and posted work settle before the test checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private byte[] asset(String name) throws Exception {
		return app.getAssets().open(FOLDER + name).readAllBytes();
	}

	private static File saved(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Strawberry HD Wallpaper G/" + name);
	}

	private void wallpaperChanged() {
		// Sends the broadcast a wallpaper change produces, then idles so that registered receivers
		// run.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressMenuOffersWallpaperAndShareForThatPhoto() throws Exception {
		Gallery58740 activity = launch();
		ContextMenuBuilder menu = longPress(activity, 2);

		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
		// Both items carry item id 2 and differ only by group, which is why pick selects by group.
		assertEquals(2, menu.size());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(0).getItemId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void setAsWallpaperCopiesPhotoAndOpensChooserWithContentUri() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		Gallery58740 activity = launch();

		pick(activity, 2, 1);
		// Position 2 must be strawberry_green.jpg, copied byte for byte into wallpaper.jpg.
		assertArrayEquals(asset("strawberry_green.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		// The first broadcast must be the media scan of the new copy.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// A content scheme means the photo reaches other apps through a content URI, not a file
		// path.
		assertEquals("content", attach.getData().getScheme());

		// A second pick keeps the first copy and writes wallpaper1.jpg, so a taken name gets a
		// number.
		pick(activity, 2, 1);
		assertArrayEquals(asset("strawberry_green.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
	}

	@Test
	public void withNoChooserPhotoGoesToWallpaperManagerAndOnlyThatChangeIsToasted() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		Gallery58740 activity = launch();
		// A change before any pick must not toast, tying the toast to a wallpaper the app set.
		wallpaperChanged();
		assertEquals(0, ShadowToast.shownToastCount());

		// With activity checking on, startActivity fails when nothing resolves the intent, so the
		// photo goes to WallpaperManager instead.
		shadowOf(app).checkActivities(true);
		pick(activity, 0, 1);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(BitmapFactory.decodeStream(app.getAssets().open(FOLDER + "strawberry_red.jpg"))));
		wallpaperChanged();
		// Only the first change after the set is toasted; a further change leaves the count at
		// one.
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		wallpaperChanged();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void storagePermissionIsRequestedAndOnlyGrantSetsTheRememberedPhoto() throws Exception {
		Gallery58740 activity = launch();
		// With no permission granted, the pick requests it instead of copying.
		pick(activity, 1, 1);
		assertEquals(Gallery58740.MY_PERMISSIONS_REQUEST_SET_WALLPAPER, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Clears the recorded starts so the checks below see only what follows each result.
		shadowOf(activity).clearNextStartedActivities();

		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(saved("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(app).grantPermissions(WRITE);
		// The grant alone must set the photo remembered from the pick at position 1,
		// strawberry_pink.jpg, with no second pick.
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset("strawberry_pink.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void rationaleDialogRequestsPermissionOnOkOnly() throws Exception {
		// With a rationale due, the pick shows the explanation dialog before any request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Gallery58740 activity = launch();

		pick(activity, 0, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Cancel must close the dialog without requesting the permission.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		pick(activity, 0, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gallery58740.MY_PERMISSIONS_REQUEST_SET_WALLPAPER, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void shareSendsContentUriThatOpensThePhoto() throws Exception {
		Gallery58740 activity = launch();
		// Group 3 is share, and position 1 is strawberry_pink.jpg.
		pick(activity, 1, 3);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI must resolve to a provider that types it image/jpeg and serves the
		// asset's exact bytes.
		assertEquals("image/jpeg", app.getContentResolver().getType(stream));
		assertArrayEquals(asset("strawberry_pink.jpg"), app.getContentResolver().openInputStream(stream).readAllBytes());
	}

	@Test
	public void emptyPhotoEntryIsNeitherSetNorShared() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		Gallery58740 activity = launch();
		Resources real = activity.getResources();
		// Replaces the activity's mResources field, so the activity's later getStringArray calls
		// read the patched array.
		ReflectionHelpers.setField(activity, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				// Each call takes a fresh array from the real resources, so the patch never
				// touches the shared one.
				String[] files = real.getStringArray(id);
				// An empty item reads back as a new string, not the "" literal.
				files[0] = new String("");
				return files;
			}
		});

		// Neither wallpaper nor share may act on an empty entry, leaving no copy and no started
		// intent.
		pick(activity, 0, 1);
		pick(activity, 0, 3);
		assertFalse(saved("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
