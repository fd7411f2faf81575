/*
 * Gives empty bodies to every hook that LogReportBuild declares. A reporter such as BusReporter
 * then overrides only the hooks it needs, and every other call from DataReportUtils does nothing.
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


public abstract class LogReportAdapter extends LogReportBuild {

    @Override
    public void onRetainedReport(String channelId, String userId) {

    }

    @Override
    public void initDataReport(Application application) {

    }

    @Override
    public void initLogReport(Context context, Bundle savedInstanceState) {

    }


    /**
     * BusReporter does not override this, so pause reports end here.
     */
    @Override
    public void onPauseReport() {

    }

    @Override
    public void onLogoutResult() {

    }

    /**
     * Both event hooks receive the caller's varargs array unchanged; BusReporter treats element 0
     * as a JSONObject.
     */
    @Override
    public void onReport(String eventName, Object... args) {

    }

    @Override
    public void onIntervalReport(String eventName, Object... args) {

    }


    /**
     * These hooks are protected. Callers outside com.zennolio.logreport cannot invoke them directly
     * and must go through DataReportUtils.
     */
    @Override
    protected void onRestartReport() {

    }

    @Override
    protected void onStopReport() {

    }

    @Override
    protected void onDestroyReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    public void onRegisterReport(LoginReturn loginReturn) {

    }

    @Override
    public void onRegisterErrorReport(int code, String message) {

    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    /**
     * Left empty and not overridden by BusReporter, so pay reports and simulated pay reports have
     * no effect with that reporter.
     */
    @Override
    public void onPayReport(XXPayParams xxPayParams, boolean isCreatePayOrderSucc) {

    }

    @Override
    public void onSimulatePayReport(String orderNum, boolean isSuccess) {

    }

    @Override
    public void onEventReport(Object event) {

    }

    @Override
    public void onLoginResult(String userId, String token) {

    }

    @Override
    public void onExitResult() {

    }

    /**
     * Extended user data submitted through DataReportUtils stops here unless a subclass overrides
     * this.
     */
    @Override
    public void onSubmitExtendDataReport(XXUserExtraData userExtraData) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

}
