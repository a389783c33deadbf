package com.calvibex.fraseslgbt;

import android.content.Context;

public final class ThemeResolver {

	/** The theme resource that the manifest gives the app. */
	public static int resolveTheme(final Context context) {
		// This is zero when the manifest's application element sets no theme.
		return context.getApplicationInfo().theme;
	}
}
