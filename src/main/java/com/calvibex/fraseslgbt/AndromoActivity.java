package com.calvibex.fraseslgbt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, the action bar title and the action bar's Up
 * button, which leads to the screen's parent when that is another activity.
 */
public abstract class AndromoActivity extends Activity {

	public static class ParentHelper {

		/** True when the first parent class named by the activity is another activity. */
		public boolean isReachable(final AndromoActivity activity, final String style) {
			final String[] parents = activity.getParentClassNamesArray();
			// An empty array means there is no parent. A parent naming this same class would make
			// Up restart the current screen, so it counts as unreachable.
			return parents.length > 0 && !parents[0].equals(activity.getClass().getName());
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses create their views here, so fields they set in setContentView are ready once
		// super.onCreate returns.
		setContentView();

		// getActionBar() is null under a theme without an action bar.
		if (isParentReachable() && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/** Called when the ads may be loaded again. */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// CLEAR_TOP reuses the parent if it is already in the task rather than stacking a
			// second copy, and finish() then drops this screen.
			startActivity(new Intent().setClassName(this, getParentClassNamesArray()[0])
					  .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(final int titleId) {
		setTitle(titleId);
	}
}
