/*
 * Fills in the loading mode of each ViewState from the model at the moment the state is mapped,
 * and returns the same object. DEFAULT is checked first and wins if both checks would pass; if
 * neither passes, the mode is NONE.
 */
package de.fentaro.news.category.list;

import io.reactivex.functions.Function;

import de.fentaro.news.entity.CategoryLoading;

final class LoadStateMapper implements Function {
	private final CategoryListPresenter presenter;

	private LoadStateMapper(CategoryListPresenter presenter) {
		this.presenter = presenter;
	}

	public static Function of(CategoryListPresenter presenter) {
		return new LoadStateMapper(presenter);
	}

	@Override
	public Object apply(Object arg) {
		CategoryListPresenter.ViewState state = (CategoryListPresenter.ViewState)arg;
		CategoryLoading loading = CategoryLoading.NONE;

		if (presenter.model.isDefaultLoading()) {
			loading = CategoryLoading.DEFAULT;
		} else if (presenter.model.isForceLoading()) {
			loading = CategoryLoading.FORCE;
		}

		state.loadingMode = loading;

		return state;
	}
}
