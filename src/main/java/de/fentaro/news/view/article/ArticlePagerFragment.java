/*
 * Base screen that pages through articles in a ScrollingViewPager and acts as the view for a
 * presenter chosen by each subclass in initPresenter. onViewCreated binds the views, creates the
 * presenter and restores it from the fragment arguments. The presenter then pushes state back
 * through the ArticleListView callbacks such as createAdapter, showArticlesAt and the arrow
 * toggles. Lifecycle calls are forwarded to the presenter. Page changes go first to the adapter
 * and then to the presenter, and the left and right arrows ask the presenter for the previous or
 * next article. Loading itself starts from onSecondary.
 */
package de.fentaro.news.view.article;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.FragmentType;
import de.fentaro.news.reader.ArticleListContract;
import de.fentaro.news.reader.ArticlePagerPresenter;
import de.fentaro.news.services.ServiceProvider;
import de.fentaro.news.ui.DualListener;
import de.fentaro.news.ui2.ColorAnimations;
import de.fentaro.news.ui2.ColorResolver;
import de.fentaro.news.ui2.FragmentNavigator;
import de.fentaro.news.ui2.ImageLoader;
import de.fentaro.news.ui2.UiUtils;
import de.fentaro.news.view.NewsBaseFragment;
import de.fentaro.news.view.customview.ScrollingViewPager;
import de.fentaro.news.view.customview.TutorialLayout;
import de.fentaro.news.view.main.MainActivity;

import java.io.File;
import java.util.List;

