// Stand-in for the platform's, ad and WeChat servers: this part plays the ad server
// (?c=Partner&a=getConfig, ?c=Partner&a=sendMoney, ?c=Partner&a=video, /face/adLog.php), in memory.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AdServer {
    /** The ad kinds by type_id, as the ad managers ask for them. */
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("2", "feed");
        TYPES.put("4", "splash");
        TYPES.put("6", "banner");
        TYPES.put("8", "interaction");
        TYPES.put("10", "reward_video");
        TYPES.put("12", "full_screen_video");
        TYPES.put("14", "draw_feed");
        TYPES.put("16", "native_express");
        TYPES.put("18", "native");
        TYPES.put("20", "banner_express");
        TYPES.put("22", "interaction_express");
        TYPES.put("24", "express_draw_feed");
    }

    private final StandInServer server;
    /** Each app's ad sites: the ad type and code id of the slot, fixed the first time the site is asked for. */
    private final Map<String, String[]> sites = new HashMap<String, String[]>();
    private final List<Map<String, String>> withdrawals = new ArrayList<Map<String, String>>();

    AdServer(StandInServer server) {
        this.server = server;
    }

    synchronized StandInServer.Answer handle(String action, Map<String, String> params) {
        if ("getConfig".equals(action)) {
            return getConfig(params);
        }
        if ("sendMoney".equals(action)) {
            return sendMoney(params);
        }
        if ("video".equals(action)) {
            // the video of an ad slot's creative, as the SDK's video cache fetches it
            if (Platform.empty(params.get("code_id"))) {
                return new StandInServer.Answer(404, "text/plain; charset=utf-8", "no video");
            }
            // The body is a line of text sent under video/mp4, not a playable video such as a real
            // ad server would serve for the slot.
            return new StandInServer.Answer(200, "video/mp4", "stand-in video of ad slot " + params.get("code_id"));
        }
        if ("adLog".equals(action)) {
            if (Platform.empty(params.get("media_app_id")) || Platform.empty(params.get("type_id"))) {
                return Platform.fail(-1, "参数错误");
            }
            return Platform.ok("ok", null);
        }
        return Platform.fail(-404, "未知接口 " + action);
    }

    private StandInServer.Answer getConfig(Map<String, String> params) {
        String appId = params.get("ad_app_id");
        String type = params.get("type_id");
        if (Platform.empty(appId) || Platform.empty(type) || Platform.empty(params.get("ad_agent_id"))
                || Platform.empty(params.get("ad_site_id"))) {
            return Platform.fail(-1, "参数错误");
        }
        if (!TYPES.containsKey(type)) {
            return Platform.fail(-2, "未配置的广告类型 " + type);
        }
        String key = appId + ":" + params.get("ad_agent_id") + ":" + params.get("ad_site_id");
        String[] site = sites.get(key);
        if (site == null) {
            site = new String[]{type, String.valueOf(945000001L + sites.size())};
            sites.put(key, site);
        }
        if (!site[0].equals(type)) {
            return Platform.fail(-3, "广告位不是" + TYPES.get(type) + "类型");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("code_id", site[1]);
        data.put("type_id", type);
        data.put("type_name", TYPES.get(type));
        return Platform.ok("", data);
    }

    private StandInServer.Answer sendMoney(Map<String, String> params) {
        Platform.Account account = server.platform.accountOf(params);
        if (account == null) {
            return Platform.fail(-3, "请先登录");
        }
        if (account.wxOpenid == null) {
            return Platform.fail(100000, "请先授权微信");
        }
        int money;
        try {
            money = Integer.parseInt(params.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            return Platform.fail(-1, "提现金额错误");
        }
        Map<String, String> w = new LinkedHashMap<String, String>();
        w.put("withdraw_id", "W" + System.currentTimeMillis() + (withdrawals.size() + 1));
        w.put("uid", account.uid);
        w.put("openid", account.wxOpenid);
        w.put("money", String.valueOf(money));
        w.put("status", "0");
        // The withdrawal is only kept here with status 0; nothing reviews it or sends money to the
        // WeChat account, which a real payout would do.
        withdrawals.add(w);
        return Platform.ok("提现申请已提交，等待审核", w);
    }
}
