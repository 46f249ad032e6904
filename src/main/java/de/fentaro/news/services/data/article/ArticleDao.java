/*
 * Declares local storage for articles: saving and reading them with their categories, favourites,
 * deleting by id or all but a set, and image caching.
 */
package de.fentaro.news.services.data.article;

import de.fentaro.news.entity.Article;

import java.util.List;
import java.util.Set;

public interface ArticleDao {

  void persist(Article article);

  void cacheImages(List<Article> articles);

  List<Article> getAll();

  void deleteByIds(List<Long> ids);

  void save(Article article);

  void saveAll(List<Article> articles);

  Article getById(long aid);

  List<Article> getFavourites();

  void deleteAllExcept(Set<Long> ids);

  /**
   * Limit the number of articles per category.
   */
  int getCategoryLimit();

  List<Article> getByCategory(long category);
}
