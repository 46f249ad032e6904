/*
 * Gives LoadingViewHelper a view's preferred pixel size and its small flag for measuring.
 */
package de.fentaro.news.view.customview.loading;

interface LoadingSizeable {

    int getWidthSize(boolean small);

    int getHeightSize(boolean small);

    boolean isSmall();
}
