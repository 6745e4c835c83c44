/*
 * A lazily created singleton that tracks one download at a time. startDown keeps the application
 * context, queues the request and registers a completion receiver that compares the broadcast's id
 * with downloadId, then calls install to open the finished file. getDownloadPercentPoJo queries
 * the same id for progress. Each new startDown replaces the stored id and the receiver, so only
 * the latest download reaches install and its listener.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.eltator.gamesdk.utils.Constants;
import com.eltator.mobile.eventbus.DownLoadBean;

/**
 * Downloads the new game package with the system DownloadManager into the EltatorDownload
 * folder, tells the listener when it is under way and when it is done, then opens the installer.
 */
public class DownloadManagerUtils {

    private static DownloadManagerUtils instance;
    private Context context;
    private DownloadManager downloadManager;
    /**
     * -1 means nothing is queued; getDownloadPercentPoJo returns null while it is negative.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public interface DownloadListener {
        void onDownloadFinish();

        void onDownloadProgress();
    }

    public static DownloadManagerUtils getInstance() {
        if (instance == null) {
            instance = new DownloadManagerUtils();
        }
        return instance;
    }

    /**
     * type is the file's extension ("apk" when empty).
     */
    public void startDown(Context context, String url, String type, final DownloadListener listener) {
        // The receiver is registered on this context, so the application context is used where
        // there is one because it outlives the caller's activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The timestamp keeps names unique; type "zip" gives "update_<millis>.zip", and a null or
        // empty type gives ".apk".
        String name = "update_" + System.currentTimeMillis() + "." + (type == null || type.isEmpty() ? "apk" : type);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Constants.ELTATOR_PATH + name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Drops the previous receiver, so an older download's completion no longer reaches an
        // older listener.
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion broadcast comes for every download on the device; only the one
                // whose id equals downloadId at that moment goes on.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    install();
                    listener.onDownloadFinish();
                }
            }
        };
        // Registered before enqueue, so a very fast completion is not missed.
        this.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadId = downloadManager.enqueue(request);
        listener.onDownloadProgress();
    }

    /** Opens the package installer on the finished download (nothing if it failed). */
    private void install() {
        // Null when the download did not finish successfully.
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri != null) {
            // NEW_TASK is needed because the activity is started from an application context; the
            // read grant lets the installer open the content uri.
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }

    /** The bytes so far of the running download, null when there is none. */
    public DownLoadBean getDownloadPercentPoJo() {
        if (downloadManager == null || downloadId < 0) {
            return null;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Values are downloaded bytes, total bytes and status, in that order; DownloadManager
            // reports a total of -1 until the size is known.
            return new DownLoadBean(
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        } finally {
            // Closed in finally so the cursor is released on each return path.
            cursor.close();
        }
    }

    public void unregisterReceiver() {
        if (receiver != null && context != null) {
            try {
                // Unregistering a receiver that is not registered throws; the catch absorbs that.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when there was no context to unregister from.
        receiver = null;
    }
}
