/*
 * Creates the app's local SQLite schema in a single pass the first time the database file is
 * opened. Seven tables hold the sniffer sleep states, raw accelerometer samples, and the step,
 * calorie, heart-rate, sleep and activity records, each with a source and an isSynced flag. Other
 * code relies on both the table names and the column order given here.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite file behind FitDataStore. FitDataStore reads some tables by column position and
 * inserts accelerometer rows without a column list, so the column order here is fixed.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "evo_fit.db";
    /**
     * When the version number is raised, onUpgrade runs. It changes nothing, so existing installs
     * keep the tables that onCreate made.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so edits here reach new
        // installs only.
        db.execSQL("CREATE TABLE sniffer_v2 (id INTEGER PRIMARY KEY AUTOINCREMENT, sniff_timestamp INTEGER, sleep_state TEXT)");
        // There is no primary key or uniqueness rule, so identical samples are stored as separate
        // rows.
        db.execSQL("CREATE TABLE accelerometer_table (time INTEGER, x REAL, y REAL, z REAL, roll REAL, pitch REAL, yaw REAL)");
        // The UNIQUE rule makes a second row with the same start, end and source a constraint
        // violation; calories and heart rate have no such rule and keep such repeats.
        db.execSQL("CREATE TABLE steps_fit (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER, endTime INTEGER, steps INTEGER, unit TEXT, source TEXT, isSynced INTEGER, UNIQUE(startTime, endTime, source))");
        db.execSQL("CREATE TABLE calories_fit (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER, endTime INTEGER, calories INTEGER, unit TEXT, source TEXT, isSynced INTEGER)");
        db.execSQL("CREATE TABLE heart_rate_fit (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER, endTime INTEGER, heartrate INTEGER, unit TEXT, source TEXT, isSynced INTEGER)");
        db.execSQL("CREATE TABLE sleep_fit (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER, endTime INTEGER, duration INTEGER, sleepType TEXT, unit TEXT, source TEXT, isSynced INTEGER, UNIQUE(startTime, endTime, source))");
        db.execSQL("CREATE TABLE activity_fit (id INTEGER PRIMARY KEY AUTOINCREMENT, startTime INTEGER, endTime INTEGER, duration INTEGER, activityType INTEGER, unit TEXT, source TEXT, isSynced INTEGER, UNIQUE(startTime, endTime, source))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
