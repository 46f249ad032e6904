/*
 * Drives the category list screen with two RxJava chains. Booleans pushed into loadingSubject are
 * mapped on the io scheduler into the category list, and that mapper also pushes a ViewState into
 * stateSubject. The state gets its loading mode from a second mapper. Both results reach their
 * subscribers on the main thread: one sorts, filters and shows the categories, and the other
 * switches progress, refresh and empty views. subscribeAll must run before any load starts,
 * because a PublishSubject drops items that arrive with no subscriber. release disposes both
 * subscriptions and unregisters from the event bus.
 */
package de.fentaro.news.category.list;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import de.fentaro.news.event.CategoryModeEvent;
import de.fentaro.news.event.LoadEvent;
import de.fentaro.news.event.ResetEvent;
import de.fentaro.news.event.SaveEvent;
import de.fentaro.news.category.list.CategoryListContract.Model;
import de.fentaro.news.category.list.CategoryListContract.CategoryListView;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryLoading;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.services.platform.bus.Bus;
import de.fentaro.news.services.platform.bus.BusImpl;
import de.fentaro.news.services.platform.grid.ResourceGridSizeProvider;
import de.fentaro.news.services.platform.scheduler.DefaultSchedulerProvider;
import de.fentaro.news.services.platform.scheduler.SchedulerProvider;
import de.fentaro.news.ui2.UiUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class CategoryListPresenter {
	private Observable<List<Category>> categoriesLoader;
	private Observable<ViewState> stateLoader;
	/**
	 * Holds the disposables of both subscribers so that release can dispose them.
	 */
	private Set<Disposable> subscriptions = new HashSet<>();
	private final Bus eventBus;
	/**
	 * true asks the loader to also check whether an update is due; false only reloads.
	 */
	private final PublishSubject<Boolean> loadingSubject = PublishSubject.create();
	/**
	 * Package-visible so that LoadCategoriesMapper can push states into it.
	 */
	final PublishSubject<ViewState> stateSubject = PublishSubject.create();
	private final CategoryListView view;
	private final SchedulerProvider schedulers;
	final Model model;
	/**
	 * Pending position changes keyed by category id; commitPositions saves them and then clears
	 * them.
	 */
	LongSparseArray<Integer> positionOverrides = new LongSparseArray<>();

	/**
	 * Builds the production model and services from the view's context, so the view must already
	 * return a context here.
	 */
	public CategoryListPresenter(CategoryListView view) {
		this(view,
				new CategoryListModelImpl(
					ServiceProvider.getArticleDao(view.getContext()),
					ServiceProvider.getCategoryCache(),
					ServiceProvider.getCategoryDao(view.getContext()),
					new ResourceGridSizeProvider(view.getContext()),
					ServiceProvider.getPreferenceStore(view.getContext()),
					ServiceProvider.getAppSettings(view.getContext()),
					ServiceProvider.getLoadingState(),
					ServiceProvider.getTracker(view.getContext())),
				new BusImpl(),
				new DefaultSchedulerProvider());
	}

	/**
	 * setupObservables only assembles the chains; nothing flows until subscribeAll subscribes.
	 */
	CategoryListPresenter(CategoryListView view, Model model, Bus eventBus, SchedulerProvider schedulers) {
		this.view = view;
		this.model = model;
		this.eventBus = eventBus;
		this.schedulers = schedulers;
		setupObservables();
	}

	public void subscribeAll() {
		// The subscribers are attached before the bus registration, so events that push into the
		// subjects already find a subscriber.
		categoriesLoader.subscribe(new CategoriesSubscriber());
		stateLoader.subscribe(new StateSubscriber());
		eventBus.register(this);
	}

	public void openCategory(Category category, View transitionView) {
		// The count is cleared and saved before the view opens the category. unlockNavigation
		// runs last, so the list redraws with the cleared count.
		model.clearNewArticles(category);
		model.markLastRead(category);
		view.showCategory(category, model.getListMode(), transitionView);
		view.unlockNavigation();
	}

	public void setCategoryPosition(long id, int position) {
		positionOverrides.put(id, position);
	}

	public void release() {
		view.hideConnectionError();
		eventBus.unregister(this);
		for (Disposable subscription: subscriptions) {
			if (!subscription.isDisposed())
				subscription.dispose();
		}
		// Clearing the set lets a later subscribeAll start with only its own disposables.
		subscriptions.clear();
	}

	public void refreshView() {
		view.initSwipeRefresh();
		view.initList(model.getColumnCount());
		view.lockNavigation();
	}

	public void updateListMode() {
		view.setColumnCount(model.getColumnCount());
	}

	public void requestUpdate() {
		// A forced update is not started while the default loading mode is active.
		if (!model.isDefaultLoading()) {
			model.setLoadingState(CategoryLoading.FORCE);
			view.showRefreshing();
			view.sendBackgroundAction("de.fentaro.news.action.CONTENT_UPDATE");
		}
	}

	public void startLoading() {
		loadingSubject.onNext(true);
	}

	public void commitPositions() {
		model.applyPositions(positionOverrides);
		positionOverrides.clear();
		// Positions are saved before the reload so that the reloaded list carries them; false
		// skips the update check.
		loadingSubject.onNext(false);
	}

	public void openHome() {
		model.openHome();
	}

	private void setupObservables() {
		// The map, which may read the database, runs on io, and only its result moves to the main
		// thread.
		categoriesLoader =
				loadingSubject
						.observeOn(schedulers.io())
						.map(LoadCategoriesMapper.of(this))
						.observeOn(schedulers.mainThread());

		// There is no observeOn before map, so LoadStateMapper runs on the thread that called
		// onNext, which is the io thread for states from LoadCategoriesMapper.
		stateLoader =
			stateSubject
				.map(LoadStateMapper.of(this))
				.observeOn(schedulers.mainThread());
	}

	@Subscribe
	public void onCategoryListUpdated(ResetEvent e) {
		loadingSubject.onNext(false);
	}

	@Subscribe
	public void onCategoryModeChanged(CategoryModeEvent e) {
		view.setListMode(e.mode);
	}

	@Subscribe
	public void onCategoryUpdateFailed(SaveEvent e) {
		view.showConnectionError();
		// Sends a state with no update due and NONE mode; LoadStateMapper may still replace the
		// mode with the model's current one.
		stateSubject.onNext(new ViewState(false, model.getCategories().isEmpty(), CategoryLoading.NONE));
	}

	@Subscribe
	public void onConfigurationChanged(LoadEvent e) {
		updateListMode();
	}

	/**
	 * A raw Observer, so onNext receives an Object and casts it.
	 */
	private class CategoriesSubscriber implements Observer {

		@Override
		public void onSubscribe(Disposable subscription) {
			subscriptions.add(subscription);
		}

		@Override
		public void onError(Throwable t) {}

		public void onCategoriesLoaded(List<Category> categories) {
			// Sorts the received list in place, which may be the cached list, and then shows a
			// filtered copy.
			Collections.sort(categories, UiUtils.categoryOrder);
			view.setCategories(model.filterVisible(categories));
			view.updateList();
		}

		@Override
		public void onComplete() {}

		@Override
		public void onNext(Object o) {
			onCategoriesLoaded((List<Category>)o);
		}
	}

	private class StateSubscriber implements Observer {

		private void setRefreshing(boolean emptyList) {
			// An empty list shows the full-screen progress; a non-empty one hides it.
			if (emptyList)
				view.showProgress();
			else
				view.hideProgress();
		}

		@Override
		public void onSubscribe(Disposable subscription) {
			subscriptions.add(subscription);
		}

		@Override
		public void onError(Throwable t) {}

		public void render(ViewState state) {
			boolean emptyList = state.empty;
			boolean newerCategories = state.refreshing;
			CategoryLoading loading = state.loadingMode;

			// DEFAULT and FORCE come from the model through LoadStateMapper and take precedence
			// over the refreshing flag.
			switch (loading) {
				case DEFAULT:
					view.disableRefresh();
					view.showEmptyView();
					view.hideProgress();
					break;
				case FORCE:
					view.showRefreshing();
					setRefreshing(emptyList);
					break;
				default:
					// Example: a forced load with an empty cache and a stale update time arrives
					// as refreshing=true and empty=true, so the model switches to DEFAULT loading,
					// refresh is disabled, the empty view shows and a content update is requested.
					if (newerCategories) {
						if (emptyList) {
							model.setLoadingState(CategoryLoading.DEFAULT);
							view.disableRefresh();
							view.showEmptyView();
						}
						view.sendBackgroundAction("de.fentaro.news.action.CONTENT_UPDATE");
						view.hideProgress();
					} else {
						// No update is due, so the list shows normally with pull-to-refresh
						// enabled.
						setRefreshing(emptyList);
						view.enableRefresh();
						view.hideEmptyView();
						view.hideRefreshing();
					}
					break;
			}
		}

		@Override
		public void onComplete() {

		}

		@Override
		public void onNext(Object o) {
			render((ViewState)o);
		}
	}

	/**
	 * Fields are mutable so that LoadStateMapper can overwrite loadingMode on the same object.
	 */
	class ViewState {
		/**
		 * True when a forced load found that the categories are due for an update.
		 */
		boolean refreshing;
		boolean empty;
		CategoryLoading loadingMode;

		ViewState(boolean refreshing, boolean empty, CategoryLoading loadingMode) {
			this.refreshing = refreshing;
			this.empty = empty;
			this.loadingMode = loadingMode;
		}
	}
}
