/*
 * Drives a single article page. refreshView pushes the article's text, image, header, favourite
 * icon, site buttons and video into the view, while the layout helpers size the image frame at
 * 16:9 from view.getImageSizes(). Full-screen, orientation and video-playing state live in
 * settings rather than in fields, so each decision reads them fresh. onStart registers the
 * @Subscribe handlers on the bus and onStop unregisters them. restoreState must run before
 * anything that reads article, since most methods dereference it without a null check.
 */
package de.fentaro.news.reader;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import de.fentaro.news.entity.Article;
import de.fentaro.news.event.ArticleTypeEvent;
import de.fentaro.news.event.CloseEvent;
import de.fentaro.news.event.CodeEvent;
import de.fentaro.news.event.CountEvent;
import de.fentaro.news.event.EnabledEvent;
import de.fentaro.news.event.FlagsEvent;
import de.fentaro.news.event.IndexEvent;
import de.fentaro.news.event.LoadEvent;
import de.fentaro.news.event.OpenEvent;
import de.fentaro.news.event.PositionEvent;
import de.fentaro.news.event.SelectedEvent;
import de.fentaro.news.event.VisibleEvent;
import de.fentaro.news.event.ActiveEvent;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.platform.bus.Bus;
import de.fentaro.news.services.platform.bus.BusImpl;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.customview.player.PlayPauseView;

import org.greenrobot.eventbus.Subscribe;

public class ArticlePresenter {
    private final ArticleContract.ArticleView view;
    private final ArticleContract.ArticleSettings settings;
    private final Bus eventBus;

    /**
     * The position is zero-based and the count is the number of articles. For example, position 4
     * with count 5 is the last article, so next is hidden.
     */
    int position;
    int count;
    private int color;
    private Article article;
    /**
     * The offset the video jumps to when play starts, or when the video reloads while the live
     * stream is active and playing.
     */
    private long seekPosition;
    /**
     * Set only by activateLiveStream and deactivateLiveStream. It gates the seek on reload and the
     * stop-and-resize branch for live-stream events.
     */
    private boolean visible;

    public ArticlePresenter(final ArticleContract.ArticleView view) {
        this(
                view,
                new ArticleSettingsAdapter(ServiceProvider.getArticleDao(view.getContext()),
                        ServiceProvider.getConnectionTypeProvider(view.getContext()),
                        ServiceProvider.getAppSettings(view.getContext()),
                        ServiceProvider.getLoadingState(),
                        ServiceProvider.getTracker(view.getContext())),
                new BusImpl()
        );
    }

    ArticlePresenter(final ArticleContract.ArticleView view, final ArticleContract.ArticleSettings settings, final Bus eventBus) {
        this.view = view;
        this.settings = settings;
        this.eventBus = eventBus;
    }

    public void openSite() {
        final String url = article.getSiteUrl();
        // A null or empty site url leaves the view untouched.
        if (url != null && !url.isEmpty()) {
            view.openSite(url);
        }
    }

    /**
     * The stored flag is cleared before the view stops, and VisibleEvent(true) tells listeners the
     * page is visible again.
     */
    private void stopPlayback() {
        settings.setVideoPlaying(false);
        view.stopVideo();
        eventBus.post(new VisibleEvent(true));
    }

    private void updateOrientation() {
        if (isFullScreen()) {
            view.setFullScreen(true);
        } else {
            view.setFullScreen(false);
        }
    }

    /**
     * With isShowFullBody false, description "A" and body "B" give "A<br><br>B"; with it true,
     * only "B" is used.
     */
    private String buildBody(final Article article) {
        if (settings.isShowFullBody()) {
            return article.getBody();
        } else {
            return article.getDescription() + "<br><br>" + article.getBody();
        }
    }

    /**
     * The size is stored first, then broadcast. While registered, this presenter's own
     * onFontSizeChanged receives the IndexEvent and applies it to the view.
     */
    public void changeFontSize(final int textSize) {
        settings.setFontSize(textSize);
        eventBus.post(new IndexEvent(textSize));
    }

    /**
     * On a portrait-only device, full screen follows the landscape flag; otherwise full screen
     * already on is left when not in landscape. Scrolling is enabled only while not full screen,
     * and the layout follows the resulting state.
     */
    private void applyFullScreenState(final boolean portraitOnly, final boolean landscape) {
        boolean fullScreen = isFullScreen();
        if (portraitOnly) {
            settings.setArticleFullScreen(landscape);
            updateOrientation();
            eventBus.post(new OpenEvent());
            fullScreen = landscape;
        } else if (fullScreen && !landscape) {
            settings.setArticleFullScreen(false);
            updateOrientation();
            eventBus.post(new OpenEvent());
            fullScreen = false;
        }
        // Scrolling and layout use the local fullScreen, which already reflects any change just
        // written to settings.
        view.setScrollEnabled(!fullScreen);
        applyLayout(fullScreen, landscape, portraitOnly);
    }

