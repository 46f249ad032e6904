/*
 * Feeds the category management list. partitionCategories splits the model's categories into a
 * visible list and a hidden list, sorts each by the category order and asks the view to redraw;
 * each edit calls it again. Row positions map onto the two lists with one header before the
 * visible section and one before the hidden section. Drag results collect in positionOverrides
 * until applyPositions saves them.
 */
package de.fentaro.news.category.manage;

import android.support.v4.util.LongSparseArray;

import de.fentaro.news.category.manage.CategoryEditContract.Model;
import de.fentaro.news.category.manage.CategoryEditContract.CategoryEditView;
import de.fentaro.news.entity.Category;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui2.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryEditPresenter {

	private List<Category> visibleCategories = new ArrayList<>();
	private List<Category> hiddenCategories = new ArrayList<>();
	LongSparseArray<Integer> positionOverrides = new LongSparseArray<>();
	private Model model;
	private CategoryEditView view;

	public CategoryEditPresenter(CategoryEditView view) {
		this(
			view,
			new CategoryEditModelImpl(
				ServiceProvider.getArticleDao(view.getContext()),
				ServiceProvider.getCategoryDao(view.getContext()),
				ServiceProvider.getCategoryCache(),
				ServiceProvider.getTopicSubscriber(),
				ServiceProvider.getAppSettings(view.getContext()),
				ServiceProvider.getNotificationController(view.getContext()),
				ServiceProvider.getTracker(view.getContext()))
		);
	}

	CategoryEditPresenter(CategoryEditView view, Model model) {
		this.model = model;
		this.view = view;
	}

	private void partitionCategories() {
		visibleCategories.clear();
		hiddenCategories.clear();
		for (Category category : model.getCategories()) {
			// The hidden flag counts only for categories that can be hidden; all others stay in
			// the visible list.
			if (category.canBeHidden() && category.isHided()) {
				hiddenCategories.add(category);
			} else {
				visibleCategories.add(category);
			}
		}
		Collections.sort(visibleCategories, UiUtils.categoryOrder);
		Collections.sort(hiddenCategories, UiUtils.categoryOrder);
		view.refreshList();
	}

	private int countHiddenRows() {
		// A non-empty hidden section adds its own header row; an empty one adds no rows.
		return hiddenCategories.isEmpty() ? 0 : (hiddenCategories.size() + 1);
	}

	public int getRowType(int position) {
		int visibleRows = getVisibleRowCount();

		// 0: section header, 1: placeholder when no category is visible, 2: visible category, 3: hidden category
		if (position == 0 || position == visibleRows) {
			return 0;
		} else if (position == 1 && visibleCategories.isEmpty()) {
			return 1;
		} else if (position < visibleRows) {
			return 2;
		} else {
			return 3;
		}
	}

	public Category findCategoryById(long id) {
		for (Category category : visibleCategories) {
			if (category.getId() == id) {
				return category;
			}
		}
		for (Category category : hiddenCategories) {
			if (category.getId() == id) {
				return category;
			}
		}
		return null;
	}

	public void reload() {
		partitionCategories();
	}

	public void toggleSubscription(Category category) {
		if (model.isSubscribed(category)) {
			model.unsubscribe(category);
		} else {
			model.subscribe(category);
		}
		partitionCategories();
	}

	public void setCategoryPosition(long id, int position) {
		Category overrideCategory = findCategoryById(id);
		// Ids found in neither list are ignored.
		if (overrideCategory != null) {
			positionOverrides.put(id, position);
		}
	}

	public Category getVisibleCategory(int position) {
		// Row 0 is the header, so row n maps to index n - 1.
		return visibleCategories.get(position - 1);
	}

	public void clearPositions() {
		positionOverrides.clear();
	}

	public void toggleHidden(Category selected) {
		if (model.isHidden(selected)) {
			model.show(selected);
			// Hiding also unsubscribed the category, so a category that cannot be unsubscribed is
			// subscribed again when shown.
			if( !selected.canBeUnsubscribed() ) {
				model.subscribe(selected);
			}
		} else {
			model.hide(selected);
			// Hiding always also unsubscribes, without a tracking event.
			model.unsubscribeSilently(selected);
		}
		partitionCategories();
	}

	public Category getHiddenCategory(int position) {
		// Example: with a visible row count of 4, row 5 maps to index 0 of the hidden list.
		return hiddenCategories.get((position - 1) - getVisibleRowCount());
	}

	public void updateEmptyState() {
		if (model.hasPendingChanges()) {
			view.setRefreshing(false);
		} else {
			view.setRefreshing(true);
		}
	}

	public void saveOrder() {
		model.closeEditor();
	}

	int getVisibleRowCount() {
		// At least one row for the placeholder, plus the section header.
		return Math.max(visibleCategories.size(), 1) + 1;
	}

	public int getItemCount() {
		return getVisibleRowCount() + countHiddenRows();
	}

	public void applyPositions() {
		for (int i = 0; i < positionOverrides.size(); i++) {
			// Overrides are applied in the sparse array's key order, with one save per category;
			// the lists are rebuilt only once, after all of them.
			Category category = findCategoryById(positionOverrides.keyAt(i));
			int position = positionOverrides.valueAt(i);
			model.setPosition(category, position);
		}
		positionOverrides.clear();
		partitionCategories();
	}
}
