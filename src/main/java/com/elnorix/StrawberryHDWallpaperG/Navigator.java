/*
 * Starts screens through one static call that hands the intent directly to the calling activity.
 */
package com.elnorix.StrawberryHDWallpaperG;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator {
	private Navigator() {
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
