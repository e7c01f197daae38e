package com.dormelia.bplay.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app database and creates the show timing and show alert tables under their default
 * names (showtimings, showalerts).
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DBHelper";
    private static final String DATABASE_NAME = "bplay.db";
    /**
     * Raising this runs onUpgrade on existing installs, which drops both tables and all their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        // null selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ShowTimings.class);
            TableUtils.createTable(connectionSource, ShowAlerts.class);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to create tables", e);
            // Rethrown unchecked because onCreate cannot throw SQLException. Opening the database
            // then fails instead of carrying on without tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only hold data the backend sends again and alerts for coming shows, so a new
     * version starts with fresh tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores errors, so a table that does not exist does not stop the upgrade.
            TableUtils.dropTable(connectionSource, ShowTimings.class, true);
            TableUtils.dropTable(connectionSource, ShowAlerts.class, true);
            // Recreated from the current table classes, so their present columns apply.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to upgrade tables", e);
            throw new RuntimeException(e);
        }
    }
}
