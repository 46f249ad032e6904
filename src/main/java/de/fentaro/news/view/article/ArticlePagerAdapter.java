/*
 * Feeds ArticleDetailFragment pages to a view pager from an ordered article list, caching the
 * fragment built for each position in a sparse array keyed by position. getItem builds a fragment
 * on a cache miss and otherwise returns the cached one. updateLoadedPages runs on each page
 * selection. It tells the selected page its video is ready, pauses the two neighbours and drops
 * cache entries two positions away. When the selected page has no fragment yet, its position waits
 * in pendingPosition until getItem builds it.
 */
package de.fentaro.news.view.article;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import de.fentaro.news.entity.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticlePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private final List<Article> articles = new ArrayList<>();
    private final SparseArray<ArticleDetailFragment> fragments = new SparseArray<>();

    private final int layoutType;
    /**
     * -1 means no page is waiting; only one position is remembered, so a later selection
     * overwrites an earlier one that was never built.
     */
    private int pendingPosition = -1;

    public ArticlePagerAdapter(FragmentManager fm, int layoutType) {
        super(fm);
        this.layoutType = layoutType;
    }

    private boolean hasFragment(int position) {
        return fragments.get(position, null) != null;
    }

    @Override public Fragment getItem(int position) {
        ArticleDetailFragment fragment = fragments.get(position, null);
        if (fragment == null) {
            // The total passed is the article count at build time; fragments already cached are
            // not rebuilt when more articles are appended later.
            fragment = ArticleDetailFragment.newInstance(articles.get(position), position,
                    getCount(), layoutType);
            fragments.put(position, fragment);

            if (position == pendingPosition) {
                fragment.markVideoPending();
                pendingPosition = -1;
            }
        }
        return fragment;
    }

    /**
     * The cache is cleared first so that getItem cannot hand back a fragment built for whatever
     * article held the same position in the old list.
     */
    public void replaceArticles(List<Article> articles) {
        fragments.clear();
        this.articles.clear();
        appendArticles(articles);
    }

    @Override public int getCount() {
        return articles.size();
    }

    public void appendArticles(List<Article> articles) {
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Example with 6 articles and pose 3: page 3 gets notifyVideoReady, or becomes pending if
     * unbuilt; entries 1 and 5 leave the cache; pages 2 and 4 get notifyPaused. With pose 0, only
     * entry 2 is dropped and only page 1 is paused. Removal here only forgets this class's
     * reference; the superclass keeps its own fragment state.
     */
    public void updateLoadedPages(int pose) {
        if (getCount() == 0) {
            return;
        }
        final int posePlusTwo = pose + 2;
        final int poseMinusTwo = pose - 2;

        if (fragments.get(pose) != null) {
            fragments.get(pose).notifyVideoReady();
        } else {
            pendingPosition = pose;
        }
        if (poseMinusTwo >= 0 && hasFragment(poseMinusTwo)) {
            fragments.remove(poseMinusTwo);
        }

        if (posePlusTwo < getCount() && hasFragment(posePlusTwo)) {
            fragments.remove(posePlusTwo);
        }

        if (pose - 1 >= 0 && hasFragment(pose - 1)) {
            fragments.get(pose - 1).notifyPaused();
        }

        if (pose + 1 < getCount() && hasFragment(pose + 1)) {
            fragments.get(pose + 1).notifyPaused();
        }
    }
}
