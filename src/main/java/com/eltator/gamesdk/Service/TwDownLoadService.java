/*
 * Runs an app download in the background. Each start intent supplies a task id and a task type,
 * which are passed to DownloadManagerUtils together with a listener. Before each download starts,
 * a content observer is registered on the downloads provider. That observer is given the
 * main-thread handler, which posts the current progress bean to the EventBus. When the download
 * finishes, the observer is unregistered and the service stops itself. onDestroy unregisters the
 * observer again and also releases the utility's receiver.
 */
package com.eltator.gamesdk.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.versionupdates.DownloadChangeObserver;
import com.eltator.gamesdk.versionupdates.DownloadManagerUtils;
import com.eltator.mobile.eventbus.DownLoadBean;
import de.greenrobot.event.EventBus;

public class TwDownLoadService extends Service {
    /**
     * Runs on the main looper, so EventBus subscribers receive progress on the UI thread. Only
     * message code 1 is handled, and a null progress snapshot posts nothing.
     */
    public Handler downLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DownLoadBean downLoadBean = DownloadManagerUtils.getInstance().getDownloadPercentPoJo();
                if (downLoadBean != null) {
                    EventBus.getDefault().post(downLoadBean);
                }
            }
        }
    };
    private DownloadChangeObserver downloadObserver;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Registers the observer before the download starts, so progress callbacks have an
            // observer to forward to. Because init unregisters any previous observer first,
            // repeated start commands leave only one registered.
            initDownloadChangeObserver();
            final String downloadUrl = intent.getStringExtra("downloadTaskId");
            final String downloadType = intent.getStringExtra("downloadTaskType");
            // Falls back to the service itself as the context when the SDK has no application set.
            Context context = TWSDK.getInstance().getApplication();
            if (context == null) {
                context = this;
            }

            DownloadManagerUtils.getInstance().startDown(context, downloadUrl, downloadType, new DownloadManagerUtils.DownloadListener() {
                @Override
                public void onDownloadFinish() {
                    if (downloadObserver != null) {
                        downloadObserver.onDownloadFinish();
                    }
                    // Unregisters before stopSelf. onDestroy then calls it again, but the field
                    // was reset to null here, so that second call does nothing.
                    unregisterContentObserver();
                    stopSelf();
                }

                @Override
                public void onDownloadProgress() {
                    if (downloadObserver != null) {
                        downloadObserver.startDownloadProgress();
                    }
                }
            });


        }
        // A restarted service can receive a null intent; the check above skips all work in that
        // case.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 取消订阅onChange
     */
    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    private void initDownloadChangeObserver() {
        // Drops any observer from an earlier start so the field and the resolver never hold two.
        unregisterContentObserver();
        downloadObserver = new DownloadChangeObserver(downLoadHandler);
        getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), false, downloadObserver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterContentObserver();
        DownloadManagerUtils.getInstance().unregisterReceiver();
    }
}
