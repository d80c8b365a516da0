/*
 * Keeps one SQLite connection in static fields and runs three groups of operations on it: sniffs
 * in sniffer_v2, accelerometer samples in accelerometer_table, and fit records in five tables
 * tagged with a source and an isSynced flag. getInstance must be called first, since its
 * constructor opens the helper and database that every other method, and the two runnables, read
 * directly. Fit records pass through insertFitData, which stores each item's own isSynced, then
 * loadUnsyncedFitData, which gathers rows still at 0 into a Monitor, then markFitDataSynced, which
 * sets them to 1, and ClearSyncedRunnable, which deletes rows at 1. The sniff and accelerometer
 * writers and the accelerometer loader hand their work to new threads and return at once, while
 * the fit methods run on the caller's thread.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormelio.evo.retrofitlib.models.beans.Calories;
import com.dormelio.evo.retrofitlib.models.beans.Exercise;
import com.dormelio.evo.retrofitlib.models.beans.HeartRate;
import com.dormelio.evo.retrofitlib.models.beans.Monitor;
import com.dormelio.evo.retrofitlib.models.beans.SleepAnalysis;
import com.dormelio.evo.retrofitlib.models.beans.StepCount;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around a SQLite database to manage sniffs, accelerometer samples and fit data.
 */
@Instrumented
public class FitDataStore {
    /**
     * Simple class name, read by ClearSyncedRunnable.
     */
    static final String tag = FitDataStore.class.getSimpleName();

    /**
     * insertFitData takes the source from each item, while loadUnsyncedFitData and
     * ClearSyncedRunnable filter on this field, so changing it changes which source's rows they
     * see.
     */
    public static String sourceName = "GoogleFit";

    /**
     * Shared by every method here and by both runnables; set in the constructor, and database is
     * replaced with a fresh writable one whenever a caller finds it closed.
     */
    static DatabaseHelper helper;
    static SQLiteDatabase database;
    private static FitDataStore instance;
    /**
     * Used only by insertAccelerometerSamples to log a failed batch.
     */
    private Logger logger = LoggerFactory.getLogger(FitDataStore.class);

    /**
     * Opening the writable database here means the first getInstance call waits for that open on
     * its own thread.
     */
    private FitDataStore(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    /**
     * Lazily creates the single instance; later calls ignore their context and return the first
     * one, whose helper was built from the first context.
     */
    public static FitDataStore getInstance(Context context){
        if(instance==null){
            instance = new FitDataStore(context);
        }
        return instance;
    }

    // look up most recent sniff
    public final synchronized long getLatestTimestamp() {
        Cursor cursor;
        // -1 is returned when sniffer_v2 has no rows.
        long timestamp = -1;
        // Uses whatever connection the static field holds; unlike the threaded writers, this
        // method does not reopen a closed one.
        SQLiteDatabase db = database;
        // Latest means highest id, not highest sniff_timestamp, so an older timestamp inserted
        // later is the one returned.
        String query = "SELECT * FROM sniffer_v2 ORDER BY id DESC LIMIT 1";
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(query,null);
        }else{
            cursor = SQLiteInstrumentation.rawQuery(db, query, null);
        }
        if (cursor.moveToNext()) {
            timestamp = cursor
                    .getLong(cursor
                            .getColumnIndex("sniff_timestamp"));
            cursor.close();
        }
        return timestamp;
    }

