package de.fentaro.news.view.customview;

import android.view.View;

/**
 * Forwards every click, together with the clicked view, to FontSizeLayout.access$2000, and holds a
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
        FontSizeLayout.access$2000(layout, v);
    }
    
}
