/*
 * Declares how a color string becomes a packed color int, given a Context.
 */
package de.fentaro.news.services.colors;

import android.content.Context;

public interface ColorParser {
    int parseColor(Context context, String color);
}
