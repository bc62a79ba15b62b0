package com.elnorix.StrawberryHDWallpaperG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Gallery58740Test {
	private static final String FOLDER = "Gallery58740/gallery_465432_333925_58740/";
	private final PausedExecutorService background = new PausedExecutorService();
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Starts the activity that the manifest names as MAIN/LAUNCHER, as the launcher does. */
	private Gallery58740 launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		finishBackgroundWork();
		return (Gallery58740) activity;
	}

	private void finishBackgroundWork() {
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
		assertEquals(index.length, grid.getChildCount());
		for (int i = 0; i < index.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertNull(thumbnail.getTag());
			// The index images are 120 pixels wide, the full-size ones 480.
			assertEquals(120, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void tapOpensFullSizePhotoOfThatPositionAndUpReturns() throws Exception {
		Gallery58740 activity = launch();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery58740_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
		Gallery58740_Content content = Robolectric.buildActivity(Gallery58740_Content.class, started).setup().get();
		finishBackgroundWork();
		Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
		// The full-size photo of position 1, 480 pixels wide where its index image is 120.
		assertEquals(480, photo.getWidth());
		assertTrue(photo.sameAs(BitmapFactory.decodeStream(app.getAssets().open(FOLDER + "strawberry_pink.jpg"))));

		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(content.isFinishing());
	}
}
