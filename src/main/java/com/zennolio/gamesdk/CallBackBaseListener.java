/*
 * Routes messages to the subclass's handleMessage: when constructed on a thread with a Looper, it
 * posts them through a Handler bound to that thread so they run there later; otherwise it calls
 * handleMessage directly on the caller's thread.
 */
package com.zennolio.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CallBackBaseListener {

    private static final String TAG = "XxCallBackBaseListener";

    private Handler mHandler;

    public CallBackBaseListener() {
        // Looper.myLooper() is null on threads without a message loop, where the no-argument
        // Handler constructor would throw.
        if (Looper.myLooper() != null) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    CallBackBaseListener.this.handleMessage(msg);
                }
            };
        }
    }

    public void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    public void sendEmptyMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        } else {
            handleMessage(msg);
        }
    }

    public abstract void handleMessage(Message msg);

}
