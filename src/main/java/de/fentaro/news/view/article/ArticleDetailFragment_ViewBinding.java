/*
 * Fills and clears the view fields of ArticleDetailFragment for ButterKnife. ButterKnife.bind
 * finds this class by its name, the constructor looks up each view in the inflated layout by id
 * and stores it on the fragment, and unbind sets each field back to null. The instance serves as
 * the fragment's Unbinder, so the fields hold views exactly from bind until unbind.
 */
package de.fentaro.news.view.article;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.fentaro.news.badensued.R;
import de.fentaro.news.view.customview.FontSizeLayout;
import de.fentaro.news.view.customview.ParallaxScrollView;
import de.fentaro.news.view.customview.player.ArticleVideoView;

public class ArticleDetailFragment_ViewBinding implements Unbinder {

  /**
   * The fragment whose fields are filled; it is set to null on unbind, which marks the binding as
   * used up.
   */
  private ArticleDetailFragment target;

  /**
   * Each lookup passes a description naming the field, so a missing id or a wrong view type fails
   * here with that name rather than later as a NullPointerException. Views that need only View
   * methods use findRequiredView, which does no type check.
   */
  public ArticleDetailFragment_ViewBinding(ArticleDetailFragment target, View source) {
    this.target = target;

    // Every field is assigned directly from this class, so none of them can be private in the
    // fragment.
    target.fontIcon =
        Utils.findRequiredViewAsType(source, R.id.fontSize, "field 'fontIcon'", ImageView.class);
    target.titleTextView =
        Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTextView'", TextView.class);
    target.dateTextView =
        Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'dateTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(
        source, R.id.scrollView, "field 'scrollView'", ParallaxScrollView.class);
    target.topLayout =
        Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", FrameLayout.class);
    target.articleVideoView = Utils.findRequiredViewAsType(
        source, R.id.articleVideoView, "field 'articleVideoView'", ArticleVideoView.class);
    target.imageView =
        Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imageView'", ImageView.class);
    target.watchListImageView =
        Utils.findRequiredViewAsType(source, R.id.watchlist, "field 'watchListImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.pagerTextView = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pagerTextView'", TextView.class);
    target.buttonsLayout =
        Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", ViewGroup.class);
    target.btnHome = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnHome'", ImageView.class);
    target.btnHomeLayout =
        Utils.findRequiredViewAsType(source, R.id.btnHomeLayout, "field 'btnHomeLayout'", ViewGroup.class);
    target.btnHomeIcon =
        Utils.findRequiredViewAsType(source, R.id.btnHomeIcon, "field 'btnHomeIcon'", ImageView.class);
    target.nextButtonLayout =
        Utils.findRequiredViewAsType(source, R.id.btnNextLayout, "field 'nextButtonLayout'", ViewGroup.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'nextButton'", ImageView.class);
    target.nextButtonIcon =
        Utils.findRequiredViewAsType(source, R.id.btnNextIcon, "field 'nextButtonIcon'", ImageView.class);
    target.nextButtonText =
        Utils.findRequiredViewAsType(source, R.id.btnNextText, "field 'nextButtonText'", TextView.class);
    target.titleLayout =
        Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", ViewGroup.class);
    target.videoCloseButton = Utils.findRequiredView(source, R.id.video_close, "field 'videoCloseButton'");
    target.imageShadowView = Utils.findRequiredView(source, R.id.shadow, "field 'imageShadowView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.btnShare = Utils.findRequiredView(source, R.id.share, "field 'btnShare'");
    target.btnOpen = Utils.findRequiredView(source, R.id.btnOpen, "field 'btnOpen'");
    target.fontSizeLayout =
        Utils.findRequiredViewAsType(source, R.id.fontSizeLayout, "field 'fontSizeLayout'", FontSizeLayout.class);
  }

  /**
   * May run only once: target is cleared first, so a second call throws IllegalStateException.
   * Afterwards every view field on the fragment is null, which is why onDestroy reads the video
   * position before calling this.
   */
  @Override public void unbind() {
    ArticleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fontIcon = null;
    target.titleTextView = null;
    target.dateTextView = null;
    target.scrollView = null;
    target.topLayout = null;
    target.articleVideoView = null;
    target.imageView = null;
    target.watchListImageView = null;
    target.progressBar = null;
    target.pagerTextView = null;
    target.buttonsLayout = null;
    target.btnHome = null;
    target.btnHomeLayout = null;
    target.btnHomeIcon = null;
    target.nextButtonLayout = null;
    target.nextButton = null;
    target.nextButtonIcon = null;
    target.nextButtonText = null;
    target.titleLayout = null;
    target.videoCloseButton = null;
    target.imageShadowView = null;
    target.webView = null;
    target.btnShare = null;
    target.btnOpen = null;
    target.fontSizeLayout = null;
  }
}
