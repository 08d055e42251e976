/*
 * Wraps one RoleInfoDbHelper kept in a static field. init must run first; query reads matching
 * rows into a JSONArray of string-valued objects; update and insert write through the helper's
 * writable database.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.util.RoleInfoDbHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据库访问类，基于RoleInfoDbHelper；所有的值都以参数方式传入SQL。
 */
public final class LocalDatabase {
    private static final String TAG = LocalDatabase.class.getSimpleName();

    private static RoleInfoDbHelper dbHelper;

    /**
     * 初始化数据库，只创建一次
     */
    public static synchronized void init(Context context) {
        // Later calls and a null context leave the helper unchanged; the helper keeps the
        // application context so that no activity is held.
        if (dbHelper == null && context != null) {
            dbHelper = new RoleInfoDbHelper(context.getApplicationContext());
        }
    }

    /**
     * 查询，返回每一行一个JSONObject（列名为key）的JSONArray；未初始化时返回空数组
     */
    public static JSONArray query(String table, String[] columns, String selection, String[] selectionArgs,
            String orderBy) {
        JSONArray rows = new JSONArray();
        if (dbHelper == null) {
            DebugConfig.e(TAG, "database is not inited");
            return rows;
        }
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null,
                    orderBy);
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read with getString, so numbers come back as text (a level
                    // of 12 becomes "12"); a SQL NULL gives a null value, which JSONObject.put
                    // drops.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.put(row);
            }
        } catch (JSONException e) {
            DebugConfig.e(TAG, "query exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    public static boolean exists(String table, String selection, String[] selectionArgs) {
        // True when at least one row matches; all columns are fetched only to count the rows.
        return query(table, null, selection, selectionArgs, null).length() > 0;
    }

    /**
     * These need init first: with no helper they throw NullPointerException. update returns the
     * number of changed rows, and insert returns the new row id or -1 on error.
     */
    public static int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return dbHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public static long insert(String table, ContentValues values) {
        return dbHelper.getWritableDatabase().insert(table, null, values);
    }
}
