/*
 * Stand-in for the FileDownloader library (org.wlf.filedownloader, not served by Maven Central): it
 * downloads a url over HTTP (HttpURLConnection, resuming a partial file with a Range request) on
 * worker threads and tells the registered listeners on the main thread. Only the calls the SDK
 * makes are here.
 */
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads urls over HTTP on a fixed pool of taskSize threads, and init must run before any other
 * call, since detect, start, create and open all use the config, executor and main-thread Handler
 * it sets. The files map holds one DownloadFileInfo per url, and the running map holds that url's
 * active Task, so start does nothing while a task for the url is still listed. A Task resumes from
 * the current length of the file with a Range request, starts again from zero when the server
 * answers 200, and stops at its next read once pause sets its flag. Errors become
 * FileDownloadStatusFailReason types, and a task retries up to retryTimes unless it was paused or
 * the url is illegal or missing. Status and change events are posted to the main Looper, while
 * delete calls its listeners on the caller's thread; reStart removes the running entry before it
 * calls start, so a new task can begin before the paused one has seen its flag.
 */
public final class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static FileDownloadConfiguration config;
    private static ExecutorService executor;
    private static Handler main;
    private static final List<OnFileDownloadStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, DownloadFileInfo> files = new ConcurrentHashMap<>();
    private static final Map<String, Task> running = new ConcurrentHashMap<>();

    private FileDownloader() {
    }

    public static void init(FileDownloadConfiguration configuration) {
        config = configuration;
        executor = Executors.newFixedThreadPool(configuration.taskSize);
        main = new Handler(Looper.getMainLooper());
    }

    public static boolean isInit() {
        return config != null;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener l) {
        if (!statusListeners.contains(l)) {
            statusListeners.add(l);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener l) {
        statusListeners.remove(l);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener l) {
        if (!changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener l) {
        changeListeners.remove(l);
    }

    /** Asks the server for the file's size: an unknown url is new, a known one exists. */
    public static void detect(final String url, final OnDetectBigUrlFileListener l) {
        if (files.containsKey(url)) {
            main.post(() -> l.onDetectUrlFileExist(url));
            return;
        }
        executor.execute(() -> {
            try {
                HttpURLConnection c = open(url, 0);
                int code = c.getResponseCode();
                long size = c.getContentLengthLong();
                c.disconnect();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                main.post(() -> l.onDetectNewDownloadFile(url, fileNameOf(url), defaultDir(), size));
            } catch (Exception e) {
                main.post(() -> l.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(e.getMessage(), e)));
            }
        });
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        create(url, saveDir, fileName);
        start(url);
    }

    /** Starts (or resumes) the download of url; a url not seen before is saved in the default folder. */
    public static void start(String url) {
        DownloadFileInfo info = files.get(url);
        if (info == null) {
            info = create(url, defaultDir(), fileNameOf(url));
        }
        if (running.containsKey(url)) {
            return;
        }
        Task task = new Task(info);
        running.put(url, task);
        final DownloadFileInfo f = info;
        status(l -> l.onFileDownloadStatusWaiting(f));
        executor.execute(task);
    }

    /** Drops what was downloaded of url and downloads it again. */
    public static void reStart(String url) {
        pause(url);
        DownloadFileInfo info = files.get(url);
        if (info != null) {
            new File(info.getFilePath()).delete();
            info.downloadedSize = 0;
        }
        running.remove(url);
        start(url);
    }

    public static void pause(String url) {
        Task task = running.get(url);
        if (task != null) {
            task.paused = true;
        }
    }

    public static void pauseAll() {
        for (Task task : running.values()) {
            task.paused = true;
        }
    }

    public static void delete(String url, boolean deleteFile, OnDeleteDownloadFileListener l) {
        pause(url);
        DownloadFileInfo info = files.remove(url);
        if (info == null) {
            l.onDeleteDownloadFileFailed(null, new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("no download of " + url));
            return;
        }
        l.onDeleteDownloadFilePrepared(info);
        File file = new File(info.getFilePath());
        if (deleteFile && file.exists() && !file.delete()) {
            l.onDeleteDownloadFileFailed(info, new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("cannot delete " + file));
            return;
        }
        for (OnDownloadFileChangeListener c : changeListeners) {
            c.onDownloadFileDeleted(info);
        }
        l.onDeleteDownloadFileSuccess(info);
    }

    private static DownloadFileInfo create(String url, String saveDir, String fileName) {
        final DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName);
        files.put(url, info);
        main.post(() -> {
            for (OnDownloadFileChangeListener c : changeListeners) {
                c.onDownloadFileCreated(info);
            }
        });
        return info;
    }

    private static String defaultDir() {
        File base = config.context.getExternalFilesDir(null);
        return new File(base != null ? base : config.context.getFilesDir(), "yxsdk").getAbsolutePath();
    }

    private static String fileNameOf(String url) {
        String path = url.replaceAll("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download.apk" : name;
    }

    private static HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(config.connectTimeout);
        c.setReadTimeout(config.connectTimeout);
        if (from > 0) {
            c.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return c;
    }

    private interface Call {
        void on(OnFileDownloadStatusListener l);
    }

    private static void status(final Call call) {
        main.post(() -> {
            for (OnFileDownloadStatusListener l : statusListeners) {
                call.on(l);
            }
        });
    }

    private static class Task implements Runnable {
        final DownloadFileInfo info;
        volatile boolean paused;

        Task(DownloadFileInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            status(l -> l.onFileDownloadStatusPreparing(info));
            for (int tries = 0; ; tries++) {
                try {
                    download();
                    return;
                } catch (FileDownloadStatusFailReason reason) {
                    boolean retry = tries < config.retryTimes && !paused
                            && !FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(reason.getType())
                            && !FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(reason.getType());
                    if (!retry) {
                        running.remove(info.url);
                        status(l -> l.onFileDownloadStatusFailed(info.url, info, reason));
                        return;
                    }
                    final int times = tries + 1;
                    status(l -> {
                        if (l instanceof OnSimpleFileDownloadStatusListener) {
                            ((OnSimpleFileDownloadStatusListener) l).onFileDownloadStatusRetrying(info, times);
                        }
                    });
                }
            }
        }

        private void download() throws FileDownloadStatusFailReason {
            File file = new File(info.getFilePath());
            file.getParentFile().mkdirs();
            long have = file.exists() ? file.length() : 0;
            try {
                HttpURLConnection c = open(info.url, have);
                int code = c.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                    throw new FileDownloadStatusFailReason(info.url, "HTTP " + code, FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST, null);
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new FileDownloadStatusFailReason(info.url, "HTTP " + code, FileDownloadStatusFailReason.TYPE_UNKNOWN, null);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    have = 0;
                }
                long length = c.getContentLengthLong();
                info.downloadedSize = have;
                info.fileSize = length < 0 ? -1 : have + length;
                status(l -> l.onFileDownloadStatusPrepared(info));
                long start = System.currentTimeMillis();
                long last = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (paused) {
                            running.remove(info.url);
                            status(l -> l.onFileDownloadStatusPaused(info));
                            return;
                        }
                        out.write(buf, 0, n);
                        info.downloadedSize += n;
                        long now = System.currentTimeMillis();
                        if (now - last >= 200 || info.downloadedSize == info.fileSize) {
                            last = now;
                            float speed = (info.downloadedSize - have) / Math.max(1f, (now - start) / 1000f) / 1024f;
                            long remaining = info.fileSize < 0 ? -1 : (long) ((info.fileSize - info.downloadedSize) / 1024f / Math.max(speed, 0.001f));
                            status(l -> l.onFileDownloadStatusDownloading(info, speed, remaining));
                            for (OnDownloadFileChangeListener cl : changeListeners) {
                                main.post(() -> cl.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE));
                            }
                        }
                    }
                }
                if (info.fileSize < 0) {
                    info.fileSize = info.downloadedSize;
                }
                if (config.debug) {
                    Log.i(TAG, "downloaded " + info.url + " to " + file + " (" + info.downloadedSize + " bytes)");
                }
                running.remove(info.url);
                status(l -> l.onFileDownloadStatusCompleted(info));
            } catch (FileDownloadStatusFailReason e) {
                throw e;
            } catch (MalformedURLException | IllegalArgumentException | ClassCastException e) {
                throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e);
            } catch (SocketTimeoutException e) {
                throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e);
            } catch (UnknownHostException | ConnectException e) {
                throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e);
            } catch (IOException e) {
                String type = String.valueOf(e.getMessage()).contains("ENOSPC") || file.getParentFile().getUsableSpace() == 0
                        ? FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL : FileDownloadStatusFailReason.TYPE_UNKNOWN;
                throw new FileDownloadStatusFailReason(info.url, e.getMessage(), type, e);
            }
        }
    }
}
