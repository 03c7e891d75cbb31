/*
 * Keeps app settings in SQLite as one row whose columns are the individual settings, plus a table
 * of package names. The constructor lets SQLiteOpenHelper create or upgrade the schema, then opens
 * a second read-write handle in database, which every getter and setter uses. Getters read the
 * named column from the last row returned and fall back to a default on an empty table or an
 * exception. Setters update only the row with _id 1, which onCreate inserts. A version increase
 * drops both tables and reseeds defaults, losing stored values.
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

public class CoolerDbHelper extends SQLiteOpenHelper {

    /**
     * The helper and the direct openDatabase call both use this name, so the two handles reach the
     * same file.
     */
    public static final String DATABASE_NAME = "phone_cooler_v_1_1.db";
    /**
     * Raising this makes onUpgrade drop and recreate both tables, resetting every setting to the
     * onCreate defaults.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Set by the constructor; stays null if opening throws. After that, getters return their
     * fallbacks and setters only print the exception, but removeBoostedGame has no try and would
     * throw.
     */
    public SQLiteDatabase database;

    private static final String TABLE_NAME_LIST_GAME_BOOST = "LIST_GAME_BOOST_TABLE";
    private static final String COLUMN_GAME_PKG = "COLUMN_GAME_PKG";

    private static final String TABLE_NAME_STATIC_VALUE = "STATIC_VALUE_TABLE";
    /**
     * Both tables use _id as their autoincrement key; setters always target _id 1 in the settings
     * table.
     */
    private static final String COLUMN_STATIC_INDEX = "_id";
    private static final String COLUMN_ENABLE_FAST_CHARGE = "COLUMN_ENABLE_FAST_CHARGE";
    private static final String COLUMN_BATTERY_FAST_CHARGE_RUNNING = "COLUMN_BATTERY_FAST_CHARGE_RUNNING";
    private static final String COLUMN_FAST_CHARGE_SETTING_WIFI = "COLUMN_FAST_CHARGE_SETTING_WIFI";
    private static final String COLUMN_FAST_CHARGE_SETTING_BLUETOOTH = "COLUMN_FAST_CHARGE_SETTING_BLUETOOTH";
    private static final String COLUMN_FAST_CHARGE_SETTING_BRIGHTNESS = "COLUMN_FAST_CHARGE_SETTING_BRIGHTNESS";
    private static final String COLUMN_FAST_CHARGE_SETTING_SYNC = "COLUMN_FAST_CHARGE_SETTING_SYNC";
    private static final String COLUMN_FAST_CHARGE_NOTIFY_SHOW = "COLUMN_FAST_CHARGE_NOTIFY_SHOW";
    private static final String COLUMN_ENABLE_BATTERY_SAVER = "COLUMN_ENABLE_BATTERY_SAVER";
    private static final String COLUMN_BATTERY_SAVER_RUNNING = "COLUMN_BATTERY_SAVER_RUNNING";
    private static final String COLUMN_BATTERY_SAVER_MODE_WILL_RUN = "COLUMN_BATTERY_SAVER_MODE_WILL_RUN";
    private static final String COLUMN_BATTERY_SAVER_LEVEL = "COLUMN_BATTERY_SAVER_LEVEL";
    private static final String COLUMN_BATTERY_SAVER_NOTIFY_SHOW = "COLUMN_BATTERY_SAVER_NOTIFY_SHOW";

    private static final String COLUMN_ENABLE_SMART_CHARGE_TRACKING = "COLUMN_ENABLE_SMART_CHARGE_TRACKING";

    private static final String COLUMN_BATTERY_FULL_NOTIFY_SHOW = "COLUMN_BATTERY_FULL_NOTIFY_SHOW";
    private static final String COLUMN_AUTO_KILL_WHEN_SCREEN_OFF = "COLUMN_AUTO_KILL_WHEN_SCREEN_OFF";
    private static final String COLUMN_ENABLE_NOTIFY_TOOLBAR = "COLUMN_ENABLE_NOTIFY_TOOLBAR";
    private static final String COLUMN_CPU_HIGH_NOTIFY_SHOW = "COLUMN_CPU_HIGH_NOTIFY_SHOW";

    private static final String COLUMN_MEMORY_HIGH_NOTIFY_SHOW = "COLUMN_MEMORY_HIGH_NOTIFY_SHOW";

    private static final String COLUMN_TEMP_UNIT_CELSIUS = "COLUMN_TEMP_UNIT_CELSIUS";

    /**
     * These public column names are passed by callers to the get and put methods; each must match
     * a column in the create statement below.
     */
    public static final String NOTIFICATION_TYPE = "COLUMN_NOTIFICATION_TYPE";
    public static final String NOTIFICATION_ICON_TYPE = "COLUMN_NOTIFICATION_ICON_TYPE";
    public static final String NOTIFICATION_THEME_TYPE = "COLUMN_NOTIFICATION_THEME_TYPE";

    public static final String COLUMN_BATTERY_FULL_REMIND = "COLUMN_BATTERY_FULL_REMIND";

    public static final String SHOW_ADS_SPLASH = "COLUMN_SHOW_ADS_SPLASH";

    public static final String COLUMN_USE_FINGERPRINT_UNLOCK_ANTI_THEFT = "COLUMN_USE_FINGERPRINT_UNLOCK_ANTI_THEFT";

    public static final String COLUMN_IS_RATED = "COLUMN_IS_RATED";
    public static final String COLUMN_SETTING_LANGUAGE = "COLUMN_SETTING_LANGUAGE";
    public static final String COLUMN_SETTING_LANGUAGE_DEFAULT = "COLUMN_SETTING_LANGUAGE_DEFAULT";
    public static final String COLUMN_TIME_OPTIMIZE = "COLUMN_TIME_OPTIMIZE";
    public static final String COLUMN_TIME_BATTERY_OPTIMIZE = "COLUMN_TIME_BATTERY_OPTIMIZE";
    public static final String COLUMN_TIME_MEMORY_BOOST = "COLUMN_TIME_MEMORY_BOOST";
    public static final String COLUMN_TIME_COOL_DOWN = "COLUMN_TIME_COOL_DOWN";
    public static final String COLUMN_TIME_CLEAN_JUNK = "COLUMN_TIME_CLEAN_JUNK";
    public static final String COLUMN_JUNK_FOUND_NOTIFY = "COLUMN_JUNK_FOUND_NOTIFY";

    /**
     * One row per package name; a delete by name removes every matching row, duplicates included.
     */
    private static final String DATABASE_CREATE_LIST_GAME_BOOST = "create table " + TABLE_NAME_LIST_GAME_BOOST + "("
            + COLUMN_STATIC_INDEX + " integer primary key autoincrement, "
            + COLUMN_GAME_PKG + " String)";

    /**
     * In SQLite the declared type String gets NUMERIC affinity. Numeric text such as "30" is
     * therefore stored as a number, while "true" and "false" stay text. Columns declared float get
     * REAL affinity, so whole values such as 0 are kept as 0.0.
     */
    private static final String DATABASE_CREATE_STATIC_VALUE = "create table " + TABLE_NAME_STATIC_VALUE + "("
            + COLUMN_STATIC_INDEX + " integer primary key autoincrement,"

            + COLUMN_TEMP_UNIT_CELSIUS + " String,"

            + COLUMN_SETTING_LANGUAGE_DEFAULT + " String,"
            + COLUMN_SETTING_LANGUAGE + " String,"
            + COLUMN_AUTO_KILL_WHEN_SCREEN_OFF + " String,"
            + COLUMN_ENABLE_FAST_CHARGE + " String,"

            + COLUMN_FAST_CHARGE_SETTING_WIFI + " String,"
            + COLUMN_FAST_CHARGE_SETTING_BRIGHTNESS + " String,"
            + COLUMN_FAST_CHARGE_SETTING_BLUETOOTH + " String,"
            + COLUMN_FAST_CHARGE_SETTING_SYNC + " String,"
            + COLUMN_BATTERY_FAST_CHARGE_RUNNING + " String,"

            + COLUMN_ENABLE_BATTERY_SAVER + " String,"
            + COLUMN_BATTERY_SAVER_LEVEL + " String,"
            + COLUMN_BATTERY_SAVER_MODE_WILL_RUN + " String,"
            + COLUMN_BATTERY_SAVER_RUNNING + " String,"

            + COLUMN_ENABLE_SMART_CHARGE_TRACKING + " String,"
            + COLUMN_ENABLE_NOTIFY_TOOLBAR + " String,"

            + NOTIFICATION_TYPE + " String,"
            + NOTIFICATION_ICON_TYPE + " String,"
            + NOTIFICATION_THEME_TYPE + " String,"

            + COLUMN_BATTERY_FULL_REMIND + " String,"
            + COLUMN_BATTERY_FULL_NOTIFY_SHOW + " String,"
            + COLUMN_BATTERY_SAVER_NOTIFY_SHOW + " String,"
            + COLUMN_FAST_CHARGE_NOTIFY_SHOW + " String,"
            + COLUMN_MEMORY_HIGH_NOTIFY_SHOW + " String,"
            + COLUMN_CPU_HIGH_NOTIFY_SHOW + " String,"

            + COLUMN_IS_RATED + " String,"

            + COLUMN_USE_FINGERPRINT_UNLOCK_ANTI_THEFT + " String,"

            + COLUMN_TIME_OPTIMIZE + " integer,"

            + COLUMN_TIME_CLEAN_JUNK + " integer,"

            + SHOW_ADS_SPLASH + " String,"

            + COLUMN_JUNK_FOUND_NOTIFY +" float,"

            + "NEW_VALUE_10" + " String,"
            + "NEW_VALUE_11" + " String,"
            + "NEW_VALUE_12" + " String,"
            + "NEW_VALUE_13" + " String,"
            + "NEW_VALUE_14" + " String,"
            + "NEW_VALUE_15" + " String,"
            + "NEW_VALUE_16" + " String,"
            + "NEW_VALUE_17" + " String,"
            + "NEW_VALUE_18" + " String,"
            + "NEW_VALUE_19" + " String,"


            + COLUMN_TIME_BATTERY_OPTIMIZE +" float,"
            + COLUMN_TIME_MEMORY_BOOST +" float,"
            + COLUMN_TIME_COOL_DOWN +" float"

            + ")";

    public CoolerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        try {
            String DB_PATH = "";
            // SDK_INT is an int compared against the double 4.2, so any level of 5 or more takes
            // this branch, which builds the path under the app's private data directory.
            if (Build.VERSION.SDK_INT >= 4.2) {
                DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
            } else {
                DB_PATH = Environment.getExternalStorageDirectory().getPath() + context.getPackageName() + "/databases/";
            }

            // Opening through the helper first runs onCreate or onUpgrade, so the file and both
            // tables exist before the direct open. Without the CREATE_IF_NECESSARY flag,
            // openDatabase on a missing file would fail.
            getReadableDatabase();
            database = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            // Failures are only printed; construction still completes, possibly with database left
            // null.
            e.printStackTrace();
        }
    }

    /**
     * Closes only the direct handle; the one the helper opened through getReadableDatabase is left
     * open.
     */
    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Returns the number of rows deleted, 0 if the package is absent, widened to long.
     */
    public long removeBoostedGame(String pkg) {
        return database.delete(TABLE_NAME_LIST_GAME_BOOST, COLUMN_GAME_PKG + "=?", new String[]{pkg});
    }

    /**
     * Scans every row and keeps the last value read; the preset "false" covers an empty table.
     * parseBoolean accepts only "true" ignoring case, so "1", "0", the text "NULL" or SQL NULL all
     * give false. An unknown column makes getColumnIndex return -1, the read fails, and the catch
     * returns false.
     */
    public boolean getBooleanValue(String column) {
        boolean result = false;
        Cursor cursor = null;
        try {
            String stringResult = "false";
            cursor = database.query(TABLE_NAME_STATIC_VALUE, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    stringResult = cursor.getString(cursor.getColumnIndex(column));
                }
            }
            result = Boolean.parseBoolean(stringResult);
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns -1 for an empty table or on an exception. SQLite converts what is stored: the text
     * "30" reads as 30.0, text such as "true" reads as 0.0, and SQL NULL gives 0.
     */
    public float getFloatValue(String column) {
        float result = -1;
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME_STATIC_VALUE, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getFloat(cursor.getColumnIndex(column));
                }
            }
        } catch (Exception e) {
            result = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Like getFloatValue, but whole milliseconds stay exact: returns -1 for an empty table or on
     * any exception, and 0 for an SQL NULL.
     */
    public long getLongValue(String column) {
        // getLong truncates a stored real, so 12.7 written by putFloatValue reads back as 12.
        long result = -1;
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME_STATIC_VALUE, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getLong(cursor.getColumnIndex(column));
                }
            }
        } catch (Exception e) {
            result = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null for an empty table, an exception, or SQL NULL alike. Numbers come back as text:
     * a REAL column seeded with 0f returns "0.0", and the NUMERIC column seeded with 1f returns
     * "1".
     */
    public String getStringValue(String column) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = database.query(TABLE_NAME_STATIC_VALUE, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(column));
                }
            }
        } catch (Exception e) {
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores "true" or "false" as text. If row _id 1 is missing, update changes nothing and raises
     * no error; exceptions are only printed, so a caller cannot tell that a write failed.
     */
    public void putBooleanValue(String column, boolean value) {
        try {
            ContentValues values = new ContentValues();
            values.put(column, "" + value);

            String idCondition = COLUMN_STATIC_INDEX + "=?";
            // Row _id 1 is the single row onCreate inserts, because autoincrement starts at 1 in a
            // fresh table.
            String idArgument[] = {"1"};
            database.update(TABLE_NAME_STATIC_VALUE, values, idCondition, idArgument);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In a NUMERIC column, 2.0 is stored as the integer 2 and 2.5 as a real; in a float column the
     * value stays real.
     */
    public void putFloatValue(String column, float value) {
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);

            String idCondition = COLUMN_STATIC_INDEX + "=?";
            String idArgument[] = {"1"};
            database.update(TABLE_NAME_STATIC_VALUE, values, idCondition, idArgument);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value stores SQL NULL, which getStringValue returns as null and getFloatValue as 0.
     */
    public void putStringValue(String column, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);

            String idCondition = COLUMN_STATIC_INDEX + "=?";
            String idArgument[] = {"1"};
            database.update(TABLE_NAME_STATIC_VALUE, values, idCondition, idArgument);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table
        db.execSQL(DATABASE_CREATE_LIST_GAME_BOOST);

        // The settings table must exist before the insert at the end of this method.
        db.execSQL(DATABASE_CREATE_STATIC_VALUE);

        // init data here
        ContentValues values = new ContentValues();
        values.put(COLUMN_ENABLE_FAST_CHARGE, "true");

        values.put(COLUMN_BATTERY_FAST_CHARGE_RUNNING, "false");
        values.put(COLUMN_FAST_CHARGE_SETTING_WIFI, "true");
        values.put(COLUMN_FAST_CHARGE_SETTING_BRIGHTNESS, "true");
        values.put(COLUMN_FAST_CHARGE_SETTING_BLUETOOTH, "false");
        values.put(COLUMN_FAST_CHARGE_SETTING_SYNC, "false");

        values.put(COLUMN_ENABLE_BATTERY_SAVER, "false");

        values.put(COLUMN_BATTERY_SAVER_RUNNING, "false");
        // Numeric text; under NUMERIC affinity it is stored as the number 30, which getFloatValue
        // reads as 30.0.
        values.put(COLUMN_BATTERY_SAVER_LEVEL, "30");
        values.put(COLUMN_BATTERY_SAVER_MODE_WILL_RUN, "1");
        values.put(COLUMN_BATTERY_FULL_NOTIFY_SHOW, "false");
        values.put(COLUMN_BATTERY_SAVER_NOTIFY_SHOW, "false");
        values.put(COLUMN_FAST_CHARGE_NOTIFY_SHOW, "false");
        values.put(COLUMN_AUTO_KILL_WHEN_SCREEN_OFF, "true");
        values.put(COLUMN_ENABLE_NOTIFY_TOOLBAR, "true");
        values.put(COLUMN_MEMORY_HIGH_NOTIFY_SHOW, "false");
        values.put(COLUMN_CPU_HIGH_NOTIFY_SHOW, "false");
        // A Boolean is bound as the integer 0, not as text. getBooleanValue therefore reads "0"
        // and returns false until putBooleanValue writes "true".
        values.put(COLUMN_TEMP_UNIT_CELSIUS, false);
        // Numeric seeds are meant to be read with getFloatValue; 1f is stored as 1 and read back
        // as 1.0.
        values.put(NOTIFICATION_TYPE, 1f);
        values.put(NOTIFICATION_ICON_TYPE, 0f);
        values.put(NOTIFICATION_THEME_TYPE, 0f);

        values.put(COLUMN_BATTERY_FULL_REMIND, "false");
        // This is the four-character text "NULL", not SQL NULL. getStringValue returns "NULL" and
        // getBooleanValue returns false.
        values.put(SHOW_ADS_SPLASH, "NULL");

        values.put(COLUMN_USE_FINGERPRINT_UNLOCK_ANTI_THEFT, "false");

        values.put("NEW_VALUE_10", "false");
        values.put("NEW_VALUE_11", "false");
        values.put("NEW_VALUE_12", "false");
        values.put("NEW_VALUE_13", "false");
        values.put("NEW_VALUE_14", "false");
        values.put("NEW_VALUE_15", "false");
        values.put("NEW_VALUE_16", "false");
        values.put("NEW_VALUE_17", "false");
        values.put("NEW_VALUE_18", "false");
        values.put("NEW_VALUE_19", "false");

        values.put(COLUMN_ENABLE_SMART_CHARGE_TRACKING, "true");
        values.put(COLUMN_IS_RATED, "false");
        // Integer columns start at 0, so getLongValue returns 0 after install rather than the
        // empty-table -1.
        values.put(COLUMN_TIME_OPTIMIZE, 0);

        values.put(COLUMN_SETTING_LANGUAGE, "N/A");
        values.put(COLUMN_SETTING_LANGUAGE_DEFAULT, "N/A");

        values.put(COLUMN_JUNK_FOUND_NOTIFY, 0f);

        values.put(COLUMN_TIME_CLEAN_JUNK, 0);

        values.put(COLUMN_TIME_COOL_DOWN, 0f);
        values.put(COLUMN_TIME_MEMORY_BOOST, 0f);
        values.put(COLUMN_TIME_BATTERY_OPTIMIZE, 0f);

        // Without this row, every getter returns its empty-table default and every setter updates
        // nothing.
        db.insert(TABLE_NAME_STATIC_VALUE, null, values);
    }

    /**
     * Runs for any increase, for example from 1 to 2. There is no step-by-step migration, so all
     * settings and the game list are reset.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(CoolerDbHelper.class.getName(), "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // Both tables must be dropped first, because onCreate uses plain create table and would
        // fail if they still existed.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_STATIC_VALUE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_LIST_GAME_BOOST);
        onCreate(db);
    }
}
