package com.elnorix.StrawberryHDWallpaperG;

public final class AppUtils {
	private AppUtils() {
	}

	/**
	 * @return whether this build of the app leaves out "set as wallpaper"; it offers it
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
