/*
 * Adapts each article emitted on ArticlePagePresenter's download stream into a repository download
 * call, running on whatever scheduler the stream observes on. The constant true result carries
 * nothing, and FavouriteObserver ignores it.
 */
package de.fentaro.news.reader;

import io.reactivex.functions.Function;

import de.fentaro.news.entity.Article;

final class ArticleDownloadMapper implements Function<Article, Boolean> {
    private final ArticlePagePresenter presenter;

    private ArticleDownloadMapper(ArticlePagePresenter presenter) {
        this.presenter = presenter;
    }

    public static Function create(ArticlePagePresenter presenter) {
        return new ArticleDownloadMapper(presenter);
    }

    @Override
    public Boolean apply(Article article) {
        // Reads the presenter's package-private repository field directly, so the presenter must
        // be fully constructed before this runs.
        presenter.repository.downloadArticle(article);
        return true;
    }
}
