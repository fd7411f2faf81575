/*
 * Runs on its own HandlerThread to ask the MDID SDK for the device's OAID, VAID and AAID and hand
 * them to an MDIDCallBack. After start(), onLooperPrepared builds a handler on this thread and
 * posts MSG_MDID_SEARCH, which starts a repeating 100 ms tick and calls getDeviceIds. The result
 * reaches OnSupport in one of three ways: from the SDK's callback, from the tick once its total
 * passes TIME_LIMIT, or from getDeviceIds on one of the listed init return codes. OnSupport first
 * clears pending messages, drops the handler and quits the looper, which stops the tick.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {

    /**
     * Values are in milliseconds of message delay. At 100 ms per tick, the 20th tick reaches 2000,
     * which is not over the limit, so the timeout fires on the 21st tick at 2100, about 2.1 s
     * after the search starts.
     */
    private final long TIME_LIMIT = 2000;
    private long TIME_COUNT_UNIT = 100;
    private long TIME_COUNT = 0;
    private Context context;
    private Handler handler;
    private long startTimeMillis = 0;
    private MDIDCallBack mdidCallBack;

    /**
     * Holds the message codes as int constants inside an annotation type, and the switch in
     * handleMessage refers to them by name.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_MDID_SEARCH = 257;
        int MSG_TIME_COUNT = 256;
    }

    public MDIDHelper(Context context, MDIDCallBack callback) {
        super("MDID_THREAD");
        this.context = context;
        this.mdidCallBack = callback;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("xinxin", "MDIDHelper thread onLooperPrepared");
        // Built here because the thread's looper exists only once the thread is running.
        if (null == handler) {
            handler = new Handler(getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case RenderMDIDMSG.MSG_TIME_COUNT:
                            TIME_COUNT += TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                OnSupport(true, null);
                            } else {
                                // Each tick posts the next one through the null-checked
                                // sendMessage, so no new tick is posted once OnSupport has cleared
                                // the handler.
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                            break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH:
                            // The tick is scheduled before the SDK is called, so an init that
                            // never answers still ends in the timeout.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                            break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    /**
     * Does nothing after removeMessages has set handler to null.
     */
    private void sendMessage(int what, long time) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, time);
        }
    }

    /**
     * Only the first call does anything; later calls find handler null, so quit runs at most once.
     */
    private void removeMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            quit();
            Log.d("xinxin", "MDIDHelper thread quit");
        }
    }

    /**
     * startTimeMillis is read again by OnSupport to log the total search time. API 28 and above
     * goes through MdidSdkHelper; older versions use an MdidSdk instance.
     */
    public void getDeviceIds(Context context) {
        Log.d("xinxin", "MDIDHelper getDeviceIds");
        startTimeMillis = System.currentTimeMillis();
        int errCode;
        if (Build.VERSION.SDK_INT >= 28) {
            errCode = CallFromReflect(context);
        } else {
            errCode = DirectCall(context);
        }

        long stopTimeMillis = System.currentTimeMillis();
        long initOffset = stopTimeMillis - startTimeMillis;

        Log.d("xinxin", "MDIDHelper return value: " + errCode + ", init offset :" + initOffset);

        // 初始化失败的返回码
        if (errCode == 1008612 || errCode == 1008613 || errCode == 1008611 || errCode == 1008615) {
            OnSupport(false, null);
        }
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context) {
        return new MdidSdk().InitSdk(context, this);
    }

    /**
     * Reports real IDs only when isSupport is true and a supplier is given; the timeout calls it
     * with (true, null), which takes the empty-ID path. The callback field is cleared only on that
     * empty path, so one failure can report at most once.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        removeMessages();
        if (isSupport && _supplier != null) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            // Built only for the debug log.
            String idstext = "support: " + (isSupport ? "true" : "false") + "\n" +
                    "p1: " + oaid + "\n" +
                    "p2: " + vaid + "\n" +
                    "p3: " + aaid + "\n";
            _supplier.shutDown();
            Log.d("xinxin", "MDIDHelper idstext value: " + idstext);

            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid(oaid, vaid, aaid);
                long stopTimeMillis = System.currentTimeMillis();
                long initOffset = stopTimeMillis - startTimeMillis;
                Log.d("xinxin", "MDIDHelper search offset: " + initOffset);
            }
        }else{
            if(mdidCallBack != null){
                mdidCallBack.MDIDValid("", "", "");
                mdidCallBack = null;
            }
        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }
}
