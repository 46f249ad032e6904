/*
 * Implements the storage interface on top of the BaseDao mapper, with a DatabaseManager for raw
 * SQL. The constructor opens the manager, registers the column layout for categories, articles and
 * their pairings, then creates those tables. That leaves the object ready for save, select and
 * delete calls as soon as it is built. Raw commands and raw queries bypass the mapper and go
 * straight to the manager.
 */
package de.fentaro.news.services.database;

import android.content.Context;

import app.sqlite.BaseDao;

import de.fentaro.news.entity.Article;
import de.fentaro.news.entity.ArticleCategoryPair;
import de.fentaro.news.entity.Category;

import java.util.List;
import java.util.Map;

public class OrmDatabaseDao extends BaseDao implements DatabaseDao {

    private DatabaseManager manager;

    public OrmDatabaseDao(Context context) {
        // The manager must exist before openDatabase calls it, and the three classes are
        // registered before createTables builds them.
        manager = new DatabaseManager(context);
        openDatabase();
        initTables();
        createTables(Category.class, Article.class, ArticleCategoryPair.class);
    }

    @Override
    public void createOrUpdate(Object object) {
        save(object);
    }

    @Override
    public boolean execute(String command) {
        return manager.execute(command);
    }

    @Override
    public <T> List<T> query(Class<T> clazz, String where) {
        return select(clazz, where, null, null);
    }

    @Override
    public List<Map<String, Object>> rawQuery(String command) {
        return manager.query(command);
    }

    @Override
    public void update(Object object) {
        // Passes false to saveRow, while createOrUpdate goes through save instead.
        saveRow(object, false);
    }

    @Override
    public void delete(Object object) {
        deleteRow(object);
    }

    /**
     * Drops the whole table of this object's class, not just its row.
     */
    @Override
    public void dropTable(Object object) {
        execute(dropTableSql(object));
    }

    @Override
    public <T> List<T> query(Class<T> clazz, String where, String orderBy) {
        return select(clazz, where, null, orderBy);
    }

    public void openDatabase() {
        manager.open();
    }

    private void initTables() {
        // Each entry gives the key columns, an empty second array and the full column list;
        // ArticleCategoryPair uses its two ids together as its key.
        registerTable(Category.class, new String[]{"id"}, new String[]{}, new String[]{"id", "name", "color", "position", "newArticlesCount",
                "canBeUnsubscribed", "canBeReordered", "canBeHidden", "subscribed", "siteUrl", "hided"});
        registerTable(Article.class, new String[]{"id"}, new String[]{}, new String[]{"id", "title", "timestamp", "modified", "author", "description"
                , "body", "imageUrl", "largeImageUrl", "videoUrl", "siteUrl", "favourite", "type"});
        registerTable(ArticleCategoryPair.class, new String[]{"articleId", "categoryId"}, new String[]{}, new String[]{"articleId", "categoryId"});
    }

    private void createTables(Class... classes) {
        for (Class clazz : classes) {
            createTable(clazz);
        }
    }

}
