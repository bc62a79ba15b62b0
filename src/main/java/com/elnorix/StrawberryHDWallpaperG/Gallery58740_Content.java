package com.elnorix.StrawberryHDWallpaperG;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full-size photo at the "index_position" of the gallery's Gallery58740_photo_files.
 */
public class Gallery58740_Content extends AndromoActivity {
	/**
	 * Helper used to determine whether the parent activities are reachable in the Up navigation.
	 */
	private static AndromoActivity.ParentActivityHelper activityHelper = new AndromoActivity.ParentActivityHelper();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery58740_activity_title);

		int position = getIntent().getIntExtra("index_position", 0);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery58740_photo_files);
		String asset = "Gallery58740/gallery_465432_333925_58740/" + photoFiles[position];
		ImageView photo = findViewById(R.id.photo);
		// As in the grid, the tag holds the asset path until the photo is shown.
		photo.setTag(asset);
		BitmapDrawable drawable = BitmapCache.getInstance(this).getDrawable(asset, new BitmapLoadTask(photo, asset));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery58740_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}
}
