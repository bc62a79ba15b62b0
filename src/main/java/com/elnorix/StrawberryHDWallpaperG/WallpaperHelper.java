package com.elnorix.StrawberryHDWallpaperG;

import android.app.Activity;
import android.content.Intent;

/**
 * How this app sets a wallpaper: through a chooser of the apps that take the photo, and with no
 * fallback of its own, so that the photo goes straight to the WallpaperManager where no app takes it.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	public static boolean useChooser() {
		return true;
	}

	public static boolean hasFallback() {
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