    // look up earliest timestamp
    public final synchronized long getEarliestTimestamp() {
        Cursor cursor;
        long timestamp = -1;
        SQLiteDatabase db = database;
        // The lowest id is the first inserted row still present; as in getLatestTimestamp, -1
        // means the table is empty.
        String query = "SELECT * FROM sniffer_v2 ORDER BY id ASC LIMIT 1";
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(query,null);
        }else{
            cursor = SQLiteInstrumentation.rawQuery(db, query, null);
        }
        if (cursor.moveToNext()) {
            timestamp = cursor
                    .getLong(cursor
                            .getColumnIndex("sniff_timestamp"));
            cursor.close();
        }
        return timestamp;
    }

    // query all sniffs within range (inclusive)
    public final synchronized Cursor querySniffs(long startTime, long endTime) {
        Cursor cursor;
        SQLiteDatabase db = database;
        String table = "sniffer_v2";
        // A null column list selects every column.
        String[] columns = null;
        // BETWEEN includes both ends: with startTime 100 and endTime 200, sniffs at 100 and at 200
        // are both returned.
        String selection = "sniff_timestamp BETWEEN ? AND ?";
        String[] selectionArgs = new String[] {
                String.valueOf(startTime), String.valueOf(endTime)
        };
        String groupBy = null;
        String having = null;
        String orderBy = "sniff_timestamp asc";
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }else{
            cursor = SQLiteInstrumentation.query(db, table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        // The cursor is returned open; the caller must close it.
        return cursor;
    }

    // push sniff to database
    public final synchronized void insertSniff(final long timestamp, final String sleepState) {
        // The insert runs on a new thread, so the method returns before the row exists and
        // synchronized covers only starting that thread; a getLatestTimestamp called right after
        // may not see the new sniff.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A 100 ms pause before writing; an interrupt is printed and the insert still
                    // happens.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reopens a closed connection and stores it in the static field for all other
                // users.
                if(!database.isOpen()){
                    database = helper.getWritableDatabase();
                }
                if(database == null){
                    database = helper.getWritableDatabase();
                }
                // A single-row transaction; endTransaction in the finally commits only when
                // setTransactionSuccessful was reached.
                database.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("sniff_timestamp", timestamp);
                    values.put("sleep_state", sleepState);
                    SQLiteDatabase db = database;
                    String table = "sniffer_v2";
                    String nullColumnHack = null;
                    if(!(db instanceof SQLiteDatabase)){
                        db.insert(table, nullColumnHack, values);
                    }else{
                        SQLiteInstrumentation.insert(db, table, nullColumnHack, values);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }).start();
    }

    // push list of accelerometer samples to database
    public final synchronized void insertAccelerometerSamples(final List<AccelerometerSample> items, final ListCallback listCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!database.isOpen()){
                    database = helper.getWritableDatabase();
                }
                if(database == null){
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                try{
                    // As with insertSniff, the samples are written later on their own thread, so
                    // items must not be changed by the caller while that thread iterates.
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        AccelerometerSample accelerometerSample = (AccelerometerSample)iterator.next();
                        SQLiteDatabase db = database;
                        // VALUES without column names binds by position, so the seven values must
                        // follow the table's column order; loadAccelerometerSamples reads them
                        // back as time, x, y, z, roll, pitch and yaw.
                        String insertStatement = "INSERT INTO accelerometer_table VALUES(?, ?, ?, ?, ?, ?, ?)";
                        Object[] bindArgs = new Object[] { accelerometerSample.timestamp, accelerometerSample.accelX, accelerometerSample.accelY, accelerometerSample.accelZ, accelerometerSample.roll, accelerometerSample.pitch, accelerometerSample.yaw };
                        if(!(db instanceof SQLiteDatabase)){
                            db.execSQL(insertStatement, bindArgs);
                        }else{
                            SQLiteInstrumentation.execSQL(db, insertStatement, bindArgs);
                        }
                    }
                    // All samples commit together; if any insert throws, the error is logged, the
                    // flag is never set and endTransaction discards the whole batch.
                    database.setTransactionSuccessful();
                }catch(Exception e){
                    logger.error(e.getMessage(),e);
                }finally {
                    database.endTransaction();
                }
            }
        }).start();
    }

    // query all accelerometer samples
    public static Cursor getAccelerometerCursor() {
        Cursor cursor;
        SQLiteDatabase db = database;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery("SELECT * FROM accelerometer_table", null);
        }else{
            cursor = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM accelerometer_table", null);
        }

        new StringBuilder().append(cursor.getCount());
        // Returns an open cursor over every row; the caller closes it, as loadAccelerometerSamples
        // does.
        return cursor;
    }

    // load all accelerometer samples and hand them to the callback
    public final synchronized void loadAccelerometerSamples(final ListCallback callback) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits 500 ms, while insertAccelerometerSamples waits 100 ms; neither thread
                    // waits for the other, so only these delays separate a load from an insert
                    // started just before it.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!database.isOpen()){
                    database = helper.getWritableDatabase();
                }
                if(database == null){
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                try {
                    ArrayList<AccelerometerSample> accelerometerSamples = new ArrayList<AccelerometerSample>();
                    // getAccelerometerCursor reads the same static connection, so its query runs
                    // inside the transaction begun on this thread.
                    Cursor c = getAccelerometerCursor();
                    while(c.moveToNext()) {
                        AccelerometerSample accelerometerSample = new AccelerometerSample();
                        // Columns are read by name here, so their position in the table does not
                        // matter, unlike the positional insert.
                        accelerometerSample.timestamp = c.getLong(c.getColumnIndex("time"));
                        accelerometerSample.accelX = c.getDouble(c.getColumnIndex("x"));
                        accelerometerSample.accelY = c.getDouble(c.getColumnIndex("y"));
                        accelerometerSample.accelZ = c.getDouble(c.getColumnIndex("z"));
                        accelerometerSample.roll = c.getDouble(c.getColumnIndex("roll"));
                        accelerometerSample.pitch = c.getDouble(c.getColumnIndex("pitch"));
                        accelerometerSample.yaw = c.getDouble(c.getColumnIndex("yaw"));
                        accelerometerSamples.add(accelerometerSample);
                    }
                    // The callback runs on this worker thread, not the caller's, and gets an empty
                    // list when the table is empty; the cursor is closed only after the callback
                    // returns.
                    callback.onItemsLoaded(accelerometerSamples);
                    c.close();

                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any failure returns silently; if it happens before onItemsLoaded, the
                    // callback is never called.
                    return;
                }finally {

                    if (database.isOpen()) {
                        database.endTransaction();
                    }

                }
            }
        }).start();
    }

    // debug function: dumps any table into a string
    public static String dumpTable(final String tablename) {
        String msg = String.format("Table %s:\n", tablename);

        Cursor cursor;
        SQLiteDatabase db = database;
        // The name is joined straight into the SQL, so it must be a plain table name.
        String query = "SELECT * FROM " + tablename;

        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(query,null);
        }else{
            cursor = SQLiteInstrumentation.rawQuery(db, query, null);
        }

        if (cursor.moveToFirst()) {
            String[] columnNames = cursor.getColumnNames();
            do {
                for (String columnName : columnNames) {
                    // Each row adds one "column: value" line per column, then a blank line; for a
                    // table t with columns id and time holding 1 and 5 the result is "Table
                    // t:\nid: 1\ntime: 5\n\n". An empty table gives only the header line.
                    msg += String.format("%s: %s\n", columnName,
                            cursor.getString(cursor.getColumnIndex(columnName)));
                }
                msg += "\n";

            } while (cursor.moveToNext());
        }
        return msg;
    }

    // debug function: delete all sniffs
    public static int clearSniffs() {
        int deletedRows = -1;
        SQLiteDatabase db = database;
        String table = "sniffer_v2";
        // A null where clause deletes every row; the returned count is the number of rows removed.
        String whereClause = null;
        String[] whereArgs = null;
        if(!(db instanceof SQLiteDatabase)){
            deletedRows = db.delete(table, whereClause, whereArgs);
        }else{
            deletedRows = SQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
        }
        return deletedRows;
    }

    /**
     * Writes all five lists in one transaction on the caller's thread; every list must be
     * non-null, even when empty, because each size is read first. Nothing is caught, so an
     * exception reaches the caller after endTransaction has rolled back every list.
     */
    public static void insertFitData(final ArrayList<Calories> caloriesList, final ArrayList<Exercise> exerciseList, final ArrayList<SleepAnalysis> sleepList, final ArrayList<StepCount> stepCountData, final ArrayList<HeartRate> heartsList){
                new StringBuilder("IsOpen:").append(database.isOpen());

                if(!database.isOpen()){
                    database = helper.getWritableDatabase();
                }

                if(database == null){
                    database = helper.getWritableDatabase();
                }

                database.beginTransaction();
                try{
                    new StringBuilder("caloriesList Size ").append(caloriesList.size());
                    new StringBuilder("exerciseList Size ").append(exerciseList.size());
                    new StringBuilder("sleepList Size ").append(sleepList.size());
                    new StringBuilder("stepCountData Size ").append(stepCountData.size());
                    new StringBuilder("heartsList Size ").append(heartsList.size());

                    for (Calories item: caloriesList){
                        ContentValues values = new ContentValues();
                        values.put("startTime", item.getStartTime());
                        values.put("endTime",item.getEndTime());
                        values.put("calories", item.getCalories());
                        values.put("unit",item.getUnit());
                        values.put("source", item.getSource());
                        // isSynced is copied from the item rather than set to 0, so an item
                        // already flagged 1 is stored as synced and never returned by
                        // loadUnsyncedFitData.
                        values.put("isSynced", item.getIsSynced());

                        SQLiteDatabase db = database;
                        String table = "calories_fit";
                        String nullColumnHack = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.insert(table, nullColumnHack, values);
                        }else{
                            SQLiteInstrumentation.insert(db, table, nullColumnHack, values);
                        }
                    }

                    for (Exercise item: exerciseList){
                        ContentValues values = new ContentValues();
                        values.put("startTime", item.getStartTime());
                        values.put("endTime",item.getEndTime());
                        values.put("duration", item.exerciseTime);
                        values.put("activityType", item.activityType);
                        values.put("unit",item.unit);
                        values.put("source", item.getSource());
                        values.put("isSynced", item.getIsSynced());

                        SQLiteDatabase db = database;
                        String table = "activity_fit";
                        String nullColumnHack = null;
                        if(!(db instanceof SQLiteDatabase)){
                            // activity_fit, sleep_fit and steps_fit use CONFLICT_IGNORE, so a row
                            // that breaks a table constraint is skipped and the rest of the batch
                            // still goes in; calories_fit and heart_rate_fit use plain insert.
                            db.insertWithOnConflict(table, nullColumnHack, values,SQLiteDatabase.CONFLICT_IGNORE);
                        }else{
                            SQLiteInstrumentation.insertWithOnConflict(db, table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }

                    for (SleepAnalysis item: sleepList){
                        ContentValues values = new ContentValues();
                        values.put("startTime", item.getStartTime());
                        values.put("endTime",item.getEndTime());
                        values.put("duration", item.durationInMinutes);
                        values.put("sleepType", item.sleepState);
                        values.put("unit",item.unit);
                        values.put("source", item.getSource());
                        values.put("isSynced", item.getIsSynced());

                        SQLiteDatabase db = database;
                        String table = "sleep_fit";
                        String nullColumnHack = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.insertWithOnConflict(table, nullColumnHack, values,SQLiteDatabase.CONFLICT_IGNORE);
                        }else{
                            SQLiteInstrumentation.insertWithOnConflict(db, table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }

                    for (HeartRate item: heartsList){
                        ContentValues values = new ContentValues();
                        values.put("startTime", item.getStartTime());
                        values.put("endTime",item.getEndTime());
                        values.put("heartrate", item.getHeartRate());
                        values.put("unit",item.getUnit());
                        values.put("source", item.getSource());
                        values.put("isSynced", item.getIsSynced());

                        SQLiteDatabase db = database;
                        String table = "heart_rate_fit";
                        String nullColumnHack = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.insert(table, nullColumnHack, values);
                        }else{
                            SQLiteInstrumentation.insert(db, table, nullColumnHack, values);
                        }
                    }

                    for (StepCount item: stepCountData){
                        ContentValues values = new ContentValues();
                        values.put("startTime", item.getStartTime());
                        values.put("endTime",item.getEndTime());
                        values.put("steps", item.getStepCount());
                        values.put("unit",item.getUnit());
                        values.put("source", item.getSource());
                        values.put("isSynced", item.getIsSynced());

                        SQLiteDatabase db = database;
                        String table = "steps_fit";
                        String nullColumnHack = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.insertWithOnConflict(table, nullColumnHack, values,SQLiteDatabase.CONFLICT_IGNORE);
                        }else{
                            SQLiteInstrumentation.insertWithOnConflict(db, table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }


                    // The flag is set only after every list is written, so a partial batch is
                    // never committed.
                    database.setTransactionSuccessful();
                }finally{
                    database.endTransaction();
                }
    }

    // collects up to 400 unsynced records of sourceName per table into a single Monitor
    public static ArrayList<Monitor> loadUnsyncedFitData(){

        // Holds at most one Monitor; it stays empty when nothing qualifies or a query fails.
        ArrayList <Monitor> unsyncedMonitor = new ArrayList<>();

        if(!database.isOpen()){
            database = helper.getWritableDatabase();
        }
        if(database == null){
            database = helper.getWritableDatabase();
        }
        database.beginTransaction();
        try{


            ArrayList <StepCount> stepCounts = new ArrayList<>();
            ArrayList <SleepAnalysis> sleepAnalyses = new ArrayList<>();
            ArrayList <HeartRate> heartRates = new ArrayList<>();
            ArrayList <Exercise> exercises = new ArrayList<>();
            ArrayList <Calories> calorieList = new ArrayList<>();

            SQLiteDatabase db = database;
            // limit 400 caps each table, so one call gathers at most 2000 records; rows past the
            // cap stay at isSynced 0 for a later call.
            String query = "SELECT * FROM steps_fit WHERE isSynced = ? and source = ? limit 400";
            Cursor c = null;
            if(!(db instanceof SQLiteDatabase)){
                c = db.rawQuery(query,new String[]{"0",sourceName});
            }else{
                c = SQLiteInstrumentation.rawQuery(db, query, new String[]{"0",sourceName});
            }

            new StringBuilder().append(c.getCount());

            while(c.moveToNext()){
                // Columns are read by position: 0 is the id, 4 the unit and 6 isSynced, while 1,
                // 2, 3 and 5 go to the StepCount constructor; a change in the table's column order
                // would shift these values.
                StepCount item = new StepCount(c.getLong(1),c.getLong(2), c.getString(5), c.getInt(3));
                item.setUnit(c.getString(4));
                item.setIsSynced(c.getInt(6));
                item.setId(c.getInt(0));
                stepCounts.add(item);
            }
            c.close();
            SQLiteDatabase sleepDb = database;
            String sleepQuery = "SELECT * FROM sleep_fit WHERE isSynced = ? and source = ? limit 400";
            Cursor sleepCursor = null;
            if(!(sleepDb instanceof SQLiteDatabase)){
                sleepCursor = sleepDb.rawQuery(sleepQuery,new String[]{"0",sourceName});
            }else{
                sleepCursor = SQLiteInstrumentation.rawQuery(sleepDb, sleepQuery, new String[]{"0",sourceName});
            }
            new StringBuilder().append(sleepCursor.getCount());
            while(sleepCursor.moveToNext()){
                // sleep_fit has one more column than steps_fit, so unit is at 5 and isSynced at 7,
                // with 1, 2, 3, 4 and 6 passed to the constructor.
                SleepAnalysis sleep = new SleepAnalysis(sleepCursor.getLong(1),sleepCursor.getLong(2), sleepCursor.getString(6), sleepCursor.getInt(3), sleepCursor.getString(4));
                sleep.unit = sleepCursor.getString(5);
                sleep.setIsSynced(sleepCursor.getInt(7));
                sleep.setId(sleepCursor.getInt(0));
                sleepAnalyses.add(sleep);
            }
            sleepCursor.close();
            SQLiteDatabase heartRateDb = database;
            String heartRateQuery = "SELECT * FROM heart_rate_fit WHERE isSynced = ? and source = ? limit 400";
            Cursor heartRateCursor = null;
            if(!(heartRateDb instanceof SQLiteDatabase)){
                heartRateCursor = heartRateDb.rawQuery(heartRateQuery,new String[]{"0",sourceName});
            }else{
                heartRateCursor = SQLiteInstrumentation.rawQuery(heartRateDb, heartRateQuery, new String[]{"0",sourceName});
            }
            new StringBuilder().append(heartRateCursor.getCount());
            while (heartRateCursor.moveToNext()){
                // heart_rate_fit has the same layout as steps_fit: unit at 4, isSynced at 6, id at
                // 0.
                HeartRate heartRate = new HeartRate(heartRateCursor.getLong(1),heartRateCursor.getLong(2), heartRateCursor.getString(5), heartRateCursor.getInt(3));
                heartRate.setUnit(heartRateCursor.getString(4));
                heartRate.setIsSynced(heartRateCursor.getInt(6));
                heartRate.setId(heartRateCursor.getInt(0));
                heartRates.add(heartRate);
            }
            heartRateCursor.close();
            SQLiteDatabase activityDb = database;
            String activityQuery = "SELECT * FROM activity_fit WHERE isSynced = ? and source = ? limit 400";
            Cursor activityCursor = null;
            if(!(activityDb instanceof SQLiteDatabase)){
                activityCursor = activityDb.rawQuery(activityQuery,new String[]{"0",sourceName});
            }else{
                activityCursor = SQLiteInstrumentation.rawQuery(activityDb, activityQuery, new String[]{"0",sourceName});
            }
            new StringBuilder().append(activityCursor.getCount());
            while(activityCursor.moveToNext()){
                // activity_fit follows the sleep_fit layout: unit at 5, isSynced at 7, with 3 and
                // 4 both passed to the constructor.
                Exercise exercise = new Exercise(activityCursor.getLong(1),activityCursor.getLong(2), activityCursor.getString(6), activityCursor.getInt(3), activityCursor.getInt(4));
                exercise.unit = activityCursor.getString(5);
                exercise.setIsSynced(activityCursor.getInt(7));
                exercise.setId(activityCursor.getInt(0));
                exercises.add(exercise);
            }
            activityCursor.close();

            SQLiteDatabase caloriesDb = database;
            String caloriesQuery = "SELECT * FROM calories_fit WHERE isSynced = ? and source = ? limit 400";
            Cursor caloriesCursor = null;
            if(!(caloriesDb instanceof SQLiteDatabase)){
                caloriesCursor = caloriesDb.rawQuery(caloriesQuery,new String[]{"0",sourceName});
            }else{
                caloriesCursor = SQLiteInstrumentation.rawQuery(caloriesDb, caloriesQuery, new String[]{"0",sourceName});
            }
            new StringBuilder().append(caloriesCursor.getCount());
            while(caloriesCursor.moveToNext()){
                // calories_fit follows the steps_fit layout: unit at 4, isSynced at 6.
                Calories calories = new Calories(caloriesCursor.getLong(1),caloriesCursor.getLong(2), caloriesCursor.getString(5), caloriesCursor.getInt(3));
                calories.setUnit(caloriesCursor.getString(4));
                calories.setIsSynced(caloriesCursor.getInt(6));
                calories.setId(caloriesCursor.getInt(0));
                calorieList.add(calories);
            }
            caloriesCursor.close();

            // Committed before the Monitor is built; the transaction only groups the five reads.
            database.setTransactionSuccessful();

            Monitor monitor = new Monitor();
            // A list is attached only when non-empty, so kinds with no rows stay unset on the
            // Monitor.
            if(stepCounts.size() > 0){
                monitor.stepCount = stepCounts;
            }
            if(sleepAnalyses.size()>0){
                monitor.sleepAnalysis = sleepAnalyses;
            }
            if(exercises.size()>0){
                monitor.exercise = exercises;
            }
            if(calorieList.size()>0){
                monitor.calories = calorieList;
            }
            if(heartRates.size()>0){
                monitor.heartRate = heartRates;
            }
            // The Monitor is returned only when it holds step or sleep records: with 10 heart-rate
            // and 3 calorie rows but no steps or sleep, the result is empty and those rows stay at
            // isSynced 0.
            if(monitor.stepCount != null || monitor.sleepAnalysis != null ){
                unsyncedMonitor.add(monitor);
            }

        }catch (Exception e){
            // A failure in any query leaves the result empty, since the Monitor is added only
            // after all five reads.
            e.printStackTrace();
        }finally {
            if(database.isOpen()) {
                database.endTransaction();
            }
        }
        return unsyncedMonitor;
    }

    // marks every record of the first monitor as synced
    public static void markFitDataSynced(ArrayList<Monitor> monitorList){
            // Only the first Monitor is used, as loadUnsyncedFitData returns at most one; an empty
            // list does nothing.
            if(monitorList.size()>0){
                Monitor monitor = monitorList.get(0);
                ArrayList <Calories> caloriesList;
                ArrayList <Exercise> exerciseList;
                ArrayList <SleepAnalysis> sleepList;
                ArrayList <StepCount> stepCountData;
                ArrayList <HeartRate> heartsList;

                caloriesList = monitor.calories;
                exerciseList = monitor.exercise;
                sleepList = monitor.sleepAnalysis;
                stepCountData = monitor.stepCount;
                heartsList = monitor.heartRate;

                // Missing kinds become empty lists so the loops below simply skip them.
                if(null == caloriesList)
                    caloriesList = new ArrayList<>();

                if(null == exerciseList)
                    exerciseList = new ArrayList<>();

                if(null == sleepList)
                    sleepList = new ArrayList<>();

                if(null == stepCountData)
                    stepCountData = new ArrayList<>();

                if(null == heartsList)
                    heartsList = new ArrayList<>();



                new StringBuilder("IsOpen:").append(database.isOpen());

                if(!database.isOpen()){
                    database = helper.getWritableDatabase();
                }

                if(database == null){
                    database = helper.getWritableDatabase();
                }
                new StringBuilder("Update caloriesList Size ").append(caloriesList.size());
                new StringBuilder("Update exerciseList Size ").append(exerciseList.size());
                new StringBuilder("Update sleepList Size ").append(sleepList.size());
                new StringBuilder("Update stepCountData Size ").append(stepCountData.size());
                new StringBuilder("Update heartsList Size ").append(heartsList.size());

                // All updates share one transaction with no catch: an exception rolls back every
                // flag and reaches the caller.
                database.beginTransaction();
                try{

                    for (Calories item: caloriesList){
                        ContentValues values = new ContentValues();
                        values.put("isSynced", 1);

                            SQLiteDatabase db = database;
                            String table = "calories_fit";
                            ContentValues cv = values;
                            // The id is put into the clause as a quoted literal, so id 7 gives the
                            // clause id ='7'; only the isSynced column changes, to 1.
                            String whereClause = "id ='"+item.getId()+"'";
                            String[] whereArgs = null;
                            if(!(db instanceof SQLiteDatabase)){
                                 db.update(table, cv, whereClause, whereArgs);
                            }else{
                                 SQLiteInstrumentation.update(db, table, cv, whereClause, whereArgs);
                            }
                    }
                    for (Exercise item: exerciseList){

                        ContentValues values = new ContentValues();
                        values.put("isSynced", 1);

                        SQLiteDatabase db = database;
                        String table = "activity_fit";
                        ContentValues cv = values;
                        String whereClause = "id ='"+item.getId()+"'";
                        String[] whereArgs = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.update(table, cv, whereClause, whereArgs);
                        }else{
                            SQLiteInstrumentation.update(db, table, cv, whereClause, whereArgs);
                        }
                    }
                    for (SleepAnalysis item: sleepList){

                        ContentValues values = new ContentValues();
                        values.put("isSynced", 1);

                        SQLiteDatabase db = database;
                        String table = "sleep_fit";
                        ContentValues cv = values;
                        String whereClause = "id ='"+item.getId()+"'";
                        String[] whereArgs = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.update(table, cv, whereClause, whereArgs);
                        }else{
                            SQLiteInstrumentation.update(db, table, cv, whereClause, whereArgs);
                        }
                    }
                    for (HeartRate item: heartsList){

                        ContentValues values = new ContentValues();
                        values.put("isSynced", 1);

                        SQLiteDatabase db = database;
                        String table = "heart_rate_fit";
                        ContentValues cv = values;
                        String whereClause = "id ='"+item.getId()+"'";
                        String[] whereArgs = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.update(table, cv, whereClause, whereArgs);
                        }else{
                            SQLiteInstrumentation.update(db, table, cv, whereClause, whereArgs);
                        }
                    }
                    for (StepCount item: stepCountData){

                        ContentValues values = new ContentValues();
                        values.put("isSynced", 1);

                        SQLiteDatabase db = database;
                        String table = "steps_fit";
                        ContentValues cv = values;
                        String whereClause = "id ='"+item.getId()+"'";
                        String[] whereArgs = null;
                        if(!(db instanceof SQLiteDatabase)){
                            db.update(table, cv, whereClause, whereArgs);
                        }else{
                            SQLiteInstrumentation.update(db, table, cv, whereClause, whereArgs);
                        }

                    }
                    // Reached only after all five tables are updated, so either every listed
                    // record is marked synced or none is.
                    database.setTransactionSuccessful();
                }finally{
                    database.endTransaction();
                }
            }

    }
}
