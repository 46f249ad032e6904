/*
 * Supplies data to the category list screen. Categories come from a shared cache that is refilled
 * from the category and article stores on a miss. Loading mode, grid size, list mode and
 * last-update times come from the injected state, settings and preference services. Writes go
 * straight to the category store, the preferences or the settings. applyPositions edits the cached
 * category objects in place, so other readers of the cache see the new positions. The navigator
 * field is a tracker, used here only to record the home screen.
 */
package de.fentaro.news.category.list;

import android.support.v4.util.LongSparseArray;

import de.fentaro.news.Intervals;
import de.fentaro.news.services.data.article.ArticleDao;
import de.fentaro.news.category2.CategoryCache;
import de.fentaro.news.category2.CategoryDao;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.CategoryLoading;
import de.fentaro.news.loading.LoadingState;
import de.fentaro.news.services.platform.grid.GridSizeProvider;
import de.fentaro.news.services.platform.preferences.PreferenceStore;
import de.fentaro.news.services.tracking.Tracker;
import de.fentaro.news.settings.AppSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CategoryListModelImpl implements CategoryListContract.Model {
	private final ArticleDao articleStore;
	private final CategoryCache categoryCache;
	private final CategoryDao categoryStore;
	private final GridSizeProvider gridSizeProvider;
	private final PreferenceStore preferences;
	private final AppSettings appSettings;
	private final LoadingState loadingState;
	private final Tracker navigator;

	CategoryListModelImpl(ArticleDao articleStore, CategoryCache categoryCache, CategoryDao categoryStore, GridSizeProvider gridSizeProvider,
						  PreferenceStore preferences, AppSettings appSettings, LoadingState loadingState, Tracker navigator) {
		this.articleStore = articleStore;
		this.categoryCache = categoryCache;
		this.categoryStore = categoryStore;
		this.gridSizeProvider = gridSizeProvider;
		this.preferences = preferences;
		this.appSettings = appSettings;
		this.loadingState = loadingState;
		this.navigator = navigator;
	}



	@Override
	public int getColumnCount() {
		// The live-stream flag selects the video grid size; otherwise the default grid size is
		// used.
		return loadingState.isLiveStreamEnabled() ? gridSizeProvider.getVideoGridSize() : gridSizeProvider.getDefaultGridSize();
	}

	@Override
	public void clearNewArticles(Category category) {
		// The count is reset on the object passed in and then saved; the cache is not written
		// here, so the cache shows the change only if this object is the cached one.
		category.setNewArticlesCount(0);
		categoryStore.save(category);
	}

	@Override
	public void setLoadingState(CategoryLoading loading) {
		loadingState.setLoading(loading);
	}

	@Override
	public List<Category> filterVisible(List<Category> all) {
		// Works on a copy, so the caller's list, which may be the cached one, keeps every
		// category.
		List<Category> filtered = new ArrayList<>(all);

		Iterator<Category> iter = filtered.iterator();
		while (iter.hasNext()) {
			Category x = iter.next();
			// A category is kept only if it is not hidden and has a first article, so a category
			// whose preview list was filled empty on load is dropped.
			if (!x.isHided() && x.getFirstArticle() != null)
				continue;
			iter.remove();
		}

		return filtered;
	}

	@Override
	public void applyPositions(LongSparseArray<Integer> overrides) {
		boolean changed = false;

		for (Category x : getCategories()) {
			// -1 is the default for ids with no override, so only values of 0 or more count; 0 is
			// a real position.
			int override = overrides.get(x.getId(), -1);

			if (override >= 0) {
				x.setPosition(override);
				categoryStore.save(x);
				changed = true;
			}
		}

		// The ordered flag is set only when at least one category received an override.
		if (changed) {
			appSettings.markCategoriesOrdered();
		}
	}

	@Override
	public boolean shouldUpdateCategories() {
		long lastUpdate = preferences.getLongOrDefault("key_categories_last_update", 0);
		// The default of 0 makes an unwritten key always count as stale; the comparison is strict,
		// so an age exactly equal to the interval is not yet stale.
		return (System.currentTimeMillis() - lastUpdate) > Intervals.QUARTER_HOUR_MILLIS;
	}

	@Override
	public void markLastRead(Category category) {
		long currentTime = System.currentTimeMillis();
		// There is one key per category id, holding the wall-clock time of the latest open.
		preferences.putLong("key_last_read_" + category.getId(), currentTime);
	}

	@Override
	public List<Category> getCategories() {
		// Only null means nothing is cached; an empty cached list is returned as it is, without
		// hitting the database.
		List<Category> categories = categoryCache.getCategories();

		// cache miss, hit database and repopulate
		if (categories == null) {
			categories = categoryStore.getAll();

			// load preview articles
			for (Category category : categories) {
				List<Article> articles = articleStore.getByCategory(category.getId());
				if (articles.size() > 0) {
					// Only the first article is kept as a preview; subList is a view backed by the
					// fetched list.
					category.setArticles(articles.subList(0, 1));
				} else {
					category.setArticles(new ArrayList<Article>());
				}
			}

			// Later calls return these same objects until the cache is replaced.
			categoryCache.setCategories(categories);
		}

		return categories;
	}

	@Override
	public CategoryListMode getListMode() {
		return appSettings.getListMode();
	}

	@Override
	public boolean isDefaultLoading() {
		return loadingState.getLoading().equals(CategoryLoading.DEFAULT);
	}

	@Override
	public boolean isForceLoading() {
		return loadingState.getLoading().equals(CategoryLoading.FORCE);
	}

	@Override
	public void openHome() {
		// Records the home screen path with the tracker.
		navigator.trackScreen(Tracker.ScreenPath.HOME);
	}
}
