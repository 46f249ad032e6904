package de.fentaro.news.view.customview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;
	private int spanCount;

	public GridSpacingDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		int itemCount = parent.getAdapter().getItemCount();

		// Items are assumed to fill columns left to right, and spanCount must not be zero. With 3
		// columns, positions 2, 5 and 8 get no right spacing.
		if ((position + 1) % spanCount != 0) {
			outRect.right = spacing; // add spacing to the right if this isn't
										// the last column
		}
		// With 9 items and 3 columns, positions 0 to 5 get bottom spacing; with 10, positions 0 to 8.
		if (position < (itemCount - 1) / spanCount * spanCount) {
			outRect.bottom = spacing; // add spacing to the bottom if this isn't
										// in the last row
		}
	}
}
