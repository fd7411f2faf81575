/*
 * Builds and sends form-encoded POST requests. A PostFormBuilder gathers the URL, the "do" action,
 * the parameters and an optional loading dialog. build() freezes it into a RequestCall, whose
 * execute() does its dialog work on the main thread, runs the exchange on one shared cached pool
 * and posts the outcome back through one shared main-looper Handler. Only an HTTP 200 reaches
 * onResponse; any other status, and any exception, becomes onFailure with a code and a message.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennolio.ad.utils.CommonParamsUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Form POST requests to the platform's server. The request runs on a worker thread; the answer
 * comes to the callback on the main thread.
 * XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", u).build().execute(callback)
 */
public class XxHttpUtils {

    private static final String TAG = "XxHttpUtils";
    /**
     * Applied to both the connect and the read timeout, in milliseconds, so each phase gives up
     * after 15 s.
     */
    private static final int TIMEOUT = 15000;

    private static XxHttpUtils instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones; the
     * threads are named "xx-http" and marked daemon.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xx-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private XxHttpUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and so only one pool
     * and one Handler.
     */
    public static synchronized XxHttpUtils getInstance() {
        if (instance == null) {
            instance = new XxHttpUtils();
        }
        return instance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Each of these shortcuts reads BaseService's current domain when it is called, so a later
     * domain switch does not change a builder that already exists.
     */
    public PostFormBuilder postBASE_URL() {
        return post().url(BaseService.getInstance().BASE_URL());
    }

    public PostFormBuilder postDATAS_URL() {
        return post().url(BaseService.getInstance().DATAS_URL());
    }

    public PostFormBuilder postURL_ORDER_URL() {
        return post().url(BaseService.getInstance().URL_ORDER_URL());
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return post().url(BaseService.getInstance().BASE_PAY_URL());
    }

    public PostFormBuilder postAUTH_CALLBACK_QQ() {
        return post().url(BaseService.getInstance().AUTH_CALLBACK_QQ());
    }

    public PostFormBuilder postAUTH_CALLBACK_WX() {
        return post().url(BaseService.getInstance().AUTH_CALLBACK_WX());
    }

    public class PostFormBuilder {
        private String url;
        private String doName;
        /**
         * Insertion order is kept, so fields go out in the order they were added; adding a key
         * again keeps its first position but takes the new value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private boolean showDia;
        private Context diaContext;
        private String diaMsg;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** The action, sent as the form parameter "do". */
        public PostFormBuilder addDo(String doName) {
            this.doName = doName;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * A null map is ignored, and entries replace earlier values under the same keys.
         */
        public PostFormBuilder addMapParams(Map<String, String> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public PostFormBuilder isShowprogressDia(boolean show, Context context) {
            return isShowprogressDia(show, context, "加载中...");
        }

        /**
         * The dialog is only shown when the context is an Activity; any other context silently
         * skips it.
         */
        public PostFormBuilder isShowprogressDia(boolean show, Context context, String msg) {
            this.showDia = show;
            this.diaContext = context;
            this.diaMsg = msg;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }

    public class RequestCall {
        private final PostFormBuilder builder;

        RequestCall(PostFormBuilder builder) {
            this.builder = builder;
        }

        /** Sends the request and ignores the answer. */
        public void execute() {
            execute(null);
        }

        /**
         * The start step runs inline when already on the main thread and is posted there
         * otherwise, because showing and reading the shared loading dialog is UI work.
         */
        public void execute(final CommomCallBack callBack) {
            Runnable start = new Runnable() {
                @Override
                public void run() {
                    if (builder.showDia && builder.diaContext instanceof Activity) {
                        XxLoadingDialog.showDialogForLoading(builder.diaContext, builder.diaMsg, true);
                    }
                    // The loading dialog up now is closed when the answer arrives.
                    final Dialog loading = callBack == null ? null : XxLoadingDialog.getLoadingDialog();
                    // Without a callback, no dialog is tracked, so no reply closes one.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            request(callBack, loading);
                        }
                    });
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                start.run();
            } else {
                mHandler.post(start);
            }
        }

        private void request(final CommomCallBack callBack, final Dialog loading) {
            int code;
            String body = null;
            String error = null;
            HttpURLConnection conn = null;
            try {
                // The form is encoded before connecting, so an encoding error goes to the same
                // catch as network errors.
                byte[] form = encode(formParams()).getBytes("UTF-8");
                conn = (HttpURLConnection) new URL(builder.url).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode sends a Content-Length and streams the body instead of
                // buffering it first.
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
                // Any status other than 200, including other 2xx codes, is a failure: a 500 gives
                // body null and onFailure(500, a message that contains 500).
                code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    body = read(conn.getInputStream());
                } else {
                    error = "服务器异常(" + code + ")";
                }
            } catch (Exception e) {
                Log.e(TAG, builder.url + " " + e);
                code = Callback.CODE_NET_ERROR;
                error = "网络异常，请检查网络";
            } finally {
                // Runs on success and on failure, so the connection is released before any
                // callback.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (callBack == null) {
                return;
            }
            final int fCode = code;
            final String fBody = body;
            final String fError = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is closed only if it is still the one captured at start; if
                    // another request has opened a newer one meanwhile, this reply leaves it open.
                    if (loading != null && loading == XxLoadingDialog.getLoadingDialog()) {
                        XxLoadingDialog.cancelDialogForLoading();
                    }
                    // A 200 with an empty body gives "" rather than null, so it still goes to
                    // onResponse.
                    if (fBody != null) {
                        callBack.onResponse(fBody);
                    } else {
                        callBack.onFailure(fCode, fError);
                    }
                }
            });
        }

        /** The common parameters, then "do", then the caller's own (which win on a clash). */
        private Map<String, String> formParams() {
            // Example: common {a=1}, doName "login", caller {uname=u, a=2} gives a=2, do=login,
            // uname=u, with a keeping its first position.
            Map<String, String> all = new LinkedHashMap<>();
            // A failure while collecting the common parameters is logged, and the request goes out
            // without them.
            try {
                all.putAll(new CommonParamsUtils().getCommonParams());
            } catch (Exception e) {
                Log.e(TAG, "common params: " + e);
            }
            if (builder.doName != null) {
                all.put("do", builder.doName);
            }
            all.putAll(builder.params);
            return all;
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8, so a space becomes +; a null value is sent as
     * "key=", and an empty map gives an empty body.
     */
    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads in 4 KB chunks until end of stream, then decodes all the bytes at once as UTF-8,
        // so a multi-byte character split across chunks stays intact.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
