/*
 * Supplies the categories and the article ids to keep for each of them, and saves the final set of
 * kept ids.
 */
package de.fentaro.news.favourites;

import de.fentaro.news.entity.Category;

import java.util.List;
import java.util.Set;

public interface ArticleIdSource
{
    List<Category> getCategories();

    Set<Long> getArticleIds(final Category category);

    void saveArticleIds(final Set<Long> ids);
}
