/*
 * Static helpers for the loading views. They read the small flag from the LoadingView styleable
 * and turn a view's preferred size into a measured size under a MeasureSpec.
 */
package de.fentaro.news.view.customview.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import de.fentaro.news.badensued.R;

class LoadingViewHelper {

    /**
     * UNSPECIFIED keeps the preferred size. AT_MOST clamps it, so preferred 120 with a limit of 80
     * gives 80. EXACTLY takes the spec size whatever the preference.
     */
    private static int resolveSize(int measureSpec, int size) {
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                // Nothing to do.
                break;
            case View.MeasureSpec.AT_MOST:
                size = Math.min(size, specSize);
                break;
            case View.MeasureSpec.EXACTLY:
                size = specSize;
                break;
        }
        return size;
    }

    static int resolveWidth(LoadingSizeable sizeable, int widthMeasureSpec) {
        return resolveSize(widthMeasureSpec, sizeable.getWidthSize(sizeable.isSmall()));
    }

    /**
     * Reads styleable index 0 with a default of false. The finally block recycles the TypedArray
     * even if reading throws.
     */
    static boolean readBooleanAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray arr = null;
        try {
            arr = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.LoadingView, defStyleAttr, 0);
            return arr.getBoolean(0, false);
        } finally {
            if (arr != null) {
                arr.recycle();
            }
        }
    }

    static int resolveHeight(LoadingSizeable sizeable, int heightMeasureSpec) {
        return resolveSize(heightMeasureSpec, sizeable.getHeightSize(sizeable.isSmall()));
    }
}
