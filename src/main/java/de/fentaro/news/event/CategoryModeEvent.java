/*
 * Event carrying the new category list mode; CategoryListPresenter posts it on each mode toggle.
 */
package de.fentaro.news.event;

import de.fentaro.news.entity.CategoryListMode;

public class CategoryModeEvent {

    public final CategoryListMode mode;

    public CategoryModeEvent(CategoryListMode mode) {
        this.mode = mode;
    }
}
