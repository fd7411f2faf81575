// Stand-in for the platform's, ad and WeChat servers: this part plays the game platform's server (accounts,
// sessions, SMS codes, phone binding, passwords, notices, gifts, orders that are never paid, the auth callbacks
// and the report endpoints), in memory, under the host that BaseService.DOMAIN names.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Platform {
    static final String HOST = "sdk.gamehost.example";
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final String BTN_CLOSE = "btn_submit_close_dialog";
    private static final String BTN_LOGOUT = "btn_submit_logout";
    private static final Set<String> DO_PATHS = new HashSet<String>(
            Arrays.asList("index", "data", "order", "pay", "type", "pchange"));
    /** The channels whose games log in through the SDK's own pages. */
    private static final Set<String> OWN_CHANNELS = new HashSet<String>(Arrays.asList("1", "67", "5005", "5014",
            "5072", "5074", "5076", "5162", "5164", "5166", "5168", "5170", "5172", "5186"));

    static class Account {
        String uid;
        String uname;
        String pwd;
        String phone;
        String wxOpenid;
        String wxNickname;
        String qqOpenid;
        String nickname = "";
        String realname;
        String idcard;
        int age = -1;
    }

    /** An SMS code issued for a phone, and what it is for. */
    static class SmsTicket {
        String purpose;
        String phone;
        String uname;
        String code;
        long time;
        boolean verified;
    }

    static class Notice {
        String id;
        String title;
        String content;
        String tdate;
    }

    static class Gift {
        String hd;
        String name;
        String content;
        String eDate;
        String usage;
        int num;
    }

    static class Order {
        String oi;
        String uid;
        String price;
        String product;
        boolean paid;
    }

    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, SmsTicket> tickets = new HashMap<String, SmsTicket>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final Map<String, Set<String>> devices = new HashMap<String, Set<String>>();
    private final Set<String> proposed = new HashSet<String>();
    private final List<Notice> notices = new ArrayList<Notice>();
    private final Set<String> noticeRead = new HashSet<String>();
    private final Set<String> noticePopped = new HashSet<String>();
    private final List<Gift> gifts = new ArrayList<Gift>();
    /** Gift codes claimed: uid + ":" + hd -> code. */
    private final Map<String, String> claims = new HashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Map<String, String>> roles = new LinkedHashMap<String, Map<String, String>>();
    private final Set<String> regReported = new HashSet<String>();
    private int nextUid = 100001;
    /** The newest build published for download: its version code (0: none) and name. */
    private int publishedCode;
    private String publishedName;
    private final StandInServer server;

    Platform(StandInServer server) {
        this.server = server;
        addNotice("欢迎来到游戏", "欢迎进入游戏！登录后可在悬浮球-礼包中领取新手礼包。");
        addGift("1", "新手礼包", "金币x1000，体力x50", 1000);
        addGift("2", "每日礼包", "金币x200，钻石x10", 500);
        addGift("3", "绑定手机礼包", "钻石x50，高级抽奖券x1", 100);
    }

    // ---- read-outs and set-ups for StandInServer ----

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    synchronized void addAccount(String uname, String pwd) {
        if (!accounts.containsKey(uname)) {
            newAccount(uname, pwd);
        }
    }

    synchronized void publishVersion(int versionCode, String versionName) {
        publishedCode = versionCode;
        publishedName = versionName;
    }

    /** The account of the session a request carries in phpsessid, or null. */
    synchronized Account accountOf(Map<String, String> params) {
        return sessions.get(params.get("phpsessid"));
    }

    /** The action a platform request carries: do/op on the action paths, else the path's file name. */
    static String action(String path, Map<String, String> params) {
        String file = fileName(path);
        if (DO_PATHS.contains(file)) {
            if (!empty(params.get("do"))) {
                return params.get("do");
            }
            if (!empty(params.get("op"))) {
                return params.get("op");
            }
        }
        return file;
    }

    synchronized StandInServer.Answer handle(String action, String path, String host, Map<String, String> params) {
        String base = "https://" + host;
        String file = fileName(path);
        if (path.endsWith(".html")) {
            return page(file, params);
        }
        if ("index".equals(file) || "data".equals(file)) {
            return sdk(action, base, params);
        }
        if ("type".equals(file)) {
            // login: whose login page (1 = the SDK's own); pay: whose cashier (1 = the SDK's own).
            if (!"login".equals(action) && !"pay".equals(action)) {
                return unknown(action);
            }
            Map<String, Object> m = answer(1, "");
            boolean own = OWN_CHANNELS.contains(params.get("platform")) && !"1".equals(params.get("yyb"));
            m.put("platform", own || "pay".equals(action) ? "1" : "0");
            return json(m);
        }
        if ("pchange".equals(file)) {
            if (!"ali_switch".equals(action)) {
                return unknown(action);
            }
            Map<String, Object> m = answer(1, "");
            m.put("pay_do", "alipay_aop");
            return json(m);
        }
        if ("order".equals(file)) {
            return "get_oi".equals(action) ? getOrder(base, params) : unknown(action);
        }
        if ("pay".equals(file)) {
            return pay(action, base, params);
        }
        if ("auth_wx".equals(file)) {
            return authWx(params);
        }
        if ("auth_qq".equals(file)) {
            return authQq(params);
        }
        if ("role".equals(file)) {
            String key = params.get("userid") + ":" + params.get("serverID") + ":" + params.get("roleID");
            roles.put(key, new LinkedHashMap<String, String>(params));
            return ok("", null);
        }
        if ("error".equals(file) || "point".equals(file)) {
            return empty(params.get("type")) ? fail(-1, "参数错误") : ok("", null);
        }
        if ("pay_close".equals(file)) {
            return orders.containsKey(params.get("order_id")) ? ok("", null) : fail(-1, "订单不存在");
        }
        if ("rule".equals(file)) {
            return reportRule(params);
        }
        if ("collect".equals(file) || "success".equals(file) || "trace".equals(file)) {
            return ok("", null);
        }
        if ("heart".equals(file)) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            // ReportBus sends no session, only the user's id and name.
            Account a = accounts.get(params.get("user_name"));
            String refusal = a == null || !a.uid.equals(params.get("user_id")) ? null : minorPlayRefusal(a);
            info.put("is_sm_pop", refusal == null ? 0 : 1);
            info.put("sm_message", refusal == null ? "" : refusal);
            info.put("sm_buttons", refusal == null ? new String[0] : new String[]{BTN_LOGOUT});
            Map<String, Object> m = answer(1, "");
            m.put("info", info);
            return json(m);
        }
        return unknown(action);
    }

    private StandInServer.Answer sdk(String action, String base, Map<String, String> params) {
        Account session = accountOf(params);
        if ("update".equals(action)) {
            Map<String, Object> m = answer(1, "");
            m.put("domain_list", new String[]{base});
            m.put("domain_status", 1);
            m.put("agreement_url", base + "/agreement.html?appid=" + params.get("appid"));
            m.put("use_heart", 1);
            m.put("heart_time", 60);
            return json(m);
        }
        if ("login".equals(action)) {
            return login(params);
        }
        if ("getuuid".equals(action)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            Set<String> names = devices.get(params.get("uuid"));
            if (names != null) {
                for (String name : names) {
                    Account a = accounts.get(name);
                    Map<String, Object> info = new LinkedHashMap<String, Object>();
                    info.put("u", a.uname);
                    info.put("p", token(a));
                    info.put("is_yyb", 0);
                    list.add(info);
                }
            }
            return ok("", list);
        }
        if ("get_reg_user".equals(action)) {
            String uname;
            do {
                uname = "xx" + (100000 + random.nextInt(900000));
            } while (accounts.containsKey(uname) || proposed.contains(uname));
            proposed.add(uname);
            Map<String, Object> m = answer(1, "");
            m.put("uname", uname);
            m.put("pwd", randomText(8));
            return json(m);
        }
        if ("reg".equals(action)) {
            String uname = params.get("uname");
            String pwd = params.get("pwd");
            if (empty(uname) || !uname.matches("[A-Za-z0-9_]{6,20}")) {
                return fail(-101, "账号需为6-20位字母、数字或下划线");
            }
            if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
                return fail(-102, "密码需为6-20位");
            }
            if (accounts.containsKey(uname)) {
                return fail(-100, "账号已被注册");
            }
            proposed.remove(uname);
            return loginAnswer(newAccount(uname, pwd), params, "注册成功", true);
        }
        if ("get_login_phone_code".equals(action)) {
            String phone = params.get("phone");
            if (!isPhone(phone)) {
                return fail(-1, "请输入正确的手机号");
            }
            Map<String, Object> m = answer(1, "验证码已发送");
            m.put("sessionid", issueSms("login", phone, null));
            return json(m);
        }
        if ("check_login_phone_code".equals(action)) {
            SmsTicket t = checkSms("login", params.get("phpsessid"), params.get("code"));
            if (t == null) {
                return fail(-3, "验证码错误或已过期");
            }
            tickets.remove(params.get("phpsessid"));
            Account a = byPhone(t.phone);
            boolean isNew = a == null;
            if (isNew) {
                a = newAccount(freshName("m"), randomText(8));
                a.phone = t.phone;
            }
            return loginAnswer(a, params, "登录成功", isNew);
        }
        if ("unlogin".equals(action)) {
            sessions.remove(params.get("phpsessid"));
            return ok("注销成功", null);
        }
        if ("extLogin".equals(action)) {
            return extLogin(params);
        }
        if ("loginInitConfig".equals(action)) {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("float_window", 1);
            data.put("destroy_window", "1");
            data.put("internal_imeis", new String[0]);
            data.put("red_tip", unreadNotices(params.get("uname")) > 0 ? 1 : 0);
            data.put("switch_official", 1);
            data.put("official_url", base + "/official.html");
            return ok("", data);
        }
        if ("checkVersion".equals(action) || "VersionUpdate".equals(action)) {
            String code = params.get("versionCode");
            if (publishedCode == 0 || (code != null && code.matches("\\d+") && publishedCode <= Integer.parseInt(code))) {
                return ok("已是最新版本", null);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("version_code", publishedCode);
            data.put("version_name", publishedName);
            data.put("content", "新版本 " + publishedName + " 已发布");
            data.put("url", base + "/download.html?v=" + publishedCode);
            data.put("force", 0);
            return ok("", data);
        }
        if ("getLoginStatus".equals(action)) {
            Account a = accounts.get(params.get("session"));
            if (a == null) {
                return fail(-1, "用户不存在");
            }
            Map<String, Object> m = answer(1, "");
            m.put("uname", a.uname);
            m.put("realname", a.idcard == null ? 0 : 1);
            m.put("age", a.age);
            return json(m);
        }
        if ("news".equals(action)) {
            Map<String, Object> m = answer(1, "");
            String who = empty(params.get("userName")) ? params.get("device_id") : params.get("userName");
            Notice n = notices.isEmpty() ? null : notices.get(notices.size() - 1);
            boolean show = n != null && noticePopped.add(who + ":" + n.id);
            m.put("show", show ? 1 : 0);
            m.put("url", show ? base + "/notice.html?id=" + n.id : "");
            return json(m);
        }
        if ("get_gg".equals(action) || "pmd".equals(action)) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice n = notices.get(i);
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("notice_id", n.id);
                d.put("title", n.title);
                d.put("URL", base + "/notice.html?id=" + n.id);
                d.put("tdate", n.tdate);
                d.put("read", noticeRead.contains(params.get("uname") + ":" + n.id) ? 1 : 0);
                list.add(d);
            }
            return ok("", list);
        }
        if ("notice_read".equals(action)) {
            String id = params.get("notice_id");
            for (Notice n : notices) {
                if (n.id.equals(id)) {
                    noticeRead.add(params.get("uname") + ":" + id);
                    return ok("", null);
                }
            }
            return fail(-1, "公告不存在");
        }
        if ("activate".equals(action) || "updataLog".equals(action)) {
            // A device's first start of the game, and its environment (sent in the common des_data).
            return ok("", null);
        }
        if ("zhtUpdate".equals(action)) {
            return empty(params.get("appid")) ? fail(-1, "参数错误") : ok("", null);
        }
        if ("getpwd_mobile_code".equals(action)) {
            Account a = accounts.get(params.get("uname"));
            String phone = params.get("phone");
            if (a == null) {
                return fail(-1, "账号不存在");
            }
            if (a.phone == null || !a.phone.equals(phone)) {
                return fail(-2, "该账号未绑定此手机号");
            }
            Map<String, Object> m = answer(1, "验证码已发送");
            m.put("sessionid", issueSms("reset", phone, a.uname));
            return json(m);
        }
        if ("getpwd_mobile_check".equals(action)) {
            SmsTicket t = checkSms("reset", params.get("phpsessid"), params.get("code"));
            if (t == null || !t.uname.equals(params.get("uname")) || !t.phone.equals(params.get("phone"))) {
                return fail(-3, "验证码错误或已过期");
            }
            t.verified = true;
            return ok("验证成功", null);
        }
        if ("getpwd_mobile_reset".equals(action)) {
            SmsTicket t = tickets.get(params.get("phpsessid"));
            String pwd = params.get("newpwd");
            if (t == null || !"reset".equals(t.purpose) || !t.verified || !t.uname.equals(params.get("uname"))) {
                return fail(-4, "请先验证手机");
            }
            if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
                return fail(-102, "密码需为6-20位");
            }
            tickets.remove(params.get("phpsessid"));
            accounts.get(t.uname).pwd = pwd;
            return ok("密码重置成功", null);
        }
        if ("gamecode".equals(action)) {
            Account a = session != null ? session : accounts.get(params.get("uname"));
            if (a == null) {
                return fail(-1, "请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Gift g : gifts) {
                String code = claims.get(a.uid + ":" + g.hd);
                if ("my".equals(params.get("action")) && code == null) {
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<String, Object>();
                d.put("hd", g.hd);
                d.put("name", g.name);
                d.put("content", g.content);
                d.put("e_date", g.eDate);
                d.put("img", "");
                d.put("had", code == null ? 0 : 1);
                d.put("num", String.valueOf(g.num));
                d.put("code", code == null ? "" : code);
                d.put("usage", g.usage);
                list.add(d);
            }
            return ok("", list);
        }
        if ("get_gamecode".equals(action)) {
            if (session == null) {
                return fail(100000, "登录已过期，请重新登录");
            }
            Gift gift = null;
            for (Gift g : gifts) {
                if (g.hd.equals(params.get("hd"))) {
                    gift = g;
                }
            }
            if (gift == null) {
                return fail(-1, "礼包不存在");
            }
            String key = session.uid + ":" + gift.hd;
            if (claims.containsKey(key)) {
                return fail(-2, "您已领取过该礼包");
            }
            if (gift.num <= 0) {
                return fail(-3, "礼包已领完");
            }
            gift.num--;
            String code = randomText(12).toUpperCase(Locale.ROOT);
            claims.put(key, code);
            Map<String, Object> m = answer(1, "领取成功");
            m.put("code", code);
            return json(m);
        }
        // Everything below needs the session of the account it names.
        if (session == null) {
            return fail(100000, "登录已过期，请重新登录");
        }
        if ("accountUp".equals(action) && !"2".equals(params.get("type"))) {
            Map<String, Object> m = answer(1, "");
            m.put("state", session.phone == null ? 1 : 0);
            return json(m);
        }
        if ("checkBindPhones".equals(action)) {
            Map<String, Object> m = answer(1, "");
            m.put("code", session.phone == null ? -16 : 1);
            m.put("msg", session.phone == null ? "请先绑定手机号" : "可以升级账号");
            return json(m);
        }
        if (!empty(params.get("uname")) && !session.uname.equals(params.get("uname"))) {
            return fail(-5, "账号与登录信息不符");
        }
        if ("realname".equals(action)) {
            return realName(session, params);
        }
        if ("bind_phone_code".equals(action)) {
            String phone = params.get("phone");
            if (!isPhone(phone)) {
                return fail(-1, "请输入正确的手机号");
            }
            if (session.phone != null) {
                return fail(-2, "该账号已绑定手机");
            }
            if (byPhone(phone) != null) {
                return fail(-3, "该手机号已绑定其他账号");
            }
            issueSms("bind", phone, session.uname);
            return ok("验证码已发送", null);
        }
        if ("bind_phone".equals(action)) {
            SmsTicket t = tickets.get("bind:" + session.uname);
            String code = params.get("code");
            if (t == null || System.currentTimeMillis() - t.time > CODE_LIFE || !t.code.equals(code)) {
                return fail(-3, "验证码错误或已过期");
            }
            if (byPhone(t.phone) != null) {
                return fail(-3, "该手机号已绑定其他账号");
            }
            tickets.remove("bind:" + session.uname);
            session.phone = t.phone;
            Map<String, Object> m = answer(1, "绑定成功");
            m.put("mobile", t.phone);
            return json(m);
        }
        if ("accountUp".equals(action) || "del_account".equals(action)) {
            if (!session.uid.equals(params.get("uid"))) {
                return fail(-5, "账号与登录信息不符");
            }
            return "del_account".equals(action) ? delAccount(session) : upgrade(session, params);
        }
        if ("password".equals(action)) {
            String pwd = params.get("newpwd");
            if (!session.pwd.equals(params.get("pwd"))) {
                return fail(-2, "原密码错误");
            }
            if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
                return fail(-102, "密码需为6-20位");
            }
            session.pwd = pwd;
            return ok("密码修改成功", null);
        }
        return unknown(action);
    }

    /** Account upgrade (accountUp type 2): the account takes a name and password of its own; a bound phone first. */
    private StandInServer.Answer upgrade(Account a, Map<String, String> params) {
        String uname = params.get("new_uname");
        String pwd = params.get("newpwd");
        if (a.phone == null) {
            return fail(-16, "请先绑定手机号");
        }
        if (empty(uname) || !uname.matches("[A-Za-z0-9_]{6,20}")) {
            return fail(-101, "账号需为6-20位字母、数字或下划线");
        }
        if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
            return fail(-102, "密码需为6-20位");
        }
        if (accounts.containsKey(uname) || proposed.contains(uname)) {
            return fail(-100, "账号已被注册");
        }
        accounts.remove(a.uname);
        for (Set<String> names : devices.values()) {
            if (names.remove(a.uname)) {
                names.add(uname);
            }
        }
        a.uname = uname;
        a.pwd = pwd;
        accounts.put(uname, a);
        return ok("账号升级成功", null);
    }

    /** The account deleted: its sessions end and it can no longer log in. */
    private StandInServer.Answer delAccount(Account a) {
        accounts.remove(a.uname);
        sessions.values().removeIf(each -> each == a);
        for (Set<String> names : devices.values()) {
            names.remove(a.uname);
        }
        return ok("账号已注销", null);
    }

    private StandInServer.Answer login(Map<String, String> params) {
        Account a = accounts.get(params.get("uname"));
        String pwd = params.get("pwd");
        if (a == null) {
            return fail(-1, "账号不存在");
        }
        if ("2".equals(params.get("type"))) {
            if (!token(a).equals(pwd)) {
                return fail(100000, "登录已过期，请重新登录");
            }
        } else if (!a.pwd.equals(pwd)) {
            return fail(-2, "密码错误");
        }
        return loginAnswer(a, params, "登录成功", false);
    }

    private StandInServer.Answer extLogin(Map<String, String> params) {
        String sessionid = params.get("phpsessid");
        String openid = null;
        String extension = params.get("extension");
        if (!empty(extension)) {
            try {
                JsonObject ext = JsonParser.parseString(extension).getAsJsonObject();
                if (ext.has("sessionid") && !ext.get("sessionid").isJsonNull()) {
                    sessionid = ext.get("sessionid").getAsString();
                }
                if (ext.has("openid") && !ext.get("openid").isJsonNull()) {
                    openid = ext.get("openid").getAsString();
                }
            } catch (RuntimeException e) {
                return fail(-1, "extension格式错误");
            }
        }
        Account a = sessions.get(sessionid);
        if (a == null) {
            return fail(100000, "登录已过期，请重新登录");
        }
        Map<String, Object> m = answer(1, "登录成功");
        m.put("userID", a.uid);
        m.put("username", a.uname);
        m.put("thirdUserID", empty(openid) ? a.uid : openid);
        m.put("thirdUsername", a.uname);
        m.put("token", sessionid);
        m.put("extension", extension == null ? "" : extension);
        m.put("bindPhone", a.phone == null ? 0 : 1);
        m.put("adult", a.age >= 18 ? 1 : 0);
        return json(m);
    }

    private StandInServer.Answer realName(Account session, Map<String, String> params) {
        String name = params.get("realname");
        String idcard = params.get("idcard");
        int age = ageOf(idcard);
        if (age < 0) {
            return fail(-1, "身份证号码格式错误");
        }
        if (empty(name) || name.trim().length() < 2) {
            return fail(-2, "请输入真实姓名");
        }
        session.realname = name.trim();
        session.idcard = idcard.toUpperCase(Locale.ROOT);
        session.age = age;
        Map<String, Object> m = answer(1, "实名认证成功");
        m.put("idcard", session.idcard.substring(0, 6) + "********" + session.idcard.substring(14));
        m.put("age", age);
        return json(m);
    }

    private StandInServer.Answer getOrder(String base, Map<String, String> params) {
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.uid.equals(params.get("uri"))) {
                a = each;
            }
        }
        if (a == null || !a.uname.equals(params.get("urN"))) {
            return fail(-1, "用户信息错误");
        }
        if (empty(params.get("gmi"))) {
            return fail(-2, "游戏信息错误");
        }
        double price;
        try {
            price = Double.parseDouble(params.get("oiM"));
        } catch (RuntimeException e) {
            price = 0;
        }
        if (price <= 0) {
            return fail(-3, "金额错误");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        String refusal = minorPayRefusal(a, price);
        if (refusal != null) {
            data.put("is_sm_pop", 1);
            data.put("sm_message", refusal);
            data.put("sm_buttons", new String[]{BTN_CLOSE});
            Map<String, Object> m = answer(-20, refusal);
            m.put("data", data);
            return json(m);
        }
        Order o = new Order();
        o.oi = "XX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", orders.size() + 1);
        o.uid = a.uid;
        o.price = params.get("oiM");
        o.product = params.get("prdtN");
        orders.put(o.oi, o);
        Map<String, Object> discount = new LinkedHashMap<String, Object>();
        discount.put("has_discount", 0);
        discount.put("discount_label", "");
        discount.put("after_discount_money", o.price);
        data.put("oi", o.oi);
        data.put("ntfUrl", base + "/sdk/notify.php");
        data.put("discount", discount);
        data.put("is_sm_pop", 0);
        return ok("下单成功", data);
    }

    private StandInServer.Answer pay(String action, String base, Map<String, String> params) {
        Order o = orders.get(params.get("oi"));
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        if ("Payquery".equals(action)) {
            return o.paid ? ok("支付成功", null) : fail(0, "订单未支付");
        }
        if ("w_htm".equals(action) || "qr_htm".equals(action) || "qr_ym".equals(action) || "w_ym".equals(action)) {
            if (!o.uid.equals(params.get("uri"))) {
                return fail(-2, "用户信息错误");
            }
            return ok("", base + "/cashier.html?oi=" + o.oi + "&op=" + action);
        }
        if ("alipay_aop".equals(action) || "upmp_tn".equals(action)) {
            if (!o.uid.equals(params.get("uri"))) {
                return fail(-2, "用户信息错误");
            }
            if ("upmp_tn".equals(action)) {
                // The UnionPay transaction number for the order.
                return ok("", o.oi.replaceAll("\\D", "") + o.uid);
            }
            // The Alipay order string, signed by the server.
            String order = "out_trade_no=" + o.oi + "&total_amount=" + o.price + "&subject=" + o.product
                    + "&notify_url=" + base + "/sdk/notify.php";
            // The order string is signed with an MD5 of itself and the host, whereas Alipay's own
            // order strings carry an RSA signature and a sign_type field.
            return ok("", order + "&sign=" + WeChat.md5(order + ":" + Platform.HOST));
        }
        return unknown(action);
    }

    private StandInServer.Answer authWx(Map<String, String> params) {
        WeChat.WxUser wx = server.weChat.exchange(params.get("wx_app_id"), params.get("code"));
        if (wx == null) {
            return fail(-1, "微信授权失败：invalid code");
        }
        Account owner = null;
        for (Account each : accounts.values()) {
            if (wx.openid.equals(each.wxOpenid)) {
                owner = each;
            }
        }
        Account a;
        String sessionid;
        if ("1".equals(params.get("bind_wx"))) {
            a = accountOf(params);
            if (a == null) {
                return fail(100000, "登录已过期，请重新登录");
            }
            if (owner != null && owner != a) {
                return fail(-2, "该微信已绑定其他账号");
            }
            sessionid = params.get("phpsessid");
        } else {
            a = owner;
            if (a == null) {
                a = newAccount(freshName("wx"), randomText(8));
                a.nickname = wx.nickname;
            }
            sessionid = newSession(a, params);
        }
        a.wxOpenid = wx.openid;
        a.wxNickname = wx.nickname;
        Map<String, Object> m = answer(1, "授权成功");
        m.put("wxRespCode", params.get("code"));
        Map<String, Object> data = authData(a, sessionid);
        // nickname and headimgurl are the WeChat user's, as WeChat's user info gives them (bindWechat shows them)
        data.put("nickname", wx.nickname);
        m.put("data", data);
        return json(m);
    }

    private StandInServer.Answer authQq(Map<String, String> params) {
        String openid = params.get("open_id");
        if (empty(openid) || empty(params.get("access_token")) || empty(params.get("qq_app_id"))) {
            return fail(-1, "QQ授权失败");
        }
        Account a = null;
        for (Account each : accounts.values()) {
            if (openid.equals(each.qqOpenid)) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount(freshName("qq"), randomText(8));
            a.qqOpenid = openid;
        }
        Map<String, Object> m = answer(1, "授权成功");
        m.put("data", authData(a, newSession(a, params)));
        return json(m);
    }

    private Map<String, Object> authData(Account a, String sessionid) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("token", sessionid);
        d.put("user_id", a.uid);
        d.put("user_name", a.uname);
        d.put("nickname", a.nickname);
        d.put("headimgurl", "");
        d.put("new_mobile", mask(a.phone));
        d.put("bind_wx", a.wxOpenid == null ? 0 : 1);
        d.put("bind_wx_nickname", a.wxNickname == null ? "" : a.wxNickname);
        d.put("p", token(a));
        return d;
    }

    private StandInServer.Answer reportRule(Map<String, String> params) {
        String type = params.get("type");
        String user = params.get("user_name");
        if (empty(type)) {
            return fail(-1, "参数错误");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        Map<String, Object> ext = new LinkedHashMap<String, Object>();
        int report = 1;
        int reportReg = 0;
        if ("1".equals(type)) {
            regReported.add(user);
        } else if ("2".equals(type)) {
            reportReg = regReported.add(user) ? 1 : 0;
        } else if ("5".equals(type)) {
            // A purchase is reported only once its order is paid, and no order ever is.
            Order o = null;
            try {
                o = orders.get(JsonParser.parseString(params.get("ext")).getAsJsonObject().get("order_id").getAsString());
            } catch (RuntimeException ignored) {
            }
            report = o != null && o.paid ? 1 : 0;
            ext.put("money", o != null && o.paid ? o.price : "0");
        }
        data.put("report", report);
        data.put("is_report_reg", reportReg);
        data.put("ext", ext);
        return ok("", data);
    }

    private StandInServer.Answer page(String file, Map<String, String> params) {
        String title;
        String body;
        if ("official".equals(file)) {
            title = "官方网站";
            body = "游戏官网：新闻、活动与客服。";
        } else if ("agreement".equals(file)) {
            title = "用户协议";
            body = "欢迎使用本平台服务。注册、登录即表示您同意本协议及隐私政策。";
        } else if ("notice".equals(file)) {
            Notice n = null;
            for (Notice each : notices) {
                if (each.id.equals(params.get("id"))) {
                    n = each;
                }
            }
            if (n == null) {
                return new StandInServer.Answer(404, "text/html; charset=utf-8", "<html><body>404</body></html>");
            }
            title = n.title;
            body = n.content;
        } else if ("cashier".equals(file) && orders.containsKey(params.get("oi"))) {
            Order o = orders.get(params.get("oi"));
            title = "收银台";
            body = "订单 " + o.oi + "，" + o.product + "，金额 " + o.price + " 元：" + (o.paid ? "已支付" : "待支付");
        } else {
            return new StandInServer.Answer(404, "text/html; charset=utf-8", "<html><body>404</body></html>");
        }
        return new StandInServer.Answer(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>");
    }

    // ---- accounts, sessions, SMS ----

    private Account newAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwd = pwd;
        accounts.put(uname, a);
        return a;
    }

    private String freshName(String prefix) {
        String uname;
        do {
            uname = prefix + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(uname) || proposed.contains(uname));
        return uname;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The token a client keeps for auto-login (login type 2); it changes with the password. */
    private static String token(Account a) {
        return WeChat.md5(a.uid + ":" + a.uname + ":" + a.pwd);
    }

    private String newSession(Account a, Map<String, String> params) {
        String sessionid = WeChat.random(16);
        sessions.put(sessionid, a);
        String device = params.get("uuid");
        if (!empty(device)) {
            Set<String> names = devices.get(device);
            if (names == null) {
                names = new LinkedHashSet<String>();
                devices.put(device, names);
            }
            names.remove(a.uname);
            names.add(a.uname);
        }
        return sessionid;
    }

    private StandInServer.Answer loginAnswer(Account a, Map<String, String> params, String msg, boolean isNew) {
        String refusal = minorPlayRefusal(a);
        if (refusal != null) {
            Map<String, Object> m = answer(-20, refusal);
            m.put("is_sm_pop", 1);
            m.put("sm_message", refusal);
            m.put("sm_buttons", new String[]{BTN_CLOSE});
            return json(m);
        }
        Map<String, Object> m = answer(1, msg);
        m.put("uid", a.uid);
        m.put("uname", a.uname);
        m.put("p", token(a));
        m.put("sessionid", newSession(a, params));
        m.put("nickname", a.nickname);
        m.put("headimgurl", "");
        m.put("bind_wx", a.wxOpenid == null ? 0 : 1);
        m.put("bind_wx_nickname", a.wxNickname == null ? "" : a.wxNickname);
        m.put("bindPhone", a.phone == null ? "0" : "1");
        m.put("new_mobile", mask(a.phone));
        m.put("fcm", a.idcard == null ? "0" : "1");
        m.put("isNew", isNew ? 1 : 0);
        Map<String, Object> sm = new LinkedHashMap<String, Object>();
        sm.put("login", a.idcard == null ? 0 : a.age >= 18 ? 1 : 2);
        m.put("sm_s", sm);
        m.put("is_sm_pop", 0);
        return json(m);
    }

    private String issueSms(String purpose, String phone, String uname) {
        SmsTicket t = new SmsTicket();
        t.purpose = purpose;
        t.phone = phone;
        t.uname = uname;
        t.code = String.valueOf(100000 + random.nextInt(900000));
        t.time = System.currentTimeMillis();
        String id = "bind".equals(purpose) ? "bind:" + uname : WeChat.random(16);
        tickets.put(id, t);
        lastSms.put(phone, t.code);
        // No text message is sent: the code is only printed and kept in lastSms for a run to read,
        // where a real SMS gateway would deliver it to the phone.
        System.out.println("[standin] SMS " + purpose + " code for " + phone + ": " + t.code);
        return id;
    }

    private SmsTicket checkSms(String purpose, String id, String code) {
        SmsTicket t = id == null ? null : tickets.get(id);
        if (t == null || !purpose.equals(t.purpose) || System.currentTimeMillis() - t.time > CODE_LIFE
                || code == null || !t.code.equals(code.trim())) {
            return null;
        }
        return t;
    }

    // ---- anti-addiction ----

    /** Minors may play only on Friday, Saturday and Sunday from 20:00 to 21:00. */
    private static String minorPlayRefusal(Account a) {
        if (a.age < 0 || a.age >= 18) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        if (weekend && now.get(Calendar.HOUR_OF_DAY) == 20) {
            return null;
        }
        return "根据国家防沉迷规定，未成年人仅可在周五、周六、周日和法定节假日每日20时至21时进行游戏";
    }

    private static String minorPayRefusal(Account a, double price) {
        if (a.age < 0 || a.age >= 18) {
            return null;
        }
        if (a.age < 8) {
            return "根据国家防沉迷规定，未满8周岁的用户不能充值";
        }
        if (a.age < 16 && price > 50) {
            return "根据国家防沉迷规定，8周岁以上未满16周岁的用户单次充值不得超过50元";
        }
        if (a.age < 18 && price > 100) {
            return "根据国家防沉迷规定，16周岁以上未满18周岁的用户单次充值不得超过100元";
        }
        return null;
    }

    /** The age from an 18-digit resident id number with a valid check digit, or -1. */
    static int ageOf(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        f.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(f.parse(id.substring(6, 14)));
        } catch (Exception e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    // ---- seed data and small helpers ----

    private void addNotice(String title, String content) {
        Notice n = new Notice();
        n.id = String.valueOf(notices.size() + 1);
        n.title = title;
        n.content = content;
        n.tdate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        notices.add(n);
    }

    private void addGift(String hd, String name, String content, int num) {
        Gift g = new Gift();
        g.hd = hd;
        g.name = name;
        g.content = content;
        g.num = num;
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);
        g.eDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(end.getTime());
        g.usage = "在游戏内“设置-兑换码”中输入礼包码领取";
        gifts.add(g);
    }

    private int unreadNotices(String uname) {
        int n = 0;
        for (Notice each : notices) {
            if (!noticeRead.contains(uname + ":" + each.id)) {
                n++;
            }
        }
        return n;
    }

    private String randomText(int length) {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String mask(String phone) {
        return phone == null ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String fileName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> answer(int ret, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("ret", ret);
        m.put("msg", msg);
        return m;
    }

    static StandInServer.Answer json(Map<String, Object> m) {
        return StandInServer.Answer.json(m);
    }

    static StandInServer.Answer ok(String msg, Object data) {
        Map<String, Object> m = answer(1, msg);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    static StandInServer.Answer fail(int ret, String msg) {
        return json(answer(ret, msg));
    }

    private static StandInServer.Answer unknown(String action) {
        return fail(-404, "未知接口 " + action);
    }
}
