/*
 * Wraps a FontSizeLayout in a Runnable whose run shows that layout with its animation, so the show
 * can be posted or scheduled as a task.
 */
package de.fentaro.news.view.customview;

final class FontSizeUpdateTask implements Runnable {

    private final FontSizeLayout layout;

    /**
     * Private constructor, use {@link #create(FontSizeLayout)}.
     */
    private FontSizeUpdateTask(FontSizeLayout layout) {
        this.layout = layout;
    }

    public static Runnable create(FontSizeLayout layout) {
        return new FontSizeUpdateTask(layout);
    }

    @Override
    public void run() {
        layout.showWithAnimation();
    }
    
}
