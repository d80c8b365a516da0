package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import java.io.File;

import androidx.sqlite.db.SupportSQLiteDatabase;

public interface SqliteOpenHelper {
  SupportSQLiteDatabase getWritableDatabase();

  void setEnabled(boolean enabled);

  interface Factory {
    SqliteOpenHelper create(Configuration configuration);
  }

  final class Configuration {

    public final Context context;

    /**
     * Name of the database file.
     */
    public final String name;

    /**
     * Callback which manages the creation, upgrade and downgrade of the database.
     */
    public final Callback callback;

    public Configuration(Context context, String name, Callback callback) {
       this.context = context;
       this.name = name;
       this.callback = callback;
    }

    /**
     * Holds the values used for a {@link Configuration}.
     */
    public static final class Builder {

        /**
         * These fields are public and mutable; the constructor sets only context.
         */
        public Context context;
        public String name;
        public Callback callback;

        public Builder(Context context) {
            this.context = context;
        }
    }
  }

  /**
   * Callbacks for the creation, upgrade, downgrade and configuration of the database.
   */
  abstract class Callback {
    /**
     * Schema version this callback expects for the database.
     */
    public final int version;

    public Callback(int version) {
      this.version = version;
    }

    /**
     * Called when the database is created for the first time.
     *
     * @param db The database.
     */
    public abstract void onCreate(SupportSQLiteDatabase db);

    /**
     * Called when the database needs to be upgraded.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);


    /**
     * Called when the database needs to be downgraded. If not overridden,
     * the downgrade is rejected with a SQLiteException.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
      // By default a downgrade is refused; override onDowngrade to allow opening with a lower
      // version.
      throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onConfigure(SupportSQLiteDatabase db) {

    }

    /**
     * Deletes the database file at the given path, unless it is an in-memory
     * or blank name. Errors are ignored.
     *
     * @param name The path of the database file.
     */
    public static void deleteDatabase(final String name) {

      // In-memory and blank names have no file on disk, so there is nothing to delete.
      if (name.equalsIgnoreCase(":memory:") || name.trim().length() == 0)
        return;

      // Any failure is swallowed, so callers get no signal that the file may still exist.
      try {

        // From API 16, SQLiteDatabase.deleteDatabase also removes journal and companion files;
        // older releases delete only the main file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          SQLiteDatabase.deleteDatabase(new File(name));
        else
          new File(name).delete();

      } catch (Exception ignore) {
      }
    }
  }
}
