/*
 * Opens the app's SQLite database and upgrades older schemas in place, one version step at a time.
 * When the stored version is below the current one, onUpgrade walks each intermediate version
 * through migrate, which rebuilds, alters or drops tables. Creating the tables is left to the DAO
 * layer, so onCreate does nothing. tableExists lets the steps skip tables an older install never
 * had.
 */
package de.fentaro.news.services.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.fentaro.news.Limits;

/**
 * Schema version comes from Limits.DATABASE_VERSION. Raising it runs onUpgrade on
 * existing databases.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context, String name) {
        super(context, name, null, Limits.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Runs one step per version, from oldVersion up to newVersion minus one, in ascending
            // order. For example, upgrading 2 to 4 runs migrate(2) then migrate(3), that is
            // migrateToV2 then migrateToV3.
            for (int version = oldVersion; version < newVersion; version++) {
                migrate(db, version);
            }
        }
    }

    private void migrate(SQLiteDatabase db, int version) {
        // The step number is the version being left, so case 1 runs on databases at version 1;
        // versions with no case do nothing.
        switch (version) {
            case 1:
                migrateToV1(db);
                break;
            case 2:
                migrateToV2(db);
                break;
            case 3:
                migrateToV3(db);
                break;
            case 4:
                migrateToV4(db);
            default:
                break;
        }
    }

    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exist = false;
        // The name is formatted straight into the SQL, so it must be a plain table name; callers
        // here pass only literals.
        Cursor cursor = db.rawQuery(String.format("SELECT name FROM sqlite_master WHERE type='table' AND name='%s'", tableName), null);
        if (cursor.getCount() > 0) exist = true;
        cursor.close();
        return exist;
    }

    private void migrateToV1(SQLiteDatabase db) {
        // Rebuilds category by renaming it, creating the six-column layout, copying those six
        // columns across and dropping the old copy. The copy needs every listed column in the old
        // table, or execSQL throws.
        if (tableExists(db, "category")) {
            String commands = "ALTER TABLE category RENAME TO category_old";
            db.execSQL(commands);
            commands = "CREATE TABLE IF NOT EXISTS category(id INTEGER PRIMARY KEY, name TEXT, color TEXT, subCategoryIds TEXT, isSubCategory TEXT, unreadCount INTEGER);";
            db.execSQL(commands);
            commands = "INSERT INTO category(id, name, color, subCategoryIds, isSubCategory, unreadCount) SELECT id, name, color, subCategoryIds, isSubCategory, unreadCount FROM category_old;";
            db.execSQL(commands);
            commands = "DROP TABLE IF EXISTS category_old";
            db.execSQL(commands);
        }
        if (tableExists(db, "article")) {
            String commands = "ALTER TABLE article ADD COLUMN hiresImageUrl TEXT DEFAULT NULL";
            db.execSQL(commands);
        }
        // Runs whether or not topnews exists, since IF EXISTS makes the drop a no-op when it is
        // absent.
        String commands = "DROP TABLE IF EXISTS topnews";
        db.execSQL(commands);

    }

    private void migrateToV2(SQLiteDatabase db) {
        if (tableExists(db, "category")) {
            String commands = "ALTER TABLE category RENAME TO category_old";
            db.execSQL(commands);
            commands = "CREATE TABLE IF NOT EXISTS category(id INTEGER PRIMARY KEY, name TEXT, color TEXT, isEmpty TEXT DEFAULT 'FALSE', unreadCount INTEGER);";
            db.execSQL(commands);
            // Only four columns are copied, so subCategoryIds and isSubCategory are discarded and
            // each copied row gets isEmpty = 'FALSE' from the column default.
            commands = "INSERT INTO category(id, name, color, unreadCount) SELECT id, name, color, unreadCount FROM category_old;";
            db.execSQL(commands);
            commands = "DROP TABLE IF EXISTS category_old";
            db.execSQL(commands);
        }
    }

    private void migrateToV3(SQLiteDatabase db) {
        // Drops all four tables along with every stored article and category; nothing is copied.
        String commands = "DROP TABLE IF EXISTS articlecategorypair";
        db.execSQL(commands);
        commands = "DROP TABLE IF EXISTS categorydetail";
        db.execSQL(commands);
        commands = "DROP TABLE IF EXISTS category";
        db.execSQL(commands);
        commands = "DROP TABLE IF EXISTS article";
        db.execSQL(commands);
    }

    private void migrateToV4(SQLiteDatabase db) {
        String commands = "DROP TABLE IF EXISTS category";
        db.execSQL(commands);
        commands = "DROP TABLE IF EXISTS articlecategorypair";
        db.execSQL(commands);
        if (tableExists(db, "article")) {
            // Existing article rows get modified = 0, matching the modified column that
            // OrmDatabaseDao registers for Article.
            commands = "ALTER TABLE article ADD COLUMN modified INTEGER DEFAULT 0";
            db.execSQL(commands);
        }
    }
}
