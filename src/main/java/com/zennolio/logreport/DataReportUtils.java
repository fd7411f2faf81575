/*
 * Gives the SDK one shared entry point for reporting. It loads BusReporter by class name and
 * forwards each lifecycle and report call to it. If loading fails, reportSDK stays null and every
 * method returns without doing anything. The calls are pure delegation, so call order is set by
 * the adapter; BusReporter, for example, configures its bus only in initLogReport.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.utils.LogUtil;


/**
 * 上报工具类
 */
public class DataReportUtils {

    /**
     * volatile makes the double-checked locking in getDefault publish a fully constructed instance
     * to other threads.
     */
    private static volatile DataReportUtils defaultInstance;
    /**
     * Stays null when the reflective load fails, which turns every forwarding method into a no-op.
     */
    private LogReportAdapter reportSDK;
    private boolean isGetOrderSucc = false;//创建订单是否成功

    public DataReportUtils() {
        try {
            // Loading by name means BusReporter need only be present at run time. A class that is
            // not a LogReportAdapter throws ClassCastException, which is not caught here.
            reportSDK = (LogReportAdapter) Class.forName("com.zennolio.logreport.BusReporter").newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static DataReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (DataReportUtils.class) {
                if (defaultInstance == null)
                    defaultInstance = new DataReportUtils();
            }
        }

        return defaultInstance;
    }

    /**
     * 初始化上报sdk
     */
    public void initDataReport(Application application) {
        if (reportSDK == null){
            return;
        }
        reportSDK.initDataReport(application);
    }

    /**
     * 初始化Activity相关
     */
    public void initLogReport(Context context, Bundle mGameData) {
        if (reportSDK == null){
            return;
        }
        LogUtil.i("DataReportSdk " + "initLogReport");
        reportSDK.initLogReport(context, mGameData);
    }


    public void onResumeReport() {
        if (reportSDK == null){
            return;
        }
        reportSDK.onResumeReport();
    }

    public void onPauseReport() {
        if (reportSDK == null){
            return;
        }
        reportSDK.onPauseReport();
    }


    public void onRegisterSuccReport(LoginReturn loginReturn) {
        if (reportSDK == null){
            return;
        }
        // A successful registration maps to the adapter's onRegisterReport.
        reportSDK.onRegisterReport(loginReturn);
    }

    public void onRegisterErrorReport(int code, String message) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onRegisterErrorReport(code, message);
    }

    public void onLoginReport(LoginReturn loginReturn) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onLoginReport(loginReturn);
    }

    public void onLogoutReport() {
        if (reportSDK == null){
            return;
        }
        // Maps to onLogoutResult, which in BusReporter takes the bus offline.
        reportSDK.onLogoutResult();
    }

    public void onReport(String event, Object... params) {
        if (reportSDK == null) {
            return;
        }
        // The varargs array is passed through as is, so the adapter reads the caller's first
        // element as its JSON payload.
        reportSDK.onReport(event, params);

    }

    public void onIntervalReport(String event, Object... params) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onIntervalReport(event, params);

    }

    public void onPayReport(XXPayParams xxPayParams, boolean isCreatePayOrderSucc) {
        if (reportSDK == null){
            return;
        }
        LogUtil.i("pay" + "----------" + "onPayReport" + "--" + "isGetOrderSucc:" + isGetOrderSucc);
        // The creation flag is forwarded unchanged, but BusReporter inherits an empty onPayReport,
        // so nothing is sent for it.
        reportSDK.onPayReport(xxPayParams, isCreatePayOrderSucc);
    }

    public void onSimulatePayReport(String orderNum, boolean isSuccess) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onSimulatePayReport(orderNum, isSuccess);
    }

    public void onEventReport(Object event) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onEventReport(event);
    }

    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null){
            return;
        }
        // onNewIntentReport, onStopReport, onDestroyReport and onRestartReport are protected in
        // the adapter and reachable here only because this class shares its package.
        reportSDK.onNewIntentReport(intent);
    }

    public void onStopReport() {
        if (reportSDK == null){
            return;
        }
        reportSDK.onStopReport();
    }

    public void onDestroyReport() {
        if (reportSDK == null){
            return;
        }
        reportSDK.onDestroyReport();
    }


    public void onRestartReport() {
        if (reportSDK == null){
            return;
        }
        reportSDK.onRestartReport();
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    public void onSubmitExtendDataReport(XXUserExtraData xxUserExtraData) {
        if (reportSDK == null){
            return;
        }
        reportSDK.onSubmitExtendDataReport(xxUserExtraData);
    }

}
