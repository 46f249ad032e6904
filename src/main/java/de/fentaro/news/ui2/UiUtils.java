package de.fentaro.news.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.Button;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.UpdateIntervalMinutes;

import java.util.Comparator;

/**
 * Utils for the UI.
 */
public class UiUtils {
    /**
     * This is public and not final, so a change by any caller applies everywhere.
     */
    public static float dimAlpha = 0.28f;

    /** Compare-by category order. */
    public static final CategoryOrderComparator categoryOrder = new CategoryOrderComparator();

    /** Compare-by date and descending order. */
    public static final ArticleDateComparator articleDateOrder = new ArticleDateComparator();

    /**
     * Utility method which converts device independent pixels to pixels.
     * @param dp The device independent pixel.
     * @param resources The resources to determine the scale factor.
     * @return The pixel value.
     */
    public static int dpToPx(float dp, Resources resources) {
        // The result is truncated toward zero: 1.5 dp at density 1.5 is 2.25 px and is returned as
        // 2.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Determines the color from a string.
     * @param context The context to resolve the fallback color resource.
     * @param color The input color (e.g. "#FF0000" or a color name).
     * @return The parsed color, or the primary color if parsing fails.
     */
    public static int parseColorOrDefault(Context context, String color) {
        int result;
        try {
            // parseColor throws on null, empty or unknown input, and any failure falls back to
            // R.color.primary.
            result = Color.parseColor(color);
        } catch(Exception exception) {
            result = ContextCompat.getColor(context, R.color.primary);
        }
        return result;
    }
    /**
     * Resolve grid-size by a set of config values.
     * @param context The context to resolve the config value.
     * @param showVideos "true" if videos are visible. "false" otherwise.
     * @return The grid-size.
     */
    public static int gridSize(Context context, boolean showVideos) {
        // Both sizes come from integer resources, so they can differ per configuration.
        return showVideos ?
                context.getResources().getInteger(R.integer.defaultGridSizeVideoVisible) :
                context.getResources().getInteger(R.integer.defaultGridSize);
    }

    /**
     * Buttons are looked up only once the dialog is shown. An absent button is null and is
     * skipped.
     */
    private static android.content.DialogInterface.OnShowListener createTypefaceOnShowListener(
            final Context context, final AlertDialog dialog) {
        return new android.content.DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                final Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                // use the medium font for all dialog buttons
                if (positiveButton != null) {
                    positiveButton.setTypeface(
                            TypefaceCache.loadTypeface(
                                    context,
                                    context.getString(R.string.font_medium)));
                }
                if (negativeButton != null) {
                    negativeButton.setTypeface(
                            TypefaceCache.loadTypeface(
                                    context,
                                    context.getString(R.string.font_medium)));
                }
                if (neutralButton != null) {
                    neutralButton.setTypeface(
                            TypefaceCache.loadTypeface(
                                    context,
                                    context.getString(R.string.font_medium)));
                }
            }
        };
    }

    public static void showUpdateIntervalDialog(Context context,
                                                final int title,
                                                final int items,
                                                UpdateIntervalMinutes[] intervals,
                                                int currentInterval,
                                                SelectionListener listener) {
        // With no match the index stays -1 and no item is checked; with duplicates, the last match
        // wins.
        int defaultIndex = -1;
        for (int index = 0; index < intervals.length; index++) {
            if (intervals[index].getValue() == currentInterval) {
                defaultIndex = index;
            }
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        builder.setTitle(title);
        // Row positions index straight into intervals, so the items array must match intervals in
        // order and length.
        builder.setSingleChoiceItems(
                context.getResources().getStringArray(items),
                defaultIndex,
                UpdateIntervalClickListener.create(listener, intervals));
        builder.setNegativeButton(
                R.string.cancel, CancelClickListener.create(listener));
        // Back press or an outside touch reaches onCancelled here; the cancel button reaches it
        // through CancelClickListener.
        builder.setOnCancelListener(DialogCancelListener.create(listener));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(createTypefaceOnShowListener(context, dialog));
        dialog.show();
    }

    /**
     * onSelected receives the minute value of the chosen row, not its index.
     */
    public interface SelectionListener {
        void onSelected(int selectedValue);

        void onCancelled();
    }

    /**
     * Comparator to order categories by their position.
     */
    public static class CategoryOrderComparator implements Comparator<Category> {

        private CategoryOrderComparator() { }

        /**
         * Compare the order of two categories considering their position.
         * @param lhs The first category to compare.
         * @param rhs The second category to compare
         * @return Negative if first argument is less than second,
         * zero if both arguments are equal and
         * positive if first argument is greater than second.
         */
        public int compareCategories(Category lhs, Category rhs) {
            // Positions must be close enough that their difference fits in an int.
            return lhs.getPosition() - rhs.getPosition();
        }

        @Override
        public int compare(Category lhs, Category rhs) {
            return compareCategories(lhs, rhs);
        }
    }

    /**
     * Comparator to order by descending date in a list.
     */
    public static class ArticleDateComparator implements Comparator<Article> {

        private ArticleDateComparator() { }

        /**
         * Compare the date of two articles.
         * @param left The first article.
         * @param right The second article.
         * @return Negative if right is older than left,
         * zero if both are equal and
         * positive if right is newer than left.
         */
        public int compareArticles(Article left, Article right) {
            // newest articles first
            return Long
                    .valueOf(right.getTimestamp())
                    .compareTo(
                            Long.valueOf(left.getTimestamp()));
        }


        /**
         * Descending order: of timestamps 100 and 200, the 200 article sorts first, and equal
         * timestamps compare as 0.
         */
        @Override
        public int compare(Article left, Article right) {
            return compareArticles(left, right);
        }
    }
}
