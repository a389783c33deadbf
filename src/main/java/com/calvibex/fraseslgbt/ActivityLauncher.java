/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.calvibex.fraseslgbt;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
