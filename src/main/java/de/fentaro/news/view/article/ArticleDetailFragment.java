/*
 * Shows one article: a header, an image or video, an HTML body in a WebView, and a row of share,
 * open, favourite, font, home and next buttons. ArticlePresenter holds the logic. The fragment
 * creates it in onViewCreated with itself as the view and hands it the arguments bundle from
 * newInstance. After that it only forwards clicks and lifecycle calls to the presenter and carries
 * out the presenter's view calls. The bound view fields hold views only between ButterKnife.bind
 * in onViewCreated and unbind in onDestroy, which is why several view methods check for null.
 */
package de.fentaro.news.view.article;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.reader.ArticleContract;
import de.fentaro.news.reader.ArticlePresenter;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui2.ColorAnimations;
import de.fentaro.news.ui2.ImageLoader;
import de.fentaro.news.view.customview.FontSizeLayout;
import de.fentaro.news.view.customview.ParallaxScrollView;
import de.fentaro.news.view.customview.player.ArticleVideoView;
import de.fentaro.news.view.customview.player.PlayPauseView;
import de.fentaro.news.view.customview.player.VideoView;
import de.fentaro.news.view.main.MainActivity;

import java.io.File;

public class ArticleDetailFragment extends Fragment implements ArticleContract.ArticleView {

  /**
   * Set by markVideoPending and read only once, in onViewCreated, where true makes the presenter
   * activate the live stream; setting it after that point has no effect.
   */
  private boolean videoPending;

  @BindView(R.id.fontSize) ImageView fontIcon;
  @BindView(R.id.tvTitle) TextView titleTextView;
  @BindView(R.id.tvDate) TextView dateTextView;
  @BindView(R.id.scrollView) ParallaxScrollView scrollView;
  @BindView(R.id.topLayout) FrameLayout topLayout;
  @BindView(R.id.articleVideoView) ArticleVideoView articleVideoView;
  @BindView(R.id.imgPhoto) ImageView imageView;
  @BindView(R.id.watchlist) ImageView watchListImageView;
  @BindView(R.id.progressBar) View progressBar;
  @BindView(R.id.pager) TextView pagerTextView;
  @BindView(R.id.buttons_layout) ViewGroup buttonsLayout;
  @BindView(R.id.btnHome) ImageView btnHome;
  @BindView(R.id.btnHomeLayout) ViewGroup btnHomeLayout;
  @BindView(R.id.btnHomeIcon) ImageView btnHomeIcon;
  @BindView(R.id.btnNextLayout) ViewGroup nextButtonLayout;
  @BindView(R.id.btnNext) ImageView nextButton;
  @BindView(R.id.btnNextIcon) ImageView nextButtonIcon;
  @BindView(R.id.btnNextText) TextView nextButtonText;
  @BindView(R.id.title_layout) ViewGroup titleLayout;
  @BindView(R.id.video_close) View videoCloseButton;
  @BindView(R.id.shadow) View imageShadowView;
  @BindView(R.id.webView) WebView webView;
  @BindView(R.id.share) View btnShare;
  @BindView(R.id.btnOpen) View btnOpen;
  @BindView(R.id.fontSizeLayout) FontSizeLayout fontSizeLayout;

  /**
   * Returned by ButterKnife.bind in onViewCreated; calling unbind on it sets every bound field
   * above back to null.
   */
  private Unbinder unbinder;
  /**
   * Null until onViewCreated, so any method here that uses it earlier throws NullPointerException.
   */
  ArticlePresenter presenter;

  public ArticleDetailFragment() {
    super();
  }

