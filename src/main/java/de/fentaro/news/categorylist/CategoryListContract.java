/*
 * Callback interface through which the category list presenter pushes mode and expanded-flag
 * changes to its view.
 */
package de.fentaro.news.categorylist;

import de.fentaro.news.entity.CategoryListMode;

public interface CategoryListContract {

    interface CategoryListView {

        void onModeChanged(CategoryListMode mode);

        void onFlagChanged(boolean flag);
    }
}
