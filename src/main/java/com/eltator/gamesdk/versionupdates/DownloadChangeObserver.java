package com.eltator.gamesdk.versionupdates;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the download provider; while a download runs, each change asks the handler (message 1)
 * to post the progress.
 */
public class DownloadChangeObserver extends ContentObserver {

    private final Handler handler;
    private boolean inProgress = false;

    public DownloadChangeObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (inProgress) {
            handler.sendEmptyMessage(1);
        }
    }

    public void startDownloadProgress() {
        inProgress = true;
        handler.sendEmptyMessage(1);
    }

    public void onDownloadFinish() {
        inProgress = false;
        handler.sendEmptyMessage(1);
    }
}
