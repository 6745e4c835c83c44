/*
 * Each loadImage call adds one job to a shared deque and submits one pool task, which takes
 * whichever job the type picks. That may be another caller's job. The view's tag records the path
 * it last asked for. The decoded bitmap is posted to the main thread and applied only while the
 * tag still matches. A null bitmap leaves the view unchanged.
 */
package com.eltator.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads an image from the net (or a file) on a small pool and sets it on the ImageView, unless the
 * view was given another path meanwhile. Waiting loads are taken first-in or last-in by Type.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;
    private final ExecutorService pool;
    private final Type type;
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        this.pool = Executors.newFixedThreadPool(threadCount);
        this.type = type;
    }

    /**
     * The arguments matter only on the first call. Later calls get the existing instance with its
     * original thread count and type.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // Tags the view with its newest request, so a result for an older path is dropped when it
        // arrives.
        imageView.setTag(path);
        tasks.add(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = isFromNet ? download(path) : BitmapFactory.decodeFile(path);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Each call adds one job and submits one task, so each task finds a job. With LIFO
                // the newest request runs first, ahead of older ones still waiting.
                Runnable task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * Connect and read each time out after 15 seconds. Any failure returns null, and the
     * connection is disconnected in every case.
     */
    private static Bitmap download(String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
