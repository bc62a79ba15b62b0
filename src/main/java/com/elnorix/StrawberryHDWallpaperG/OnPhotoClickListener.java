package com.elnorix.StrawberryHDWallpaperG;

/**
 * Notified when a photo of the gallery is clicked.
 */
public interface OnPhotoClickListener {
	void onPhotoClick(int position);
}
