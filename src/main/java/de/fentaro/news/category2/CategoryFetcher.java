package de.fentaro.news.category2;

import de.fentaro.news.api.entity.ConnectionType;
import de.fentaro.news.entity.Category;

import java.util.List;
import java.util.Map;

/**
 * The interface to fetch a list of categories via HTTP-request.
 */
public interface CategoryFetcher {

    /**
     * Fetches a list of categories from server.
     *
     * @param knownCategories  a list of ids of all known categories
     * @param updatedCategories  the expected categories, keyed by category id
     * @param articlesPerCategory respectively how many articles to load per category
     * @return categories from server
     */
    List<Category> fetchCategories(List<Long> knownCategories, Map<Long, Long> updatedCategories, int articlesPerCategory);
    /**
     * Same request as above, but takes the connection type instead of an explicit article count
     * per category.
     */
    List<Category> fetchCategories(List<Long> knownCategories, Map<Long, Long> updatedCategories, ConnectionType connection);

}