    public void setSeekPosition(final long seekPosition) {
        this.seekPosition = seekPosition;
    }

    /**
     * Missing keys yield 0 for the ints and null for the article. A null article makes most later
     * calls throw.
     */
    public void restoreState(final Bundle extras) {
        position = extras.getInt("extra_key_position");
        count = extras.getInt("extra_key_count");
        color = extras.getInt("extra_key_color");
        article = (Article) extras.getSerializable("extra_key_article");
    }

    /**
     * Every full-screen check made by this class's own methods goes through here.
     */
    public boolean isFullScreen() {
        return settings.isArticleFullScreen();
    }

    /**
     * Playback always stops. Portrait-only devices then only post CountEvent(+1). Elsewhere, a
     * page in full screen leaves it, re-enables scrolling and gets the landscape-sized image.
     */
    public void resetPlayback() {
        stopPlayback();
        if (settings.isPortraitOnly()) {
            eventBus.post(new CountEvent(+1));
        } else if (isFullScreen()) {
            settings.setArticleFullScreen(false);
            updateOrientation();
            eventBus.post(new OpenEvent());
            view.setScrollEnabled(true);
            applyImageSize(true);
        }
    }

    public void onPlayPauseClick(final PlayPauseView.PlayState state) {
        // Pausing posts VisibleEvent(true) and playing posts false.
        eventBus.post(new VisibleEvent(state == PlayPauseView.PlayState.PAUSE));
        if (state == PlayPauseView.PlayState.PLAY) {
            // The guard means repeated PLAY states track, hide the image, post CountEvent(-1) and
            // seek only once until playing is cleared again.
            if (!settings.isVideoPlaying()) {
                settings.setVideoPlaying(true);
                settings.trackVideoPlay(article);
                view.hideImage();
                eventBus.post(new CountEvent(-1));
                view.seekTo(seekPosition);
            }
        } else if (state == PlayPauseView.PlayState.PAUSE) {
            settings.setVideoPlaying(false);
        }
    }

    /**
     * The new value is set on the article before trackFavourite, because the adapter picks add or
     * remove from article.isFavourite() and then persists it.
     */
    public void toggleFavourite(final boolean refreshPage) {
        final boolean isFavourite = !article.isFavourite();
        article.setFavourite(isFavourite);
        view.setFavouriteIcon(isFavourite);
        settings.trackFavourite(article);
        if (refreshPage) {
            view.showArticle(article);
        }
    }

    public void setImageSizes(final int[] sizes) {
        // Null arrays, arrays not of length two, and arrays with a zero entry are ignored, so the
        // view keeps its last size.
        if (sizes != null && sizes.length == 2
                && sizes[0] != 0 && sizes[1] != 0) {
            view.setViewSize(sizes);
        }
    }

    /**
     * Portrait only: flips full screen from the landscape flag and announces the new value.
     * Otherwise full screen is inverted, and the layout is re-applied only in landscape.
     */
    public void toggleFullScreen() {
        final boolean landscape = settings.isLandscape();
        if (settings.isPortraitOnly()) {
            // Full screen becomes the inverse of landscape, e.g. landscape true turns full screen
            // off and posts SelectedEvent(false).
            eventBus.post(new SelectedEvent(!landscape));
            settings.setArticleFullScreen(!landscape);
            updateOrientation();
        } else {
            final boolean fullScreen = !isFullScreen();
            settings.setArticleFullScreen(fullScreen);
            updateOrientation();
            // Only in landscape is the frame resized and scrolling toggled here; in portrait only
            // SelectedEvent(true) is posted.
            if (landscape) {
                eventBus.post(new OpenEvent());
                applyVideoLayout(fullScreen);
                view.setScrollEnabled(!fullScreen);
            } else {
                eventBus.post(new SelectedEvent(true));
            }
        }
    }

    public void openUrlInApp() {
        // Uri.parse runs only for a non-null url; with none, nothing is opened.
        final Uri uri = article.getSiteUrl() == null ? null : Uri.parse(article.getSiteUrl());
        if (uri != null) {
            if (settings.isExternalBrowser()) {
                view.openInBrowser(uri);
            } else {
                view.openInWebView(uri);
            }
        }
    }

    /**
     * Resets the view and records a back-home event.
     */
    public void release() {
        view.resetView();
        settings.trackBackHome();
    }

