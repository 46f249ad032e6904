/*
 * Reads four drawable resource ids from the DrawableTextView styled attributes, loads each through
 * AppCompatResources and installs them as the view's compound drawables at their intrinsic sizes.
 * The constructors chain to the three-argument one, which loads the drawables right after the
 * superclass has applied its own attributes.
 */
package de.fentaro.news.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import de.fentaro.news.badensued.R;

/**
 * A {@link AppCompatTextView} that loads its compound drawables from styled
 * attributes through {@link AppCompatResources}.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadCompoundDrawables(context, attrs, defStyleAttr);
    }

    /**
     * Turns a slot in the left, top, right, bottom order taken by
     * setCompoundDrawablesWithIntrinsicBounds into that slot's index in
     * R.styleable.DrawableTextView; slot 0 reads index 1 and slot 3 reads index 0. The loop only
     * passes 0 to 3, so it never gets -1.
     */
    private static int mapDrawableIndex(int index) {
        switch (index) {
            case 0:
                return 1; // left
            case 1:
                return 3; // top
            case 2:
                return 2; // right
            case 3:
                return 0; // bottom
            default:
                // Invalid input
                return -1;
        }
    }

    private void loadCompoundDrawables(Context context, AttributeSet attrs, int defStyleAttr) {
        Drawable[] compoundDrawables = {null, null, null, null};
        TypedArray typedArray = null;
        try {
            typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
            for (int i = 0; i < 4; i++) {
                // An unset attribute yields -1, which leaves that slot null so no drawable appears
                // on that side.
                int drawableId = typedArray.getResourceId(mapDrawableIndex(i), -1);
                if (drawableId != -1) {
                    compoundDrawables[i] = AppCompatResources.getDrawable(context, drawableId);
                }
            }
        } finally {
            // Null only if obtaining the array threw; recycling returns it to the pool, so it must
            // come after the last read.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
    }

}
