/*
 * Maps plain Java objects to SQLite rows by building SQL text from the per-class metadata that
 * SchemaRegistry derives through reflection. Writes go through toValues, which reads field values
 * into a column-to-value map, then through quote to form INSERT or UPDATE text handed to the
 * subclass's execute. Reads go through select, which builds a SELECT, then queryObjects, which
 * takes the rawQuery rows, constructs an instance for each and fills it through populate. Booleans
 * are written as text and parsed back in castValue. saveRow may call select, createTable and
 * rawQuery in turn to upsert and recover the generated key.
 */
package app.sqlite;

import app.sqlite.annotations.AutoIncrement;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDao implements RawQuery {

    /**
     * Shared singleton, so metadata registered through registerTable on any DAO is seen by all of
     * them.
     */
    private SchemaRegistry registry = SchemaRegistry.getInstance();

    /**
     * Turns boolean and Boolean values into the text "true" or "false", matching the TEXT column
     * type that sqlType gives them; all other values pass through unchanged.
     */
    private Object fieldValue(Object object, Field field)
            throws IllegalAccessException {
        Object value = field.get(object);
        if (boolean.class.isAssignableFrom(field.getType())) {
            value = String.valueOf(value);
        } else if (Boolean.class.isAssignableFrom(field.getType())) {
            value = String.valueOf(value);
        }
        return value;
    }

    /**
     * Reverses the storage conversions for values read back from rawQuery. Text is parsed to
     * Boolean for boolean fields; Boolean.valueOf treats anything but a case-insensitive "true",
     * including null, as false. A Long such as 42L is narrowed to the int 42 for int or Integer
     * fields. A Double is narrowed to float for float or Float fields, because field.set will not
     * convert these boxed types itself.
     */
    private Object castValue(Field field, Object value) {
        Class<?> cls = field.getType();
        if (boolean.class.isAssignableFrom(cls)) {
            value = Boolean.valueOf((String) value);
        } else if (Boolean.class.isAssignableFrom(cls)) {
            value = Boolean.valueOf((String) value);
        } else if (int.class.isAssignableFrom(cls)
                || Integer.class.isAssignableFrom(cls)) {
            if (value instanceof Long)
                value=(int)((Long)value).longValue();
        } else if (float.class.isAssignableFrom(cls)
                || Float.class.isAssignableFrom(cls)) {
            if (value instanceof Double)
                value=((Double)value).floatValue();
        }
        return value;
    }

    /**
     * Picks the SQLite column type from the Java field type: integral types map to INTEGER,
     * floating types to REAL, and booleans and strings to TEXT. Any other type falls through to
     * the literal type name NULL.
     */
    private String sqlType(Field field) {
        String internalType = "NULL";

        Class<?> cls = field.getType();

        if (int.class.isAssignableFrom(cls)) {
            internalType = "INTEGER";
        } else if (Integer.class.isAssignableFrom(cls)) {
            internalType = "INTEGER";
        } else if (long.class.isAssignableFrom(cls)) {
            internalType = "INTEGER";
        } else if (Long.class.isAssignableFrom(cls)) {
            internalType = "INTEGER";
        } else if (double.class.isAssignableFrom(cls)) {
            internalType = "REAL";
        } else if (Double.class.isAssignableFrom(cls)) {
            internalType = "REAL";
        } else if (float.class.isAssignableFrom(cls)) {
            internalType = "REAL";
        } else if (Float.class.isAssignableFrom(cls)) {
            internalType = "REAL";
        } else if (boolean.class.isAssignableFrom(cls)) {
            internalType = "TEXT";
        } else if (Boolean.class.isAssignableFrom(cls)) {
            internalType = "TEXT";
        } else if (String.class.isAssignableFrom(cls)) {
            internalType = "TEXT";
        }
        return internalType;
    }

    /**
     * Sets one field from a database value after castValue converts it. If field.set rejects the
     * value, for example null for a primitive field or a type with no conversion, the error is
     * printed and the field keeps its previous value.
     */
    private void assignField(Object object, Field field, Object value) {
        field.setAccessible(true);
        try {
            field.set(object, castValue(field, value));
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            System.out.println("Database Error: " + value + " --> " + field.toString());
            e.printStackTrace();
        }
        field.setAccessible(false);
    }

    /*
     * Placeholder constructor arguments: 0 for numeric primitives,
     * false for boolean and null for everything else.
     */
    private Object[] defaultArgs(Class<?>[] argTypes) {
        // Each numeric primitive slot receives a boxed Integer 0, whatever its exact primitive
        // width.
        Object[] args = new Object[argTypes.length];
        for (int i = 0; i < argTypes.length; i++) {
            Class<?> c = argTypes[i];
            // The test is reversed on purpose: it asks whether the parameter type accepts the
            // primitive, which only that primitive type itself does, so wrapper and reference
            // parameters fall through to null.
            if (c.isAssignableFrom(int.class) || c.isAssignableFrom(long.class)
                    || c.isAssignableFrom(double.class) || c.isAssignableFrom(float.class)) {
                args[i] = 0;
            } else if (c.isAssignableFrom(boolean.class)) {
                args[i] = false;
            } else {
                args[i] = null;
            }
        }
        return args;
    }

    /**
     * Reads the AutoIncrement annotation directly from the field, independent of any
     * auto-increment names given to registerTable.
     */
    private boolean isAutoIncrement(Field field) {
        Annotation[] annotations = field.getAnnotations();
        boolean isAutoincrement = false;
        for (Annotation annotation : annotations) {
            if (annotation instanceof AutoIncrement) {
                isAutoincrement = true;
                break;
            }
        }
        return isAutoincrement;
    }

    /*
     * Falls back to the first public constructor with placeholder arguments
     * when the class has no usable no-arg constructor.
     */
    private <T> T newInstance(Class<T> cls) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Class.newInstance needs an accessible no-argument constructor; without one it throws and
        // the catch branch takes over.
        Object obj = null;
        try {
            obj = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // Uses the first constructor in the array returned by getConstructors; if the class
            // has no public constructor the array is empty and indexing it throws.
            Constructor<?>[] constructors = cls.getConstructors();
            Class<?>[] argTypes = constructors[0].getParameterTypes();
            Constructor<T> constructor = cls.getConstructor(constructors[0].getParameterTypes());
            Object[] args = defaultArgs(argTypes);
            obj = constructor.newInstance(args);
        }
        return (T) obj;
    }

    /*
     * Subclasses execute the given SQL statement and report whether it succeeded.
     */
    abstract protected boolean execute(String sql);

    /**
     * Wraps a string in single quotes for an SQL literal, doubling each embedded quote: it's
     * becomes 'it''s'. A null string gives the empty literal ''.
     */
    protected static String quote(String s) {
        StringBuilder ub = new StringBuilder();

        ub.append("'");
        if (s != null) {
            // Strings without a quote are appended whole, skipping the character loop.
            if (s.contains("'")) {
                int len = s.length();
                for (int i = 0; i < len; i++) {
                    char c = s.charAt(i);
                    if (c == '\'') {
                        ub.append("'");
                    }
                    ub.append(c);
                }
            } else {
                ub.append(s);
            }
        }
        ub.append("'");

        return ub.toString();
    }

    /**
     * Builds a CREATE TABLE IF NOT EXISTS statement from the registry's column list. For fields id
     * (auto-increment) and name in table person it yields: CREATE TABLE IF NOT EXISTS person(id
     * INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);. Primary-key columns that are not
     * auto-increment are collected and emitted afterwards as one table-level PRIMARY KEY (a, b)
     * clause, which allows composite keys.
     */
    protected String createTableSql(Class<?> cls) {
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        String s = "CREATE TABLE IF NOT EXISTS " + info.getTableName() + "(";
        final List<String> primaryKeys = new ArrayList<String>();
        for (int i = 0; i < info.getFieldCount(); i++) {
            final Field field = info.getField(i);
            field.setAccessible(true);
            if (i > 0) {
                s += ", ";
            }
            final String colName = info.getColumn(i);
            String type = sqlType(field);
            // SQLite takes AUTOINCREMENT only on the column's own INTEGER PRIMARY KEY.
            if (info.isAutoIncrement(i)) {
                type += " PRIMARY KEY AUTOINCREMENT";
            } else if (info.isPrimaryKey(i)) {
                primaryKeys.add(colName);
            }
            s += colName + " " + type;
            field.setAccessible(false);
        }
        if (!primaryKeys.isEmpty()) {
            s += ", PRIMARY KEY (";
            for (int i = 0, size = primaryKeys.size(); i < size; i++) {
                if (i > 0) {
                    s += ", ";
                }
                String name = primaryKeys.get(i);
                s += name;
            }
            s += ")";
        }
        s += ");";
        return s;
    }

    /**
     * Produces "column = value" for one field, quoting string values; used to build WHERE
     * conditions from the primary key. A null field gives null, which callers such as saveRow
     * check.
     */
    public String fieldClause(Object object, Field field, SchemaRegistry.TableInfo info) {
        String clause = null;
        try {
            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            Object value = field.get(object);
            clause = info.columnNameOf(field) + " = ";
            if (value instanceof String) {
                clause += quote((String) value);
            } else {
                clause += value;
            }
            field.setAccessible(false);
        } catch (IllegalAccessException e) {
        }
        return clause;
    }

    /**
     * Builds SELECT col1, col2, ... FROM table from the registered columns. Each optional clause
     * is appended as given when it is non-null, then queryObjects maps the rows back to objects of
     * cls.
     */
    public <T> List<T> select(Class<T> cls, String where, String groupBy, String orderBy) {
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        final List<String> columnNames = info.getColumns();
        int size = columnNames.size();
        String s = "SELECT ";
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                s += ", ";
            }
            s += columnNames.get(i);
        }
        s += " FROM " + info.getTableName();
        if (where != null) {
            s += " WHERE " + where;
        }
        if (groupBy != null) {
            s += " GROUP BY " + groupBy;
        }
        if (orderBy != null) {
            s += " ORDER BY " + orderBy;
        }
        s += ";";
        return queryObjects(s, cls);
    }

    /**
     * Each row map from rawQuery becomes one new instance filled by populate. A row whose object
     * cannot be constructed is printed and skipped, so the result can be shorter than the row
     * count. A null or empty result gives an empty list.
     */
    public final <T> List<T> queryObjects(String query, Class<T> clazz) {
        List<T> results = new ArrayList<T>();
        List<Map<String, Object>> raw = rawQuery(query);
        if (raw != null && !raw.isEmpty()) {
            for (Map<String, Object> map : raw) {
                try {
                    T obj = newInstance(clazz);
                    populate(obj, map);
                    results.add(obj);
                } catch (NoSuchMethodException | IllegalAccessException
                        | InstantiationException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    /*
    It adds the class to the schema registry with the given names, replacing what was there; getTableInfo returns that info.
     */
    public void registerTable(Class<?> cls,
                              String[] primaryKeyNames,
                              String[] autoIncrementNames,
                              String[] columnNames) {
        registry.getFilteredTableInfo(cls, primaryKeyNames, autoIncrementNames, columnNames);
    }

    /**
     * Copies each registered column's value from the row map into the matching field. A column
     * missing from the map yields null, which assignField handles as described there.
     */
    public void populate(Object object, Map<String, Object> map) {
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        int numFields = info.getFieldCount();
        for (int i = 0; i < numFields; i++) {
            Field field = info.getField(i);
            String colName = info.getColumn(i);
            Object value = map.get(colName);
            assignField(object, field, value);
        }
    }
	
	/*
     * This method writes the object values into the rows matching a given WHERE clause.
	 * This allows to update multiple rows at once.
	 * 
	 * NOTE: we cannot update any auto increment column !
	 */

    public boolean updateWhere(Object object, String where) {
        // toValues omits fields annotated AutoIncrement, so those columns are never written.
        // Iteration order of the HashMap does not matter here, because each entry produces its own
        // "column = value" pair.
        Map<String, Object> values = toValues(object);
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo tableInfo = registry.getTableInfo(cls);
        String table = tableInfo.getTableName();
        String clause = "";
        for (final String k : values.keySet()) {
            Object v = values.get(k);
            if (v instanceof String) {
                v = quote((String) v);
            }
            if (!clause.equals("")) {
                clause += ", ";
            }
            clause += k + " = " + v;
        }
        String u = "UPDATE " + table + " SET " + clause + " WHERE " + where;
        return execute(u);
    }

	/*
	 * This method inserts the values of the given object into the table.
	 * When createIfNew is set and a row with the object's primary key already
	 * exists, that row is updated instead.
	 */

    public boolean saveRow(Object object, boolean createIfNew) {
        // The existence check uses only the first primary key field. When the class has no primary
        // key, where is null and select returns every row, so the where != null test is what keeps
        // an update from running.
        if (createIfNew) {
            String where = primaryKeyClause(object);
            List<?> rows = select(object.getClass(), where, null, null/*no OrderBy clause*/);
            if (where != null && rows != null && !rows.isEmpty()) {
                return updateWhere(object, where);
            }
        }
        Map<String, Object> values = toValues(object);
        String fields = "", vals = "";
        // Column names and values are appended in the same pass over the map, so their positions
        // stay aligned even though HashMap order is unspecified.
        for (final String k : values.keySet()) {
            Object v = values.get(k);
            if (v instanceof String) {
                v = quote((String) v);
            }
            if (!fields.equals("")) {
                fields += ", ";
            }
            if (!vals.equals("")) {
                vals += ", ";
            }
            fields += k;
            vals += v;
        }
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        String table = info.getTableName();
        String insert = "INSERT INTO " + table + "(" + fields + ") VALUES(" + vals + ");";
        boolean result;

		/*
		 * Let's prevent the error when a table does not exist
		 */
        try {
            // execute declares no checked exceptions, so only runtime exceptions reach this catch.
            // Only a "no such table" message leads to creating the table and retrying once; any
            // other failure returns false.
            result = execute(insert);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("no such table")) {
                createTable(object.getClass());
                result = execute(insert);
            } else {
                return false;
            }
        }

		/*
		 * Now fetch the last inserted row id and assign it to the auto
		 * increment field, once the insert has succeeded
		 */
        if (result && info.hasAutoIncrement()) {
            List<Map<String, Object>> queryResult;
            // Run right after the insert, so SQLite returns the rowid generated by that statement.
            // The result map is keyed by the expression text itself.
            queryResult = rawQuery("SELECT last_insert_rowid();");
            if (!queryResult.isEmpty()) {
                Object value = queryResult.get(0).get("last_insert_rowid()");
                if (value != null) {
                    // Writes the generated key into the object's first auto-increment field, with
                    // castValue narrowing a Long for int fields, so later save calls find the row
                    // by key and update it.
                    assignField(object, info.getAutoIncrementField(), value);
                }
            }
        }
        return result;
    }

    public boolean createTable(Class<?> cls) {
        String s = createTableSql(cls);
        return execute(s);
    }

    /**
     * Only builds the DROP statement; the caller must pass it to execute.
     */
    protected String dropTableSql(Object object) {
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        String table = info.getTableName();
        String s = "DROP TABLE IF EXISTS " + table;
        return s;
    }

    /**
     * Always takes the upsert path: update when a row with the same first primary key exists,
     * insert otherwise.
     */
    public boolean save(Object object) {
        return saveRow(object, true);
    }

    public boolean deleteRow(Object object) {
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        String table = info.getTableName();
        // The condition comes from the first primary key field only; with no primary key it is
        // null, and the text null is concatenated into the statement.
        return execute("DELETE FROM " + table + " WHERE " + primaryKeyClause(object));
    }

    public String primaryKeyClause(Object object) {
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        Field field = info.getPrimaryKeyField();
        String where = fieldClause(object, field, info);
        return where;
    }

    /**
     * Reads every registered, non-auto-increment field into a column-name map, turning booleans to
     * text through fieldValue. Fields that cannot be read are printed and left out of the map.
     */
    public Map<String, Object> toValues(Object object) {
        Map<String, Object> values = new HashMap<String, Object>();
        Class<?> cls = object.getClass();
        SchemaRegistry.TableInfo info = registry.getTableInfo(cls);
        int numFields = info.getFieldCount();
        for (int i = 0; i < numFields; i++) {
            Field field = info.getField(i);
            if (isAutoIncrement(field)) {
                continue;
            }
            String colName;
            Object value;
            field.setAccessible(true);
            colName = info.getColumn(i);
            try {
                value = fieldValue(object, field);
                values.put(colName, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            field.setAccessible(false);
        }
        return values;
    }

}
