package de.fentaro.news.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a decorator which adds a divider at the bottom of every view, except to
 * last one.
 *
 */
public class DividerExceptLastDecoration extends DividerItemDecoration {

	public DividerExceptLastDecoration(Context context) {
		super(context, DividerItemDecoration.VERTICAL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		int childAdapterPosition = parent.getChildAdapterPosition(view);

		// the last item has always position size - 1
		if (childAdapterPosition != parent.getAdapter().getItemCount() - 1) {
			super.getItemOffsets(outRect, view, parent, state);
		}
	}
}
