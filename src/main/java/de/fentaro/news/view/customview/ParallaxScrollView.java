package de.fentaro.news.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * Custom implementation of ScrollView to be able to disable scrolling
 * Also has the ability to show a parallax effect
 *
 */
public class ParallaxScrollView extends ScrollView {

	private boolean scrollingEnabled = true;
	private OnScrollChangeListener scrollListener;
	private ImageView imageView;

	public ParallaxScrollView(Context context) {
		this(context, null);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Turns off overscroll effects for this view.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * Updates the translationY on the view to show a parallax effect depending
	 * on the current scroll position
	 *
	 * @param scrollY current vertical scroll position
	 */
	private void updateParallax(int scrollY) {
		// Only the vertical offset drives the parallax. An unset or GONE image view is left
		// untouched.
		if (imageView != null && imageView.getVisibility() != GONE) {
			// Integer division halves the offset, so the image moves at half the scroll speed. A
			// scroll of 101 px gives a translation of 50.
			imageView.setTranslationY(scrollY / 2);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling disabled, touches are neither intercepted here nor consumed in
		// onTouchEvent, so other handlers still receive them.
		return scrollingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChange(l, t);
		}
		updateParallax(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollingEnabled && super.onTouchEvent(ev);
	}

	/**
	 * Enables or disables scrolling
	 */
	public void setEnableScrolling(boolean enableScrolling) {
		this.scrollingEnabled = enableScrolling;
	}

	/**
	 * Sets the image view to be used for the parallax effect
	 *
	 * @param imageView view that gets translated while scrolling
	 */
	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Sets a listener to get the scroll positions as callback
	 *
	 * @param listener listener to notify on scroll changes
	 */
	public void setOnScrollChangeListener(OnScrollChangeListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * Callback for scroll changes
	 */
	public static interface OnScrollChangeListener {
		public void onScrollChange(int newX, int newY);
	}

}
