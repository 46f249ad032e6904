/*
 * Serves article data for the reader screens by choosing, on each request, between the local
 * article cache and the remote API based on the current connection type and the Wi-Fi-only
 * settings. A load made online saves any non-empty result into the article DAO. A load made
 * offline filters the cached articles of the category instead. The remaining members forward view
 * flags and settings from LoadingState and AppSettings, and forward category lookups, favourites
 * and screen tracking to their services.
 */
package de.fentaro.news.reader;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.services.data.article.ArticleApi;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

class ArticleListModelImpl implements ArticleListContract.ArticleListModel {

    private final ArticleDao articles;
    private final ArticleApi remoteSource;
    private final CategoryDao categoryStore;
    private final ConnectionTypeProvider connectionMonitor;
    private final AppSettings settings;
    private final LoadingState loadingState;
    private final Tracker tracker;

    ArticleListModelImpl(ArticleDao articleDao, ArticleApi articleApi, CategoryDao categoryDao, ConnectionTypeProvider connectionTypeProvider, AppSettings appSettings, LoadingState loadingState, Tracker tracker) {
        this.articles = articleDao;
        this.remoteSource = articleApi;
        this.categoryStore = categoryDao;
        this.connectionMonitor = connectionTypeProvider;
        this.settings = appSettings;
        this.loadingState = loadingState;
        this.tracker = tracker;
    }

    /**
     * Because && binds tighter than ||, this reads DISCONNECT || (OTHER && articles-only-Wi-Fi). A
     * WIFI connection is therefore never treated as offline, and OTHER counts as offline only
     * while that setting is on.
     */
    private boolean isDisconnected(ConnectionType newState) {
        return newState.equals(ConnectionType.DISCONNECT) || newState.equals(ConnectionType.OTHER) && this.settings.isArticlesOnlyWifi();
    }

    /**
     * Walks the cached articles of the category in DAO order and stops after getCategoryLimit()
     * matches. A limit of zero breaks before the first item and yields an empty list, and an empty
     * cache also yields an empty list.
     */
    private List<Article> getRelatedArticles(long categoryID, Article article) {
        List<Article> cachedArticles = this.articles.getByCategory(categoryID);
        List<Article> filteredArticles;
        if (!cachedArticles.isEmpty()) {
            filteredArticles = new ArrayList<Article>();
            int articleCount = this.articles.getCategoryLimit();
            int collectedArticles = 0;
            for (Article cachedArticle : cachedArticles) {
                if (collectedArticles == articleCount) {
                    break;
                }
                // Keeps articles other than the anchor that are not newer than it. For example,
                // with an anchor timestamp of 100 and cached timestamps 120, 100 (another id) and
                // 90, only the last two are kept.
                if (cachedArticle.getId() != article.getId() && cachedArticle.getTimestamp() <= article.getTimestamp()) {
                    filteredArticles.add(cachedArticle);
                    collectedArticles++;
                }
            }
        } else {
            filteredArticles = new ArrayList<Article>();
        }
        return filteredArticles;
    }

    /**
     * Images may be fetched on WIFI in every case, and on OTHER only when pictures-only-Wi-Fi is
     * off. DISCONNECT and any other type return false.
     */
    private boolean allowsFullLoad(ConnectionType connectionType) {
        return (connectionType.equals(ConnectionType.OTHER) && !this.settings.isPicturesOnlyWifi()) || connectionType.equals(ConnectionType.WIFI);
    }

    @Override // ArticleRepository
    public Category getCategory(long categoryId) {
        return this.categoryStore.getById(categoryId);
    }

    @Override // ArticleRepository
    public List<Article> getArticlesAfter(long categoryID, Article article) {
        // Reads the connection type once, so the whole request uses that single value.
        return this.loadArticles(categoryID, article, this.connectionMonitor.getConnectionType());
    }

    /**
     * When offline, answers from the cache relative to the anchor. When online, asks the API for
     * articles after the anchor's id, persists them if there are any, and returns the API list
     * unchanged.
     */
    public List<Article> loadArticles(long categoryID, Article article, ConnectionType connectionType) {
        List<Article> loadedArticles;
        if (this.isDisconnected(connectionType)) {
            loadedArticles = this.getRelatedArticles(categoryID, article);
        } else {
            loadedArticles = this.remoteSource.fetchArticles(categoryID, article.getId(), connectionType);
            if (!loadedArticles.isEmpty()) {
                this.articles.saveAll(loadedArticles);
            }
        }
        return loadedArticles;
    }

    @Override // ArticleRepository
    public void trackCategory(String siteUrl) {
        Tracker.ScreenPath path = Tracker.ScreenPath.CATEGORY.withPath(Tracker.ScreenPath.CATEGORY, siteUrl);
        this.tracker.trackScreen(path);
    }

    @Override // ArticleRepository
    public void cacheImagesIfAllowed(List<Article> articles) {
        // Re-reads the connection at call time, so a batch loaded on Wi-Fi skips image caching if
        // the link has changed since.
        if (this.allowsFullLoad(this.connectionMonitor.getConnectionType())) {
            this.articles.cacheImages(articles);
        }
    }

    @Override // ArticleRepository
    public void setLoadingMore(boolean loading) {
        this.loadingState.setLoadingMore(loading);
    }

    @Override // ArticleRepository
    public boolean isListMode() {
        // List mode means landscape with the live stream off. Both flags come from the shared
        // LoadingState.
        return this.loadingState.isLandscape() && !this.loadingState.isLiveStreamEnabled();
    }

    @Override // ArticleRepository
    public void hideTutorial() {
        this.settings.setShowTutorial(false);
    }

    @Override // ArticleRepository
    public boolean isShowTutorial() {
        return this.settings.isShowTutorial();
    }

    @Override // ArticleRepository
    public boolean isArticleFullScreen() {
        return this.loadingState.isArticleFullScreen();
    }

    @Override // ArticleRepository
    public boolean isLandscape() {
        return this.loadingState.isLandscape();
    }

    @Override // ArticleRepository
    public boolean isLiveStreamEnabled() {
        return this.loadingState.isLiveStreamEnabled();
    }

    @Override // ArticleRepository
    public List<Article> getFavourites() {
        return this.articles.getFavourites();
    }

    @Override // ArticleRepository
    public boolean isLoadingMore() {
        return this.loadingState.isLoadingMore();
    }

}
