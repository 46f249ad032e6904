/*
 * Backs ArticleIdSync with the DAOs. For each category it keeps the ids of the first 20 articles
 * returned by getByCategory, plus any later favourites. Saving deletes every stored article that
 * is not in the kept set.
 */
package de.fentaro.news.favourites;

import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CachedArticleIdSource implements ArticleIdSource
{
    private final ArticleDao articleDao;
    private final CategoryDao categoryDao;

    public CachedArticleIdSource(
            final ArticleDao articleDao,
            final CategoryDao categoryDao)
    {
        this.articleDao = articleDao;
        this.categoryDao = categoryDao;
    }

    private boolean shouldKeep(final int position, final Article article)
    {
        // Indexes 0 to 19 are kept unconditionally; for example, the article at index 25 survives
        // only if it is a favourite.
        final boolean limitReached = position >= 20;
        final boolean articleIsFavourite = article.isFavourite();

        return !limitReached || articleIsFavourite;
    }

    @Override
    public List<Category> getCategories()
    {
        return this.categoryDao.getAll();
    }

    @Override
    public Set<Long> getArticleIds(final Category category)
    {
        final Set<Long> articleIds = new HashSet<>();
        final List<Article> articles = this.articleDao.getByCategory(category.getId());

        for (int i = 0; i < articles.size(); i++)
        {
            final Article article = articles.get(i);

            if (this.shouldKeep(i, article))
            {
                articleIds.add(article.getId());
            }
        }

        return articleIds;
    }

    @Override
    public void saveArticleIds(final Set<Long> ids)
    {
        // Receives the union built by ArticleIdSync, so an article kept by any one category is
        // spared.
        this.articleDao.deleteAllExcept(ids);
    }
}
