/*
 * Stores modes under an id that the table assigns, which AppInfo.modeId points to. Each method
 * opens the database and closes it again on return. AUTOINCREMENT ids start at 1 and are never
 * reused, so 0 never names a mode added here, and a deleted mode's id stays unused.
 */
package app.booster.core.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.booster.core.model.ModeItem;

import java.util.ArrayList;

/**
 * The stored modes, in an SQLite table keyed by id.
 */
public class ModeStore extends SQLiteOpenHelper {
    private static final String TABLE = "modes";

    public ModeStore(Context context) {
        super(context, "modes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, title TEXT, position INTEGER, mobile_data TEXT, bluetooth TEXT, brightness TEXT, rotation TEXT, auto_backup TEXT, sound TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored mode and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public int count() {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // queryNumEntries returns a long, and the cast assumes fewer than 2^31 rows.
            return (int) DatabaseUtils.queryNumEntries(db, TABLE);
        }
    }

    public void add(ModeItem mode) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // The new id is not written back into mode, so read it again with getAll.
            db.insert(TABLE, null, values(mode));
        }
    }

    public void update(ModeItem mode) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Matches on mode.id, so mode must come from getAll. The id is not among the values,
            // so it stays as it is.
            db.update(TABLE, values(mode), "id = ?", new String[]{String.valueOf(mode.id)});
        }
    }

    public void deleteMode(String name) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Deletes by name, so every mode sharing that name is removed. No app row's mode_id is
            // changed here.
            db.delete(TABLE, "name = ?", new String[]{name});
        }
    }

    public ArrayList<ModeItem> getAll() {
        ArrayList<ModeItem> modes = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.query(TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Indexes follow the CREATE TABLE column order: 0 is id, 1 is name, and so on up
                // to 9 for sound.
                ModeItem mode = new ModeItem(cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                mode.id = cursor.getInt(0);
                modes.add(mode);
            }
        }
        return modes;
    }

    private ContentValues values(ModeItem mode) {
        ContentValues values = new ContentValues();
        values.put("name", mode.name);
        values.put("title", mode.title);
        values.put("position", mode.position);
        values.put("mobile_data", mode.mobileData);
        values.put("bluetooth", mode.bluetooth);
        values.put("brightness", mode.brightness);
        values.put("rotation", mode.rotation);
        values.put("auto_backup", mode.autoBackup);
        values.put("sound", mode.sound);
        return values;
    }
}
