// Stand-in for the ad network's banner loader, which is not rebuilt here: it loads no ad and
// leaves the ad area empty.
package com.calvibex.fraseslgbt;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBannerLoader {

	public static void loadAd(final Activity activity, final LinearLayout adLayout) {
	}
}
