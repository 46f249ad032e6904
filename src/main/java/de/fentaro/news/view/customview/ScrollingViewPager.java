/*
 * A ViewPager whose swiping can be switched off. While the flag is false, both touch hooks return
 * false without passing the event on, so touches are neither intercepted from child views nor
 * consumed for paging.
 */
package de.fentaro.news.view.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom implementation of ViewPager to be able to disable scrolling
 *
 */
public class ScrollingViewPager extends ViewPager {

    private boolean scrollingEnabled = true;

    public ScrollingViewPager(Context context) {
	super(context);
    }

    public ScrollingViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	// The && short-circuits, so when scrolling is disabled the ViewPager's own handling never sees
	// the event.
	return scrollingEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
	return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setEnableScrolling(boolean enableScrolling) {
	this.scrollingEnabled = enableScrolling;
    }
}
