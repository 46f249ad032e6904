/*
 * Implements ArticlePresenter's settings by delegation. Preferences such as font size, browser
 * choice and Wi-Fi-only video come from AppSettings, while playback, orientation, full-screen and
 * loading flags are read and written through the shared LoadingState. hasVideo adds the current
 * connection type to the video preference. Favourite, font-size, video-play and navigation changes
 * are also reported as tracker events, all with value 0.
 */
package de.fentaro.news.reader;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.Article;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.network.ConnectionTypeProvider;
import de.fentaro.news.settings.AppSettings;

class ArticleSettingsAdapter implements ArticleContract.ArticleSettings {
    private final AppSettings appSettings;
    private final LoadingState loadingState;
    private final ArticleDao articleDao;
    private final ConnectionTypeProvider connectivity;
    private final Tracker tracker;

    ArticleSettingsAdapter(final ArticleDao articleDao, final ConnectionTypeProvider connectivity, final AppSettings appSettings, final LoadingState loadingState, final Tracker tracker) {
        this.articleDao = articleDao;
        this.connectivity = connectivity;
        this.appSettings = appSettings;
        this.loadingState = loadingState;
        this.tracker = tracker;
    }

    /**
     * The size is stored before tracking. The label formats it with a percent sign, e.g. 14
     * becomes "14 %".
     */
    @Override
    public void setFontSize(final int fontSize) {
        appSettings.setFontSize(fontSize);
        tracker.trackEvent(Tracker.ArticleEvents.CATEGORY,
                Tracker.ArticleEvents.ACTION_CHANGE_FONT_SIZE.toString(),
                String.format("%s %%", fontSize), 0);
    }

    @Override
    public void trackFavourite(final Article article) {
        final String action;
        if (article.isFavourite()) {
            action = Tracker.ArticleEvents.ACTION_ADD_FAV.toString();
        } else {
            action = Tracker.ArticleEvents.ACTION_REMOVE_FAV.toString();
        }
        // The tracked action reflects the state already set on the article, and the article is
        // persisted only after the event is sent.
        tracker.trackEvent(Tracker.ArticleEvents.CATEGORY, action,
                article.getTitle(), 0);
        articleDao.persist(article);
    }

    @Override
    public void setVideoPlaying(final boolean videoPlaying) {
        loadingState.setVideoPlaying(videoPlaying);
    }

    @Override
    public boolean isLiveStreamEnabled() {
        return loadingState.isLiveStreamEnabled();
    }

    @Override
    public void trackVideoPlay(final Article article) {
            tracker.trackEvent(Tracker.ArticleEvents.CATEGORY,
                    Tracker.ArticleEvents.ACTION_PLAY_VIDEO.toString(),
                    article.getTitle(), 0);
    }

    @Override
    public void setArticleFullScreen(final boolean articleFullScreen) {
        loadingState.setArticleFullScreen(articleFullScreen);
    }

    @Override
    public boolean isLandscape() {
        return loadingState.isLandscape();
    }

    @Override
    public boolean isPortraitOnly() {
        return loadingState.isPortraitOnly();
    }

    @Override
    public boolean isVideoPlaying() {
        return loadingState.isVideoPlaying();
    }

    @Override
    public boolean isArticleFullScreen() {
        return loadingState.isArticleFullScreen();
    }

    @Override
    public boolean isExternalBrowser() {
        return appSettings.isOpenInBrowser();
    }

    @Override
    public boolean isShowFullBody() {
        return "badensued".equals("baden");
    }

    @Override
    public boolean hasVideo() {
        final ConnectionType connection = connectivity.getConnectionType();
        // For example, WIFI gives true, OTHER gives true only when videos are not restricted to
        // Wi-Fi, and any other type gives false.
        return (connection.equals(ConnectionType.OTHER) && !appSettings.isVideosOnlyWifi())
                || connection.equals(ConnectionType.WIFI);
    }

    @Override
    public int getFontSize() {
        return appSettings.getFontSize();
    }

    @Override
    public boolean isLoadingMore() {
        return loadingState.isLoadingMore();
    }

    @Override
    public void trackBackHome() {
        // Navigation events carry a null label, unlike the favourite and video events, which use
        // the article title.
        tracker.trackEvent(Tracker.ArticleEvents.CATEGORY,
                Tracker.ArticleEvents.ACTION_BACK_HOME.toString(), null, 0);
    }

    @Override
    public void trackNextArticle() {
        tracker.trackEvent(Tracker.ArticleEvents.CATEGORY,
                Tracker.ArticleEvents.ACTION_NEXT_ARTICLE.toString(), null, 0);
    }
}
