/*
 * Puts half the requested spacing on every side of each cell, so two neighbouring cells end up a
 * full spacing apart while the grid's outer edge gets only half.
 */
package com.calvibex.fraseslgbt;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** The same space on every side of each grid cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public GridSpacingDecoration(final Context context, final float spacingDp) {
		// For example, 4 dp at density 1.0 gives 4 px, halved to 2 per side.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				  context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
			  final RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
