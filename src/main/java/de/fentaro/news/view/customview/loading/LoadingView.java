/*
 * Adds nothing to BadenLoadingView; layouts that name LoadingView get the same animated indicator
 * under that class name.
 */
package de.fentaro.news.view.customview.loading;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingView extends BadenLoadingView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
