package de.fentaro.news.category2;

import de.fentaro.news.entity.Category;

import java.util.List;

/**
 * A interface to provide categories from a database.
 */
public interface CategoryDao {

    /**
     * Gets a category from database by its unique id.
     *
     * @param id the unique id of category
     * @return category or null
     */
    Category getById(long id);

    /**
     * Gets all categories from database.
     *
     * @return all categories
     */
    List<Category> getAll();

    /**
     * Saves the category in database.
     * If already exists it will be updated.
     *
     * @param category the category to save or update
     */
    void save(Category category);

    /**
     * Saves all categories in database.
     * If already exists it will be updated.
     *
     * @param categories all categories to save or update
     */
    void saveAll(List<Category> categories);

    /**
     * Deletes all given categories in database.
     *
     * @param categories all categories to delete
     */
    void delete(List<Category> categories);

}
