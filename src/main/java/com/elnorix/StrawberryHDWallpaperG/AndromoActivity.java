package com.elnorix.StrawberryHDWallpaperG;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base class of the app's screens: sets the screen's layout and action bar, with Up shown where the
 * screen's parent is reachable.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * @return the class names of this screen's parent activities
	 */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/**
	 * Sets this screen's layout; called by onCreate before the subclass looks up its views.
	 */
	protected abstract void setContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/**
	 * Called when an ad can be loaded after the screen has been shown.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up returns to the parent screen, which started this one.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	/**
	 * Tells whether an activity's parents can be reached with Up.
	 */
	public static class ParentActivityHelper {
		/**
		 * @param style the theme family of the screen, kept for the callers
		 * @return true when the activity's parent names another activity of this app
		 */
		public boolean isParentReachable(AndromoActivity activity, String style) {
			for (String className : activity.getParentClassNamesArray()) {
				if (!className.equals(activity.getClass().getName())) {
					try {
						activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
						return true;
					} catch (PackageManager.NameNotFoundException e) {
						// not an activity of this app
					}
				}
			}
			return false;
		}
	}
}
