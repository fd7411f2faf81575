/*
 * Implements the LogReportAdapter hooks by sending game events to the AppLog analytics library and
 * to the SDK's own report endpoints. Most events first POST a numeric type code to the
 * TT_REPORT_RULE endpoint. Only when the reply has ret 1 and a non-zero report flag does the
 * callback fire the matching GameReportHelper event, and for some types a follow-up post through
 * postXinxin (TT_REPORT_COLLECT) or postXinxinToutiao (TT_REPORT_SUCCESS). initDataReport must run
 * first: it initialises AppLog and stores the Context that onSimulatePayReport needs for its
 * toast. All requests are asynchronous, so the order in which replies arrive is not fixed.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

public class LogReportSDK extends LogReportAdapter {
    /**
     * Key passed to XXHttpUtils.getIntFromMateData; the int it returns, turned into a string,
     * becomes the first InitConfig argument.
     */
    private String TOUTIAO_ID = "TOUTIAO_ID";
    /**
     * 上下文
     */
    private Context mContext;

    @Override
    public void initDataReport(Application application) {
        this.mContext = application;
        String siteId = CommonFunctionUtils.getSiteId(application);
        Log.i("xinxin", "sitId:" + siteId);
        // Adding "" turns the int into the string InitConfig needs; the site id read just above is
        // the second argument.
        InitConfig config = new InitConfig(XXHttpUtils.getIntFromMateData(application, TOUTIAO_ID) + "", siteId);
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        // init runs after every setter on config, so the settings above are in place when AppLog
        // starts.
        AppLog.init(application, config);
        Log.i("xinxin", "LogReportSDK: init succ");

        // Reads the same meta-data again through mContext, which is the application assigned
        // above.
        Log.i("xinxin", "LogReportSDK initLogReport TOUTIAO_ID: "
                + XXHttpUtils.getIntFromMateData(this.mContext, TOUTIAO_ID));
    }

    /**
     * 注册上报
     */
    @Override
    public void onRegisterReport(LoginReturn loginReturn) {
        // A null login result sends nothing.
        if (loginReturn == null) {
            return;
        }
        // Type "1" is registration; the uid goes in ext and the user name in user_name.
        toutiaoReg("1", loginReturn.getUid(), loginReturn.getUname());
        Log.i("xinxin", "LogReportSDK onRegisterReport");
    }

    /**
     * Asks the rule endpoint whether an event of this type may be reported, sending the game,
     * agent and site ids from XxBaseInfo's global context along with type, ext and user name. The
     * decision and the real report happen later in the callback: ret must be 1 and data.report
     * non-zero, and then the switch picks the event. Types 1, 2, 3, 4 and 6 are handled, and any
     * other type stops after the check. Example: type "4" with ext {"role_level":10} fires a
     * register event and forwards the same ext to postXinxinToutiao.
     */
    private void toutiaoReg(String type, String ext, String userName) {
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().TT_REPORT_RULE())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("type", type)
                .addParams("ext", ext)
                .addParams("user_name", userName)
                .build()
                .execute(new Callback<ReportContrlBean>(ReportContrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "postXinxin msg:" + msg);
                    }

                    @Override
                    protected void onNext(ReportContrlBean data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                        Log.i("xinxin", "postXinxin data.getData():" + data.getData().toString());
                        Log.i("xinxin", "postXinxin data.getData().getReport():" + data.getData().getReport());

                        if (data.getRet() == 1) {
                            // A report value of 0 means the server declined this event, so neither
                            // AppLog nor any follow-up post is sent.
                            if (data.getData().getReport() == 0) {
                                return;
                            }

                            switch (type) {
                                //注册
                                case "1":
                                    Log.i("xinxin", "上报注册====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister", true);
                                    postXinxin("reg", "Register", userName);
                                    break;
                                //登录
                                case "2":
                                    // A login can also carry a registration. When is_report_reg is
                                    // 1, the register event and the reg collect post go out before
                                    // the login event.
                                    if(data.getData().getIs_report_reg() == 1){
                                        Log.i("xinxin", "上报注册2====" + data.toString());
                                        GameReportHelper.onEventRegister("XinxinRegister", true);
                                        postXinxin("reg", "Register", userName);
                                    }
                                    Log.i("xinxin", "上报登录====" + data.toString());
                                    GameReportHelper.onEventLogin("xinxinLogin", true);
                                    break;
                                //创角
                                case "3":
                                    Log.i("xinxin", "上报创角====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister", true);
                                    break;
                                //升级
                                case "4":
                                    Log.i("xinxin", "上报升级====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister", true);
                                    // The level ext, for example {"role_level":10}, is forwarded
                                    // unchanged to the success endpoint.
                                    postXinxinToutiao(ext);
                                    break;
                                //自定义事件
                                case "6":
                                    Log.i("xinxin", "上报自定义事件====" + data.toString());
                                    // The quest event has empty fields and a zero value; the event
                                    // type travels only in the ext passed to postXinxinToutiao.
                                    GameReportHelper.onEventQuest("", "", "",
                                            0, true, "");
                                    postXinxinToutiao(ext);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 登录成功上报
     */
    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        if (loginReturn == null) {
            return;
        }
        Log.i("xinxin", "loginReturn.getIsNew()=" + loginReturn.getIsNew() + " name:" + loginReturn.getUname());
        // Login uses type "2"; the server reply (is_report_reg) decides whether a register event
        // is sent as well.
        toutiaoReg("2", loginReturn.getUid(), loginReturn.getUname());
        Log.i("xinxin", "LogReportSDK postXinxin");
    }

    /**
     * 注册失败上报
     */
    @Override
    public void onRegisterErrorReport(int code, String msg) {
        // Only logs; nothing is sent for a failed registration.
        Log.i("xinxin", "LogReportSDK onRegisterErrorReport");
    }

    /**
     * 支付上报
     */
    @Override
    public void onPayReport(XXPayParams mPayParams, boolean isSuccess) {
        //充值事件
        Log.i("xinxin", "pay----------onPayReport");
        // Pay uses type "5" and builds the ext JSON by hand, so price 6 and order A1 give
        // {"money":6,"order_id":"A1"}. user_name falls back to "" when there is no session object.
        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().TT_REPORT_RULE())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("type", "5")
                .addParams("user_name", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname())
                .addParams("ext", "{\"money\":" + mPayParams.getPrice() + ",\"order_id\":\"" + mPayParams.getOrderID() + "\"}")
                .build()
                .execute(new Callback<ReportContrlBean>(ReportContrlBean.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "postXinxin msg:" + msg);
                    }

                    @Override
                    protected void onNext(ReportContrlBean data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());

                        if (data.getRet() == 1) {
                            if (data.getData().getReport() == 0) {
                                return;
                            }

                            // Both amounts are parsed with Double.valueOf. A non-numeric value
                            // throws here, which skips the purchase event and the success post,
                            // and the catch keeps the exception inside the callback. The (int)
                            // cast truncates, so 6.5 becomes 6.
                            try {
                                Log.i("xinxin", "pay----------price:" + (int) (Double.valueOf(mPayParams.getPrice()).doubleValue()));
                                // The amount reported comes from the server's ext.money, not from
                                // mPayParams. The currency is fixed as RMB and the channel as the
                                // literal payChannel.
                                GameReportHelper.onEventPurchase(mPayParams.getProductName(), mPayParams.getProductName(),
                                        mPayParams.getProductId(), mPayParams.getBuyNum(), "payChannel",
                                        "RMB", isSuccess, (int) (Double.valueOf(data.getData().getExt().getMoney()).doubleValue()));
                                postXinxinToutiao("{\"money\":" + mPayParams.getPrice() + ",\"order_id\":\"" + mPayParams.getOrderID() + "\"}");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // Runs as soon as the rule request is queued, without waiting for its reply, so the pay
        // collect post is sent whatever the server decides.
        postXinxin("pay", mPayParams.getOrderID(), "");
    }

    /**
     * 订单成功上报
     */
    @Override
    public void onOrderReport(XXPayParams params) {
    }

    /**
     * Bypasses the rule check and directly reports a purchase of amount 1, then posts money 1 with
     * the given order id to the success endpoint. mContext must already be set by initDataReport
     * for the toast.
     */
    @Override
    public void onSimulatePayReport(String orderId, boolean isSuccess) {

        Log.i("xinxin", "onSimulatePayReport");
        ToastUtils.toastShow(mContext,"模拟上报成功");
        //充值事件
        GameReportHelper.onEventPurchase("钻石", "钻石", "111111",
                1, "payChannel", "RMB", isSuccess, 1);
        postXinxinToutiao("{\"money\":" + 1 + ",\"order_id\":\"" + orderId + "\"}");
    }

    @Override
    public void initLogReport(Context context, Bundle bundle) {
    }

    @Override
    public void onPauseReport() {
    }

    @Override
    public void onResumeReport() {
    }

    /**
     * Posts to the collect endpoint with action as the do value and a fixed ad_id of 4. Replies
     * and errors are only logged, and nothing is retried.
     */
    private void postXinxin(String action, String ext, String userName) {

        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().TT_REPORT_COLLECT())
                .addDo(action)
                .addParams("ad_id", "4")
                .addParams("ext", ext)
                .addParams("user_name", userName)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "postXinxin msg:" + msg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                    }
                });
    }

    /**
     * Signs each post with the MD5 of the key string followed by the current time in seconds. It
     * sends both time and sign so the receiver can recompute the hash. The user name comes from
     * the current session, or is "" when there is none.
     */
    private void postXinxinToutiao(String ext) {
        // Dividing by 1000 gives whole seconds: 5999 ms becomes "5".
        String time = (System.currentTimeMillis() / 1000) + "";
        String md5String = MD5.getMD5String("YOUR_SIGN_KEY" + time);

        XxHttpUtils.getInstance()
                .post()
                .url(BaseService.getInstance().TT_REPORT_SUCCESS())
                .addParams("user_name", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname())
                .addParams("ext", ext)
                .addParams("time", time)
                .addParams("sign", md5String)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "postXinxin msg:" + msg);
                    }

                    @Override
                    protected void onNext(BaseData data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                    }
                });
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        // Data types 2, 4 and 6 map to rule types "3", "4" and "6"; any other data type sends
        // nothing.
        switch (extraData.getDataType()) {
            case 2:
                //创角
                toutiaoReg("3", "", "");
                break;

            // The role level goes into ext as JSON, so level 12 gives {"role_level":12}.
            case 4:
                //升级
                toutiaoReg("4", "{\"role_level\":" + extraData.getRoleLevel() + "}", "");
                break;
            // An empty or null event type is logged and skipped. Otherwise the value is
            // concatenated into ext as written, so event type 5 gives {"event_type":5}.
            case 6:
                //自定义
                if (TextUtils.isEmpty(extraData.getEventType())) {
                    Log.e("xinxin", "onSubmitExtendDataReport getEventType null!");
                    return;
                }
                toutiaoReg("6", "{\"event_type\":" + extraData.getEventType() + "}", "");
                break;
            default:
                break;
        }
    }
}