    public void nextArticle() {
        // Posts EnabledEvent(true) and records the next-article event; the page itself is not
        // changed here.
        eventBus.post(new EnabledEvent(true));
        settings.trackNextArticle();
    }

    public void onStart() {
        refreshLayout();
        updateVideo();
        eventBus.register(this);
    }

    public void onStop() {
        // Playback is stopped and the video reset before unregistering.
        stopPlayback();
        view.resetVideo();
        eventBus.unregister(this);
    }

    /**
     * Full screen uses the full-size frame; otherwise the frame is sized as in landscape.
     */
    private void applyVideoLayout(final boolean fullScreen) {
        if (fullScreen) {
            setFullSizeLayout();
        } else {
            applyImageSize(true);
        }
    }

    /**
     * Like applyFullScreenState without the portrait-only case: leaves full screen when not in
     * landscape, then clears content after the layout is applied.
     */
    void refreshLayout() {
        boolean fullScreen = isFullScreen();
        final boolean landscape = settings.isLandscape();
        final boolean portraitOnly = settings.isPortraitOnly();

        if (!landscape && fullScreen) {
            settings.setArticleFullScreen(false);
            updateOrientation();
            eventBus.post(new OpenEvent());
            fullScreen = false;
        }
        view.setScrollEnabled(!fullScreen);
        applyLayout(fullScreen, landscape, portraitOnly);
        view.clearContent();
    }

    /**
     * Full screen wins over portrait-only, which wins over the orientation-based image size.
     */
    private void applyLayout(final boolean fullScreen, final boolean landscape, final boolean portraitOnly) {
        if (fullScreen) {
            setFullSizeLayout();
        } else if (portraitOnly) {
            setSquareLayout();
        } else {
            applyImageSize(landscape);
        }
    }

    /**
     * Sizes the image for a 16:9 frame. landscape picks sizes[1] and subtracts half a
     * dimAlpha-scaled padding; otherwise sizes[0] is used with no padding, e.g. 1080 gives
     * (int)(1080 / 1.78) = 606. The cast truncates toward zero.
     */
    private void applyImageSize(final boolean landscape) {
        final int[] sizes = view.getImageSizes();
        final int size;
        final int padding;
        if (landscape) {
            size = sizes[1];
            padding = (int) (size * UiUtils.dimAlpha);
        } else {
            size = sizes[0];
            padding = 0;
        }
        // 1.78 is the 16:9 aspect ratio
        final int height = (int) ((size - padding / 2f) / 1.78f);
        final int color = settings.isLiveStreamEnabled() ? Color.TRANSPARENT : padding;
        view.setBackgroundColor(color);
        view.setImageSize(LayoutParams.MATCH_PARENT, height, height);
    }

    /**
     * Width comes from sizes[1] and height from sizes[0]. For example, sizes {1080, 1920} give
     * width 1920 and height (int)(1080 / 1.78) = 606.
     */
    private void setFullSizeLayout() {
        final int[] sizes = view.getImageSizes();
        final int width = sizes[1];
        final int height = (int) (sizes[0] / 1.78f);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setImageSize(LayoutParams.MATCH_PARENT, width, height);
    }

    private void setSquareLayout() {
        // Width and height are both the 16:9 height of sizes[0].
        final int height = (int) (view.getImageSizes()[0] / 1.78f);
        view.setImageSize(LayoutParams.MATCH_PARENT, height, height);
    }

    @Subscribe
    public void onPageColorChanged(final CodeEvent event) {
        view.setPageColor(event.code);
    }

    @Subscribe
    public void onFontSizeChanged(final IndexEvent event) {
        view.setFontSize(event.index);
    }

    /**
     * The event's position is taken as the new article count. It then follows updateNextButton's
     * rule and also hides the loading indicator.
     */
    @Subscribe
    public void onArticleCountUpdated(final PositionEvent event) {
        count = event.position;
        if (count == position + 1) {
            view.hideNext();
        } else {
            view.showNext();
        }
        view.hideLoading();
    }

    @Subscribe
    public void onArticleLoadingStarted(final CloseEvent event) {
        updateLoadingState();
    }

