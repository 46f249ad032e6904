/*
 * Draws one rounded quarter-circle arc that turns once per second after startSpinning is called.
 * The setters change the paint or radius and ask for a redraw. onDraw limits the radius to the
 * view, works out the rotation from the time since spinStart, and keeps asking for frames while
 * spinning is set. Nothing in the class clears spinning, so once started the wheel redraws on
 * every animation frame.
 */
package de.fentaro.news.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A spinning arc: a quarter of a circle that turns once a second while spinning.
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    /**
     * A requested radius in pixels. onDraw shrinks it when the view is too small to hold it.
     */
    private int circleRadius = 28;
    private boolean spinning;
    private long spinStart;

    public ProgressWheel(Context context) {
        super(context);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        barPaint.setStrokeWidth(width);
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void startSpinning() {
        spinning = true;
        spinStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred and never larger than the view, less the bar's width.
        float radius = Math.min(circleRadius,
                (Math.min(getWidth(), getHeight()) - barPaint.getStrokeWidth()) / 2f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Elapsed milliseconds modulo 1000, scaled to degrees. After 1250 ms that is 250 ms, which
        // gives 90 degrees. Before startSpinning the angle stays at 0.
        float angle = spinning ? (System.currentTimeMillis() - spinStart) % 1000 * 360f / 1000f : 0;
        // The -90 offset makes angle 0 start at the top. The sweep is always 90 degrees, drawn as
        // an unfilled stroke.
        canvas.drawArc(circleBounds, angle - 90, 90, false, barPaint);
        if (spinning) {
            postInvalidateOnAnimation();
        }
    }
}
