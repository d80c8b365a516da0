/*
 * Removes from accelerometer_table every row whose time column equals one of the given values,
 * after a one-second delay and with all deletes in one transaction. It uses FitDataStore's static
 * connection, reopening it when closed, so FitDataStore.getInstance must have set that connection
 * first.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Set;

// deletes the accelerometer samples whose time is in the given set
@Instrumented
public final class DeleteAccelerometerRunnable implements Runnable {
    final FitDataStore store;
    /**
     * A raw set whose elements are turned into strings with String.valueOf; its size is read on
     * each loop pass, so it must not change while run is working.
     */
    final Set timestamps;

    public DeleteAccelerometerRunnable(FitDataStore store, Set timestamps)
    {
        this.store = store;
        this.timestamps = timestamps;
    }

    @Override
    public final void run()
    {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!FitDataStore.database.isOpen()) {
            FitDataStore.database = FitDataStore.helper.getWritableDatabase();
        }
        if (FitDataStore.database == null) {
            FitDataStore.database = FitDataStore.helper.getWritableDatabase();
        }
        FitDataStore.database.beginTransaction();
        try {
            new StringBuilder("Table Count::").append(DatabaseUtils.queryNumEntries(FitDataStore.database, "accelerometer_table"));
            DatabaseUtils.queryNumEntries(FitDataStore.database, "accelerometer_table");
            // The array gives the set an index for the loop; a Set has no index of its own.
            Object[] timestampArray = this.timestamps.toArray();
            for (int i = 0; i < this.timestamps.size(); i++) {
                SQLiteDatabase db = FitDataStore.database;
                String table = "accelerometer_table";
                String[] whereArgs = new String[1];
                // Commas are stripped, so an element whose string form is "1,500" is bound as
                // "1500", and a Long 1500 stays "1500". Each element removes all rows with that
                // time, and one matching no row removes nothing.
                whereArgs[0] = String.valueOf(timestampArray[i]).replace(",", "");
                if (!(db instanceof SQLiteDatabase))
                {
                    db.delete(table, "time = ?", whereArgs);
                }else{
                    SQLiteInstrumentation.delete((SQLiteDatabase) db, table, "time = ?", whereArgs);
                }
            }
            DatabaseUtils.queryNumEntries(FitDataStore.database, "accelerometer_table");
            new StringBuilder("Table Count::").append(DatabaseUtils.queryNumEntries(FitDataStore.database, "accelerometer_table"));
            // With an empty set the loop does nothing and an empty transaction is committed.
            FitDataStore.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // endTransaction is called only while the connection is open; a failing delete skips
            // setTransactionSuccessful, so every delete of this run is rolled back.
            if (FitDataStore.database.isOpen()) {
                FitDataStore.database.endTransaction();
            }
        }
    }
}
