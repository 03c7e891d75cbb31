/*
 * Stores app settings and charging history as named columns of a single row in STATIC_VALUE_TABLE
 * of a SQLite database, created at version 2 with defaults on first open. The constructor lets the
 * helper create or upgrade the file, then opens it a second time through openDatabase and keeps
 * that handle in database, which every getter and setter uses. Getters read a column by name and
 * fall back to false or -1 on any exception; setters update the row whose _id is 1 and only print
 * exceptions. An upgrade drops both tables and recreates them, losing all stored values.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

public class CoolerDatabase extends SQLiteOpenHelper {
    /**
     * Stays null if the open in the constructor fails; every method then catches the resulting
     * exception and returns its default or does nothing.
     */
    public SQLiteDatabase database;

    public CoolerDatabase(Context ctx) {
        super(ctx, "phone_cooler_v_2_0.db", null, 2);
        try {
            String DB_PATH = Build.VERSION.SDK_INT >= 4.2
                    ? ctx.getApplicationInfo().dataDir + "/databases/"
                    : Environment.getExternalStorageDirectory().getPath() + ctx.getPackageName() + "/databases/";

            // Forces onCreate or onUpgrade to run so the file and its default row exist before the
            // direct open below; the returned handle is not kept.
            this.getReadableDatabase();

            // Opened read-write, since no OPEN_READONLY flag is passed alongside
            // NO_LOCALIZED_COLLATORS.
            database = SQLiteDatabase.openDatabase(DB_PATH + "phone_cooler_v_2_0.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getBoolean(String KEY) {

        // Default when the table has no rows; Boolean.parseBoolean gives true only for "true" in
        // any case, and false for null or any other text such as N/A.
        String result = "false";
        Cursor cursor = null;
        try {

            cursor = database.query("STATIC_VALUE_TABLE", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Every row is read and the last one wins; onCreate inserts only one row, so
                // normally that row is the only one seen.
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(KEY));
                }
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            // Any exception from the query or the read, including a null database, ends here and
            // returns false without telling the caller.
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }

        return Boolean.parseBoolean(result);
    }

    public long getLong(String KEY) {
        // -1 is returned for an empty table and for any failure, so callers cannot tell those
        // apart from a stored -1.
        long result = -1;
        Cursor cursor = null;
        try {
            cursor = database.query("STATIC_VALUE_TABLE", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Float columns are read through getLong, so a stored 12.7 comes back as 12.
                    result = cursor.getLong(cursor.getColumnIndex(KEY));
                }
            }
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;

        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public void putBoolean(String key, boolean bool) {
        try {
            ContentValues vals = new ContentValues();
            // Stored as the text "true" or "false", the form getBoolean parses back.
            vals.put(key, bool + "");

            // Only the row with _id 1 is changed; if no such row exists, nothing is written and no
            // error is raised.
            database.update("STATIC_VALUE_TABLE", vals, "_id=?", new String[]{1 + ""});
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void putLong(String key, long value) {
        try {
            ContentValues vals = new ContentValues();
            // Written as an integer; in the columns declared float, SQLite keeps it as a real
            // value.
            vals.put(key, value);

            database.update("STATIC_VALUE_TABLE", vals, "_id=?", new String[]{1 + ""});
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table LIST_GAME_BOOST_TABLE(_id integer primary key autoincrement, COLUMN_GAME_PKG String)");
        db.execSQL("create table STATIC_VALUE_TABLE(_id integer primary key autoincrement,KEY_ENABLE_CHARGING_HISTORY String,KEY_IS_REALLY_FULL String,KEY_IS_CHARGING String,KEY_HISTORY_LAST_CHARGING_MODE String,KEY_HISTORY_QUANTITY String,KEY_HISTORY_TIME_START float,KEY_HISTORY_LEVEL_START_CHARGE float,KEY_HISTORY_TIME_REALLY_FULL float,KEY_HISTORY_DURATION float,KEY_HISTORY_DURATION_FULL_CHARGE float,KEY_HISTORY_TIME_OVERCHARGED float,NEW_VALUE_00 String,NEW_VALUE_01 String,NEW_VALUE_02 String,NEW_VALUE_03 String,NEW_VALUE_04 String,NEW_VALUE_05 String,NEW_VALUE_06 String,NEW_VALUE_07 String,NEW_VALUE_08 String,NEW_VALUE_09 String,NEW_VALUE_10 String,NEW_VALUE_11 String,NEW_VALUE_12 String,NEW_VALUE_13 String,NEW_VALUE_14 String,NEW_VALUE_15 String,NEW_VALUE_16 String,NEW_VALUE_17 String,NEW_VALUE_18 String,NEW_VALUE_19 String,NEW_VALUE_20 float,NEW_VALUE_21 float,NEW_VALUE_22 float,NEW_VALUE_23 float,NEW_VALUE_24 float,NEW_VALUE_25 float,NEW_VALUE_26 float,NEW_VALUE_27 float,NEW_VALUE_28 float,NEW_VALUE_29 float)");

        // One row of defaults; on a new table autoincrement gives it _id 1, the row both setters
        // update. NEW_VALUE_00 to 09 start as "true", 10 to 19 as "false", and 20 to 29 at 0.
        ContentValues vals = new ContentValues();
        vals.put("KEY_ENABLE_CHARGING_HISTORY", "true");
        vals.put("KEY_IS_REALLY_FULL", "false");
        vals.put("KEY_IS_CHARGING", "false");
        vals.put("KEY_HISTORY_LAST_CHARGING_MODE", "N/A");
        vals.put("KEY_HISTORY_QUANTITY", "N/A");
        vals.put("KEY_HISTORY_TIME_START", 0);
        vals.put("KEY_HISTORY_LEVEL_START_CHARGE", 0);
        vals.put("KEY_HISTORY_TIME_REALLY_FULL", 0);
        vals.put("KEY_HISTORY_DURATION", 0);
        vals.put("KEY_HISTORY_DURATION_FULL_CHARGE", 0);
        vals.put("KEY_HISTORY_TIME_OVERCHARGED", 0);

        vals.put("NEW_VALUE_00", "true");
        vals.put("NEW_VALUE_01", "true");
        vals.put("NEW_VALUE_02", "true");
        vals.put("NEW_VALUE_03", "true");
        vals.put("NEW_VALUE_04", "true");
        vals.put("NEW_VALUE_05", "true");
        vals.put("NEW_VALUE_06", "true");
        vals.put("NEW_VALUE_07", "true");
        vals.put("NEW_VALUE_08", "true");
        vals.put("NEW_VALUE_09", "true");
        vals.put("NEW_VALUE_10", "false");
        vals.put("NEW_VALUE_11", "false");
        vals.put("NEW_VALUE_12", "false");
        vals.put("NEW_VALUE_13", "false");
        vals.put("NEW_VALUE_14", "false");
        vals.put("NEW_VALUE_15", "false");
        vals.put("NEW_VALUE_16", "false");
        vals.put("NEW_VALUE_17", "false");
        vals.put("NEW_VALUE_18", "false");
        vals.put("NEW_VALUE_19", "false");
        vals.put("NEW_VALUE_20", 0);
        vals.put("NEW_VALUE_21", 0);
        vals.put("NEW_VALUE_22", 0);
        vals.put("NEW_VALUE_23", 0);
        vals.put("NEW_VALUE_24", 0);
        vals.put("NEW_VALUE_25", 0);
        vals.put("NEW_VALUE_26", 0);
        vals.put("NEW_VALUE_27", 0);
        vals.put("NEW_VALUE_28", 0);
        vals.put("NEW_VALUE_29", 0);

        db.insert("STATIC_VALUE_TABLE", null, vals);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        Log.w(CoolerDatabase.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // Both tables are dropped before onCreate because its CREATE TABLE statements have no IF
        // NOT EXISTS and would fail on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS STATIC_VALUE_TABLE");
        db.execSQL("DROP TABLE IF EXISTS LIST_GAME_BOOST_TABLE");
        onCreate(db);
    }
}
