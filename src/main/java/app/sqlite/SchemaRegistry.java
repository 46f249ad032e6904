/*
 * Derives and caches the table layout of a Java class through reflection: which fields are
 * columns, their column names, which positions are primary keys or auto-increment, and the table
 * name. TableInfo keeps fields and column names in two lists indexed by the same position, and the
 * key index lists point into them. getTableInfo builds a layout from annotations on first use and
 * caches it. getFilteredTableInfo rebuilds from explicit field names and overwrites the cached
 * entry. The cache is a WeakHashMap keyed by Class, so entries can disappear once a class is no
 * longer reachable.
 */
package app.sqlite;

import app.sqlite.annotations.Table;
import app.sqlite.annotations.Column;
import app.sqlite.annotations.PrimaryKey;
import app.sqlite.annotations.AutoIncrement;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SchemaRegistry {

    public static class TableInfo {
        private List<Field> fields;
        private List<String> columns;
        private String tableName;
        private List<Integer> primaryKeyIndexes;
        private List<Integer> autoIncrementIndexes;
        /**
         * Set together with fields in setFields; getField and getColumn use it as their bound and
         * return null outside 0 to fieldCount - 1.
         */
        private int fieldCount = 0;

        /**
         * Finds the column by the field's position in the fields list; a field that is not
         * registered gives index -1 and therefore null.
         */
        public String columnNameOf(Field field) {
            int pos = fields.indexOf(field);
            return getColumn(pos);
        }

        public List<String> getColumns() {
            return columns;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public void setFields(List<Field> fields) {
            this.fields = fields;
            fieldCount = fields.size();
        }

        public boolean isPrimaryKey(int fieldPosition) {
            return primaryKeyIndexes != null && primaryKeyIndexes.contains(fieldPosition);
        }

        /**
         * Returns the field at the first primary-key index; other key columns are ignored by
         * callers that use it, such as primaryKeyClause.
         */
        public Field getPrimaryKeyField() {
            if (hasPrimaryKey()) {
                int pos = primaryKeyIndexes.get(0);
                return fields.get(pos);
            }
            return null;
        }

        public void setColumns(List<String> columns) {
            this.columns = columns;
        }

        public boolean isAutoIncrement(int i) {
            return autoIncrementIndexes != null
                    && autoIncrementIndexes.contains(i);
        }

        public Field getAutoIncrementField() {
            if (hasAutoIncrement()) {
                int pos = autoIncrementIndexes.get(0);
                return fields.get(pos);
            }
            return null;
        }

        public void setAutoIncrementIndexes(List<Integer> autoIncrementIndexes) {
            this.autoIncrementIndexes = autoIncrementIndexes;
        }

        /**
         * An index of -1, which indexesOf stores for unknown names, returns null here.
         */
        public Field getField(int i) {
            if (i < 0 || i >= fieldCount) {
                return null;
            }
            return fields.get(i);
        }

        public void setPrimaryKeyIndexes(List<Integer> primaryKeyIndexes) {
            this.primaryKeyIndexes = primaryKeyIndexes;
        }

        public int getFieldCount() {
            return fieldCount;
        }

        public String getColumn(int i) {
            if (i < 0 || i >= fieldCount) {
                return null;
            }
            return columns.get(i);
        }

        public String getTableName() {
            return tableName;
        }

        public boolean hasPrimaryKey() {
            return primaryKeyIndexes != null && !primaryKeyIndexes.isEmpty();
        }

        public boolean hasAutoIncrement() {
            return autoIncrementIndexes != null
                    && !autoIncrementIndexes.isEmpty();
        }
    }

    private Map<Class, TableInfo> cache;
    private static SchemaRegistry instance = new SchemaRegistry();

    /**
     * Matches by plain field name and returns -1 when no field has that name.
     */
    private int indexOfField(List<Field> fields, String name) {
        int i = 0, size = fields.size();
        while (i < size) {
            Field field = fields.get(i);
            if (field.getName().equals(name)) {
                break;
            }
            i++;
        }
        return i < size ? i : -1;
    }

    /**
     * Walks from cls up through its superclasses, subclass fields first, keeping fields that are
     * named in the array or annotated Column. The walk stops at any class whose simple name is
     * Object, compared by name rather than identity.
     */
    private List<Field> collectFields(Class<?> cls, String[] fields) {
        List<Field> fieldList = new ArrayList<Field>();
        do {
            for (Field field : cls.getDeclaredFields()) {
                if (contains(fields, field.getName()) || isColumn(field)) {
                    fieldList.add(field);
                }
            }
            cls = cls.getSuperclass();
        } while (cls != null && !cls.getSimpleName().equals(Object.class.getSimpleName()));
        return fieldList;
    }

    /**
     * Keeps one entry per requested name in request order, including -1 for names that match no
     * collected field.
     */
    private List<Integer> indexesOf(List<Field> fieldList, String[] fields) {
        List<Integer> indexes = new ArrayList<Integer>();
        for (final String name : fields) {
            int idx = indexOfField(fieldList, name);
            indexes.add(idx);
        }
        return indexes;
    }

    /**
     * Linear exact-match search; an empty array never matches, so only Column-annotated fields
     * survive collectFields in that case.
     */
    private boolean contains(String[] list, String name) {
        int i = 0, size = list.length;
        while (i < size) {
            String s = list[i];
            if (s.equals(name)) {
                break;
            }
            i++;
        }
        return i < size ? true : false;
    }

    private TableInfo buildTableInfo(Class<?> cls) {
        TableInfo tableInfo = new TableInfo();
        List<Field> allFields = collectAllFields(cls);
        tableInfo.setFields(allFields);
        List<String> columns = columnNames(allFields);
        tableInfo.setColumns(columns);
        List<Integer> pkIndexes = primaryKeyIndexes(allFields);
        tableInfo.setPrimaryKeyIndexes(pkIndexes);
        List<Integer> autoIncrementIndexes = autoIncrementIndexes(allFields);
        tableInfo.setAutoIncrementIndexes(autoIncrementIndexes);
        String tableName = tableName(cls);
        tableInfo.setTableName(tableName);
        return tableInfo;
    }

    /**
     * Unlike buildTableInfo, key positions come from the given names rather than annotations. An
     * empty name array leaves that index list null, so hasPrimaryKey or hasAutoIncrement then
     * reports false.
     */
    private TableInfo buildFilteredTableInfo(Class<?> cls,
                                             String[] primaryKeyNames,
                                             String[] autoIncrementNames,
                                             String[] columnNames) {
        TableInfo tableInfo = new TableInfo();
        List<Field> usefulFields = collectFields(cls, columnNames);
        tableInfo.setFields(usefulFields);
        List<String> columns = columnNames(usefulFields);
        tableInfo.setColumns(columns);

        if (primaryKeyNames.length > 0) {
            List<Integer> pkIndexes = indexesOf(usefulFields, primaryKeyNames);
            tableInfo.setPrimaryKeyIndexes(pkIndexes);
        }
        if (autoIncrementNames.length > 0) {
            List<Integer> autoIncrementIndexes = indexesOf(usefulFields, autoIncrementNames);
            tableInfo.setAutoIncrementIndexes(autoIncrementIndexes);
        }
        String tableName = tableName(cls);
        tableInfo.setTableName(tableName);
        return tableInfo;
    }

    private List<Integer> autoIncrementIndexes(List<Field> fields) {
        List<Integer> list = new ArrayList<Integer>();
        int numFields = fields.size();
        for (int i = 0; i < numFields; i++) {
            Field field = fields.get(i);
            Annotation[] annotations = field.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof AutoIncrement) {
                    list.add(i);
                }
            }
        }
        // An empty result is returned as null, which every TableInfo check treats the same as no
        // key.
        return list.isEmpty() ? null : list;
    }

    private boolean isColumn(Field field) {
        boolean isColumn = false;
        Annotation[] annotations = field.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Column) {
                isColumn = true;
                break;
            }
        }
        return isColumn;
    }

    /**
     * Defaults to the lower-cased simple class name, so UserAccount gives useraccount; a Table
     * annotation replaces it with its name value.
     */
    private String tableName(Class<?> cls) {
        String name = cls.getSimpleName().toLowerCase();
        for (Annotation annotation : cls.getAnnotations()) {
            name = annotation instanceof Table ? ((Table) annotation).name() : name;
        }
        return name;
    }

    private List<Integer> primaryKeyIndexes(List<Field> fields) {
        List<Integer> list = new ArrayList<Integer>();
        int numFields = fields.size();
        for (int i = 0; i < numFields; i++) {
            Field field = fields.get(i);
            Annotation[] annotations = field.getAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof PrimaryKey) {
                    list.add(i);
                }
            }
        }
        return list.isEmpty() ? null : list;
    }

    private List<Field> collectAllFields(Class<?> cls) {
        return collectFields(cls, new String[0]);
    }

    public TableInfo getTableInfo(Class<?> cls) {
        TableInfo info = cache.get(cls);

        if (info == null) {
            info = buildTableInfo(cls);
            cache.put(cls, info);
        }
        return info;
    }

    public SchemaRegistry.TableInfo getFilteredTableInfo(Class<?> cls,
                                                         String[] primaryKeyNames,
                                                         String[] autoIncrementNames,
                                                         String[] columnNames) {
        TableInfo info = buildFilteredTableInfo(cls, primaryKeyNames, autoIncrementNames, columnNames);
        cache.put(cls, info);
        return info;
    }

    public String columnName(Field field) {
        String name = field.getName();
        Annotation[] annotations = field.getAnnotations();
        for (Annotation annotation : annotations) {
            // A Column annotation with an empty name keeps the field name: field age with name ""
            // stays age, with name "user_age" becomes user_age.
            name = annotation instanceof Column ? ((Column) annotation).name().equals("") ? name : ((Column) annotation).name() : name;
        }
        return name;
    }

    public List<String> columnNames(List<Field> fields) {
        List<String> names = new ArrayList<String>();
        for (int i = 0, size = fields.size(); i < size; i++) {
            Field field = fields.get(i);
            field.setAccessible(true);
            names.add(columnName(field));
            field.setAccessible(false);
        }
        return names;
    }

    private SchemaRegistry() {
        // WeakHashMap lets a cached layout be dropped once its class key is no longer strongly
        // referenced.
        cache = new WeakHashMap<Class, TableInfo>();
    }

    public static SchemaRegistry getInstance() {
        return instance;
    }
}