public abstract class ArticlePagerFragment extends NewsBaseFragment implements DualListener,
        ArticleListContract.ArticleListView {

    @BindView(R.id.arrowLeft) View arrowLeft;
    @BindView(R.id.arrowRight) View arrowRight;
    @BindView(R.id.topLayout) FrameLayout topLayout;
    @BindView(R.id.imageView) ImageView imgArticlePreview;
    @BindView(R.id.imgPlaceholder) ImageView imgArticlePlaceholder;
    @BindView(R.id.tvCategory) TextView tvCategory;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.shadow) View shadow;
    @BindView(R.id.viewPager) ScrollingViewPager viewPager;
    @BindView(R.id.tutorialLayout) TutorialLayout tutorialLayout;

    /**
     * Null until the presenter calls createAdapter; showArticles, showArticlesAt and page events
     * all dereference it.
     */
    protected ArticlePagerAdapter adapter;
    /**
     * Assigned only by the subclass's initPresenter during onViewCreated; every later lifecycle
     * forward relies on it.
     */
    protected ArticlePagerPresenter presenter;

    private Unbinder unbinder;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            // positionOffset runs from 0 toward 1 as the current page is dragged toward the next
            // one.
            presenter.onSwipeProgress(positionOffset);
        }

        @Override public void onPageSelected(int position) {
            // The adapter updates its cached pages before the presenter hears of the selection, so
            // by then the new position's fragment has been notified or marked pending.
            adapter.updateLoadedPages(position);
            presenter.selectArticle(position);
        }

        @Override public void onPageScrollStateChanged(int state) {

        }
    };

    protected abstract void initPresenter();

    /**
     * Empty here; CategoryArticlePagerFragment overrides it with a fade.
     */
    @Override public void onPrimary() {

    }

    @Override public FragmentType getFragmentType() {
        return FragmentType.OTHER;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_article_pager, container, false);
        return view;
    }

    @Override public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * After unbind every bound view field is null. Only showTutorial and showTutorialImmediately check for that.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Below Lollipop the fragment starts loading itself here through onSecondary; on newer
     * versions this class never calls onSecondary itself and leaves that to its DualListener
     * caller.
     */
    @Override public void onStart() {
        super.onStart();
        presenter.onStart();
        presenter.updateFullscreen();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            onSecondary();
        }
    }

    @Override public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    /**
     * Views are bound first because bindClickListeners and the view callbacks the presenter can
     * reach dereference the bound fields. restoreState reads the bundle that the subclass's
     * newInstance filled.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        initPresenter();
        presenter.restoreState(getArguments());
        presenter.bindView();
        presenter.updateUrl();
        bindClickListeners();
    }

    /**
     * Creates the adapter, so this must run before showArticles, showArticlesAt or any page event.
     * A second call installs a fresh, empty adapter and passes pageChangeListener to viewPager.addOnPageChangeListener
     * again.
     */
    @Override public void createAdapter(int currentColor) {
        // The presenter's color value becomes the adapter's layoutType and reaches each
        // ArticleDetailFragment unchanged.
        adapter = new ArticlePagerAdapter(getChildFragmentManager(), currentColor);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override public void setImageMargins(int margin, int articleCellHeight) {
        // The cast requires topLayout's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException. The params object is then changed in place, without a
        // setLayoutParams call.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.height = articleCellHeight;
        tutorialLayout.addTouchView(articleCellHeight);
    }

    @Override public void setTransitionId(long articleId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each name carries the article id, so id 42 gives transitionImage42, pairing all five
            // views with one article. Below Lollipop nothing is set because setTransitionName does
            // not exist there.
            imgArticlePreview.setTransitionName("transitionImage" + articleId);
            imgArticlePlaceholder.setTransitionName("transitionPlaceholder"
                    + articleId);
            tvTitle.setTransitionName("transitionTitle" + articleId);
            tvCategory.setTransitionName("transitionCategory" + articleId);
            shadow.setTransitionName("transitionShadow" + articleId);
        }
    }

    @Override public void showImage(String url) {
        // The image store maps the url to a local file, and both the file and the url are handed
        // to ImageLoader.
        File image = ServiceProvider.getImageStore(getContext()).getLocalFile(url);
        ImageLoader.load(getContext(), image, imgArticlePreview, url);
    }

    @Override public void showHeader(String title, String categoryColor, String category) {
        tvTitle.setText(title);
        tvCategory.setBackgroundColor(UiUtils.parseColorOrDefault(getContext(), categoryColor));
        tvCategory.setText(category);
    }

    @Override public void showArticles(List<Article> articles) {
        adapter.appendArticles(articles);
    }

    @Override public void showArticlesAt(List<Article> articles, int position) {
        // The static header is hidden and the pager shown, and the whole list is replaced rather
        // than appended, so this suits a fresh load that opens at one article.
        topLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        adapter.replaceArticles(articles);
        viewPager.setCurrentItem(position);
        // setCurrentItem(0) on the first page fires no selection, so it is triggered manually
        if (position == 0) {
            // Posting defers the call to the main thread's message queue, so it runs after this
            // method returns, and the adapter and presenter then see page 0 as selected.
            viewPager.post(new Runnable() {
                @Override public void run() {
                    pageChangeListener.onPageSelected(0);
                }
            });
        }
    }

    @Override public void onSecondary() {
        // The isAdded check keeps presenter.load from running while the fragment is not attached,
        // for example when onSecondary arrives after removal.
        if (isAdded()) {
            presenter.load();
        }
    }

    @Override public void setPagerBackground(int color) {
        // Passing true draws pages in reverse order, so the incoming page lies beneath the current
        // one while ZoomOutPageTransformer shrinks it.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setBackgroundColor(ColorResolver.resolve(color));
    }

    @Override public void hideTitleBar() {
        tvTitle.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
    }

    @Override public void setPage(int count) {
        viewPager.setCurrentItem(count);
    }

    @Override public void resetPagerBackground() {
        viewPager.setPageTransformer(false, null);
        viewPager.setBackgroundColor(
                ContextCompat.getColor(getContext(), R.color.articles_background));
    }

    @Override public void animatePagerBackground(int color) {
        ColorAnimations.animateViewPagerBackground(getContext(), viewPager,
                ColorResolver.resolve(color));
    }

    @Override public void disablePrevious() {
        arrowLeft.setVisibility(View.GONE);
    }

    @Override public void enablePrevious() {
        arrowLeft.setVisibility(View.VISIBLE);
    }

    @Override public void disableNext() {
        arrowRight.setVisibility(View.GONE);
    }

    @Override public void enableNext() {
        arrowRight.setVisibility(View.VISIBLE);
    }

    @Override public void showTutorial() {
        if (tutorialLayout != null) {
            tutorialLayout.show();
        }
    }

    @Override public void showTutorialImmediately() {
        if (tutorialLayout != null) {
            tutorialLayout.showImmediately();
        }
    }

    @Override public void enableScrolling() {
        viewPager.setEnableScrolling(true);
    }

    public void refreshContent() {
        presenter.updateFullscreen();
    }

    @Override public void disableScrolling() {
        viewPager.setEnableScrolling(false);
    }

    @Override public void applyChrome() {
        FragmentNavigator.INSTANCE.applyChrome(this);
    }

    /**
     * Returns the fragment itself, not the presenter field, so DualListener callbacks such as
     * onPrimary and onSecondary land in this class.
     */
    @Override public DualListener getPresenter() {
        return this;
    }

    @Override public int[] getImageSizes() {
        // The cast assumes the host is MainActivity and throws ClassCastException otherwise; the
        // sizes come straight from its getScreenSize.
        MainActivity activity = (MainActivity) getActivity();
        return activity.getScreenSize();
    }

    @Override public String getDrawerTitle() {
        return presenter.getCategoryName();
    }

    @Override public int getToolbarColor() {
        return presenter.getCategoryColor();
    }

    private void bindClickListeners() {
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.previousArticle();
            }
        });
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.nextArticle();
            }
        });
    }

    /**
     * Only pages from the center up to one page to the right change. A position of 0 or less keeps
     * full size and no offset. Between 0 and 1 the page is pulled left by 85 percent of its offset
     * width and scaled between 0.8 and 1. For example, width 1000 at position 0.5 gives
     * translation -425 and scale 0.9. Pages beyond 1 keep their last values.
     */
    private class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        @Override public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position <= 0) {
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) {
                float scalePercentage = 0.8f;
                view.setTranslationX(-position * pageWidth * 0.85f);
                float scaleFactor =
                        scalePercentage + (1 - scalePercentage) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
        }
    }
}
