/*
 * Runs raw SQL against the helper's database and shares one open connection among overlapping
 * callers by counting opens. Each execute or query opens a database through a synchronized method
 * that bumps openCount, does its work in a try block and closes in finally. The count drops there,
 * and the database is really closed only when it reaches zero. Query results come back as one map
 * per row, keyed by column name. Nothing happens until open() has created the helper.
 */
package de.fentaro.news.services.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseManager {

    private DatabaseHelper helper = null;
    private Context context;
    /**
     * Number of callers currently using the database; it is changed only inside the synchronized
     * open and close methods.
     */
    private volatile int openCount = 0;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Maps the SQLite storage class to a Long, Double, String or byte[]; a NULL cell yields null.
     */
    private Object readColumn(Cursor cursor, String column) {
        Object row = null;
        int index = cursor.getColumnIndex(column);
        int type = cursor.getType(index);
        switch (type) {
            case Cursor.FIELD_TYPE_INTEGER:
                row = cursor.getLong(index);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                row = cursor.getDouble(index);
                break;
            case Cursor.FIELD_TYPE_STRING:
                row = cursor.getString(index);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                row = cursor.getBlob(index);
                break;
            case Cursor.FIELD_TYPE_NULL:
                break;
        }
        return row;
    }

    private List<Map<String, Object>> cursorToList(Cursor cursor) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (cursor != null) {
            String[] columnNames = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                for (String column : columnNames) {
                    Object cell = readColumn(cursor, column);
                    // NULL cells are left out of the map, so a missing key and a NULL value look
                    // the same to callers.
                    if (cell != null) row.put(column, cell);
                }
                rows.add(row);
            }
            // The cursor is closed here after the last row, so it must not be used afterwards.
            cursor.close();
        }
        return rows;
    }

    private synchronized void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            // A database that is already closed leaves the count unchanged. At zero the real close
            // happens, and the count is clamped so it never goes negative.
            if (database.isOpen()) {
                openCount--;
                if (openCount <= 0) {
                    database.close();
                    openCount = 0;
                }
            }
        }
    }

    private synchronized SQLiteDatabase openReadableDatabase() {
        SQLiteDatabase database = null;
        // Before open() there is no helper, so this returns null without counting and the callers
        // skip their work.
        if (helper != null) {
            openCount++;
            database = helper.getReadableDatabase();
        }
        return database;
    }

    private synchronized SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase database = null;
        if (helper != null) {
            openCount++;
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public void open() {
        helper = new DatabaseHelper(context, "database");
    }

    public boolean execute(String request) {
        SQLiteDatabase database = openWritableDatabase();
        // SQLiteException is caught and reported as false.
        try {
            // With no helper the command is skipped, yet true is still returned.
            if (database != null) {
                database.execSQL(request);
            }
            return true;
        } catch (SQLiteException e) {
            return false;
        } finally {
            closeDatabase(database);
        }
    }

    public List<Map<String, Object>> query(String request) {
        SQLiteDatabase database = openReadableDatabase();
        List<Map<String, Object>> data = new ArrayList<>();
        try {
            if (database != null) {
                Cursor cursor = database.rawQuery(request, null);
                data.addAll(cursorToList(cursor));
            }
        } catch (SQLiteException e) {
            // a failing query yields an empty result
        } finally {
            closeDatabase(database);
        }
        return data;
    }

}
