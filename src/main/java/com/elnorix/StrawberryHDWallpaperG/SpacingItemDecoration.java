package com.elnorix.StrawberryHDWallpaperG;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the items of a RecyclerView: each item gets half the spacing on every side, so that two
 * neighbours stand the whole spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	/**
	 * @param spacingDp the space between two items, in dp
	 */
	public SpacingItemDecoration(Context context, float spacingDp) {
		float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
		halfSpacing = Math.round(spacing / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
