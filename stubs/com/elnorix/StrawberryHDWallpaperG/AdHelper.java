// STAND-IN: the ad service is not rebuilt here. This plain stand-in loads no ad and leaves the ad
// area empty, so that the app's screens run without it.
package com.elnorix.StrawberryHDWallpaperG;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
	private AdHelper() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout) {
	}
}
