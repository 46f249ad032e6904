/*
 * Hides the tutorial overlay on each touch-down. onTouch returns false, so the event is not
 * consumed here and the view's own onTouchEvent still receives it.
 */
package de.fentaro.news.view.customview;

import android.view.MotionEvent;
import android.view.View;

final class TutorialTouchListener implements View.OnTouchListener {

    private final TutorialLayout layout;

    /**
     * Private constructor, use {@link #create(TutorialLayout)}.
     */
    private TutorialTouchListener(TutorialLayout layout) {
        this.layout = layout;
    }

    public static View.OnTouchListener create(final TutorialLayout layout) {
        return new TutorialTouchListener(layout);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layout.hide();
        }
        return false;
    }
    
}
