/*
 * Keeps a local SQLite cache of location fixes in the location_cache table so they can be uploaded
 * later. Rows are inserted with an isUploaded flag, and getAllSinces reads back the rows still at
 * 0 from a given timestamp on. markUploadedById sets that flag to 1 one row at a time, while
 * deleteOldData and deleteAllData prune the table. Each write and query catches its own exceptions
 * and only logs them, so callers get no failure signal.
 */
package com.fenretec.tshop.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "location_db.sqlite";
    /**
     * Raising this version makes onUpgrade run, which drops the table and every cached row.
     */
    private static final int DATABASE_VERSION = 1;

    public LocationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id on insert. isUploaded defaults to 0, which getAllSinces treats as not
        // yet uploaded.
        String createTable = "CREATE TABLE IF NOT EXISTS location_cache (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "latitude REAL, " +
                "longitude REAL, " +
                "userId TEXT, " +
                "type TEXT, " +
                "timestamp INTEGER, " +
                "isUploaded INTEGER DEFAULT 0, " +
                "nowDate TEXT)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and then recreated empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS location_cache");
        onCreate(db);
    }

    public void insertLocation(LocationEntity loc) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "INSERT INTO location_cache (latitude, longitude, userId, type, timestamp, isUploaded, nowDate) VALUES (?, ?, ?, ?, ?, ?, ?)";
        // Values bind in the same order as the column list in sql, so reordering either one breaks
        // the mapping. The entity's id is not bound, so SQLite gives each insert a new id.
        Object[] args = {
                loc.getLatitude(),
                loc.getLongitude(),
                loc.getUserId(),
                loc.getType(),
                loc.getTimestamp(),
                loc.getIsUploaded(),
                loc.getNowDate()
        };
        
        try {
            db.execSQL(sql, args);
        } catch (Exception e) {
            Log.e("LocationDbHelper", "Error inserting location", e);
        }
    }

    public List<LocationEntity> getAllSinces(long since) {
        List<LocationEntity> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The lower bound is inclusive: with since 1000, a row at timestamp 1000 is returned and
        // one at 999 is not. Rows already uploaded are excluded whatever their time.
        String sql = "SELECT * FROM location_cache WHERE isUploaded = 0 AND timestamp >= ?";
        // rawQuery takes only string arguments, so the bound is passed as text.
        String[] args = {String.valueOf(since)};
        
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                LocationEntity loc = new LocationEntity();
                loc.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                loc.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                loc.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                loc.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                loc.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                loc.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
                loc.setIsUploaded(cursor.getInt(cursor.getColumnIndexOrThrow("isUploaded")));
                loc.setNowDate(cursor.getString(cursor.getColumnIndexOrThrow("nowDate")));
                
                list.add(loc);
            }
        } catch (Exception e) {
            // After an error the list still holds the rows read before it, so a partial result is
            // returned.
            Log.e("LocationDbHelper", "Error fetching location data", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return list;
    }

    public void markUploadedById(long id) {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "UPDATE location_cache SET isUploaded = 1 WHERE id = ?";
        try {
            // An unknown id matches no row and changes nothing.
            db.execSQL(sql, new Object[]{id});
        } catch (Exception e) {
            Log.e("LocationDbHelper", "Error marking uploaded", e);
        }
    }

    public void deleteOldData(long timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        // Rows strictly older than the cutoff are removed whether uploaded or not, so
        // deleteOldData(1000) keeps a row at 1000.
        String sql = "DELETE FROM location_cache WHERE timestamp < ?";
        try {
            db.execSQL(sql, new Object[]{timestamp});
        } catch (Exception e) {
            Log.e("LocationDbHelper", "Error deleting old data", e);
        }
    }

    public void deleteAllData() {
        SQLiteDatabase db = getWritableDatabase();
        String sql = "DELETE FROM location_cache";
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.e("LocationDbHelper", "Error deleting all data", e);
        }
    }
}
