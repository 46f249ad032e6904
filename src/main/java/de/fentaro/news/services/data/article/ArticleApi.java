/*
 * Declares the remote operations for article data: updates for a map of ids, one article by id,
 * and the articles of a category.
 */
package de.fentaro.news.services.data.article;

import de.fentaro.news.api.entity.ArticleUpdateResponse;
import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.Article;

import java.util.List;
import java.util.Map;

public interface ArticleApi {

  ArticleUpdateResponse<Article> fetchUpdates(Map<Long, Long> ids);

  Article fetchArticle(long aid);

  List<Article> fetchArticles(long cid, long time, ConnectionType connectionType);
}
