/*
 * Stores, reads and deletes tracked events in the wfevent table through the shared WFDBHelper.
 * Each operation is synchronized on the single DAO instance and fetches the writable database from
 * the helper. If the helper returns null, the method logs, returns null or zero or does nothing,
 * and otherwise closes the database when finished, so the next call reopens it. Reads and deletes
 * by count both use id order. Old rows are found by comparing occur_time with a cutoff set dates
 * days before WFTimeUtils.getZeroTime().
 */
package com.wf.sdk.dbevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFEventDaoDbImpl  implements WFEventBeanDao {
    private static final String TAG = WFEventDaoDbImpl.class.getSimpleName();
    /**
     * Counts the sqlite_master entries of type table with the given name. tableIsExists fills in
     * the name with String.format.
     */
    private static final String TABLE_IS_EXITS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name ='%s'";
    /**
     * Retention window in days, shared by both cutoff queries. Because it is public and not final,
     * changing it moves both cutoffs. With 7, the cutoff is 604,800,000 ms before the zero time.
     */
    public static int dates = 7;
    /**
     * Holds the database last opened by addEvent, findAllEvents or findEventCountsByTime. The
     * other methods use a local variable. Either way, the database is closed before the method
     * returns.
     */
    private SQLiteDatabase mSqliteDatabase;
    private WFDBHelper mDbHelper;

    private static WFEventBeanDao sInstance;

    private WFEventDaoDbImpl(Context context) {
        mDbHelper = WFDBHelper.getInstance(context);
    }

    /**
     * Only the first call creates the DAO, so only that call's context reaches WFDBHelper.
     */
    public synchronized static WFEventBeanDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WFEventDaoDbImpl(context);
        }
        return sInstance;
    }

    @Override
    public synchronized void addEvent(WFEventBean bean) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            WFLogUtil.iT(TAG, "addCkEvent 方法 mSqliteDatabase 为空");
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sid", bean.sid);
            contentValues.put("sid_index", bean.sid_index);
            contentValues.put("occur_time", bean.occur_time);
            contentValues.put("event_data", bean.event_data);
            WFLogUtil.iT("插入的event_data", bean.event_data);
            mSqliteDatabase.insert(WFDBHelper.SDK_EVENT_TABLE_NAME, null, contentValues);
            // This closes the same object that WFDBHelper caches, which is why the helper checks
            // isOpen before handing it out again.
            mSqliteDatabase.close();
        }
    }

    @Override
    public synchronized void delAllEvents() {
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            WFLogUtil.iT(TAG, "delAllCkEvent 方法 mSqliteDatabase 为空");
        } else {
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = mDbHelper.getWritableDatabase();
            }
            String sql = String.format(WFDBHelper.CLEAR_TABLE_DATA_SQL, WFDBHelper.SDK_EVENT_TABLE_NAME);
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();
        }
    }

    /**
     * 删除limit条数据
     */
    @Override
    public synchronized void delEventByCounts(int limit) {
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            WFLogUtil.iT(TAG, "delEventByCount 方法 mSqliteDatabase 为空");
        } else {
            if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = mDbHelper.getWritableDatabase();
            }
            // The subquery picks the limit lowest ids. With limit 50 it removes the same 50 rows
            // that findEventsByCounts(50) returned, provided no lower id was added in between.
            String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where id  in(" +
                    "select  id from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " order by id limit " + limit + ")";

            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();
        }
    }

    /**
     * 删除dates天前的数据
     * 成功返回1
     * 失败返回0
     */
    @Override
    public synchronized int delOldTimeEvent() {
        // Returns 1 whenever a database was available, whether or not any row matched. It returns
        // 0 only when the helper gave null.
        int result = 1;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            WFLogUtil.iT(TAG, "delOldEvent 方法 mSqliteDatabase 为空");
            result = 0;
        } else {
            long zero = WFTimeUtils.getZeroTime();
            // Casting to long keeps 86,400,000 × dates in long arithmetic. That matters from dates
            // = 25 upward, since 86,400,000 × 25 = 2,160,000,000 exceeds the int range.
            long zeroBeforesevencounts = zero - (long) 24 * 60 * 60 * 1000 * dates;

            String oldtimeeventsids =
                    "select sid from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <" + zeroBeforesevencounts;

            // Deletes by session: any sid with at least one row older than the cutoff loses all of
            // its rows, including newer ones.
            String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME +
                    " where sid  in(" + oldtimeeventsids + ")";
            WFLogUtil.iT("delEventBySid  >>  sql===", sql);
            sqLiteDatabase.execSQL(sql);
            sqLiteDatabase.close();

        }
        return result;
    }


    @Override
    public synchronized JSONArray findAllEvents() {
        // null signals that no database was available; an empty table gives an empty array
        // instead.
        JSONArray result = null;
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            WFLogUtil.iT(TAG, "findAllEvents 方法 mSqliteDatabase 为空");
        } else {
            String sql = "select * from " + WFDBHelper.SDK_EVENT_TABLE_NAME;
            Cursor cursor = mSqliteDatabase.rawQuery(sql, null);
            result = new JSONArray();
            while (cursor.moveToNext()) {
                // Rows are added as raw strings, unlike findEventsByCounts, which parses each row
                // into a JSONObject.
                result.put(cursor.getString(cursor.getColumnIndex("event_data")));
            }
            cursor.close();
            mSqliteDatabase.close();
        }
        return result;
    }

    @Override
    public synchronized int findEventCountsByTime() {
        int result = 0;
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        if (mSqliteDatabase == null) {
            WFLogUtil.iT(TAG, "finEventCountByTime 方法 mSqliteDatabase 为空");
        } else {
            long timeZero = WFTimeUtils.getZeroTime();
            long timeOffset = timeZero - (long) 24 * 60 * 60 * 1000 * dates;
            // Counts individual rows older than the cutoff, not sessions. The result can therefore
            // be lower than the number of rows delOldTimeEvent removes.
            String sql = "select count(id) from " + WFDBHelper.SDK_EVENT_TABLE_NAME
                    + " where occur_time <" + timeOffset;
            Cursor cursor = mSqliteDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
            mSqliteDatabase.close();
        }
        return result;
    }

    @Override
    public synchronized JSONArray findEventsByCounts(int limit) {
        JSONArray jsonArray = null;
        SQLiteDatabase sqLiteDatabase = mDbHelper.getWritableDatabase();
        if (sqLiteDatabase == null) {
            WFLogUtil.iT(TAG, "findEventsByCount 方法 mSqliteDatabase 为空");
        } else {
            // Ordering by id returns the lowest-id rows, the same rows delEventByCounts removes
            // for an equal limit.
            String sql = "select  * from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " order by id limit  " + limit;
            WFLogUtil.iT("findEventsByCount>>sql==", sql);
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            jsonArray = new JSONArray();
            while (cursor.moveToNext()) {
                String eventDAta = cursor.getString(cursor.getColumnIndex("event_data"));
                JSONObject contentJsonObject;
                try {
                    // A row whose event_data is not valid JSON is skipped after its stack trace is
                    // printed. The array can then be shorter than limit even when enough rows
                    // exist.
                    contentJsonObject = new JSONObject(eventDAta);
                    jsonArray.put(contentJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        }
        return jsonArray;
    }

    /**
     * Returns false for a null name, a failed query or a zero count. The finally block closes the
     * cursor whenever one was opened.
     */
    public static boolean tableIsExists(SQLiteDatabase sqLiteDatabase, String table_name) {
        boolean result = false;
        boolean exists = false;
        if (null != table_name) {
            Cursor cursor = null;
            String sql = String.format(WFEventDaoDbImpl.TABLE_IS_EXITS_SQL, table_name);
            WFLogUtil.iT("tableIsExists>>sql", sql);
            try {
                cursor = sqLiteDatabase.rawQuery(sql, null);
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) exists = true;
                    else exists = false;
                }
            } catch (Exception e) {
                exists = false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            result = exists;
        }
        return result;
    }
}