    /**
     * While more articles load, reaching the last loaded article shows the loading indicator;
     * otherwise it is hidden.
     */
    void updateLoadingState() {
        // For example, position 9 with count 10 while more articles load shows the loader.
        if (settings.isLoadingMore() && position + 1 == count) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    @Subscribe
    public void onLiveStreamStateChanged(final ActiveEvent event) {
        // When active, a playing video is stopped and the image resized unless the device is
        // portrait-only. Otherwise the content is cleared and, in landscape on a device that is
        // not portrait-only, the normal landscape layout is applied.
        if (visible && event.active) {
            if (settings.isVideoPlaying()) {
                settings.setVideoPlaying(false);
                view.stopVideo();
            }

            if (!settings.isPortraitOnly()) {
                applyImageSize(settings.isLandscape());
            }
        } else {
            view.clearContent();

            if (settings.isLandscape() && !settings.isPortraitOnly()) {
                applyLayout(false, true, false);
            }
        }
    }

    @Subscribe
    public void onBackPressed(final ArticleTypeEvent event) {
        // Only ARTICLE-type events stop the video and post CountEvent(+1); other types are
        // ignored.
        if (event.type == ArticleTypeEvent.ArticleType.ARTICLE) {
            settings.setVideoPlaying(false);
            view.stopVideo();
            eventBus.post(new CountEvent(+1));
        }
    }

    @Subscribe
    public void onConfigurationChanged(final LoadEvent event) {
        final boolean landscape = settings.isLandscape();
        final boolean portraitOnly = settings.isPortraitOnly();
        // Content is cleared before full screen is recomputed for the new orientation;
        // updateOrientation then applies the resulting state to the view again.
        view.clearContent();
        applyFullScreenState(portraitOnly, landscape);
        updateOrientation();
    }

    @Subscribe
    public void onConnectionStateChanged(final FlagsEvent event) {
        // When enabled with visible false, only the video view is shown. With visible true, a
        // non-empty video url is reloaded and seeks back if the live stream is active and playing.
        // When disabled, the video is hidden and reset.
        if (event.enabled) {
            if (!event.visible) {
                view.setVideoVisible(true);
            } else if (article.getVideoUrl() != null && !article.getVideoUrl().isEmpty()) {
                view.loadVideo(article.getVideoUrl());
                if (visible && settings.isVideoPlaying()) {
                    view.seekTo(seekPosition);
                }
            }
        } else {
            view.setVideoVisible(false);
            // resetPlayback() clears video playing through stopPlayback(), so the value read here
            // is written back once the video is reset.
            final boolean videoPlaying = settings.isVideoPlaying();
            resetPlayback();
            view.resetVideo();
            settings.setVideoPlaying(videoPlaying);
        }
    }

    public void activateLiveStream() {
        visible = true;
    }

    /**
     * Leaving the live stream also drops video playing and stops the video.
     */
    public void deactivateLiveStream() {
        visible = false;
        settings.setVideoPlaying(false);
        view.stopVideo();
    }

    /**
     * Reads article in most steps, so restoreState must have supplied one. Scroll enabling runs
     * last, after the text is shown.
     */
    public void refreshView() {
        updateLoadingState();
        updateFontSize();
        showImage();
        updateVideo();
        updateSiteButtons();
        showFavouriteIcon();
        showColor();
        showTitle();
        updateNextButton();
        showArticleText();
        updateVideoEnabled();
    }

    void updateVideoEnabled() {
        final boolean fullScreen = isFullScreen();
        view.setScrollEnabled(!fullScreen);
    }

    void showArticleText() {
        final String body = buildBody(article);
        if (body != null && !body.isEmpty()) {
            view.showBody(body, settings.getFontSize());
        } else {
            view.showNoContent();
        }
    }

    void updateNextButton() {
        if (position + 1 == count) {
            view.hideNext();
        } else {
            view.showNext();
        }
    }

    void showTitle() {
        // Shows position + 1, so position 0 is shown as "1".
        view.showHeader(String.valueOf(position + 1), article.getTitle(), article.getTimestamp());
    }

    void showColor() {
        view.setArticleColor(color);
    }

    void showFavouriteIcon() {
        // Mirrors the article's stored flag onto the icon.
        if (article.isFavourite()) {
            view.setFavouriteIcon(true);
        } else {
            view.setFavouriteIcon(false);
        }
    }

    void updateSiteButtons() {
        // The only display step that checks article for null.
        if (article != null && article.getSiteUrl() != null && !article.getSiteUrl().isEmpty()) {
            view.showSiteButtons();
        } else {
            view.hideSiteButtons();
        }
    }

    void showImage() {
        // The previous image is cleared before the new url loads.
        view.clearImage();
        view.loadUrl(article.getImageUrl());
    }

    void updateVideo() {
        // hasVideo depends on the connection type and the videos-only-on-Wi-Fi setting, so the
        // same article may load or reset its video.
        if (settings.hasVideo() && article.getVideoUrl() != null
                && !article.getVideoUrl().isEmpty()) {
            view.loadVideo(article.getVideoUrl());
        } else {
            view.resetVideo();
        }
    }

    void updateFontSize() {
        // The stored font size is passed as the view's index value.
        view.setFontSizeIndex(settings.getFontSize());
    }
}
