/* Stand-in for the FileDownloader library's DownloadFileInfo (org.wlf.filedownloader, not served by Maven Central): one download's url, file and sizes. */
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {

    final String url;
    final String saveDir;
    final String fileName;
    volatile long downloadedSize;
    volatile long fileSize;

    DownloadFileInfo(String url, String saveDir, String fileName) {
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return new File(saveDir, fileName).getAbsolutePath();
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public long getFileSizeLong() {
        return fileSize;
    }
}
