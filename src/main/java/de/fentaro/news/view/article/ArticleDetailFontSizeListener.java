package de.fentaro.news.view.article;

import de.fentaro.news.view.customview.FontSizeLayout;

/**
 * Passes each new font size straight to ArticleDetailFragment's presenter; instances come only
 * from create.
 */
final class ArticleDetailFontSizeListener implements FontSizeLayout.OnFontSizeChangeListener {
  private final ArticleDetailFragment fragment;

  private ArticleDetailFontSizeListener(ArticleDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFontSizeChanged(int size) {
    fragment.presenter.changeFontSize(size);
  }

  public static FontSizeLayout.OnFontSizeChangeListener create(ArticleDetailFragment fragment) {
    return new ArticleDetailFontSizeListener(fragment);
  }
}