  /**
   * The bundle goes unchanged to presenter.restoreState in onViewCreated; ArticleDownloadFragment
   * passes position 0 and count 1.
   */
  public static ArticleDetailFragment newInstance(
      Article article, int position, int size, int color) {
    Bundle args = new Bundle();

    args.putSerializable("extra_key_article", article);
    args.putInt("extra_key_position", position);
    args.putInt("extra_key_count", size);
    args.putInt("extra_key_color", color);

    ArticleDetailFragment fragment = new ArticleDetailFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Wires every control to the presenter; it must run after bind, because the fields are null
   * before it, and it takes the first video orientation from presenter.isFullScreen() as restored
   * from the arguments.
   */
  private void bindListeners() {
    videoCloseButton.setOnClickListener(view -> presenter.resetPlayback());
    articleVideoView.setOnActionButtonListener(action -> presenter.onPlayPauseClick(action));
    articleVideoView.setOrientation(
        presenter.isFullScreen() ? VideoView.Orientation.LANDSCAPE : VideoView.Orientation.PORTRAIT);
    articleVideoView.setOnFullScreenButtonListener(() -> presenter.toggleFullScreen());
    articleVideoView.addEndListener(() -> onVideoEnd());
    btnShare.setOnClickListener(view -> presenter.openSite());
    btnOpen.setOnClickListener(view -> presenter.openUrlInApp());
    watchListImageView.setOnClickListener(view -> presenter.toggleFavourite(true));
    btnHomeLayout.setOnClickListener(view -> presenter.release());
    nextButtonLayout.setOnClickListener(view -> presenter.nextArticle());
    // getLocationOnScreen fills the two-element array with the icon's screen x and y, which go to
    // the presenter as they are.
    fontIcon.setOnClickListener(view -> {
      int[] location = new int[2];
      fontIcon.getLocationOnScreen(location);
      presenter.setImageSizes(location);
    });
  }

  /** The clip has ended: the play state goes back as on a pause, so play starts it again. */
  void onVideoEnd() {
    presenter.onPlayPauseClick(PlayPauseView.PlayState.PAUSE);
  }

  /**
   * Reverses hideImage over the same 200 ms: the title returns to full opacity and the shadow to
   * 0.4, while the close button is hidden at once with its alpha restored to 1.
   */
  private void resetOverlay() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(ObjectAnimator.ofFloat(titleLayout, "alpha", 1.0f),
        ObjectAnimator.ofFloat(imageShadowView, "alpha", 0.4f));
    animatorSet.setDuration(200);
    animatorSet.start();

    videoCloseButton.setAlpha(1);
    videoCloseButton.setVisibility(View.GONE);
  }

