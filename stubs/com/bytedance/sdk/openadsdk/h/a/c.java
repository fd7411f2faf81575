// Stand-in for the Pangle ad SDK: its internal disk cache for preloaded videos, one file per key.
package com.bytedance.sdk.openadsdk.h.a;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class c {

    private final File dir;
    private long maxBytes = Long.MAX_VALUE;

    public c(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create cache directory " + dir);
        }
        this.dir = dir;
    }

    /**
     * Sets the most bytes the cache holds and drops the oldest files above it.
     */
    public void a(long maxBytes) {
        this.maxBytes = maxBytes;
        b();
    }

    /**
     * The file for a key; it exists only once a preload has kept the video.
     */
    public File a(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the oldest files until the cache fits its size.
     */
    public synchronized void b() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }

    /**
     * Empties the cache.
     */
    public synchronized void a() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
