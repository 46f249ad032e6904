/*
 * Declares entity storage operations: save, update and delete objects, drop an entity's table, run
 * raw SQL, and query typed rows with optional ordering.
 */
package de.fentaro.news.services.database;

import java.util.List;

public interface DatabaseDao {
    void createOrUpdate(Object object);

    boolean execute(String command);

    void update(Object object);

    void delete(Object object);

    void dropTable(Object object);

    <T> List<T> query(Class<T> clazz, String where);

    <T> List<T> query(Class<T> clazz, String where, String orderBy);
}
