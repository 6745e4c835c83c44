/* Stand-in for the FileDownloader library's FileDownloadConfiguration (org.wlf.filedownloader, not served by Maven Central). */
package org.wlf.filedownloader;

import android.content.Context;

/**
 * Builder keeps the application context, a task count of at least 1 (default 2), non-negative
 * retries, debug and a 15000 ms timeout, which build copies.
 */
public class FileDownloadConfiguration {

    final Context context;
    final int taskSize;
    final int retryTimes;
    final boolean debug;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder b) {
        context = b.context;
        taskSize = b.taskSize;
        retryTimes = b.retryTimes;
        debug = b.debug;
        connectTimeout = b.connectTimeout;
    }

    public static class Builder {
        private final Context context;
        private int taskSize = 2;
        private int retryTimes;
        private boolean debug;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder configDownloadTaskSize(int size) {
            taskSize = Math.max(1, size);
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            retryTimes = Math.max(0, times);
            return this;
        }

        public Builder configDebugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder configConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
