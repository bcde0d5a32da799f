/*
 * Keeps one row per package name holding the label, size, install time and mode id. Each method
 * opens the database and closes it again on return through try-with-resources. getAll returns rows
 * in rowid order, and a row that add leaves in place keeps its first place. Within this class a
 * row's mode changes only through update.
 */
package app.booster.core.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.booster.core.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen apps and the id of each one's mode, in an SQLite table keyed by package name.
 */
public class AppInfoStore extends SQLiteOpenHelper {
    private static final String TABLE = "apps";

    public AppInfoStore(Context context) {
        super(context, "apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package_name TEXT PRIMARY KEY, label TEXT, size TEXT, install_time TEXT, mode_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored app together with its mode link, then recreates an empty
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Keeps a row that is already there, so the app's mode survives.
     */
    public void add(AppInfo app) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // On a clash, CONFLICT_IGNORE returns -1 and leaves the existing row and its mode_id
            // untouched.
            db.insertWithOnConflict(TABLE, null, values(app), SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * Every column is rewritten from app, the key included. So app must carry its current mode id,
     * and a package name that no other row uses.
     */
    public void update(AppInfo app, String packageName) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.update(TABLE, values(app), "package_name = ?", new String[]{packageName});
        }
    }

    public void remove(String packageName) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, "package_name = ?", new String[]{packageName});
        }
    }

    public List<AppInfo> getAll() {
        List<AppInfo> apps = new ArrayList<>();
        // A null column list returns the columns in CREATE TABLE order, and the index reads below
        // rely on that order.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query(TABLE, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                AppInfo app = new AppInfo();
                app.setPackageName(cursor.getString(0));
                app.setLabel(cursor.getString(1));
                app.setSize(cursor.getString(2));
                app.setInstallTime(cursor.getString(3));
                app.setModeId(cursor.getInt(4));
                apps.add(app);
            }
        }
        return apps;
    }

    private ContentValues values(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("package_name", app.getPackageName());
        values.put("label", app.getLabel());
        values.put("size", app.getSize());
        values.put("install_time", app.getInstallTime());
        values.put("mode_id", app.getModeId());
        return values;
    }
}
