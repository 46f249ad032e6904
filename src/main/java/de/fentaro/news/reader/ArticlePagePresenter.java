/*
 * Loads one article page. A stored article is shown at once. Otherwise the article id goes into a
 * subject whose chain fetches and saves the article on the io scheduler, then delivers it on the
 * main thread to ArticleObserver. ArticleObserver colors the page by category and pushes the
 * article into a second subject, which triggers an image download. Title and color are shared
 * mutable state, written by applyCategory and read by the getters. subscribe must be called before
 * loadArticle or refresh, because PublishSubject drops items emitted while nothing is subscribed.
 */
package de.fentaro.news.reader;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.Observer;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.colors.ColorParser;
import de.fentaro.news.services.colors.DefaultColorParser;
import de.fentaro.news.services.platform.scheduler.DefaultSchedulerProvider;
import de.fentaro.news.services.platform.scheduler.SchedulerProvider;

import java.util.HashSet;
import java.util.Set;

public class ArticlePagePresenter {
    private final ArticleDataContract.ArticleScreen view;
    /**
     * Package-private because ArticleLoadMapper and ArticleDownloadMapper call it through the
     * presenter.
     */
    final ArticleDataContract.ArticleRepository repository;
    private final ColorParser colorResolver;
    private final SchedulerProvider schedulers;

    /**
     * Kept from the last loadArticle call: refresh re-emits articleId, and ArticleObserver
     * resolves the category with categoryId.
     */
    long categoryId;
    long articleId;
    /**
     * The value 0 means no category color resolved yet, and getColorOrDefault then falls back to
     * the view's default.
     */
    int color;
    String title;

    /**
     * These hold cold chains built once in bindStreams; nothing flows until subscribe attaches
     * observers.
     */
    private Observable<Article> articleSubscription;
    private Observable<Boolean> downloadSubscription;
    /**
     * Filled by each observer's onSubscribe, including observers re-attached after errors, and
     * emptied of live handles by dispose.
     */
    private Set<Disposable> subscriptions = new HashSet<>();

    /**
     * Despite its name, this subject carries article ids: loadArticle and refresh both emit
     * articleId into it.
     */
    private PublishSubject<Long> categoryIdSubject = PublishSubject.create();
    private PublishSubject<Article> articleSubject = PublishSubject.create();

    public ArticlePagePresenter(final ArticleDataContract.ArticleScreen view) {
        this(
                view,
                new ArticleRepositoryImpl(ServiceProvider.getArticleDao(view.getContext()),
                        ServiceProvider.getArticleApi(view.getContext()),
                        ServiceProvider.getCategoryDao(view.getContext()),
                        ServiceProvider.getCategoryCache(),
                        ServiceProvider.getConnectionTypeProvider(view.getContext()),
                        ServiceProvider.getAppSettings(view.getContext())),
                new DefaultColorParser(),
                new DefaultSchedulerProvider()
        );
    }

    /**
     * resetDisplay runs before bindStreams, so the getters return defaults until a category is
     * applied.
     */
    ArticlePagePresenter(final ArticleDataContract.ArticleScreen view, final ArticleDataContract.ArticleRepository repository, final ColorParser colorResolver, final SchedulerProvider schedulers) {
        this.view = view;
        this.repository = repository;
        this.colorResolver = colorResolver;
        this.schedulers = schedulers;

        resetDisplay();
        bindStreams();
    }

    /**
     * A negative categoryId means no explicit category: the article's first category is used, e.g.
     * -1 picks article.getFirstCategoryId(). The category must exist, since its name and color are
     * read without a null check.
     */
    private void applyCategory(final long categoryId, final Article article) {
        final Category category;
        if (categoryId < 0) {
            category = repository.getCategory(article.getFirstCategoryId());
        } else {
            category = repository.getCategory(categoryId);
        }
        title = category.getName();
        color = colorResolver.parseColor(view.getContext(), category.getColor());
    }

    private void bindStreams() {
        // The io hop runs the network fetch and save off the main thread. The second observeOn
        // returns to the main thread, so ArticleObserver may touch the view.
        articleSubscription = categoryIdSubject
                .observeOn(schedulers.io())
                .map(ArticleLoadMapper.create(this))
                .observeOn(schedulers.mainThread());
        // There is no hop back to the main thread, so FavouriteObserver's callbacks run on the io
        // scheduler.
        downloadSubscription = articleSubject
                .observeOn(schedulers.io())
                .map(ArticleDownloadMapper.create(this));
    }

    private void resetDisplay() {
        title = null;
        color = 0;
    }

    /**
     * Each call attaches another pair of observers, so calling it twice would deliver each article
     * twice.
     */
    public void subscribe() {
        articleSubscription.subscribe(new ArticleObserver());
        downloadSubscription.subscribe(new FavouriteObserver());
    }

    /**
     * A cached article is shown synchronously without touching the streams. On a miss, the title
     * and color are cleared first so the refreshed page shows defaults until the fetch arrives. In
     * both cases the loading indicator is hidden at once.
     */
    public void loadArticle(long categoryId, long articleId) {
        this.categoryId = categoryId;
        this.articleId = articleId;

        final Article article = repository.getArticle(articleId);

        if (article != null) {
            applyCategory(categoryId, article);
            view.showArticleWithColor(article, color);
        } else {
            resetDisplay();
            view.refreshPage();
            categoryIdSubject.onNext(articleId);
        }

        view.hideLoading();
    }

    public void dispose() {
        for (final Disposable subscription : subscriptions) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    /**
     * A null title means no category has been applied since the last reset.
     */
    public String getTitleOrDefault() {
        return title == null ? view.getDefaultTitle() : title;
    }

    public int getColorOrDefault() {
        return color == 0 ? view.getDefaultColor() : color;
    }

    /**
     * Always refetches over the network path, even when the article is stored locally.
     */
    public void refresh() {
        view.hideBottomBar();
        view.refreshPage();
        categoryIdSubject.onNext(articleId);
    }

    private class ArticleObserver implements Observer<Article> {
        @Override
        public void onSubscribe(Disposable disposable) {
            subscriptions.add(disposable);
        }

        @Override
        public void onNext(final Article article) {
            if (article != null) {
                applyCategory(categoryId, article);
                view.hideLoading();
                view.showArticleWithColor(article, color);
                // Emitting here, rather than in loadArticle, means only articles that arrived from
                // the fetch are downloaded.
                articleSubject.onNext(article);
            } else {
                view.showError();
            }
            // The bottom bar returns whether the article or an error was shown; refresh hides it.
            view.showBottomBar();
        }

        @Override
        public void onError(Throwable error) {
            // Re-attaches a new observer to this chain only before reporting the error; its handle
            // goes into the same subscriptions set.
            articleSubscription.subscribe(new ArticleObserver());
            view.showError();
            view.showBottomBar();

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Only keeps the download stream alive: results are ignored, and an error re-attaches a fresh
     * observer so later articles are still downloaded.
     */
    private class FavouriteObserver implements Observer<Boolean> {
        @Override
        public void onSubscribe(Disposable disposable) {
            subscriptions.add(disposable);
        }

        @Override
        public void onNext(Boolean data) {
        }

        @Override
        public void onError(Throwable error) {
            downloadSubscription.subscribe(new FavouriteObserver());
        }

        @Override
        public void onComplete() {

        }
    }
}
