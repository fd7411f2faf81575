// Stand-in for the Pangle ad SDK: the internal video preloader (h/f/a.java spells it d_2). It fetches whole
// videos into the disk cache on background threads.
package com.bytedance.sdk.openadsdk.h;

import com.bytedance.sdk.openadsdk.h.a.c;
import com.bytedance.sdk.openadsdk.utils.s;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class d_2 {

    private static final String TAG = "VideoPreloader";
    private static final d_2 INSTANCE = new d_2();

    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int maxBytes = Integer.MAX_VALUE;
    private ExecutorService executor;
    private final Map<String, Future<?>> running = new HashMap<>();

    public static d_2 c() {
        return INSTANCE;
    }

    /**
     * Connect, read and write time-outs in milliseconds. A fetch writes nothing to the network, so
     * the last one is not used.
     */
    public synchronized void a(long connect, long read, long write) {
        connectTimeout = (int) connect;
        readTimeout = (int) read;
    }

    /**
     * The largest video, in bytes, that a preload keeps.
     */
    public synchronized void a(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Fetches the video from the first url that answers and keeps it in the disk cache under key,
     * unless it is kept already (force fetches it again). A video larger than size (or than the
     * largest set by a(int)) is not kept. hasKey is not needed by this stand-in.
     */
    public synchronized void a(boolean force, boolean hasKey, int size, final String key, final String[] urls) {
        final c cache = e_2.c();
        if (!e_2.preloadOn || cache == null || key == null || urls == null || urls.length == 0
                || running.containsKey(key)) {
            return;
        }
        final File file = cache.a(key);
        if (!force && file.isFile()) {
            return;
        }
        final int limit = size > 0 ? Math.min(size, maxBytes) : maxBytes;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, e_2.preloadThreads), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        running.put(key, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String url : urls) {
                        if (fetch(url, file, limit)) {
                            cache.b();
                            s.b(TAG, "kept " + url);
                            break;
                        }
                    }
                } finally {
                    finished(key);
                }
            }
        }));
    }

    /**
     * Cancels the preload of a key.
     */
    public synchronized void a(String key) {
        Future<?> future = running.remove(key);
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Cancels every preload.
     */
    public synchronized void d() {
        for (Future<?> future : running.values()) {
            future.cancel(true);
        }
        running.clear();
    }

    /**
     * Cancels every preload and stops the threads; a later preload starts them again.
     */
    public synchronized void a() {
        d();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private synchronized void finished(String key) {
        running.remove(key);
    }

    private boolean fetch(String url, File file, int limit) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    total += n;
                    if (total > limit || Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return part.renameTo(file);
        } catch (IOException e) {
            s.b(TAG, "fetch failed " + url + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            part.delete();
        }
    }
}
