/*
 * Calls TimeoutCallback.onTimeout once a touch has been held for 3 seconds. ACTION_DOWN schedules
 * the task on a Handler. A move that leaves the view's vertical bounds plus a slop margin cancels
 * it, and so does any other action such as UP or CANCEL. Every event is consumed, since onTouch
 * returns true. The Handler binds to the constructing thread's Looper, so construction needs such
 * a thread, such as the main thread.
 */
package de.fentaro.news.ui;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import de.fentaro.news.ui2.UiUtils;

public class TouchTimeoutListener implements View.OnTouchListener {

    /**
     * Static and shared by all instances; each constructor overwrites it from its context's
     * resources, and it stays -1 until the first one runs.
     */
    private static int touchSlop = -1;

    private int viewHeight;
    private Handler handler = new Handler();
    private Runnable hideTask = createHideTask();
    TimeoutCallback callback;

    public TouchTimeoutListener(Context context, TimeoutCallback callback) {
        touchSlop = UiUtils.dpToPx(10.0F, context.getResources());
        this.callback = callback;
    }

    private Runnable createHideTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        };
    }

    private boolean isWithinBounds(float eventY, int height) {
        // Only Y is checked. For example, height 200 and slop 30 accept y from -30 to 230.
        return (eventY >= -touchSlop) && (eventY <= (height + touchSlop));
    }

    private boolean isEventWithinBounds(MotionEvent event) {
        return isWithinBounds(event.getY(), viewHeight);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The height is taken once from the first down that sees a nonzero value and
                // reused afterwards.
                if (viewHeight == 0) {
                    viewHeight = v.getHeight();
                }

                handler.postDelayed(hideTask, 3000);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isEventWithinBounds(event)) {
                    handler.removeCallbacks(hideTask);
                }
                break;
            }
            // Lifting or cancelling before the 3 seconds removes the pending task, so a short tap
            // never fires the callback.
            default: {
                handler.removeCallbacks(hideTask);
                break;
            }
        }

        return true;
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
