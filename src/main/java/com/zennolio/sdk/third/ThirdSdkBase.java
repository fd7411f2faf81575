/*
 * Base class for a channel SDK adapter. Subclasses supply getParams, init, login, logout, exit and
 * pay, while the public wrappers log and forward to them. Progress is tracked in the state field,
 * and checks compare enum ordinals. A login asked for before init sets loginAfterInit and runs
 * initSDK, which retries loginSDK once init() returns. The protected succ and fail helpers report
 * XXCode results to XXSDK, and getThirdLoginParam builds the JSON that identifies the user and
 * device.
 */
package com.zennolio.sdk.third;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class ThirdSdkBase {

    //当前渠道所处的登录状态
    protected enum SDKState {
        /**
         * The declaration order matters: isInvokeLogin, isInited and isLogined compare ordinals,
         * so each later state counts as having passed the earlier ones.
         */
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    /**
     * initSucc moves this to StateInited, loginSDK to StateLogin and loginSucc to StateLogined.
     */
    protected SDKState state = SDKState.StateDefault;
    protected Activity activity;
     /**
      * Only loginSDK sets this, when a login is requested before init has succeeded.
      */
     private boolean loginAfterInit;

    public ThirdSdkBase() {
        // The activity is taken from XXSDK at construction, so XXSDK must already hold a context
        // when a subclass is created.
        this.activity = XXSDK.getInstance().getContext();
    }

    //解析sdk参数
    private void parseSDKParams(XXSDKParams params) {
        Log.i("xinxin", "f get params");
        getParams(params);
    }
    abstract protected void getParams(XXSDKParams params);

    //渠道初始化
    public void initSDK(XXSDKParams params) {

        // Params are parsed before init() so the subclass init can use the values getParams
        // stored.
        parseSDKParams(params);
        Log.i("xinxin", "f init sdk");
        init();

        //初始化前已请求过登录，则继续登录
        if (this.loginAfterInit) {
            this.loginSDK();
        }

    }

    //渠道初始化
    abstract protected void init();

    //是否已调用过登录
    public boolean isInvokeLogin() {
        // True from StateLogin onward, that is once login() has been called, even if loginSucc has
        // not happened yet.
        return this.state.ordinal() >= SDKState.StateLogin.ordinal();
    }

    public void loginSDK() {
        Log.i("xinxin", "f login sdk");
        //判断渠道是否初始化
        if (!this.isInited()) {
            //设置loginAfterInit为true，然后在initSDK中处理
            this.loginAfterInit = true;
            //重新获取渠道初始化一下
            this.initSDK(XXSDK.getInstance().getSDKParams());
            return;
        }
        //判断是否有网络登录前
        if (!XXSDKTools.isNetworkAvailable(XXSDK.getInstance().getContext())) {
            return;
        }
        // The state is set before login() so isInvokeLogin already returns true while the subclass
        // login runs.
        state = SDKState.StateLogin;
        login();
    }

    abstract protected void login();

    public void logoutSDK() {
        Log.i("xinxin", "f logout sdk");
        logout();
    }

    abstract protected void logout();

    abstract protected void exit();

 public void paySDK(final XXPayParams params) {
        Log.i("xinxin", "f pay sdk");
        pay(params);
    }

    abstract protected void pay(final XXPayParams params);

    private boolean isInited() {
        return this.state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return this.state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected void logoutSucc() {
        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
    }

    protected void initSucc() {
        // The only place in this class that marks init as done, which unblocks loginSDK.
        this.state = SDKState.StateInited;
        XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS, "init success");
        Log.i("xinxin", "init success");
    }

    protected void paySucc() {
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");

    }

    protected void payFail() {
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL, "pay fail");
    }

    protected void payCancel() {
        XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
    }

    protected void loginSucc() {
        // Unlike the other helpers, this only updates state and sends no result through XXSDK.
        this.state = SDKState.StateLogined;

    }

    protected void exitSucc() {
        XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
    }

    protected String getThirdLoginParam(String userid, String token) {
        // Fields are put in order inside one try. If getDeviceParams throws, for example, the
        // result holds only userID and token, and a partial JSON string is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("userID", userid);
            obj.put("token", token);
            obj.put("uuid", Util.getDeviceParams(XXSDK.getInstance().getContext()));
            obj.put("agent_id", CommonFunctionUtils.getAgentId(XXSDK.getInstance().getContext()));
            obj.put("site_id", CommonFunctionUtils.getSiteId(XXSDK.getInstance().getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

}