  /**
   * Reached from the 50 ms post in showBody and from showNoContent; the post can run after
   * onDestroy has unbound the fields, so the check stops it touching a null view.
   */
  final void showButtons() {
    // TODO: Why are the views null?
    if (buttonsLayout != null) {
      buttonsLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Puts any scale, translation and alpha left on the root view back to normal, and does nothing
   * while no view exists.
   */
  @Override public void clearContent() {
    View view = getView();

    if (view != null) {
      view.setScaleX(1);
      view.setScaleY(1);
      view.setTranslationX(0);
      view.setTranslationY(0);
      view.setAlpha(1);
    }
  }

  /**
   * Sets equal left and right margins on the scroll view by editing its layout params in place;
   * the cast requires those params to be FrameLayout.LayoutParams.
   */
  @Override public void setBackgroundColor(int leftRightPadding) {
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) scrollView.getLayoutParams();
    layoutParams.setMargins(leftRightPadding, 0, leftRightPadding, 0);
  }

  /**
   * Sizes the image container to the given width and height and passes the screen height to the
   * video view.
   */
  @Override public void setImageSize(int width, int height, int screenHeight) {
    ViewGroup.LayoutParams params = topLayout.getLayoutParams();
    params.width = width;
    params.height = height;

    articleVideoView.setVideoHeight(screenHeight);
  }

  @Override public void seekTo(long timestamp) {
    articleVideoView.seekTo(timestamp);
  }

  /**
   * Hands the URL to whatever app handles ACTION_VIEW; getActivity is null once the fragment is
   * detached, so this must run while it is attached.
   */
  @Override public void openInBrowser(final android.net.Uri baseUrl) {
    final Intent browser = new Intent(Intent.ACTION_VIEW, baseUrl);
    getActivity().startActivity(browser);
  }

  /**
   * Announces a favourite change: the message follows article.isFavourite(), and the Undo action
   * calls toggleFavourite(false).
   */
  @Override public void showArticle(Article article) {
    Snackbar.make(
        imageView, article.isFavourite() ? getContext().getString(R.string.favourites_added_item)
            : getContext().getString(R.string.favourites_removed_item), Snackbar.LENGTH_LONG)
        .setActionTextColor(Color.WHITE)
        .setAction(R.string.undo, view -> presenter.toggleFavourite(false))
        .show();
  }

  /**
   * Looks up the image store's local file for this URL and passes both the file and the URL to
   * ImageLoader.
   */
  @Override public void loadUrl(String getImage) {
    imageView.setVisibility(View.VISIBLE);

    File cachePath = ServiceProvider.getImageStore(getContext()).getLocalFile(getImage);
    ImageLoader.load(getActivity(), cachePath, imageView, getImage);
  }

  /**
   * Loads the body into a page template whose base URL is the asset folder, so style.css and
   * default_style.css resolve to files bundled with the app.
   */
  @Override public void showBody(String body, int zoom) {
    // At 100 percent progress the buttons row is shown 50 ms later through a Handler on the
    // calling thread's looper.
    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (progress == 100) {
          new Handler().postDelayed(() -> showButtons(), 50);
        }
      }
    });

    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);

    // On SDK 20 and above, initial scale 1 together with overview mode and a wide viewport fits
    // the page to the screen width.
    if (Build.VERSION.SDK_INT > 19) {
      webView.setInitialScale(1);
      webView.getSettings().setLoadWithOverviewMode(true);
      webView.getSettings().setUseWideViewPort(true);
    }

    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setJavaScriptEnabled(true);
    // zoom is a percentage of normal text size; setFontSize later changes the same setting.
    webView.getSettings().setTextZoom(zoom);
    // Drops cached content, disk files included, before every load.
    webView.clearCache(true);
    // The body is an argument to String.format, not the format string, so a % inside it is copied
    // as is; every &nbsp; is removed outright, so "a&nbsp;b" becomes "ab".
    webView.loadDataWithBaseURL("file:///android_asset/", String.format(
        "<!DOCTYPE html>\n" + "<html>\n" + "<head>\n"
            + "<link rel=\"stylesheet\" href=\"style.css\">\n"
            + "<link rel=\"stylesheet\" href=\"default_style.css\">\n"
            + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
            + "</head>\n" + "<body>\n" + "%s\n" + "</body>\n" + "</html>\n", body
                .replace("&nbsp;", "")), "text/html", "UTF-8", null);
  }

  /**
   * date is in epoch milliseconds and is formatted for the device locale with time, date and year.
   */
  @Override public void showHeader(String pager, String title, long date) {
    pagerTextView.setText(pager);
    titleTextView.setText(title);
    dateTextView.setText(DateUtils.formatDateTime(getContext(), date,
        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
  }

  /**
   * Skipped when the fragment is not added, so a presenter call that arrives after detach changes
   * nothing.
   */
  @Override public void setFavouriteIcon(boolean fav) {
    if (isAdded()) {
      watchListImageView.setImageResource(fav ? R.drawable.ic_turned_in_24dp
          : R.drawable.ic_turned_in_not_24dp);
    }
  }

  /**
   * Opens the font size panel at the given screen position.
   */
  @Override public void setViewSize(int[] pos) {
    fontSizeLayout.showAt(pos);
  }

  /**
   * Shows the buttons at once, because without a page load the progress callback that normally
   * shows them never fires.
   */
  @Override public void showNoContent() {
    webView.setVisibility(View.GONE);
    showButtons();
  }

  @Override public void loadVideo(String video) {
    articleVideoView.setContentUrl(video);
  }

  /**
   * Opens the URL in a Custom Tab whose toolbar uses the primary color.
   */
  @Override public void openInWebView(Uri baseUrl) {
    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
    builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.primary));
    builder.build().launchUrl(getActivity(), baseUrl);
  }

  @Override public void setScrollEnabled(boolean enabled) {
    scrollView.setEnableScrolling(enabled);
  }

  /**
   * Applies the color at once, while setPageColor animates the same views; the tag records the
   * applied color on each image view.
   */
  @Override public void setArticleColor(int color) {
    btnHome.setTag(color);
    btnHome.setColorFilter(color);
    btnHomeIcon.setTag(color);
    btnHomeIcon.setColorFilter(color);
    nextButton.setTag(color);
    nextButton.setColorFilter(color);
    nextButtonIcon.setTag(color);
    nextButtonIcon.setColorFilter(color);
    nextButtonText.setTextColor(color);
  }

  @Override public void hideSiteButtons() {
    btnShare.setVisibility(View.GONE);
    btnOpen.setVisibility(View.GONE);
  }

  /**
   * Shares the URL as plain text through the system chooser.
   */
  @Override public void openSite(String getUrl) {
    Intent browse = new Intent();
    browse.setAction(Intent.ACTION_SEND);

    browse.putExtra(Intent.EXTRA_TEXT, getUrl);
    browse.setType("text/plain");

    FragmentActivity fragmentActivity = getActivity();

    fragmentActivity.startActivity(Intent.createChooser(browse,
        fragmentActivity.getResources().getString(R.string.articles_share_title)));
  }

  /**
   * First stores the current playback position in the presenter. Then, while the views are still
   * bound, it shows video_disabled when error is true and the no-connection message otherwise.
   */
  @Override public void setVideoVisible(boolean error) {
    presenter.setSeekPosition(articleVideoView.getCurrentTimeInMillis());

    if (scrollView != null) {
      int message = error ? R.string.video_disabled : R.string.error_no_internet_connection;
      Snackbar.make(scrollView, message, Snackbar.LENGTH_LONG).show();
    }
  }

  /**
   * The animated counterpart of setArticleColor, acting on the same five views.
   */
  @Override public void setPageColor(int color) {
    ColorAnimations.animateImageColorFilter(getContext(), btnHome, color);
    ColorAnimations.animateImageColorFilter(getContext(), btnHomeIcon, color);
    ColorAnimations.animateImageColorFilter(getContext(), nextButton, color);
    ColorAnimations.animateImageColorFilter(getContext(), nextButtonIcon, color);
    ColorAnimations.animateTextColor(getContext(), nextButtonText, color);
  }

  @Override public void showSiteButtons() {
    btnShare.setVisibility(View.VISIBLE);
    btnOpen.setVisibility(View.VISIBLE);
  }

  /**
   * Sets the panel's current index and sends any later change to presenter.changeFontSize.
   */
  @Override public void setFontSizeIndex(int index) {
    fontSizeLayout.setFontScale(index);
    fontSizeLayout.setOnFontSizeChangeListener(size -> presenter.changeFontSize(size));

  }

  @Override public void setFullScreen(boolean fullScreen) {
    articleVideoView.setOrientation(
        fullScreen ? VideoView.Orientation.LANDSCAPE : VideoView.Orientation.PORTRAIT);
  }

  @Override public void showNext() {
    nextButtonLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing when the WebView is not bound.
   */
  @Override public void setFontSize(int fontSize) {
    if (webView != null) {
      webView.getSettings().setTextZoom(fontSize);
    }
  }

  @Override public void hideNext() {
    nextButtonLayout.setVisibility(View.GONE);
  }

  @Override public void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override public void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Acts only on a bound, visible player: it pauses it, hides it if it reported an error or resets
   * it otherwise, and then brings the title overlay back.
   */
  @Override public void stopVideo() {
    // TODO: Why are the views null?
    if (articleVideoView != null
        && articleVideoView.getVisibility() == View.VISIBLE) {

      articleVideoView.pausePlayback();

      if (articleVideoView.hasError()) {
        articleVideoView.hide();
      } else {
        articleVideoView.reset();
      }

      resetOverlay();
    }
  }

  /**
   * Frees the player and hides it; unlike stopVideo, it runs whether or not the player is visible.
   */
  @Override public void resetVideo() {
    // TODO: Why are the views null?
    if (articleVideoView != null) {
      articleVideoView.release();
      articleVideoView.setVisibility(View.GONE);
    }
  }

  /**
   * Hides only the close button; the title and shadow alpha set by hideImage stay as they are.
   */
  @Override public void clearImage() {
    videoCloseButton.setVisibility(View.GONE);
  }

  /**
   * The close button starts at alpha 0, so it fades in over 200 ms while the title and shadow fade
   * out.
   */
  @Override public void hideImage() {
    videoCloseButton.setAlpha(0);
    videoCloseButton.setVisibility(View.VISIBLE);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(ObjectAnimator.ofFloat(titleLayout, "alpha", 0.0f),
        ObjectAnimator.ofFloat(imageShadowView, "alpha", 0.0f),
        ObjectAnimator.ofFloat(videoCloseButton, "alpha", 1.0f));
    animatorSet.setDuration(200);
    animatorSet.start();
  }

  /**
   * Leaves the article through the activity's own back handling.
   */
  @Override public void resetView() {
    getActivity().onBackPressed();
  }

  /**
   * The host must be a MainActivity; the cast throws ClassCastException otherwise.
   */
  @Override public int[] getImageSizes() {
    return ((MainActivity) getActivity()).getScreenSize();
  }

  /**
   * Needs the presenter, so it only works once onViewCreated has run; before that,
   * markVideoPending defers the call.
   */
  public void notifyVideoReady() {
    presenter.activateLiveStream();
  }

  @Override public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_one_article, container, false);
  }

  @Override public void onDestroy() {
    setHasOptionsMenu(false);

    // unbinder is null if onViewCreated never ran, and so are the presenter and the bound views.
    if (unbinder != null) {
      // The position must be read before unbind sets articleVideoView to null.
      presenter.setSeekPosition(articleVideoView.getCurrentTimeInMillis());
      unbinder.unbind();
    }

    super.onDestroy();
  }

  @Override public void onStart() {
    super.onStart();
    presenter.onStart();
  }

  @Override public void onStop() {
    super.onStop();
    presenter.onStop();
  }

  /**
   * The order matters: the presenter comes first because notifyVideoReady uses it, bind comes
   * before any bound field is touched, restoreState comes before refreshView so the view is drawn
   * from the arguments, and listeners come last.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new ArticlePresenter(this);

    if (videoPending) {
      notifyVideoReady();
    }

    unbinder = ButterKnife.bind(this, view);

    fontSizeLayout.setParentView((ViewGroup) view);
    fontSizeLayout.setActivity(getActivity());

    presenter.restoreState(getArguments());
    presenter.refreshView();

    bindListeners();

    scrollView.setImageView(imageView);

    setHasOptionsMenu(true);
  }

  /**
   * Like notifyVideoReady, this needs onViewCreated to have run first.
   */
  public void notifyPaused() {
    presenter.deactivateLiveStream();
  }

  public void markVideoPending() {
    videoPending = true;
  }
}
