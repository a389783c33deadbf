package com.calvibex.fraseslgbt;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** The app's wallpaper options. */
public final class WallpaperHelper {

	/** The "set as" chooser is not preferred before API 9. */
	public static boolean isChooserPreferred() {
		// GINGERBREAD is API 9.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/** No fallback is configured: the activity sets the wallpaper itself. */
	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system wallpaper picker. */
	public static void runFallback(final Activity activity) {
		// Throws ActivityNotFoundException where nothing handles ACTION_SET_WALLPAPER.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
