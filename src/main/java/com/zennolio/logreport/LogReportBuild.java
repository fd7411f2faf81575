/*
 * Declares every hook a data-report backend must implement. These run from setup (initDataReport
 * with the Application, initLogReport with a Context and saved state) through login, registration,
 * payment, logout and exit results to free-form events with varargs. Several hooks take the same
 * arguments as the matching Activity callbacks, such as onNewIntentReport,
 * onConfigurationChangedReport, onSaveInstanceStateReport and onActivityResultReport.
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


/**
 * 数据上报SDK的接口，LogReportUtils和DataReportUtils按类名创建其实现
 */
public abstract class LogReportBuild {

    public abstract void onRetainedReport(String channelId, String userId);

    public abstract void initDataReport(Application application);

    public abstract void initLogReport(Context context, Bundle savedInstanceState);

    public abstract void onPauseReport();

    public abstract void onResumeReport();

    public abstract void onOrderReport(XXPayParams xxPayParams);

    public abstract void onLogoutResult();

    /**
     * onReport and onIntervalReport share the event-name-plus-varargs shape; what each arg means
     * is left to the implementation.
     */
    public abstract void onReport(String eventName, Object... args);

    public abstract void onIntervalReport(String eventName, Object... args);

    /**
     * The restart, stop, destroy and new-intent hooks are protected, so only subclasses and
     * classes in this package can call them.
     */
    protected abstract void onRestartReport();

    protected abstract void onStopReport();

    protected abstract void onDestroyReport();

    protected abstract void onNewIntentReport(Intent intent);

    public abstract void onConfigurationChangedReport(Configuration newConfig);

    public abstract void onSaveInstanceStateReport(Bundle outState);

    public abstract void onRegisterReport(LoginReturn loginReturn);

    public abstract void onRegisterErrorReport(int code, String message);

    public abstract void onLoginReport(LoginReturn loginReturn);

    public abstract void onPayReport(XXPayParams xxPayParams, boolean isCreatePayOrderSucc);

    public abstract void onSimulatePayReport(String orderNum, boolean isSuccess);

    public abstract void onEventReport(Object event);

    public abstract void onLoginResult(String userId, String token);

    public abstract void onExitResult();

    public abstract void onSubmitExtendDataReport(XXUserExtraData userExtraData);

    public abstract void onActivityResultReport(int requestCode, int resultCode, Intent data);
}
