/*
 * Process-wide access point to the ORMLite database holding ShowTimings and ShowAlerts rows.
 * getInstance builds one DBManager around a DBHelper on first call, and each entity's Dao is
 * created on first use and then cached. Inserts use createOrUpdate, deletes remove a given row,
 * and lookups match exact field values or compare a raw millisecond column. The query methods
 * differ in failure handling: most log and return null, while getShowAlertsAfterCurrentTime passes
 * SQLException to its caller.
 */
package com.dormelia.bplay.database;

import android.content.Context;
import android.util.Log;

import com.dormelia.bplay.databasemodel.ShowAlerts;
import com.dormelia.bplay.databasemodel.ShowTimings;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DBManager {

    private static final String TAG = "DBManager";

    /**
     * Static and shared by all instances; each constructor call replaces it with a new helper.
     */
    private static DBHelper dbHelper;
    private static DBManager dbManager;

    private Dao<ShowTimings, Integer> showTimingsDao = null;

    private Dao<ShowAlerts, Integer> showAlertsDao = null;

    public DBManager(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static DBManager getInstance(Context context) {
        // The context from the first call builds the helper; contexts passed later are ignored.
        if (dbManager == null)
            dbManager = new DBManager(context);
        return dbManager;
    }

    /**
     * The Dao is fetched from the helper once and reused for later calls on this instance.
     */
    private Dao<ShowTimings, Integer> getShowTimingsDao() throws SQLException {
        if (showTimingsDao == null) {
            showTimingsDao = dbHelper.getDao(ShowTimings.class);
        }
        return showTimingsDao;
    }

    private Dao<ShowAlerts, Integer> getShowAlertsDao() throws SQLException {
        if (showAlertsDao == null) {
            showAlertsDao = dbHelper.getDao(ShowAlerts.class);
        }
        return showAlertsDao;
    }

    /**
     * createOrUpdate inserts a new row or updates the one with the same id; a null argument is
     * ignored.
     */
    public void insertShowTimings(ShowTimings showTimings) throws SQLException {
        if (showTimings != null) {
            Log.e(TAG, showTimings.toString());
            getShowTimingsDao().createOrUpdate(showTimings);
        }
    }

    /**
     * Deletes the row matching the given object's id; null is ignored.
     */
    public void removeShowAlerts(ShowAlerts showAlerts) throws SQLException {
        if (showAlerts != null) {
            getShowAlertsDao().delete(showAlerts);
        }
    }

    public void insertShowAlerts(ShowAlerts showAlerts) throws SQLException {
        if (showAlerts != null) {
            Log.e(TAG, showAlerts.toString());
            getShowAlertsDao().createOrUpdate(showAlerts);
        }
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<ShowAlerts> getAllShowAlerts() {
        List<ShowAlerts> showAlertsList = null;
        try {
            showAlertsList = getShowAlertsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return showAlertsList;
    }

    /**
     * Rows must match both playlist_date and show_type exactly; a null date returns null without
     * querying, and a SQLException also yields null.
     */
    public List<ShowTimings> getShowTimingsByDateAndShow(String playlistDate, String showtype) {
        List<ShowTimings> showTimingsList = null;
        if (playlistDate != null) {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("playlist_date", playlistDate);
            fieldValues.put("show_type", showtype);
            try {
                showTimingsList = getShowTimingsDao().queryForFieldValuesArgs(fieldValues);
                Log.e(TAG, "show timings list");
                for (ShowTimings show : showTimingsList) {
                    Log.e(TAG, show.toString());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return showTimingsList;

    }

    /**
     * Any exception, not only SQLException, is caught and turned into a null result, which callers
     * must check.
     */
    public List<ShowAlerts> getShowAlertsByShowTiming(String showTiming) {
        List<ShowAlerts> showAlertsList = null;
        try {
            showAlertsList = getShowAlertsDao().queryForEq("show_timing", showTiming);
            Log.e(TAG, "Show alerts List");
            for (ShowAlerts show : showAlertsList) {
                Log.e(TAG, show.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAlertsList = null;
        }
        return showAlertsList;
    }

    public List<ShowAlerts> getShowAlertsAfterCurrentTime(long currentTime) throws SQLException {
        // The long is written straight into the SQL; only rows with show_timing_millis strictly
        // greater than it are returned.
        String query = "select * from showalerts where show_timing_millis > " + currentTime;
        // The Dao's raw row mapper turns each result row back into a ShowAlerts object; getResults
        // then reads all rows into a list.
        GenericRawResults<ShowAlerts> rawResults = getShowAlertsDao().queryRaw(query, getShowAlertsDao().getRawRowMapper());
        return rawResults.getResults();
    }
}
