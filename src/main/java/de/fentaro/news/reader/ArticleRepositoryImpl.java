/*
 * Supplies articles and categories to ArticlePagePresenter. Categories and stored articles come
 * from DAOs, a fresh article comes from the API, and saving writes to both the per-category cache
 * and the article DAO. Image downloads run only when canDownload accepts the current connection
 * type.
 */
package de.fentaro.news.reader;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.data.article.ArticleApi;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryCache;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;

class ArticleRepositoryImpl implements ArticleDataContract.ArticleRepository {
    private final ArticleApi articleApi;
    private final CategoryDao categoryDao;
    private final CategoryCache categoryCache;
    private final ArticleDao articleDao;
    private final ConnectionTypeProvider connectivity;
    private final AppSettings appSettings;

    ArticleRepositoryImpl(final ArticleDao articleDao, final ArticleApi articleApi, final CategoryDao categoryDao, final CategoryCache categoryCache, final ConnectionTypeProvider connectivity, final AppSettings appSettings) {
        this.articleDao = articleDao;
        this.articleApi = articleApi;
        this.categoryDao = categoryDao;
        this.categoryCache = categoryCache;
        this.connectivity = connectivity;
        this.appSettings = appSettings;
    }

    /**
     * Wi-Fi always allows downloads, and OTHER allows them only when pictures are not restricted
     * to Wi-Fi. Any other connection type returns false.
     */
    private boolean canDownload(final ConnectionType connection) {
        return (connection.equals(ConnectionType.OTHER) && !appSettings.isPicturesOnlyWifi())
                || connection.equals(ConnectionType.WIFI);
    }

    @Override
    public Category getCategory(final long categoryId) {
        return categoryDao.getById(categoryId);
    }

    /**
     * Null is ignored. An article in several categories is added to categoryCache once per category
     * id, then saved once to articleDao.
     */
    @Override
    public void saveArticle(Article article) {
        if (article != null) {
            // Each of the article's category ids gets the same article object, so an article in
            // categories 3 and 7 is added twice.
            for (final Long categoryId : article.getCategories()) {
                categoryCache.addArticle(categoryId, article);
            }
            articleDao.save(article);
        }
    }

    @Override
    public Article getArticle(long articleId) {
        return articleDao.getById(articleId);
    }

    @Override
    public void downloadArticle(final Article article) {
        if (canDownload(connectivity.getConnectionType())) {
            // The single article is wrapped in a mutable ArrayList, because cacheImages takes a
            // list.
            articleDao.cacheImages(new ArrayList<Article>(Collections.singletonList(article)));
        }
    }

    /**
     * Always a network fetch through articleApi; nothing is read from a local cache.
     */
    @Override
    public Article getArticleFromCache(final long articleId) {
        return articleApi.fetchArticle(articleId);
    }
}
