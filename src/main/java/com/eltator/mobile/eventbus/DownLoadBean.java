package com.eltator.mobile.eventbus;

/**
 * The progress of the update download, posted on EventBus while it runs.
 */
public class DownLoadBean {

    public long downloadedBytes;
    public long totalBytes;
    public int status;

    public DownLoadBean(long downloadedBytes, long totalBytes, int status) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.status = status;
    }
}
