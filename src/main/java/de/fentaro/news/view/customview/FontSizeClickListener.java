package de.fentaro.news.view.customview;

import android.view.View;

/**
 * Hides the layout with its animation on every click, and holds a
 * strong reference to the layout.
 */
final class FontSizeClickListener implements View.OnClickListener {

    private final FontSizeLayout layout;

    /**
     * Private constructor, use {@link #create(FontSizeLayout)}.
     */
    private FontSizeClickListener(FontSizeLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(FontSizeLayout layout) {
        return new FontSizeClickListener(layout);
    }

    @Override
    public void onClick(View v) {
        layout.hideWithAnimation();
    }
    
}
