package de.fentaro.news.ui2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Font loader and typeface cache to set fonts to views.
 * Supports font loading from assets.
 */
public class TypefaceCache {

    private static final Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Each asset name is loaded once per process. The lock covers both the check and the insert,
     * so concurrent callers share one instance.
     */
    public static Typeface loadTypeface(Context context, String name) {
        synchronized (typefaceCache) {
            Typeface result;
            if (!typefaceCache.containsKey(name)) {
                result = Typeface.createFromAsset(context.getAssets(), name);
                typefaceCache.put(name, result);
            } else {
                result = typefaceCache.get(name);
            }
            return result;
        }
    }
}
