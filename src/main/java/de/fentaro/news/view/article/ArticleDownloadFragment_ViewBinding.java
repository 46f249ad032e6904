/*
 * Fills the loading view, error panel and retry button of ArticleDownloadFragment for ButterKnife
 * and sets them to null on unbind; a missing or wrongly typed view makes the constructor throw an
 * error naming the field.
 */
package de.fentaro.news.view.article;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;
import de.fentaro.news.view.customview.loading.LoadingView;

public class ArticleDownloadFragment_ViewBinding implements Unbinder {

  private ArticleDownloadFragment target;

  public ArticleDownloadFragment_ViewBinding(ArticleDownloadFragment target, View source) {
    this.target = target;

    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", LoadingView.class);
    target.layoutError = Utils.findRequiredViewAsType(source, R.id.layoutError, "field 'layoutError'", ViewGroup.class);
    target.btnRetry = Utils.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
  }

  /**
   * Called from onDestroyView; a second call throws because target is already null.
   */
  @Override public void unbind() {
    ArticleDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.layoutError = null;
    target.btnRetry = null;
  }
}
