package com.elnorix.StrawberryHDWallpaperG;

import android.content.Context;

public final class GridUtils {
	/** The narrowest a grid column may be, in dp. */
	private static final int MIN_COLUMN_WIDTH_DP = 120;

	private GridUtils() {
	}

	/**
	 * @return how many grid columns of at least 120dp fit the screen's width, at least 2
	 */
	public static int getColumnCount(Context context) {
		return Math.max(2, context.getResources().getConfiguration().screenWidthDp / MIN_COLUMN_WIDTH_DP);
	}
}
