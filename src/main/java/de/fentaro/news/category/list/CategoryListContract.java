package de.fentaro.news.category.list;

import android.content.Context;
import android.support.v4.f.f;

import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.CategoryLoading;

import java.util.List;

/**
 * Contract between the category list presenter and its view and model. LoadCategoriesMapper and
 * LoadStateMapper reach the model through the presenter's model field.
 */
public interface CategoryListContract {

	/**
	 * Screen callbacks. setSelectedPosition receives the model's column count, not a list index.
	 */
	interface View2 {
		void showProgress();
		Context getContext();
		void notifyDataChanged();
		void setListMode(CategoryListMode mode);
		void showNoCategories();
		void hideNoCategories();
		void showCategories(List<Category> categories);
		void setSelectedPosition(int columnCount);
		void showUpdateError();
		void hideLoadingIndicator();
		void animateListUpdate();
		void sendBroadcast2(String action);
		void clearList();
		void openCategory(Category category, CategoryListMode listMode, android.view.View transitionView);
		void stopRefreshing();
		void resetListState();
		void showEmptyState();
		void showNewArticles();
		void hideProgress();
		void showContent();
		void setColumnCount(int columnCount);
	}

	interface Model {

		void clearNewArticles(Category x);
		void setLoadingState(CategoryLoading loading);
		List<Category> filterVisible(List<Category> categories);
		/**
		 * The implementation asks overrides for each category id with -1 as fallback and applies
		 * only values of zero or more.
		 */
		void applyPositions(f<Integer> overrides);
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
