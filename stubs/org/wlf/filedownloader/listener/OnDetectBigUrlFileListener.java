/* Stand-in for the FileDownloader library's OnDetectBigUrlFileListener (org.wlf.filedownloader, not served by Maven Central). */
package org.wlf.filedownloader.listener;

public interface OnDetectBigUrlFileListener {

    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {
        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
