/*
 * Connects the SDK's reporting hooks to the ReportBus library. initLogReport configures the bus
 * with the event-trace and heartbeat URLs and initializes it. It then registers the game
 * parameters, the OAID and an observer, and sends event "10". Login sets the user identity and
 * brings the bus online, and logout takes it offline. onReport forwards events with an optional
 * JSON payload, except SDK_SESSION_SWITCH, which retunes session handling. Only initLogReport
 * configures the bus; every other hook here calls into it afterwards.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.reportbus.BusDriver;
import com.zennolio.reportbus.ReportBus;
import com.zennolio.reportbus.async.observer.IReportObserver;
import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.UrlConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends LogReportAdapter {

    private String desData;
    /**
     * Session-skip flag and session length in milliseconds, 60000 by default; both are replaced by
     * an SDK_SESSION_SWITCH event.
     */
    private boolean SDK_SESSION_WITHCH = true;
    private long SDK_SESSION_TIME = 60 * 1000;

    @Override
    public void initLogReport(final Context context, Bundle mGameMateData) {
        // Session skipping starts enabled, matching the default flag above, and both endpoint URLs
        // come from BaseService.
        BusDriver config = new BusDriver.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setSkipSession(true)
                .setUrlConfig(UrlConfig.createUriConfig(BaseService.getInstance().EVENT_TRACE(), BaseService.getInstance().EVENT_HEART()))
                .build();
        ReportBus.init(context,config, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i("BusReporter 初始化成功");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.i(msg);
            }
        });
        ReportBus.setGameParam(new GameParam());
        ReportBus.setOaid(XxBaseInfo.gOAId);
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String data) {
                LogUtil.i("ReportBus :" + data);
            }

            @Override
            public void onHeartArrived(String data) {
                // The context captured from initLogReport is the one the anti-indulgence dialog is
                // shown on.
                HeartArrivedBean heartBean = JsonUtils.fromJson(data, HeartArrivedBean.class);
                // The dialog opens only when is_sm_pop equals 1; any other value leaves the
                // heartbeat silent.
                if (heartBean.getInfo().getIs_sm_pop() == 1){
                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(context,heartBean);
                }
            }
        });
        ReportBus.onBus("10");
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        LogUtil.i("ReportBus userid :"+loginReturn.getUid());
        ReportBus.setUserUniqueId(loginReturn.getUid(),loginReturn.getUname());
        // The "fcm" extra parameter is set only when sm_s is present, as the login value turned
        // into a string.
        if (loginReturn != null && loginReturn.getSm_s() != null){
            ReportBus.setExtraParam("fcm", loginReturn.getSm_s().getLogin()+"");
        }
        // Going online comes after the user id and extra parameter are set.
        ReportBus.onLine();
    }

    @Override
    public void onLogoutResult() {
        ReportBus.offLine();
    }


    @Override
    public void onReport(String eventName, Object... params) {
        // This control event only updates session settings and is never forwarded to the bus as an
        // event.
        if (eventName != null && eventName.equals("SDK_SESSION_SWITCH")){
            JSONObject jsonObject;
            try {
                // Expects params[0] to be a JSONObject holding SDK_SESSION_TIME in milliseconds
                // and SDK_SESSION_SWITCH.
                jsonObject = (JSONObject) params[0];
                SDK_SESSION_TIME = jsonObject.getLong("SDK_SESSION_TIME");
                SDK_SESSION_WITHCH = jsonObject.getBoolean("SDK_SESSION_SWITCH");
                // Times under 30 s force skipping on; for example, a time of 20000 with a switch
                // of false still yields skip true, with the time 20000.
                if (SDK_SESSION_TIME < 30 * 1000){
                    SDK_SESSION_WITHCH = true;
                }
                ReportBus.skipSession(SDK_SESSION_WITHCH);
                ReportBus.setSessionTime(SDK_SESSION_TIME);
            } catch (JSONException e) {
                Logger.i("ReportBus :"+e.getMessage());
            }
        }else {
            // Only the first parameter is used, and no parameters give a null payload.
            JSONObject jsonObject = params == null || params.length == 0 ? null :(JSONObject) params[0];
            ReportBus.onBus(eventName, jsonObject);
        }
    }

    @Override
    public void onIntervalReport(String eventName, Object... params) {
        JSONObject jsonObject = params == null || params.length == 0 ? null :(JSONObject) params[0];
        ReportBus.onIntervalBus(eventName, jsonObject);
    }

    /**
     * These three hooks are left empty, so these calls report nothing here.
     */
    @Override
    public void initDataReport(Application application) {

    }

    @Override
    public void onOrderReport(XXPayParams xxPayParams) {

    }

    @Override
    public void onResumeReport() {

    }

}
