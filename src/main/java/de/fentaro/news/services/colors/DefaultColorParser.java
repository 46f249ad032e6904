/*
 * Parses a color string with Color.parseColor and falls back to the app's primary color resource
 * whenever parsing throws, as it does for a null, unknown or malformed string.
 */
package de.fentaro.news.services.colors;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import de.fentaro.news.badensued.R;

public class DefaultColorParser implements ColorParser {
    @Override
    public int parseColor(Context context, String color) {
        int tagColor;
        try {
            tagColor = Color.parseColor(color);
        } catch (Exception exception) {
            tagColor = ContextCompat.getColor(context, R.color.primary);
        }
        return tagColor;
    }
}
