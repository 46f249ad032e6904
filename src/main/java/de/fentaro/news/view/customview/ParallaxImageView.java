/*
 * Positions its drawable with its own matrix, sized to overfill the view vertically and shifted up
 * or down by a parallax offset from 0 to 1. The matrix is recomputed whenever the offset, the
 * measured size or the drawable changes; while dragging is set, new offsets are ignored.
 */
package de.fentaro.news.view.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ParallaxImageView extends AppCompatImageView {
    private float parallaxOffset = 0f;
    private boolean dragging = false;


    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Scales so the image covers the width and 1.3 times the height, plus 0.1, then centres it and
     * shifts it by the extra height times the offset mapped to -1..1. For a 1000x500 view and a
     * 2000x1000 drawable the scale is 0.65 + 0.1 = 0.75 and x moves by -250, while y moves by +25
     * at offset 0, -125 at 0.5 and -275 at 1.
     */
    private Matrix computeImageMatrix(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        int scaledWidth = getMeasuredWidth();
        int scaledHeight = getMeasuredHeight();
        float extraHeight = (float) scaledHeight * 1.3f;

        Matrix matrix = new Matrix();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        float baseScale = Math.max((float) scaledWidth / (float) width, extraHeight / (float) height);
        float scale = baseScale + 0.1f;
        float parallaxFactor = ((float) parallaxOffset * 2f) - 1f;
        float extraDiff = Math.abs(extraHeight - scaledHeight) * parallaxFactor;

        matrix.setScale(scale, scale);
        matrix.postTranslate((scaledWidth - width * scale) / 2, (scaledHeight - height * scale) / 2 - extraDiff);
        return matrix;
    }

    private void updateImageMatrix() {
        Matrix matrix = computeImageMatrix(getDrawable());
        if (matrix != null) {
            setImageMatrix(matrix);
            invalidate();
        }
    }

    public void applyParallax(float offset) {
        if (!dragging) {
            // Out-of-range offsets are pinned, so 1.4 becomes 1 and -0.2 becomes 0.
            parallaxOffset = Math.min(Math.max(0f, offset), 1f);
            updateImageMatrix();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateImageMatrix();
    }

    public void setDragging(boolean newValue) {
        dragging = newValue;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }
}
