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
    private final ArticleApi categoryDatabase;
    private final CategoryDao categoryCache;
    private final CategoryCache articleCache;
    private final ArticleDao articleDatabase;
    private final ConnectionTypeProvider connectivity;
    private final AppSettings articleStorage;

    ArticleRepositoryImpl(final ArticleDao articleDatabase, final ArticleApi categoryDatabase, final CategoryDao categoryCache, final CategoryCache articleCache, final ConnectionTypeProvider connectivity, final AppSettings articleStorage) {
        this.articleDatabase = articleDatabase;
        this.categoryDatabase = categoryDatabase;
        this.categoryCache = categoryCache;
        this.articleCache = articleCache;
        this.connectivity = connectivity;
        this.articleStorage = articleStorage;
    }

    /**
     * Same rule as video playback but keyed on the pictures-only-Wi-Fi setting: WIFI always, OTHER
     * unless restricted, any other type never.
     */
    private boolean canDownload(final ConnectionType connection) {
        return (connection.equals(ConnectionType.OTHER) && !articleStorage.isPicturesOnlyWifi())
                || connection.equals(ConnectionType.WIFI);
    }

    @Override
    public Category getCategory(final long categoryId) {
        return categoryCache.getById(categoryId);
    }

    /**
     * Null is ignored. An article in several categories is added to articleCache once per category
     * id, then saved once to articleDatabase.
     */
    @Override
    public void saveArticle(Article article) {
        if (article != null) {
            for (final Long categoryId : article.getCategories()) {
                articleCache.addArticle(categoryId, article);
            }
            articleDatabase.save(article);
        }
    }

    @Override
    public Article getArticle(long articleId) {
        return articleDatabase.getById(articleId);
    }

    @Override
    public void downloadArticle(final Article article) {
        if (canDownload(connectivity.getConnectionType())) {
            // The single article is passed as a one-element ArrayList.
            articleDatabase.cacheImages(new ArrayList<Article>(Collections.singletonList(article)));
        }
    }

    @Override
    public Article getArticleFromCache(final long articleId) {
        return categoryDatabase.fetchArticle(articleId);
    }
}
