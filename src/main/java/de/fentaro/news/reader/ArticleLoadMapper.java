/*
 * Turns an article id emitted on ArticlePagePresenter's load stream into an article. It fetches
 * the article through the repository and saves it there before passing it on. It runs on the io
 * scheduler that the stream switches to beforehand.
 */
package de.fentaro.news.reader;

import io.reactivex.functions.Function;

import de.fentaro.news.entity.Article;

final class ArticleLoadMapper implements Function<Long, Article> {
    private final ArticlePagePresenter presenter;

    private ArticleLoadMapper(ArticlePagePresenter presenter) {
        this.presenter = presenter;
    }

    public static Function create(ArticlePagePresenter presenter) {
        return new ArticleLoadMapper(presenter);
    }

    @Override
    public Article apply(Long articleId) {
        final Article article = presenter.repository.getArticleFromCache(articleId);
        // Saving happens before the article reaches ArticleObserver, so the category cache and DAO
        // already hold it when the view shows it. ArticleRepositoryImpl skips a null article here.
        presenter.repository.saveArticle(article);
        return article;
    }
}
