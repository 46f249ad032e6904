/*
 * Defines the category management screen: a view that only redraws its list and toggles a refresh
 * indicator, and a model that reorders, subscribes, unsubscribes, hides and shows categories for
 * the presenter.
 */
package de.fentaro.news.category.manage;

import android.content.Context;

import de.fentaro.news.entity.Category;

import java.util.List;

public interface CategoryEditContract {

	interface CategoryEditView {
		Context getContext();
		void refreshList();

		void setRefreshing(boolean value);
	}

	interface Model {
		List<Category> getCategories();
		void setPosition(Category category, int position);
		boolean isSubscribed(Category category);
		boolean hasPendingChanges();
		void subscribe(Category category);
		void closeEditor();
		void unsubscribe(Category category);
		void unsubscribeSilently(Category category);

		boolean isHidden(Category selected);

		void hide(Category category);

		void show(Category category);
	}
}
