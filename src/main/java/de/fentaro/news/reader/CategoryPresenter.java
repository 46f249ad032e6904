/*
 * Pages through the articles of one category, starting from the restored article and fetching more
 * as the reader nears the end. A load request pushes the last article into loadMoreSubject. The
 * mapping on the io scheduler fetches the articles after it, appends them to the shared list and
 * hands the batch to the main thread. There LoadObserver shows the batch, pushes it to listSubject
 * for image caching on io, and clears the loading flag. Every subscription is collected and
 * disposed in onDestroy. The model's loading flag makes sure only one request runs at a time.
 */
package de.fentaro.news.reader;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.os.Bundle;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.event.CloseEvent;
import de.fentaro.news.event.FlagsEvent;
import de.fentaro.news.event.PositionEvent;

import org.greenrobot.eventbus.Subscribe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryPresenter extends ArticlePagerPresenter {

    /**
     * Restored from the bundle; the load stream, the header and updateUrl all dereference it.
     */
    Category category;
    private PublishSubject<Article> loadMoreSubject = PublishSubject.create();
    private PublishSubject<List<Article>> listSubject = PublishSubject.create();
    private Observable<Boolean> saveStream;
    private Observable<List<Article>> loadStream;
    /**
     * Gets a new entry from each onSubscribe, including the resubscriptions made after errors.
     */
    Set<Disposable> subscriptions = new HashSet<>();

    public CategoryPresenter(ArticleListContract.ArticleListView view) {
        super(view);
        createLoadStreams();
    }

    private void createLoadStreams() {
        this.loadStream = this.loadMoreSubject
                .observeOn(this.schedulers.io())
                .map((Function) o -> {
                    Article article = (Article) o;
                    List<Article> response = this.viewState.getArticlesAfter(this.category.getId(), article);
                    // The shared list grows here on the io thread, before the batch reaches the
                    // view on the main thread.
                    this.articles.addAll(response);
                    return response;
                })
                .observeOn(this.schedulers.mainThread());
        // Has no observeOn back to the main thread; its result is only a completion marker.
        this.saveStream = this.listSubject
                .observeOn(this.schedulers.io())
                .map((Function) o -> {
                    List<Article> articles = (List<Article>) o;
                    this.viewState.cacheImagesIfAllowed(articles);
                    return true;
                });
    }


    private void requestMoreArticles() {
        // The shared loading flag blocks a second request until notifyLoaded or onStop clears it.
        if (!this.viewState.isLoadingMore()) {
            this.viewState.setLoadingMore(true);
            this.eventBus.post(new CloseEvent());
            // Needs at least one article in the list, because the last one is the anchor for the
            // next batch.
            this.loadMoreSubject.onNext(articles.get(articles.size() - 1));
        }
    }

    @Override
    Category getCategory() {
        return category;
    }

    @Override
    public void selectArticle(int index) {
        super.selectArticle(index);
        // Loads more articles once the selection is three before the last one
        if (index + 3 == articles.size() - 1) {
            requestMoreArticles();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        this.category = (Category) bundle.getSerializable("extra_key_category_id");
    }

    @Override
    public void load() {
        // loaded is set only by LoadObserver, so this resets the list on every call until the
        // first batch arrives.
        if (!this.loaded) {
            articles.clear();
            articles.add(this.article);
            bindPager();
            requestMoreArticles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every stream subscription collected so far, since onStop does not release them.
        for (Disposable subscription : subscriptions) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
    }

    @Override
    protected void bindHeader() {
        if (CategoryListMode.CLASSIC.equals(this.settings.getListMode())) {
            this.view.hideTitleBar();
        } else {
            this.view.showHeader(article.getTitle(), category.getColor(), category.getName());
        }
    }

    @Subscribe
    public void onConnectionChanged(FlagsEvent event) {
        // Triggers within the last four positions. With ten articles, indices 6 to 9 request more
        // when the event is enabled.
        if (event.enabled && this.currentIndex() >= (this.articles.size() - 1 - 3)) {
            this.requestMoreArticles();
        }
    }

    @Override
    protected void subscribeStreams() {
        // Runs on every onStart, so each restart adds new observers to subscriptions.
        loadStream.subscribe(new LoadObserver());
        saveStream.subscribe(new SaveObserver());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the flag so that a request cut short by stopping does not block later loads.
        this.viewState.setLoadingMore(false);
    }

    @Override
    public void updateUrl() {
        try {
            // A malformed category URL is ignored and nothing is tracked.
            URL url = new URL(category.getSiteUrl());
            String path = url.getPath();
            path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            this.viewState.trackCategory(path);
        } catch (MalformedURLException e) {
        }
    }

    private class SaveObserver implements Observer {

        public void onSaved(Boolean response) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(Object obj) {
            onSaved((Boolean)obj);
        }

        @Override
        public void onError(Throwable cause) {
            // Only this stream ended; the load stream keeps its observer.
            saveStream.subscribe(new SaveObserver());
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            subscriptions.add(disposable);
        }
    }


    private class LoadObserver implements Observer {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            subscriptions.add(disposable);
        }

        public void onArticlesLoaded(List<Article> response) {
            if (!response.isEmpty()) {
                view.showArticles(response);
                listSubject.onNext(response);
                updateNavigation(currentIndex());
            }
            // Only the first completed batch arms the auto-advance, whether or not it was empty.
            if (!loaded) {
                scheduleAutoAdvance();
            }
            loaded = true;
            notifyLoaded();
        }

        @Override
        public void onNext(Object obj) {
            onArticlesLoaded((List<Article>)obj);
        }

        private void notifyLoaded() {
            viewState.setLoadingMore(false);
            // Publishes the new list size, even when the batch added nothing.
            eventBus.post(new PositionEvent(articles.size()));
        }

        @Override
        public void onError(Throwable cause) {
            // Resubscribes so later requests still get handled, then clears the loading flag so
            // the next request can go out.
            loadStream.subscribe(new LoadObserver());
            notifyLoaded();
        }
    }

}
