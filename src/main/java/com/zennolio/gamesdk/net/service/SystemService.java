package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.XxHttpUtils;

/**
 * Reports the SDK's own errors and notes to the server's log, and the deeplink float's clicks.
 */
public class SystemService {

    private static final String TYPE_ERROR = "1";
    private static final String TYPE_INFO = "2";

    private static SystemService instance;

    public SystemService() {
    }

    public static synchronized SystemService getInstance() {
        if (instance == null) {
            instance = new SystemService();
        }
        return instance;
    }

    public void upErrorToServer(String tag, String msg) {
        upLog(TYPE_ERROR, tag, msg);
    }

    /** Requests run on a worker thread, so this is upErrorToServer. */
    public void upErrorToServerThread(String tag, String msg) {
        upErrorToServer(tag, msg);
    }

    public void upInfoToServerThread(String tag, String msg) {
        upLog(TYPE_INFO, tag, msg);
    }

    /** Counts a click of the deeplink float for its agent and site. */
    public void zhtUpdate(String agentId, String siteId, String appId) {
        XxHttpUtils.getInstance().postDATAS_URL()
                .addDo("zhtUpdate")
                .addParams("agent_id", agentId)
                .addParams("site_id", siteId)
                .addParams("appid", appId)
                .build()
                .execute();
    }

    private void upLog(String type, String tag, String msg) {
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                .addParams("type", type)
                .addParams("tag", tag)
                .addParams("msg", msg)
                .build()
                .execute();
    }
}
