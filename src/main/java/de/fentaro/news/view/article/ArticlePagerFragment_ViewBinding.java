/*
 * Connects ArticlePagerFragment's view fields to the inflated layout. The constructor looks up
 * each field by its resource id, and unbind, which the fragment calls from onDestroyView, sets
 * every one of them back to null. Each lookup is required, so a layout lacking any of these ids
 * makes binding fail at construction rather than on first use.
 */
package de.fentaro.news.view.article;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;
import de.fentaro.news.view.customview.ScrollingViewPager;
import de.fentaro.news.view.customview.TutorialLayout;

public class ArticlePagerFragment_ViewBinding implements Unbinder {
  private ArticlePagerFragment target;

  /**
   * Lookups that name a class also check the view's type; shadow, arrowLeft and arrowRight are
   * plain View fields and need only exist.
   */
  public ArticlePagerFragment_ViewBinding(ArticlePagerFragment target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", FrameLayout.class);
    target.imgArticlePreview = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imgArticlePreview'", ImageView.class);
    target.imgArticlePlaceholder = Utils.findRequiredViewAsType(source, R.id.imgPlaceholder, "field 'imgArticlePlaceholder'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ScrollingViewPager.class);
    target.arrowLeft = Utils.findRequiredView(source, R.id.arrowLeft, "field 'arrowLeft'");
    target.arrowRight = Utils.findRequiredView(source, R.id.arrowRight, "field 'arrowRight'");
    target.tutorialLayout = Utils.findRequiredViewAsType(source, R.id.tutorialLayout, "field 'tutorialLayout'", TutorialLayout.class);
  }

  @Override
  public void unbind() {
    ArticlePagerFragment target = this.target;
    // target doubles as the bound flag: the first unbind clears it, and any second call throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.imgArticlePreview = null;
    target.imgArticlePlaceholder = null;
    target.tvCategory = null;
    target.tvTitle = null;
    target.shadow = null;
    target.viewPager = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.tutorialLayout = null;
  }
}
