/*
 * Removes, in one transaction, each row whose isSynced is 1 and whose source equals
 * FitDataStore.sourceName from the five fit tables calories_fit, activity_fit, sleep_fit,
 * heart_rate_fit and steps_fit. It works only through FitDataStore's static database, helper and
 * sourceName, so FitDataStore.getInstance must have run first to set them. Rows reach isSynced 1
 * through markFitDataSynced, so this deletion is the step that follows marking.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

// deletes the already synced fit records of the current source
@Instrumented
public final class ClearSyncedRunnable implements Runnable {
    final FitDataStore store;

    public ClearSyncedRunnable(FitDataStore store) {
        this.store = store;
    }

    @Override
    public final void run() {
        try {
            // Waits one second before touching the database; an interrupt is only printed and the
            // deletes still run.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String tag = FitDataStore.tag;
        // Reopens the shared connection if it was closed, storing the new one back in the static
        // field so the other FitDataStore users get it too.
        if (!FitDataStore.database.isOpen()) {
            FitDataStore.database = FitDataStore.helper.getWritableDatabase();
        }
        if (FitDataStore.database == null) {
            FitDataStore.database = FitDataStore.helper.getWritableDatabase();
        }
        // All five deletes share this transaction: if any throws, the catch skips
        // setTransactionSuccessful and the finally's endTransaction rolls every table back, so no
        // table is cleared on its own.
        FitDataStore.database.beginTransaction();
        try {
            SQLiteDatabase caloriesDb = FitDataStore.database;
            String caloriesTable = "calories_fit";
            String[] caloriesArgs = new String[2];
            // Bound as the text "1", this matches rows that markFitDataSynced set to isSynced 1;
            // rows still at 0 are kept.
            caloriesArgs[0] = "1";
            // sourceName is public and can be changed (it starts as "GoogleFit"), so only rows of
            // the source set at run time are removed.
            caloriesArgs[1] = FitDataStore.sourceName;
            // The database field is typed SQLiteDatabase, so any non-null value takes the
            // SQLiteInstrumentation branch.
            if (!(caloriesDb instanceof SQLiteDatabase))
            {
                caloriesDb.delete(caloriesTable, "isSynced = ? and source = ?", caloriesArgs);
            }else{
                SQLiteInstrumentation.delete((SQLiteDatabase) caloriesDb, caloriesTable, "isSynced = ? and source = ?", caloriesArgs);
            }

            SQLiteDatabase activityDb = FitDataStore.database;
            String activityTable = "activity_fit";
            String[] activityArgs = new String[2];
            activityArgs[0] = "1";
            activityArgs[1] = FitDataStore.sourceName;

            if (!(activityDb instanceof SQLiteDatabase))
            {
                activityDb.delete(activityTable, "isSynced = ? and source = ?", activityArgs);
            }else{
                SQLiteInstrumentation.delete((SQLiteDatabase) activityDb, activityTable, "isSynced = ? and source = ?", activityArgs);
            }

            SQLiteDatabase sleepDb = FitDataStore.database;
            String sleepTable = "sleep_fit";
            String[] sleepArgs = new String[2];
            sleepArgs[0] = "1";
            sleepArgs[1] = FitDataStore.sourceName;
            if (!(sleepDb instanceof SQLiteDatabase))
            {
                sleepDb.delete(sleepTable, "isSynced = ? and source = ?", sleepArgs);
            }else{
                SQLiteInstrumentation.delete((SQLiteDatabase) sleepDb, sleepTable, "isSynced = ? and source = ?", sleepArgs);
            }
            SQLiteDatabase heartRateDb = FitDataStore.database;
            String heartRateTable = "heart_rate_fit";
            String[] heartRateArgs = new String[2];
            heartRateArgs[0] = "1";
            heartRateArgs[1] = FitDataStore.sourceName;

            if (!(heartRateDb instanceof SQLiteDatabase))
            {
                heartRateDb.delete(heartRateTable, "isSynced = ? and source = ?", heartRateArgs);
            }else{
                SQLiteInstrumentation.delete((SQLiteDatabase) heartRateDb, heartRateTable, "isSynced = ? and source = ?", heartRateArgs);
            }
            SQLiteDatabase stepsDb = FitDataStore.database;
            String stepsTable = "steps_fit";
            String[] stepsArgs = new String[2];
            stepsArgs[0] = "1";
            stepsArgs[1] = FitDataStore.sourceName;
            if (!(stepsDb instanceof SQLiteDatabase))
            {
                stepsDb.delete(stepsTable, "isSynced = ? and source = ?", stepsArgs);
            }else{
                SQLiteInstrumentation.delete((SQLiteDatabase) stepsDb, stepsTable, "isSynced = ? and source = ?", stepsArgs);
            }

            FitDataStore.database.setTransactionSuccessful();
            // Returning here still runs the finally block, which commits because the transaction
            // was marked successful.
            return;
        } catch (Exception e) {
            // Failures are only printed; whoever started this runnable gets no signal.
            e.printStackTrace();
            return;
        } finally {
            FitDataStore.database.endTransaction();
        }
    }
}
