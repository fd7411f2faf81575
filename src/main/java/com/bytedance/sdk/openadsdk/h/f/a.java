/*
 * Sets up a disk-backed video cache and one background worker thread that takes preload requests
 * and hands them to the d_2 loader. The singleton's constructor calls b(). b() builds the on-disk
 * cache, configures e_2 and f_2, starts the worker a_2 and applies loader settings. a(request)
 * calls b() again, so setup is retried for as long as it keeps failing. A preload request goes
 * from the caller into the worker's pending queue, is turned into a ready task under the worker's
 * monitor, and is then run and recycled into a small pool; b(request) skips the worker and only
 * asks f_2 for an address.
 */
package com.bytedance.sdk.openadsdk.h.f;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.m;
import com.bytedance.sdk.openadsdk.h.a.c;
import com.bytedance.sdk.openadsdk.h.d_2;
import com.bytedance.sdk.openadsdk.h.e_2;
import com.bytedance.sdk.openadsdk.h.f_2;
import com.bytedance.sdk.openadsdk.h.g.d;
import com.bytedance.sdk.openadsdk.utils.s;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class a {

    public static final boolean a_4 = s.c();

    /**
     * Worker thread. It is null until b() gets past its null-cache check, and once it is set,
     * later b() calls return true at once.
     */
    private a_2 c;

    private HashMap<String, Boolean> b_3 = new HashMap<>();

    ///////////////////////////////////////////////////////

    private a() {
        b();
    }

    /**
     * There is only one instance: the JVM initialises holder class b once, on the first call here,
     * and that runs the constructor and its setup.
     */
    public static a a() {
        return b.a;
    }

    private static class b {
        private static final a a = new a();
    }

    ///////////////////////////////////////////////////////

    public boolean b() {
        if (c != null) {
            return true;
        }

        // A null cache means there is no external storage or an IOException occurred, so setup
        // stops with c still null and the next call tries again.
        c diskCache = c();
        if (diskCache == null) {
            return false;
        }

        {
            e_2.a(true);
            e_2.b(true);
            e_2.a(1);

            f_2.a().d();

            try {
                c = new a_2();
                c.start();

                e_2.a(diskCache, m.a());
                d_2.c().a(30 * 1000L, 30 * 1000L, 30 * 1000L);

            } catch (Exception e) {
                return false;
            }
        }

        // Reached only on the success path; the argument works out to 10 * 1024 * 1024 - 1 =
        // 10485759.
        d_2.c().a(1024 * 1024 * 10 - 1);
        return true;
    }

    /**
     * 通过预加载方式参与缓存
     */
    public boolean a(com.bytedance.sdk.openadsdk.h.f.b request) {
        // Returns false without queuing when the cache cannot be created; otherwise the request is
        // handed to the worker and handled asynchronously.
        if (b()) {
            c.a(request);
            return true;
        }
        return false;
    }

    /**
     * 获取缓存后地址
     */
    public String b(com.bytedance.sdk.openadsdk.h.f.b request) {
        if (request == null) {
            return null;
        }

        // A null or empty c falls back to a. For example, a = "v1" and c = "" give url "v1" with
        // the flag false, while c = "v2" gives url "v2" and still passes "v1" as the last
        // argument.
        final boolean hasBackupUrl = !TextUtils.isEmpty(request.c);
        final String url = hasBackupUrl ? request.c : request.a;

        return f_2.a().a(false,
                hasBackupUrl, url, request.a);
    }

    ///////////////////////////////////////////////////////

    private static c c() {
        File cacheFile = null;
        c diskCache = null;

        // Without external storage no cache file is built and null is returned.
        boolean hasSdcard = com.bytedance.sdk.openadsdk.h.g.a.d();
        if(hasSdcard) {
            cacheFile = new File(com.bytedance.sdk.openadsdk.h.g.a.a(com.bytedance.sdk.openadsdk.h.g.a.b(), "cache")
                    .getPath());
        }



        if (hasSdcard) {
            if (!cacheFile.exists())
                cacheFile.mkdirs();
            try {
                diskCache = new c(cacheFile);

                // 设置默认情况下支持的最大缓存大小
                long maxSize = 1024 * 1024 * 100;

                // The limit works out to 100 * 1024 * 1024 = 104857600.
                diskCache.a(maxSize);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return diskCache;
    }

    ///////////////////////////////////////////////////////

    class a_2 extends Thread {
        /**
         * Pool of recycled tasks that holds at most 10; a task offered when the pool is full is
         * dropped.
         */
        private final Queue<a_3> d_4;
        /**
         * Tasks ready to run, filled by c() from the pending queue.
         */
        private Queue<a_3> b;
        /**
         * Run flag; only action 4 clears it.
         */
        private boolean c;
        /**
         * Pending tasks whose request fields have not been copied yet; producers add to it while
         * holding the thread's monitor.
         */
        private Queue<a_3> e;

        public a_2() {
            d_4 = new ArrayBlockingQueue<>(10);
            b = new LinkedBlockingQueue<>();
            c = true;

            e = new LinkedBlockingQueue<>();
        }

        @Override
        public void run() {
            while (c) {
                // Producers enqueue while holding this same monitor. A request is therefore either
                // already in e when the check runs, or it arrives while the thread is in wait()
                // and its notify wakes the thread.
                synchronized (this) {
                    // check queued request.
                    if (!e.isEmpty()) {
                        c();
                    }

                    while (!b.isEmpty()) {
                        a_3 task = b.poll();
                        if (task == null) {
                            continue;
                        }

                        // This class only builds action 0. Actions 1 to 4 send other commands to
                        // the loader and to e_2.
                        switch (task.a) {
                            case 0: {
                                // Keeps only the URLs that pass d.a. For example, c = {"v1"} with
                                // d.a("v1") false still calls the loader, with an empty array.
                                if (task.c != null && task.c.length > 0) {
                                    final ArrayList<String> checkedUrls = new ArrayList<>();
                                    for (String item : task.c) {
                                        final boolean result = d.a(item);
                                        if (result) {
                                            checkedUrls.add(item);
                                        }
                                    }

                                    final String[] targetUrls = checkedUrls.toArray(new String[checkedUrls.size()]);
                                    final boolean hasBackupUrl = !TextUtils.isEmpty(task.e);
                                    d_2.c()
                                            .a(false,
                                                    hasBackupUrl, task.d,
                                                    task.b, targetUrls);
                                }
                                break;
                            }
                            case 1: {
                                d_2.c().a(task.b);
                                break;
                            }
                            case 2: {
                                d_2.c().d();
                                break;
                            }
                            case 3: {
                                d_2.c().d();

                                if (e_2.c() != null) {
                                    e_2.c().a();
                                }

                                if (e_2.b() != null) {
                                    e_2.b().a();
                                }
                                break;
                            }
                            case 4: {
                                d_2.c().d();
                                // The outer while loop ends the next time control returns to its
                                // test.
                                c = false;
                                break;
                            }
                        }

                        // recycle
                        a(task);
                    }

                    // wait for next call
                    try {
                        // Releases the monitor so b(a_3) can add work; a notify, or any other
                        // wakeup, loops back to the pending check.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reuses a pooled task when one is available. A recycled task has a = -1 and null b, c and
         * f, while d and e keep their old values until c() overwrites them.
         */
        private a_3 a(int action, com.bytedance.sdk.openadsdk.h.f.b request) {
            b();

            s.b("VideoCachePreloader", "pool: " + d_4.size());

            final a_3 task;
            {
                a_3 peeked = d_4.poll();
                if (peeked == null) {
                    peeked = new a_3();
                }
                task = peeked;
            }

            // init
            task.a = action;
            task.f = request;

            return task;
        }

        private void a(a_3 task) {
            a();

            task.c = null;
            task.b = null;
            task.a = -1;
            task.f = null;

            // When the pool already holds 10 tasks, offer returns false and the task is discarded.
            d_4.offer(task);
        }

        /**
         * put request at queue
         */
        private synchronized void b(a_3 task) {
            b();

            // Runs under the thread's monitor; notify wakes the worker from wait().
            e.add(task);
            notify();
        }

        private void c() {
            a();

            a_3 task;
            // Called from run() while it holds the monitor. Key b starts as the request's a and is
            // replaced by its c when c is non-empty; for example, a = "v1" and c = "v2" give b =
            // "v2", c = {"v1"}, e = "v2".
            while ((task = e.poll()) != null) {
                {
                    task.b = task.f.a;
                    task.c = new String[]{task.f.a};
                    task.d = task.f.b;
                    task.e = task.f.c;

                    if (!TextUtils.isEmpty(task.f.c)) {
                        task.b = task.f.c;
                    }
                }

                // Drops the request so the pooled task does not keep it after its fields have been
                // copied.
                task.f = null;
                c(task);
            }
        }

        private void c(a_3 task) {
            a();

            if (task == null) {
                return;
            }

            b.offer(task);
            notify();
        }

        public void a(com.bytedance.sdk.openadsdk.h.f.b request) {
            // Builds an action-0 task and places it in the pending queue.
            b(a(0, request));
        }

        private void a() {
        }

        private void b() {
        }

        //////////////////////////////////////////

        private class a_3 {
            /**
             * Action code from 0 to 4, or -1 while the task sits in the pool.
             */
            public int a;
            /**
             * Key URL passed to the loader in action 0, and the argument of action 1.
             */
            public String b;
            /**
             * Candidate URLs, filtered through d.a before loading.
             */
            public String[] c;
            public int d;
            public String e;
            /**
             * Request waiting to be copied; null once c() has run.
             */
            public com.bytedance.sdk.openadsdk.h.f.b f;
        }
    }
}
