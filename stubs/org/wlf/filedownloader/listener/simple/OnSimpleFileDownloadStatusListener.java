/* Stand-in for the FileDownloader library's OnSimpleFileDownloadStatusListener (org.wlf.filedownloader, not served by Maven Central): empty bodies to override. */
package org.wlf.filedownloader.listener.simple;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public abstract class OnSimpleFileDownloadStatusListener implements OnFileDownloadStatusListener {

    public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
    }

    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
    }

    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
    }

    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
    }
}
