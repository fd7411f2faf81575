/*
 * Sends two reports to the data URL through XxHttpUtils: a one-time activation and a device log.
 * activateGame is gated by the ISFIRSTSTART flag in SPUtils. Only a successful response clears
 * that flag, so a failed attempt is sent again on the next call. The singleton is created lazily
 * without locking.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;

/**
 * 游戏激活和设备环境上报（设备信息随公共参数发送）
 */
public class XinxinManage {

    private static XinxinManage instance;

    private XinxinManage() {
    }

    public static XinxinManage getInstance() {
        if (instance == null) {
            instance = new XinxinManage();
        }
        return instance;
    }

    /**
     * 首次启动上报激活，成功后不再上报
     */
    public void activateGame(final Activity activity) {
        // The default true makes a fresh install report. The cast assumes SPUtils returns a
        // Boolean for this key.
        if (!(boolean) SPUtils.get(activity, SPUtils.ISFIRSTSTART, true)) {
            return;
        }
        XxHttpUtils.getInstance().postDATAS_URL().addDo("activate")
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                LogUtil.i("activateGame success");
                // Cleared only on success, so an error leaves the flag true.
                SPUtils.put(activity, SPUtils.ISFIRSTSTART, false);
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.e("activateGame onError:" + code + "," + msg);
            }
        });
    }

    /**
     * 上报设备环境（加密后的des_data在公共参数里）
     */
    public void updataLog(Context context) {
        // The outcome is only logged; nothing is stored, so every call sends a new report.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("updataLog")
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                LogUtil.i("updataLog success");
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.e("updataLog onError:" + code + "," + msg);
            }
        });
    }
}
