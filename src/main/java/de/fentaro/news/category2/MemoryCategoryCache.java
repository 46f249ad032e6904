/*
 * Keeps the current categories in an in-memory list, which setCategories replaces as a whole and
 * getCategories hands out as a copy. addArticle inserts a new article into the matching category's
 * own article list and re-sorts that list with UiUtils.articleDateOrder.
 */
package de.fentaro.news.category2;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.ui2.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This implementation caches the categories in Android memory.
 */
public class MemoryCategoryCache implements CategoryCache {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private List<Category> categories = new ArrayList<>();

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public MemoryCategoryCache() {
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public List<Category> getCategories() {
        // An empty cache reads as null, not an empty list; otherwise a new list is returned, so
        // callers can reorder it without touching the cache, though the Category objects inside
        // are shared.
        return categories.isEmpty() ? null : new ArrayList<>(categories);
    }

    @Override
    public void addArticle(Long categoryId, Article article) {
        for (Category c : categories) {
            List<Article> articles = c.getArticles();
            // Only the first category with that id is changed; an article already in its list (by
            // equals) or an unknown id leaves everything as it was, and a null categoryId throws
            // when unboxed.
            if (c.getId() == categoryId.longValue() && !articles.contains(article)) {
                articles.add(0, article);
                // Inserting at the front and then sorting means the final position comes from the
                // date order, not from the insert.
                Collections.sort(articles, UiUtils.articleDateOrder);
                break;
            }
        }
    }

    @Override
    public void setCategories(List<Category> categories) {
        // The held list is cleared and refilled rather than replaced, so later changes to the
        // caller's list do not reach the cache.
        this.categories.clear();
        this.categories.addAll(categories);
    }

}
