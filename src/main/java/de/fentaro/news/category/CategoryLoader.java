/*
 * Runs a category refresh off the main thread and reports its outcome on an event bus. On a
 * restricted connection refreshCategories skips loading. Otherwise it builds an Observable chain:
 * the callable reads the stored categories, LoadCategoriesFunction fetches, orders and saves the
 * new ones, and StoreCategoriesAction syncs articles and caches images. LoadObserver receives the
 * result on the main thread and holds the Disposable that keeps a second refresh from starting
 * while one is running.
 */
package de.fentaro.news.category;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.content.Context;

import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.platform.bus.Bus;
import de.fentaro.news.services.platform.bus.BusImpl;
import de.fentaro.news.services.platform.scheduler.DefaultSchedulerProvider;
import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import de.fentaro.news.event.ResetEvent;
import de.fentaro.news.event.SaveEvent;
import de.fentaro.news.entity.Category;

import java.util.List;

public class CategoryLoader
{
    /**
     * Package-private so LoadCategoriesFunction and StoreCategoriesAction, which are handed this
     * loader, can call the repository.
     */
    final CategoryRepository repository;

    private final Bus eventBus;
    private final SchedulerProvider schedulers;

    /**
     * Set in onSubscribe and disposed on completion or error; it stays null until the first
     * refresh starts.
     */
    private Disposable subscription;

    public CategoryLoader(final Context context)
    {
        this.repository = new DefaultCategoryRepository(
                ServiceProvider.getArticleDao(context),
                ServiceProvider.getArticleApi(context),
                ServiceProvider.getCategoryCache(),
                ServiceProvider.getCategoryDao(context),
                ServiceProvider.getCategoryFetcher(context),
                ServiceProvider.getConnectionTypeProvider(context),
                ServiceProvider.getPreferenceStore(context),
                ServiceProvider.getLoadingState(),
                ServiceProvider.getAppSettings(context),
                ServiceProvider.getTopicSubscriber());

        this.eventBus = new BusImpl();
        this.schedulers = new DefaultSchedulerProvider();
    }

    public void refreshCategories()
    {
        // On a restricted connection nothing is fetched; the loading state is cleared and a
        // SaveEvent is posted, the same signal a failed load sends.
        if (this.repository.isConnectionRestricted())
        {
            this.repository.resetLoadingState();

            this.eventBus.post(new SaveEvent());
        }
        else
        {
            // A new load starts only when no subscription is held or subscription.isDisposed() returns
            // true.
            final boolean updateInProgress = this.subscription != null && !this.subscription.isDisposed();

            if (!updateInProgress)
            {
                // subscribeOn moves the callable, map and doOnNext steps onto the io scheduler;
                // observeOn comes after them, so only the observer callbacks run on the main
                // thread.
                Observable
                        .fromCallable(LoadCategoriesCallable.create(this.repository))
                        .map(LoadCategoriesFunction.create(this))
                        .doOnNext(StoreCategoriesAction.create(this))
                        .subscribeOn(this.schedulers.io())
                        .observeOn(this.schedulers.mainThread())
                        .subscribe(new LoadObserver());
            }
        }
    }

    private class LoadObserver implements Observer
    {
        @Override
        public void onSubscribe(final Disposable subscription)
        {
            CategoryLoader.this.subscription = subscription;
        }

        @Override
        public void onNext(final Object categories)
        {
            this.onCategoriesLoaded((List<Category>) categories);
        }

        @Override
        public void onError(final Throwable throwable)
        {
            // Reached when any step throws, including the IllegalStateException that
            // LoadCategoriesFunction raises when the fetch returns null.
            CategoryLoader.this.repository.resetLoadingState();

            CategoryLoader.this.eventBus.post(new SaveEvent());
            CategoryLoader.this.subscription.dispose();
        }

        @Override
        public void onComplete()
        {
            // Disposing makes isDisposed true, which lets the next refreshCategories call start a
            // new load.
            CategoryLoader.this.subscription.dispose();
        }

        public void onCategoriesLoaded(final List<Category> categories)
        {
            CategoryLoader.this.repository.resetLoadingState();
            CategoryLoader.this.repository.updateLastUpdateTime();
            CategoryLoader.this.eventBus.post(new ResetEvent());
        }
    }
}
