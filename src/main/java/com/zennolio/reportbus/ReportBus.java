/*
 * Static state from init, the setters and the online and offline calls is merged into a fresh form
 * for every send. post builds an event form under the class lock and queues it on a single daemon
 * thread. That thread also runs the heartbeat, so network calls happen one at a time. Failed event
 * sends can be kept in cache and resent ahead of the next event, while heartbeats are not retried.
 * Bodies of HTTP 200 replies are posted to the main thread and given to each observer.
 */
package com.zennolio.reportbus;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennolio.reportbus.async.observer.IReportObserver;
import com.zennolio.reportbus.util.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 事件上报和在线心跳。
 * 事件(onBus/onIntervalBus)以表单POST到UrlConfig的事件地址，心跳在onLine之后按sessionTime间隔POST到心跳地址；
 * 每次都带上游戏公共参数、oaid、用户和额外参数。服务器的返回在主线程交给IReportObserver。
 */
public class ReportBus {

    /**
     * 初始化结果：onSuccess 成功，onFail 失败
     */
    public interface InitCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Null until init succeeds; while it is null, post drops events and restartHeart schedules
     * nothing.
     */
    private static BusDriver driver;
    private static IGameParam gameParam;
    /**
     * These start empty and their setters map null to empty, so forms never carry a null for these
     * keys.
     */
    private static String oaid = "";
    private static String userId = "";
    private static String userName = "";
    private static final Map<String, String> extraParams = new HashMap<>();
    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    // 发送失败、等待重发的事件（skipMemoryCache为false时）
    private static final List<Map<String, String>> cache = new ArrayList<>();
    /**
     * True until init copies the driver's setting, so no heartbeat can start before init.
     */
    private static boolean skipSession = true;
    /**
     * Heartbeat period in milliseconds: 60 seconds unless setSessionTime gives a positive value.
     */
    private static long sessionTime = 60 * 1000;
    private static boolean online;
    /**
     * Time of the previous event, reset by init and by every post; onIntervalBus sends the gap
     * from it.
     */
    private static long lastBusTime;
    /**
     * Guarded by the class lock, since restartHeart is only called from synchronized methods.
     */
    private static ScheduledFuture<?> heartFuture;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs every event send and heartbeat in turn; as a daemon it does not keep the
     * process alive.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ReportBus");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * callback must not be null. The Application and lastBusTime are set before the url check, so
     * they hold even when init fails; a failure clears driver, so later events are dropped.
     */
    public static void init(Context context, BusDriver busDriver, InitCallback callback) {
        Inspector.getInspector().setApplication((Application) context.getApplicationContext());
        driver = busDriver;
        Logger.setDebug(busDriver.isDebug());
        skipSession = busDriver.isSkipSession();
        lastBusTime = System.currentTimeMillis();
        if (busDriver.getUrlConfig() == null || TextUtils.isEmpty(busDriver.getUrlConfig().getTraceUrl())) {
            driver = null;
            callback.onFail("ReportBus init fail: no url config");
            return;
        }
        callback.onSuccess();
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static void setOaid(String id) {
        oaid = id == null ? "" : id;
    }

    public static void addBusObserver(IReportObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void setUserUniqueId(String uid, String uname) {
        userId = uid == null ? "" : uid;
        userName = uname == null ? "" : uname;
    }

    public static synchronized void setExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    public static void onBus(String event) {
        onBus(event, null);
    }

    public static void onBus(String event, JSONObject params) {
        post(event, params, false);
    }

    /**
     * 同onBus，另带interval：距上一个事件的毫秒数
     */
    public static void onIntervalBus(String event, JSONObject params) {
        post(event, params, true);
    }

    /**
     * 上线：不跳过心跳时开始心跳
     */
    public static synchronized void onLine() {
        online = true;
        restartHeart();
    }

    /**
     * 下线：停止心跳，清除用户和额外参数
     */
    public static synchronized void offLine() {
        online = false;
        // With online false, restartHeart only cancels the running beat; the user fields are
        // cleared next, so later forms carry empty ids.
        restartHeart();
        userId = "";
        userName = "";
        extraParams.clear();
    }

    public static synchronized void skipSession(boolean skip) {
        skipSession = skip;
        restartHeart();
    }

    public static synchronized void setSessionTime(long time) {
        // Zero or negative values are ignored; a positive one restarts the heartbeat so the new
        // period takes effect.
        if (time > 0) {
            sessionTime = time;
            restartHeart();
        }
    }

    private static synchronized void post(String event, JSONObject params, boolean interval) {
        if (driver == null) {
            Logger.i("ReportBus not inited, drop " + event);
            return;
        }
        long now = System.currentTimeMillis();
        // Built under the class lock, so a concurrent setUserUniqueId or offLine cannot change the
        // form halfway.
        final Map<String, String> form = commonParams();
        form.put("event", event);
        // In seconds, while interval below is in milliseconds: an event 3500 ms after the previous
        // one sends interval 3500.
        form.put("event_time", String.valueOf(now / 1000));
        form.put("params", params == null ? "" : params.toString());
        if (interval) {
            form.put("interval", String.valueOf(now - lastBusTime));
        }
        lastBusTime = now;
        final String url = driver.getUrlConfig().getTraceUrl();
        final boolean keepFailed = !driver.isSkipMemoryCache();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<Map<String, String>> batch;
                // Cached forms go first and the new one last, so resends keep their order; each
                // form that fails again returns to the cache when failures are kept.
                synchronized (cache) {
                    batch = new ArrayList<>(cache);
                    cache.clear();
                }
                batch.add(form);
                for (Map<String, String> one : batch) {
                    String answer = send(url, one);
                    if (answer != null) {
                        notifyObservers(answer, false);
                    } else if (keepFailed) {
                        synchronized (cache) {
                            cache.add(one);
                        }
                    }
                }
            }
        });
    }

    private static void restartHeart() {
        if (heartFuture != null) {
            heartFuture.cancel(false);
            heartFuture = null;
        }
        // Every call first stops the old schedule; a new one starts only when online, not skipped,
        // inited and given a heart url.
        if (!online || skipSession || driver == null || TextUtils.isEmpty(driver.getUrlConfig().getHeartUrl())) {
            return;
        }
        final String url = driver.getUrlConfig().getHeartUrl();
        // An initial delay of 0 sends the first beat at once, then one every sessionTime ms;
        // cancel(false) above lets a beat in progress finish.
        heartFuture = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Map<String, String> form;
                // Same lock as the synchronized setters, so a beat reads the user and extra params
                // consistently.
                synchronized (ReportBus.class) {
                    form = commonParams();
                }
                form.put("session_time", String.valueOf(sessionTime));
                String answer = send(url, form);
                if (answer != null) {
                    notifyObservers(answer, true);
                }
            }
        }, 0, sessionTime, TimeUnit.MILLISECONDS);
    }

    /**
     * On equal keys the later put wins: game params first, then oaid and the user fields, then
     * extra params.
     */
    private static Map<String, String> commonParams() {
        Map<String, String> form = new HashMap<>();
        if (gameParam != null) {
            form.putAll(gameParam.getGameParams());
        }
        form.put("oaid", oaid);
        form.put("user_id", userId);
        form.put("user_name", userName);
        form.putAll(extraParams);
        return form;
    }

    private static void notifyObservers(final String answer, final boolean heart) {
        // Observers run on the main thread; the copy-on-write list lets observers be added while a
        // delivery loops over it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IReportObserver observer : observers) {
                    if (heart) {
                        observer.onHeartArrived(answer);
                    } else {
                        observer.onDataArrived(answer);
                    }
                }
            }
        });
    }

    /**
     * 表单POST，返回HTTP 200的内容，失败返回null
     */
    private static String send(String url, Map<String, String> form) {
        HttpURLConnection connection = null;
        try {
            // Keys and values are URL-encoded as UTF-8 and joined with &, in the map's own
            // iteration order; a null value is sent as empty.
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 counts as a failure, so post caches that event when
            // failures are kept.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.i("ReportBus " + url + " http " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until the end of the stream, then decodes the whole body
            // as UTF-8.
            while ((len = in.read(buffer)) != -1) {
                data.write(buffer, 0, len);
            }
            in.close();
            return data.toString("UTF-8");
        } catch (Exception e) {
            Logger.i("ReportBus " + url + " fail: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
