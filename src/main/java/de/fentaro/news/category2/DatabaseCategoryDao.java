/*
 * Stores and reads Category rows through DatabaseDao, selecting by id with a text condition and
 * sorting full reads by position. getById and getAll turn a null or unusable query result into
 * null or an empty list, and save writes a category exactly as given. saveAll first copies the
 * stored position and hidden flag onto each incoming category and then writes it, so an incoming
 * list keeps the position and hidden flag already held in the database. delete removes the given
 * categories one at a time.
 */
package de.fentaro.news.category2;

import de.fentaro.news.services.database.DatabaseDao;
import de.fentaro.news.entity.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of CategoryDao interface to access the categories in the database
 */
public class DatabaseCategoryDao implements CategoryDao {

    //------------------------------------------------------------------------------------------------------------------
    // VARIABLES
    //------------------------------------------------------------------------------------------------------------------
    private final DatabaseDao database;

    //------------------------------------------------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------------------------------------------------
    public DatabaseCategoryDao(DatabaseDao database) {
        this.database = database;
    }

    //------------------------------------------------------------------------------------------------------------------
    // HELPER-METHODS
    //------------------------------------------------------------------------------------------------------------------
    private void updateFromStored(Category pushedCategory) {
        // The id is concatenated into the condition; exactly one returned row counts as found, so
        // zero or several matches leave the incoming values untouched.
        List<Category> storedCategories = database.query(Category.class, "id = " + pushedCategory.getId());
        boolean found = storedCategories.size() == 1;
        if (found) {
            Category storedCategory = storedCategories.get(0);
            pushedCategory.setPosition(storedCategory.getPosition());
            pushedCategory.setHided(storedCategory.isHided());
        }
        // Written in both cases, so a category not yet stored is created with the position and
        // hidden flag it arrived with.
        database.createOrUpdate(pushedCategory);
    }

    //------------------------------------------------------------------------------------------------------------------
    // INTERFACE-METHODS
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public Category getById(long id) {
        List<Category> result = database.query(Category.class, String.format("id = %s", id));
        // Null is returned both when nothing matches and when more than one row matches the id.
        return result == null || result.size() != 1 ? null: result.get(0);
    }

    @Override
    public List<Category> getAll() {
        // A null condition selects every row; sorting by position ascending puts the lowest
        // position first.
        List<Category> categories = database.query(Category.class, null, "position ASC");
        // Callers get an empty list rather than null when the query returns null.
        return categories == null ? new ArrayList<Category>() : categories;
    }

    @Override
    public void save(Category category) {
        // Unlike saveAll, nothing is merged from the stored row, so the incoming position and
        // hidden flag overwrite the stored ones.
        database.createOrUpdate(category);
    }

    @Override
    public void saveAll(List<Category> categories) {
        // Each category is looked up and written on its own, so a failure partway leaves the
        // earlier ones already written.
        for (Category category : categories) {
            updateFromStored(category);
        }
    }

    @Override
    public void delete(List<Category> categories) {
        for (Category category : categories) {
            database.delete(category);
        }
    }

}
