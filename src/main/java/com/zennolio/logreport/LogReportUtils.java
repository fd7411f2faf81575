/*
 * Singleton entry point the game calls for every reporting hook. Each public method forwards to a
 * LogReportAdapter built by reflection from LogReportSDK. If that class cannot be loaded or
 * instantiated, reportSDK stays null and every forwarding method returns at once, so callers need
 * not check. initLogReport also uploads a stored crash log before forwarding; that is the only
 * work done here beyond delegation.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;


/**
 * 数据上报SDK接口类
 */

public class LogReportUtils {
    /**
     * Null when reflection failed; every method checks it before delegating.
     */
    private LogReportAdapter reportSDK;
    private SyToutiaoGetOrderBean mSyToutiaoGetOrderBean;

    private boolean isGetOrderSucc = false;

    /**
     * Class.forName lets LogReportSDK be resolved only at run time, and newInstance needs an
     * accessible no-arg constructor. The three caught exceptions leave reportSDK null. Others are
     * not caught, such as a ClassCastException if the class is not a LogReportAdapter.
     */
    public LogReportUtils() {
        try {
            Class clazz = Class.forName("com.zennolio.logreport.LogReportSDK");
            reportSDK = (LogReportAdapter) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * volatile lets the double-checked locking in getDefault publish a fully constructed instance
     * to other threads.
     */
    private static volatile LogReportUtils defaultInstance;

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    public void initDataReport(Application application) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.initDataReport(application);
    }

    /**
     * {@link android.app.Activity#onCreate}
     * 上报本地崩溃日志并初始化数据上报SDK
     */
    public void initLogReport(Context context, Bundle savedInstanceState) {
        // The crash upload runs only when the XINXIN_CHANNELID meta-data entry is present.
        if (XXHttpUtils.getObjectFromMateData(context, "XINXIN_CHANNELID") != null) {
            String errorMsg = XxCrashHandlerInfoUtils.getCrashHandlerInfo(context);
            // Null or empty crash info sends nothing.
            if (!TextUtils.isEmpty(errorMsg)) {
                XxHttpUtils.getInstance()
                        .post()
                        .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                        .addParams("msg", errorMsg)
                        .addParams("type", "3")
                        .addParams("error_time", SPUtils.get(context, "ERRORLOGTIME", "").toString())
                        .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                    }

                    @Override
                    protected void onNext(BaseData bean) {
                        // The local crash info is deleted only after a reply reaches onNext.
                        // onError keeps it, so a later initLogReport call sends it again.
                        LogUtil.i("错误日志上报");
                        XxCrashHandlerInfoUtils.delCrashHandlerInfo(context);
                    }
                });
            }
        }
        // The crash upload above runs even when reportSDK is null; only the delegation is skipped.
        if (reportSDK == null) {
            return;
        }
        LogUtil.i("LogReportSDK initLogReport");
        reportSDK.initLogReport(context, savedInstanceState);
    }

    /**
     * {@link android.app.Activity#onResume}
     */
    public void onResumeReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onResumeReport();
    }

    /**
     * {@link android.app.Activity#onPause()}
     */
    public void onPauseReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPauseReport();
    }

    /**
     * 注册成功
     */
    public void onRegisterSuccReport(LoginReturn lr) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterReport(lr);
    }

    /**
     * 注册失败
     */
    public void onRegisterErrorReport(int code, String msg) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterErrorReport(code, msg);
    }

    /**
     * 登录上报
     */
    public void onLoginReport(LoginReturn lr) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLoginReport(lr);
    }

    /**
     * 支付上报
     */
    public void onPayReport(XXPayParams mPayParams, boolean isGetOrderSucc) {
        if (reportSDK == null) {
            return;
        }

        LogUtil.i("pay----------onPayReport--isGetOrderSucc:" + isGetOrderSucc);
        // This flag becomes LogReportSDK's isSuccess, which ends up in the purchase event it
        // reports.
        reportSDK.onPayReport(mPayParams, isGetOrderSucc);
    }

    /**
     * 模拟支付上报
     */
    public void onSimulatePayReport(String orderID, boolean isGetOrderSucc) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSimulatePayReport(orderID, isGetOrderSucc);
    }

    /**
     * 事件上报
     */
    public void onEventReport(Object objects) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onEventReport(objects);
    }

    /**
     * {@link android.app.Activity#onNewIntent(Intent)}
     */
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    /**
     * {@link android.app.Activity#onStop()}
     */
    public void onStopReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onStopReport();
    }

    /**
     * {@link android.app.Activity#onDestroy()}
     */
    public void onDestroyReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onDestroyReport();
    }

    /**
     * {@link android.app.Activity#onRestart()}
     */
    public void onRestartReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRestartReport();
    }

    /**
     * {@link android.app.Activity#onConfigurationChanged(Configuration)}
     */
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    /**
     * {@link android.app.Activity#onSaveInstanceState(Bundle)}
     */
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    /**
     * 角色信息上报
     */
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSubmitExtendDataReport(extraData);
    }

}
