/*
 * Fetches an article by category id and article id, then shows it in an embedded
 * ArticleDetailFragment. newInstance stores both ids. onViewCreated reads them, creates
 * ArticlePagePresenter, subscribes it and starts the load. The presenter reports back through the
 * screen methods, which start and stop the loading view, show or hide the error panel whose button
 * retries, and finally place the detail fragment in the child container. The toolbar color and
 * drawer title both come from the presenter.
 */
package de.fentaro.news.view.article;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.reader.ArticleDataContract;
import de.fentaro.news.reader.ArticlePagePresenter;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.customview.loading.LoadingView;

public class ArticleDownloadFragment extends NewsBaseFragment
    implements ArticleDataContract.ArticleScreen {

  @BindView(R.id.progressBar) LoadingView progressBar;
  @BindView(R.id.layoutError) ViewGroup layoutError;
  @BindView(R.id.btnRetry) View btnRetry;

  private Unbinder unbinder;
  ArticlePagePresenter presenter;

  public ArticleDownloadFragment() {
    super();
  }

  public static ArticleDownloadFragment newInstance(long categoryId, long entryId) {
    Bundle args = new Bundle();
    args.putLong("extra_key_category_id", categoryId);
    args.putLong("extra_key_article_id", entryId);

    ArticleDownloadFragment fragment = new ArticleDownloadFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void setupListeners() {
    btnRetry.setOnClickListener(view -> presenter.refresh());
  }

  @Override public void refreshPage() {
    progressBar.start();
  }

  /**
   * Passes position 0 and count 1, and marks the fragment video pending before the commit, so its
   * presenter activates the live stream as soon as its view is created.
   */
  @Override public void showArticleWithColor(Article article, int color) {
    ArticleDetailFragment articleDetailFragment =
        ArticleDetailFragment.newInstance(article, 0, 1, color);

    articleDetailFragment.markVideoPending();

    getChildFragmentManager().beginTransaction()
        .replace(R.id.containerArticle, articleDetailFragment).commit();
  }

  @Override public void showBottomBar() {
    progressBar.stop();
  }

  @Override public void showError() {
    layoutError.setVisibility(View.VISIBLE);
  }

  @Override public void hideBottomBar() {
    layoutError.setVisibility(View.GONE);
  }

  /**
   * Applies this fragment's toolbar chrome through the shared navigator.
   */
  @Override public void hideLoading() {
    FragmentNavigator.INSTANCE.applyChrome(this);
  }

  @Override public String getDefaultTitle() {
    return getString(R.string.app_name);
  }

  @Override public int getDefaultColor() {
    return ContextCompat.getColor(getContext(), R.color.primary);
  }

  @Override public String getDrawerTitle() {
    return presenter.getTitleOrDefault();
  }

  @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_download_article, container, false);
  }

  /**
   * The presenter is disposed while the views it reports to are still bound; unbind then sets the
   * three fields to null.
   */
  @Override public void onDestroyView() {
    presenter.dispose();
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * getLong returns 0 for an id missing from the arguments. The presenter is created here, so
   * getToolbarColor and getDrawerTitle throw NullPointerException if called earlier.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, view);
    long categoryId = getArguments().getLong("extra_key_category_id");
    long articleId = getArguments().getLong("extra_key_article_id");

    presenter = new ArticlePagePresenter(this);
    presenter.subscribe();
    presenter.loadArticle(categoryId, articleId);

    setupListeners();
  }

  @Override public int getToolbarColor() {
    return presenter.getColorOrDefault();
  }

  @Override public FragmentType getFragmentType() {
    return FragmentType.DRAWER;
  }
}
