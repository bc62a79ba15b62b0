package com.elnorix.StrawberryHDWallpaperG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the assets off the main thread, caches it, and shows it in the view while
 * the view's tag still names that asset.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String asset;
	private final Context context;

	public BitmapLoadTask(ImageView imageView, String asset) {
		this.imageView = imageView;
		this.asset = asset;
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = context.getAssets().open(asset)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			BitmapCache.getInstance(context).put(asset, drawable);
			return drawable;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A recycled view may show another asset by now.
		if (drawable != null && asset.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
