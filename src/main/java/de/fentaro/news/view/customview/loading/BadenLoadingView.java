/*
 * Draws a spinning loading indicator made of seven coloured pie wedges that rotate at different
 * speeds behind a white disc, with a logo bitmap scaled into the middle of the disc. A
 * java.util.Timer calls postInvalidate at about the display's frame interval, and every onDraw
 * pass moves each wedge forward, so the spin rate depends on how often frames are drawn. The view
 * starts GONE with alpha 0. fadeIn and fadeOut switch it on and off with property animators on
 * each Arc's animatedSizeSub; start and stop switch it with no animation. LoadingViewHelper turns
 * the small flag and dimension resources into the measured size.
 */
package de.fentaro.news.view.customview.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import de.fentaro.news.badensued.R;
import de.fentaro.news.ui.AnimationEndAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BadenLoadingView extends View implements LoadingSizeable {

    private final boolean small;
    private List<Arc> arcs;
    private Paint paint;
    private Bitmap logo;
    private Rect logoSource;
    private int frameInterval = 30;
    private Timer timer;
    private boolean running = false;
    private RectF arcBounds;
    private Rect logoDestination;

    public BadenLoadingView(Context context) {
        this(context, null);
    }

    public BadenLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadenLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The small flag is index 0 of the LoadingView styleable and defaults to false; it picks
        // the dimension resource used for measuring.
        small = LoadingViewHelper.readBooleanAttr(context, attrs, defStyleAttr);
        this.paint = new Paint();
        // In edit mode init is skipped, so arcs and logo stay null; onDraw returns before touching
        // them in that case.
        if (!isInEditMode())
            init();
    }

    /**
     * sizeSub starts at 1, which hides the wedge exactly under the white disc until an animator or
     * start moves it to targetSize.
     */
    private Arc createArc(int color, float start, float sweep, float speed, float targetSubSize) {
        Arc arc = new Arc();
        arc.startAngle = start;
        arc.sweepAngle = sweep;
        arc.targetSize = targetSubSize;
        arc.sizeSub = 1f;
        arc.speed = speed;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        arc.paint = paint;
        return arc;
    }

    private void init() {
        // The view starts hidden, so callers must call fadeIn or start before anything shows.
        setVisibility(GONE);
        setAlpha(0f);

        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        // frameInterval stays at 30 ms below 30 Hz; at 60 Hz it becomes (int) 16.67 = 16 ms.
        if (refreshRate >= 30) {
            frameInterval = (int) (1000f / display.getRefreshRate());
        }

        // Wedges are drawn in list order, so later entries paint over earlier ones where they
        // overlap.
        arcs = new ArrayList<Arc>();
        arcs.add(createArc(0x99C7D5DB, 90, 100, 3.5f, 0.4f));
        arcs.add(createArc(0x99C7D5DB, 180, 80, 3f, 0.6f));
        arcs.add(createArc(0x99C7D5DB, 60, 60, 4f, 0.3f));
        arcs.add(createArc(0xFFFDE400, 0, 60, 3f, 0.3f));
        arcs.add(createArc(0xFFFDE400, 200, 50, 3f, 0.4f));
        arcs.add(createArc(0xFFCB061C, 0, 50, 2f, 0.2f));
        arcs.add(createArc(0xFFCB061C, 60, 80, 2.5f, 0.5f));

        arcBounds = new RectF();
        if (getResources().getBoolean(R.bool.large)) {
            logo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo_loading_large);
        } else {
            logo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo_loading);
        }
        // logoSource covers the whole bitmap; onSizeChanged fills logoDestination, which is where
        // it is scaled to.
        logoSource = new Rect(0, 0, logo.getWidth(), logo.getHeight());
        logoDestination = new Rect();
    }

    @Override
    public int getWidthSize(boolean small) {
        return getResources().getDimensionPixelSize(small ? R.dimen.baden_loading_small_size
                : R.dimen.baden_loading_size);
    }

    @Override
    public int getHeightSize(boolean small) {
        return getResources().getDimensionPixelSize(isSmall() ? R.dimen.baden_loading_small_size
                : R.dimen.baden_loading_size);
    }

    /**
     * The redraw timer and the wedge growth start only after the 200 ms alpha fade has finished.
     */
    public void fadeIn() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 1f).setDuration(200);
        fadeIn.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Collection<Animator> animators = new ArrayList<Animator>();
                for (int i = 0; i < arcs.size(); i++) {
                    Arc arc = arcs.get(i);
                    // ObjectAnimator finds getAnimatedSizeSub/setAnimatedSizeSub on Arc by
                    // reflection from the property name "animatedSizeSub".
                    animators.add(ObjectAnimator.ofFloat(arc, "animatedSizeSub", 1f, arc.targetSize));
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.playTogether(animators);
                animatorSet.start();

                running = true;

                // TimerTask runs on the Timer's own background thread, which is why it calls
                // postInvalidate rather than invalidate.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        postInvalidate();
                    }
                }, 0, frameInterval);
            }
        });
        fadeIn.start();
    }

    /**
     * Runs fadeIn in reverse: the wedges shrink back under the disc, then the timer is cancelled,
     * then alpha fades out and the view becomes GONE. running turns false at once, not when the
     * animations end.
     */
    public void fadeOut() {
        Collection<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < arcs.size(); i++) {
            Arc arc = arcs.get(i);
            animators.add(ObjectAnimator.ofFloat(arc, "animatedSizeSub", arc.targetSize, 1f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AnticipateInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimationEndAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // timer is null if neither fadeIn's end callback nor start has run yet.
                if (timer != null)
                    timer.cancel();
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(BadenLoadingView.this, "alpha", 0f);
                fadeOut.addListener(new AnimationEndAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(View.GONE);
                    }
                });
                fadeOut.setDuration(200);
                fadeOut.start();
            }
        });
        animatorSet.start();

        running = false;
    }

    /**
     * Shows the view at once: the wedges jump to their target size and the view is fully opaque,
     * with no fade.
     */
    public void start() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, frameInterval);
        running = true;
        for (int i = 0; i < arcs.size(); i++) {
            Arc arc = arcs.get(i);
            arc.setAnimatedSizeSub(arc.targetSize);
        }
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the view at once, with no shrink or fade animation.
     */
    public void stop() {
        if (timer != null)
            timer.cancel();
        setVisibility(View.GONE);
        setAlpha(0f);

        running = false;
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A view with zero width, or one shown in the layout editor, draws a gray placeholder and
        // nothing else.
        if (getWidth() == 0 || isInEditMode()) {
            canvas.drawColor(Color.GRAY);
            return;
        }

        // Draw the arcs.
        for (int i = 0; i < arcs.size(); i++) {
            Arc arc = arcs.get(i);

            // The inset is width/8 times sizeSub. For a 200 px view with sizeSub 1 it is 25,
            // giving a wedge radius of 75, equal to the disc radius, so the wedge is hidden. With
            // targetSize 0.4 the inset is 10 and the radius 90, so 15 px shows outside the disc.
            float sweepSpace = 0.25f * arc.sizeSub * getWidth() / 2f;
            arcBounds.left = sweepSpace;
            arcBounds.top = sweepSpace;
            arcBounds.right = getWidth() - sweepSpace;
            arcBounds.bottom = getHeight() - sweepSpace;
            canvas.drawArc(arcBounds, arc.startAngle, arc.sweepAngle, true, arc.paint);

            // Each frame turns a wedge by its speed in degrees. At 16 ms per frame and speed 3
            // that is 62.5 × 3 ≈ 187 degrees per second.
            arc.startAngle = (arc.startAngle + arc.speed);
            // One subtraction is enough because every speed is far below 360, so the angle stays
            // in (0, 360].
            if (arc.startAngle > 360f)
                arc.startAngle = arc.startAngle - 360f;
        }

        // Draw the circle in the middle.
        float circleRadius = getWidth() / 2f;
        // The centre uses getWidth for both coordinates, so it assumes a square view. The radius
        // of 0.375 × width matches the wedge radius at sizeSub 1.
        canvas.drawCircle(circleRadius, circleRadius, 0.75f * circleRadius, paint);

        // Draw the logo inside the circle.
        canvas.drawBitmap(logo, logoSource, logoDestination, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (isInEditMode())
            return;

        // The logo fills the central half of the view; for 200 × 200 that is the box from 50 to
        // 150 on each axis.
        logoDestination.left = (int) (getWidth() * 0.25f);
        logoDestination.top = (int) (getHeight() * 0.25f);
        logoDestination.right = (int) (getWidth() - getWidth() * 0.25f);
        logoDestination.bottom = (int) (getHeight() - getHeight() * 0.25f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(LoadingViewHelper.resolveWidth(this, widthMeasureSpec),
                LoadingViewHelper.resolveHeight(this, heightMeasureSpec));
    }

    /**
     * Holds the state of one wedge. onDraw changes startAngle and the animators change sizeSub; a
     * smaller sizeSub gives a smaller inset and so a bigger wedge.
     */
    private class Arc {

        float startAngle;
        float sweepAngle;
        float sizeSub;
        float speed;
        float targetSize;
        Paint paint;

        // The following members are accessed via reflection (via the animations), so don't remove them!
        @Keep
        float getAnimatedSizeSub() {
            return sizeSub;
        }

        @Keep
        void setAnimatedSizeSub(float value) {
            sizeSub = value;
        }
    }
}
