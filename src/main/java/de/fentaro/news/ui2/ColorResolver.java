package de.fentaro.news.ui2;

import android.graphics.Color;

/**
 * Derives the colours shown around a category's own colour.
 */
public class ColorResolver {

    /**
     * A darker shade of the given colour, as for the status bar or the pager behind a category.
     * Alpha is kept; the brightness is scaled to 80%.
     */
    public static int resolve(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
