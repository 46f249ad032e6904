package de.fentaro.news.view.customview;

import android.view.View;

/**
 * Forwards every click, together with the clicked view, to FontSizeLayout.access$1300, and holds a
 * strong reference to the layout.
 */
final class FontSizeIncreaseListener implements View.OnClickListener {

    private final FontSizeLayout layout;

    /**
     * Private constructor, use {@link #create(FontSizeLayout)}.
     */
    private FontSizeIncreaseListener(final FontSizeLayout layout) {
        this.layout = layout;
    }

    public static View.OnClickListener create(FontSizeLayout layout) {
        return new FontSizeIncreaseListener(layout);
    }

    @Override
    public void onClick(View v) {
        FontSizeLayout.access$1300(layout, v);
    }

}
