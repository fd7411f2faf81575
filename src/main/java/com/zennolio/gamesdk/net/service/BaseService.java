package com.zennolio.gamesdk.net.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform server's addresses. DOMAIN is the base (scheme and host) in use; "update" may
 * switch it to another one of the domain list. Every URL is built from DOMAIN when asked for.
 */
public class BaseService {

    private static final String DEFAULT_DOMAIN = "https://sdk.gamehost.example";

    private static BaseService instance;

    /** User agreement page; the "update" answer may replace it. */
    public static String USER_AGREEMENTURL = DEFAULT_DOMAIN + "/agreement.html";

    public String DOMAIN = DEFAULT_DOMAIN;

    private final List<String> DOMAINS = new ArrayList<>();

    private BaseService() {
        DOMAINS.add(DEFAULT_DOMAIN);
    }

    public static synchronized BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    /** The built-in domains, tried in turn when "update" fails. */
    public List<String> getDOMAINS() {
        return DOMAINS;
    }

    public String BASE_URL() {
        return DOMAIN + "/sdk/index.php";
    }

    public String DATAS_URL() {
        return DOMAIN + "/sdk/data.php";
    }

    public String URL_ORDER_URL() {
        return DOMAIN + "/sdk/order.php";
    }

    public String BASE_PAY_URL() {
        return DOMAIN + "/sdk/pay.php";
    }

    public String AUTH_CALLBACK_QQ() {
        return DOMAIN + "/sdk/auth_qq.php";
    }

    public String AUTH_CALLBACK_WX() {
        return DOMAIN + "/sdk/auth_wx.php";
    }

    public String Login_Pay_Type() {
        return DOMAIN + "/sdk/type.php";
    }

    public String P_CHANGE() {
        return DOMAIN + "/sdk/pchange.php";
    }

    public String SUBMIT_DATA() {
        return DOMAIN + "/sdk/role.php";
    }

    public String PAY_CLOSE_LOG() {
        return DOMAIN + "/log/pay_close.php";
    }

    public String POINT_ACTIVATION() {
        return DOMAIN + "/log/point.php";
    }

    public String SDK_ERRORLOG_URL() {
        return DOMAIN + "/log/error.php";
    }

    public String TT_REPORT_RULE() {
        return DOMAIN + "/toutiao/rule.php";
    }

    public String TT_REPORT_COLLECT() {
        return DOMAIN + "/toutiao/collect.php";
    }

    public String TT_REPORT_SUCCESS() {
        return DOMAIN + "/toutiao/success.php";
    }

    public String EVENT_TRACE() {
        return DOMAIN + "/event/trace.php";
    }

    public String EVENT_HEART() {
        return DOMAIN + "/event/heart.php";
    }
}
