package de.fentaro.news.reader;

import de.fentaro.news.entity.Article;

final class ArticleDownloadMapper implements b.a.d.e_2<Article, Boolean> {
    private final ArticlePagePresenter presenter;

    private ArticleDownloadMapper(ArticlePagePresenter presenter) {
        this.presenter = presenter;
    }

    public static b.a.d.e_2 create(ArticlePagePresenter presenter) {
        return new ArticleDownloadMapper(presenter);
    }

    /**
     * Always returns true; whether images are actually cached depends on the connection check in
     * downloadArticle.
     */
    @Override
    public Boolean a(Article article) {
        presenter.repository.downloadArticle(article);
        return true;
    }
}
