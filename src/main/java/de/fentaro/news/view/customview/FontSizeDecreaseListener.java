package de.fentaro.news.view.customview;

import android.view.View;

/**
 * Forwards every click, together with the clicked view, to FontSizeLayout.access$1800, and holds a
 * strong reference to the layout.
 */
final class FontSizeDecreaseListener implements View.OnClickListener {

    private final FontSizeLayout layout;

    /**
     * Private constructor, use {@link #create(FontSizeLayout)}.
     */
    private FontSizeDecreaseListener(FontSizeLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(FontSizeLayout layout) {
        return new FontSizeDecreaseListener(layout);
    }

    @Override
    public void onClick(View v) {
        FontSizeLayout.access$1800(layout, v);
    }

}
