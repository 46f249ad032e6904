/*
 * Base presenter for a horizontal pager of articles. It holds the article list and the selected
 * article, drives the view's navigation arrows, the chrome and the layout, and runs a delayed
 * auto-advance tutorial. Each selection is pushed into a subject whose debounced stream reports
 * the article's site path to the tracker. Callers restore the state first, then call onStart
 * (which registers on the bus, starts the tracking stream and lets the subclass subscribe its own
 * streams), then load and bind the view. onStop undoes the bus registration and the tracking
 * subscription. Subclasses supply the category, the loading, the header and URL tracking.
 */
package de.fentaro.news.reader;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import android.os.Bundle;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.event.EnabledEvent;
import de.fentaro.news.event.LoadEvent;
import de.fentaro.news.event.OpenEvent;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.platform.bus.Bus;
import de.fentaro.news.services.platform.bus.BusImpl;
import de.fentaro.news.services.colors.ColorParser;
import de.fentaro.news.services.colors.DefaultColorParser;
import de.fentaro.news.services.platform.delay.DelayedRunner;
import de.fentaro.news.services.platform.delay.HandlerDelayedRunner;
import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.settings.AppSettings;
import de.fentaro.news.ui2.UiUtils;

import org.greenrobot.eventbus.Subscribe;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class ArticlePagerPresenter {

    protected final Bus eventBus;
    protected final ArticleListContract.ArticleListView view;
    /**
     * The selected article. It is restored from the bundle and replaced by selectArticle, and
     * every bind method dereferences it.
     */
    protected Article article;
    long transitionId;
    /**
     * currentIndex finds the selected article in this list with indexOf, so the lookup relies on
     * Article equality.
     */
    protected List<Article> articles = new ArrayList<>();
    protected final ArticleListContract.ArticleListModel viewState;
    protected final SchedulerProvider schedulers;
    private final DelayedRunner handler;
    private final ColorParser colorResolver;
    protected final AppSettings settings;
    private Disposable loadSubscription;
    /**
     * Receives every selected article. Nothing is reported until startStream subscribes to the
     * stream built from it.
     */
    private PublishSubject<Article> articleSubject = PublishSubject.create();
    private Observable<Object> articleStream;
    private Scheduler scheduler;
    protected boolean loaded = false;
    /**
     * Set when the auto-advance timer fires while the article is full screen.
     * onArticleFullscreenChanged consumes it once full screen ends.
     */
    protected boolean pendingAdvance = false;
    Tracker tracker;

    /**
     * Builds the default model from ServiceProvider services. The main-thread scheduler becomes
     * the debounce scheduler.
     */
    public ArticlePagerPresenter(ArticleListContract.ArticleListView view) {
        this(
                view,
                new ArticleListModelImpl(
                        ServiceProvider.getArticleDao(view.getContext()),
                        ServiceProvider.getArticleApi(view.getContext()),
                        ServiceProvider.getCategoryDao(view.getContext()),
                        ServiceProvider.getConnectionTypeProvider(view.getContext()),
                        ServiceProvider.getAppSettings(view.getContext()),
                        ServiceProvider.getLoadingState(),
                        ServiceProvider.getTracker(view.getContext())
                ),
                new BusImpl(),
                ServiceProvider.getSchedulerProvider(),
                new HandlerDelayedRunner(),
                new DefaultColorParser(),
                ServiceProvider.getAppSettings(view.getContext()),
                ServiceProvider.getSchedulerProvider().mainThread(),
                ServiceProvider.getTracker(view.getContext())
        );
    }

    public ArticlePagerPresenter(ArticleListContract.ArticleListView articleView, ArticleListContract.ArticleListModel articleRepository, Bus bus, SchedulerProvider schedulers, DelayedRunner handlerWrapper, ColorParser colorParser, AppSettings appSettings, Scheduler scheduler, Tracker tracker) {
        this.view = articleView;
        this.viewState = articleRepository;
        this.eventBus = bus;
        this.schedulers = schedulers;
        this.handler = handlerWrapper;
        this.colorResolver = colorParser;
        this.settings = appSettings;
        this.scheduler = scheduler;
        this.tracker = tracker;
        // Only assembles the tracking pipeline. Nothing is subscribed until onStart calls
        // startStream.
        createStreams();
    }

    // Reports the site path of selected articles to the tracker; a failure restarts the stream.
    private void createStreams() {
        // The debounce reports only an article that stays selected for 10 quiet seconds. For
        // example, swiping through three articles within four seconds tracks only the third, ten
        // seconds after the last swipe.
        this.articleStream = this.articleSubject
                .debounce(10L, TimeUnit.SECONDS, this.scheduler)
                .filter((Predicate) o -> {
                    Article article = (Article) o;
                    String path = article.getSiteUrl();
                    return path != null && !path.isEmpty();
                })
                .map((Function) o -> {
                    Article article = (Article) o;
                    // new URL can throw MalformedURLException, which RxJava's Function allows. The
                    // error then reaches doOnError below.
                    URL url = new URL(article.getSiteUrl());
                    String path = url.getPath();
                    // Strips one trailing slash, so a path such as "/sport/story/" is tracked as
                    // "/sport/story".
                    return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
                })
                .map((Function) o -> {
                    Tracker.ScreenPath screenPath = Tracker.ScreenPath.ARTICLE.withPath(Tracker.ScreenPath.ARTICLE, (String) o);
                    this.tracker.trackScreen(screenPath);
                    // The value is discarded, but RxJava 2 does not allow map to return null, so a
                    // placeholder object is emitted.
                    return new Object();
                })
                .doOnError((Consumer) e -> this.startStream());
    }

    private void startStream() {
        // Overwrites any earlier handle without disposing it.
        this.loadSubscription = this.articleStream.subscribe();
    }

    /**
     * Runs from the delayed runner. Outside full screen it shows the tutorial at once; in full
     * screen it only flags the request for later.
     */
    final void onAutoAdvance() {
        if (!this.viewState.isArticleFullScreen()) {
            this.view.showTutorial();
            return;
        }
        this.pendingAdvance = true;
    }

    private void cancelAdvance() {
        this.pendingAdvance = false;
        // Also drops a delayed run that has not fired yet, so a pending tutorial never appears
        // after a swipe or a pause.
        this.handler.cancel();
    }

    abstract Category getCategory();

    public void onSwipeProgress(float progress) {
        // Any non-zero drag counts as user interaction. It switches the tutorial setting off
        // permanently, not just for this screen.
        if (progress != 0.0f) {
            this.viewState.hideTutorial();
            this.cancelAdvance();
        }
    }

    public void selectArticle(int index) {
        // index must be a valid position in articles, otherwise List.get throws.
        this.article = this.articles.get(index);
        this.updateNavigation(index);
        this.articleSubject.onNext(this.article);
    }

    public void restoreState(Bundle bundle) {
        this.article = (Article) bundle.getSerializable("extra_key_article_id");
        // getLong returns 0 when the key is absent.
        this.transitionId = bundle.getLong("extra_key_transition_id");
    }

    public abstract void load();

    void updateNavigation(int position) {
        // Arrows show only in list mode with at least two articles. With five articles, position 0
        // disables previous and enables next, and position 4 does the reverse.
        if (this.viewState.isListMode() && this.articles.size() > 1) {
            if (position == 0) {
                this.view.disablePrevious();
            } else {
                this.view.enablePrevious();
            }
            if (position == this.articles.size() - 1) {
                this.view.disableNext();
            } else {
                this.view.enableNext();
            }
        } else {
            this.view.disablePrevious();
            this.view.disableNext();
        }
    }

    public void onResume() {
        this.scheduleAutoAdvance();
    }

    public void onPause() {
        this.cancelAdvance();
    }

    public void onDestroy() {
    }

    public int getCategoryColor() {
        Category category = this.getCategory();
        return this.colorResolver.parseColor(this.view.getContext(), category.getColor());
    }

    public String getCategoryName() {
        Category category = this.getCategory();
        return category.getName();
    }

    public void bindView() {
        // The order matters because bindImage and bindHeader read article, so restoreState or
        // selectArticle must have set it first.
        this.view.applyChrome();
        this.bindImage();
        this.bindColors();
        this.bindHeader();
        this.bindLayout();
    }

    protected abstract void bindHeader();

    void bindImage() {
        this.view.showImage(this.article.getImageUrl());
        this.view.setTransitionId(this.transitionId);
    }

    void bindColors() {
        int color = this.getCategoryColor();
        // The adapter is recreated with the category color on every bind.
        this.view.createAdapter(color);
        if (this.viewState.isListMode()) {
            this.view.setPagerBackground(color);
        } else {
            this.view.resetPagerBackground();
        }
    }

    /**
     * Derives the image height from the view's widths. In portrait with sizes[0] = 1080, dim stays
     * 0 and the height is (int)(1080 / 1.78) = 606. In landscape, sizes[1] is used and half of the
     * dim margin is subtracted first.
     */
    void bindLayout() {
        int padding = 0;
        int[] sizes = this.view.getImageSizes();
        int dim = 0;
        int contentWidth = 0;
        if (this.viewState.isLandscape()) {
            contentWidth = sizes[1];
            dim = (int) (contentWidth * UiUtils.dimAlpha);
        } else {
            contentWidth = sizes[0];
        }
        int height = (int) ((contentWidth - dim / 2.0f) / 1.78f);
        if (!this.viewState.isLiveStreamEnabled()) {
            // The dim margin is applied only while the live stream is off; otherwise the padding
            // stays 0.
            padding = dim;
        }
        this.view.setImageMargins(padding, height);
    }

    void bindPager() {
        // Shows the whole list and opens it at the selected article, or at 0 if that article is
        // not in the list.
        int index = this.currentIndex();
        this.view.showArticlesAt(this.articles, index);
        this.updateNavigation(index);
    }

    public void updateFullscreen() {
        // Full screen locks the pager and hides both arrows. Outside full screen, list mode
        // restores the category background and the position-based arrows.
        if (this.viewState.isArticleFullScreen()) {
            this.view.disableScrolling();
            this.view.resetPagerBackground();
            this.view.disablePrevious();
            this.view.disableNext();
        } else {
            this.view.enableScrolling();
            if (this.viewState.isListMode()) {
                this.view.setPagerBackground(this.getCategoryColor());
                int index = this.currentIndex();
                this.updateNavigation(index);
            } else {
                this.view.resetPagerBackground();
                this.view.disablePrevious();
                this.view.disableNext();
            }
        }
    }

    public void previousArticle() {
        int index = this.currentIndex();
        // Does nothing on the first page.
        if (index > 0 ) {
            this.view.setPage(index - 1);
        }
    }

    @Subscribe
    public void onArticleFullscreenChanged(OpenEvent event) {
        this.updateFullscreen();
        // Runs after updateFullscreen, so the tutorial appears over a pager that has already been
        // re-enabled.
        if (!this.viewState.isArticleFullScreen() && this.pendingAdvance) {
            this.pendingAdvance = false;
            this.view.showTutorialImmediately();
        }
    }

    @Subscribe
    public void onArticlePagingRequested(EnabledEvent event) {
        // enabled requests the next article, and false requests the previous one.
        if (event.enabled) {
            this.nextArticle();
        } else {
            this.previousArticle();
        }
    }

    @Subscribe
    public void onConfigurationChanged(LoadEvent event) {
        this.updateFullscreen();
    }

    public void nextArticle() {
        int index = this.currentIndex();
        // Does nothing on the last page or when the list is empty.
        if (index < this.articles.size() - 1) {
            this.view.setPage(index + 1);
        }
    }

    int currentIndex() {
        int index = this.articles.indexOf(this.article);
        // A selection missing from the list maps to 0, for example right after the list was
        // replaced.
        return index == -1 ? 0 : index;
    }

    void scheduleAutoAdvance() {
        // Arms the tutorial only when there is something to advance to and the tutorial setting is
        // still on. It resets pendingAdvance first, so an old request cannot leak into the new
        // cycle.
        if (this.articles.size() > 1 && this.viewState.isShowTutorial()) {
            this.pendingAdvance = false;
            int delay = 3000;
            this.handler.runDelayed(delay, () -> this.onAutoAdvance());
        }
    }

    public void onStart() {
        // The bus registration must come before events arrive, and the tracking stream must be
        // running before selections are worth recording.
        this.eventBus.register(this);
        this.startStream();
        this.subscribeStreams();
    }

    protected abstract void subscribeStreams();

    public void onStop() {
        this.eventBus.unregister(this);
        // Disposes only the tracking subscription. Subclass streams have to be released by the
        // subclass.
        if (this.loadSubscription != null && !this.loadSubscription.isDisposed()) {
            this.loadSubscription.dispose();
        }
    }

    public abstract void updateUrl();
}
