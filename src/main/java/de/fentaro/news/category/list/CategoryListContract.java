/*
 * Defines the two sides of the category list screen: a view that the presenter drives with show,
 * hide and list calls, and a model that the presenter asks for categories, column count, list mode
 * and loading state, and tells to save read marks, cleared counts and new positions.
 */
package de.fentaro.news.category.list;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.CategoryLoading;

import java.util.List;

public interface CategoryListContract {

	/**
	 * Screen callbacks. initList receives the model's column count, not a list index.
	 */
	interface CategoryListView {
		void showProgress();
		Context getContext();
		void unlockNavigation();
		void setListMode(CategoryListMode mode);
		void showRefreshing();
		void hideRefreshing();
		void setCategories(List<Category> categories);
		void initList(int columnCount);
		void showConnectionError();
		void initSwipeRefresh();
		void updateList();
		void sendBackgroundAction(String action);
		void lockNavigation();
		void showCategory(Category category, CategoryListMode listMode, android.view.View transitionView);
		void hideConnectionError();
		void disableRefresh();
		void showEmptyView();
		void enableRefresh();
		void hideProgress();
		void hideEmptyView();
		void setColumnCount(int columnCount);
	}

	interface Model {

		void clearNewArticles(Category x);
		void setLoadingState(CategoryLoading loading);
		/**
		 * The shown implementation returns a new list holding only the categories to display and
		 * leaves the argument unchanged.
		 */
		List<Category> filterVisible(List<Category> categories);
		/**
		 * Keys are category ids and values are the new positions.
		 */
		void applyPositions(LongSparseArray<Integer> overrides);
		boolean shouldUpdateCategories();

		int getColumnCount();
		void markLastRead(Category category);
		List<Category> getCategories();
		CategoryListMode getListMode();
		boolean isDefaultLoading();
		boolean isForceLoading();
		void openHome();
	}
}
