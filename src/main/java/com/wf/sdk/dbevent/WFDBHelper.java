/*
 * Opens the SQLite file that holds the SDK's event table, creating the table the first time, and
 * shares one helper per process. getWritableDatabase caches the opened database and returns null
 * when the memory or storage checks fail, so every caller must handle a null database.
 */
package com.wf.sdk.dbevent;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.wf.sdk.utils.WFLogUtil;

public class WFDBHelper extends SQLiteOpenHelper {
    // 数据库
    private static final String TAG = WFDBHelper.class.getSimpleName();
    private static String DB_NAME = "wf_sdk.db";
    private Context context;
    private static WFDBHelper instance;                                              //WFDBHelper 实例
    private SQLiteDatabase mSqLiteDatabase;
    // 表名定义
    public static String SDK_EVENT_TABLE_NAME = "wfevent";                           //事件表名
    /**
     * The schema has an integer primary key id, a sid column that the DAO deletes by, and
     * occur_time in epoch milliseconds that the DAO compares against its cutoff.
     */
    public static final String CREATE_SDK_EVENT_TABLE_SQL = "create table " + SDK_EVENT_TABLE_NAME + "(id integer primary key ," +
            "sid varchar,sid_index integer,occur_time long,event_data varchar)"; //建表语句

    public static final String CLEAR_TABLE_DATA_SQL = "delete from %s";

    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        WFLogUtil.i(TAG, "手机当前可用内存：" + mi.availMem);
        return mi.availMem;
    }

    private WFDBHelper(Context context) {
        // Schema version 4. Because onUpgrade only logs, a file created under an older version
        // keeps its old schema.
        super(context, DB_NAME, null, 4);
        this.context = context;
    }
    /**
     * The first caller's context is kept for the life of the process. Contexts passed in later
     * calls are ignored.
     */
    public static synchronized WFDBHelper getInstance(Context context){
        if(instance == null){
            instance = new WFDBHelper(context);
        }
        return instance;
    }

    // 仅在可用内存足够且外部存储已挂载时才打开数据库，否则返回 null
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() throws SQLiteCantOpenDatabaseException {
        // The cached handle is reopened here because every DAO method closes the database it used,
        // which leaves this field holding a closed handle.
        if(mSqLiteDatabase == null||!mSqLiteDatabase.isOpen()) {
            // availMem is in bytes, so opening needs more than 200,000,000 bytes free. A null
            // context also makes the method return null.
            if (context != null && getAvailMemory(context) > 200000000L && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                try {
                    // If opening throws, callers get null, as when there is too little memory.
                    mSqLiteDatabase = super.getWritableDatabase();
                } catch (Exception e) {
                    mSqLiteDatabase = null;
                }
            else return null;
            return mSqLiteDatabase;
        }else{
            return mSqLiteDatabase;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        WFLogUtil.iT("DBHelper.onCreate","第一创建数据库被执行,只被执行一次");
        sqLiteDatabase.execSQL(CREATE_SDK_EVENT_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration happens on a version change; only the two version numbers are logged.
        WFLogUtil.iT("DBHelper.onUpgrade","数据库被更新了");
        WFLogUtil.iT("oldVersion",oldVersion);
        WFLogUtil.iT("newVersion",newVersion);
    }
}
