/*
 * BitmapCache.getBitmap runs this on the thread pool after a miss. The background step opens the
 * asset by path, decodes it and puts the drawable in the cache. onPostExecute then checks the
 * view's tag, so a view recycled to another path keeps its image while the cache still gains this
 * one. A failed open returns null and shows nothing.
 */
package com.calvibex.fraseslgbt;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and caches it, then shows it only if the view's tag still
 * names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;

	private final String path;

	public ImageLoadTask(final ImageView imageView, final String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {

		try (InputStream inputStream = imageView.getContext().getAssets().open(path)) {
			final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(),
					  BitmapFactory.decodeStream(inputStream));
			BitmapCache.getInstance(imageView.getContext()).put(path, drawable);
			return drawable;
		} catch (final IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable drawable) {

		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
