/*
 * Turns each boolean from the presenter's loading subject into the category list, and runs on the
 * io scheduler. As a side effect it pushes a ViewState with NONE mode into the state subject, so
 * each load produces both a list and a state.
 */
package de.fentaro.news.category.list;

import io.reactivex.functions.Function;

import de.fentaro.news.entity.Category;
import de.fentaro.news.entity.CategoryLoading;

import java.util.List;

final class LoadCategoriesMapper implements Function {
	private final CategoryListPresenter presenter;

	private LoadCategoriesMapper(CategoryListPresenter presenter) {
		this.presenter = presenter;
	}

	public static Function of(CategoryListPresenter presenter) {
		return new LoadCategoriesMapper(presenter);
	}

	@Override
	public Object apply(Object arg) {
		boolean forceUpdate = (Boolean)arg;

		List<Category> categories = presenter.model.getCategories();

		// The update check runs only when true was pushed, so a plain reload never reports newer
		// categories.
		boolean newerCategories = forceUpdate ?
				presenter.model.shouldUpdateCategories() : false;

		presenter.stateSubject.onNext(presenter.new ViewState(newerCategories, categories.isEmpty(), CategoryLoading.NONE));

		return categories;
	}
}
