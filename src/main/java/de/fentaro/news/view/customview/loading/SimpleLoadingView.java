/*
 * A FrameLayout that holds a spinning ProgressWheel as its only child, over a drawable background.
 * Like BadenLoadingView it starts GONE with alpha 0 and takes its size from dimension resources
 * through LoadingViewHelper. The wheel is built and started in the constructor with a 6 dp margin
 * on each side. onSizeChanged rewrites the wheel's layout width and height so it fills the view
 * minus those margins.
 */
package de.fentaro.news.view.customview.loading;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.fentaro.news.badensued.R;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.customview.ProgressWheel;

public class SimpleLoadingView extends FrameLayout implements LoadingSizeable {

    private final boolean small;
    private ProgressWheel progressWheel;

    public SimpleLoadingView(Context context) {
        this(context, null);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        small = LoadingViewHelper.readBooleanAttr(context, attrs, defStyleAttr);
        // In edit mode the wheel is never created, which is why onSizeChanged checks isInEditMode
        // before touching progressWheel.
        if (!isInEditMode()) {
            init();
            initWheel(context);
        }
    }

    private void init() {
        setVisibility(GONE);
        setAlpha(0f);
        setBackgroundResource(R.drawable.shape_simple_loading_view_bg);
    }

    private void initWheel(Context context) {
        progressWheel = new ProgressWheel(context);
        progressWheel.setBarColor(ContextCompat.getColor(context, R.color.primary));
        progressWheel.setBarWidth(UiUtils.dpToPx(3f, getResources()));
        // The wheel's current radius is passed to dpToPx as a dp value and set back in pixels.
        progressWheel.setCircleRadius(UiUtils.dpToPx(progressWheel.getCircleRadius(), getResources()));
        progressWheel.startSpinning();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        int inset = UiUtils.dpToPx(6f, getResources());
        params.setMargins(inset, inset, inset, inset);
        addView(progressWheel, params);
    }

    @Override
    public int getWidthSize(boolean small) {
        return getResources().getDimensionPixelSize(small ? R.dimen.simple_loading_small_size
                : R.dimen.simple_loading_size);
    }

    @Override
    public int getHeightSize(boolean small) {
        return getResources().getDimensionPixelSize(isSmall() ? R.dimen.simple_loading_small_size
                : R.dimen.simple_loading_size);
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(LoadingViewHelper.resolveWidth(this, widthMeasureSpec),
                LoadingViewHelper.resolveHeight(this, heightMeasureSpec));

        // The children are measured against the parent's incoming specs, not against the size
        // resolved just above.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isInEditMode()) {
            // For a 100 px view at density 2 the margins are 12 px each, so the wheel gets 100 −
            // 24 = 76 px on each axis.
            LayoutParams layoutParams = (LayoutParams) progressWheel.getLayoutParams();
            progressWheel.getLayoutParams().width = w
                    - layoutParams.leftMargin - layoutParams.rightMargin;
            progressWheel.getLayoutParams().height = h
                    - layoutParams.topMargin - layoutParams.bottomMargin;
        }
    }
}
