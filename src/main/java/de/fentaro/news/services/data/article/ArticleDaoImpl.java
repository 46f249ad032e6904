/*
 * Stores articles in the database and keeps a separate table of article–category pairs in step
 * with each article's category list. Reads go through queryArticles, which attaches categories
 * from the pair rows. save writes the article row and then replaces its pairs. Image caching is
 * handed to the ImageStore.
 */
package de.fentaro.news.services.data.article;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.ArticleCategoryPair;
import de.fentaro.news.services.platform.image.ImageStore;
import de.fentaro.news.services.database.DatabaseDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class ArticleDaoImpl implements ArticleDao {

  private final DatabaseDao database;

  private final ImageStore imageStore;

  public ArticleDaoImpl(ImageStore imageStore, DatabaseDao database) {
    this.database = database;
    this.imageStore = imageStore;
  }

  /**
   * Turns the collection's toString form into a comma list for SQL IN clauses, e.g. [3, 7] becomes
   * "3, 7".
   */
  private String toIdList(Collection<Long> articlesIdsToDelete) {
    String ids = articlesIdsToDelete.toString();
    return ids.replace("[", "").replace("]", "");
  }

  /**
   * Orders rows by timestamp, newest first, and runs one more query per article to attach its
   * category ids; a null result is passed through unchanged.
   */
  private List<Article> queryArticles(String where) {
    List<Article> articles = database.query(Article.class, where, "timestamp DESC");
    if (articles != null) {
      for (Article article : articles) {
        article.setCategories(loadCategoryIds(article.getId()));
      }
    }
    return articles;
  }

  private void deleteCategoryPairs(Long articleId) {
    List<ArticleCategoryPair> categoryPairs =
      database.query(ArticleCategoryPair.class, String.format("articleId = %s", articleId));
    if (categoryPairs != null) {
      for (ArticleCategoryPair articleCategoryPair : categoryPairs) {
        database.delete(articleCategoryPair);
      }
    }
  }

  private List<Long> loadCategoryIds(long aid) {
    List<ArticleCategoryPair> categoryPairs =
      database.query(ArticleCategoryPair.class, String.format("articleId = %s", aid));
    List<Long> categoryIds = new ArrayList<>();
    if (categoryPairs != null) {
      for (ArticleCategoryPair cp : categoryPairs) {
        categoryIds.add(cp.getCategoryId());
      }
    }
    return categoryIds;
  }

  private void deleteCategoriesOf(Article article) {
    deleteCategoryPairs(article.getId());
  }

  private void insertCategoryPairs(Article article) {
    if (article.getCategories() != null) {
      for (Long catId : article.getCategories()) {
        ArticleCategoryPair pair = new ArticleCategoryPair(article.getId(), catId);
        database.update(pair);
      }
    }
  }

  @Override
  public Article getById(long aid) {
    // Returns null unless exactly one row has the id.
    List<Article> articles = queryArticles(String.format("id = %s", aid));
    if (articles.size() == 1) {
      return articles.get(0);
    } else {
      return null;
    }
  }

  @Override
  public List<Article> getFavourites() {
    return queryArticles("favourite = 'true'");
  }

  @Override
  public void save(Article article) {
    // Copies the stored favourite flag onto the incoming article so that saving does not reset it.
    // The category pairs are then deleted and rewritten, which also removes categories dropped
    // from the list.
    List<Article> existing = database.query(Article.class, "id = " + article.getId());
    if (existing.size() == 1) {
      article.setFavourite(existing.get(0).isFavourite());
    }
    database.createOrUpdate(article);
    deleteCategoriesOf(article);
    insertCategoryPairs(article);
  }

  @Override
  public void saveAll(List<Article> articles) {
    for (Article article : articles) {
      save(article);
    }
  }

  @Override
  public void deleteAllExcept(Set<Long> ids) {
    // An empty set deletes nothing rather than building an empty IN list.
    if (!ids.isEmpty()) {
      String where = String.format("id not in (%s)", toIdList(ids));
      List<Article> articlesToDelete = database.query(Article.class, where);
      for (Article article : articlesToDelete) {
        database.delete(article);
      }
    }
  }

  @Override
  public int getCategoryLimit() {
    return 10;
  }

  @Override
  public List<Article> getByCategory(long category) {
    // Selects articles that have a pair row for the given category; going through queryArticles
    // returns them newest first with their categories filled.
    String query = String
      .format("id IN (SELECT t.articleId FROM articlecategorypair AS t WHERE t.articleId = id AND t.categoryId = %s)",
        category);
    return queryArticles(query);
  }

  /**
   * Writes only the article row; unlike save, it leaves category pairs and the favourite flag as
   * given.
   */
  @Override
  public void persist(Article article) {
    database.createOrUpdate(article);
  }

  @Override
  public void cacheImages(List<Article> articles) {
    imageStore.downloadImages(articles);
  }

  @Override
  public List<Article> getAll() {
    return queryArticles(null);
  }

  @Override
  public void deleteByIds(List<Long> ids) {
    // Removes the article rows in one statement, then the pair rows of each id, one query at a
    // time.
    database.execute(String.format("DELETE FROM article WHERE id in (%s)", toIdList(ids)));
    for (Long aid : ids) {
      deleteCategoryPairs(aid);
    }
  }
}
