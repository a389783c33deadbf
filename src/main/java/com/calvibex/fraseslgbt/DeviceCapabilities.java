package com.calvibex.fraseslgbt;

import android.os.Build;

public final class DeviceCapabilities {

	/** True where the platform has no WallpaperManager, which came with API 5. */
	public static boolean isWallpaperDisabled() {
		// ECLAIR is API 5, so this is false on every later platform.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
