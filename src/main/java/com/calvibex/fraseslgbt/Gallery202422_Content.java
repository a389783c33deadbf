/*
 * Shows one full-size gallery photo in an ImageView created by setContentView, which the base
 * onCreate calls, so photo is set before it is used here. The path joins the gallery's asset base
 * path to the file that the position extra picks from the photo list. Tagging the view first lets
 * a background load still show there. Up leads to the first class in the parent-class array.
 */
package com.calvibex.fraseslgbt;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the full photo at the gallery position given by the extra "index_position". */
public class Gallery202422_Content extends AndromoActivity {

	ImageView photo;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery202422_activity_title);

		// Without the extra, position 0 is used, so the first file is shown.
		final String path = Gallery202422.sGalleryAssetBasePath + "/" + getResources()
				  .getStringArray(R.array.Gallery202422_photo_files)[getIntent().getIntExtra("index_position", 0)];
		photo.setTag(path);
		final BitmapDrawable drawable =
				  BitmapCache.getInstance(this).getBitmap(path, new ImageLoadTask(photo, path));

		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery202422_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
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
		return new ParentHelper().isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		photo = new ImageView(this);
		setContentView(photo);
	}
}
