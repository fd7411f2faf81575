// Stand-in for the platform's, ad and WeChat servers: this part plays WeChat's OAuth API
// (/sns/oauth2/access_token and /sns/oauth2/refresh_token) with its own JSON, in memory.
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class WeChat {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A WeChat user as one app sees him. */
    static class WxUser {
        final String openid;
        final String unionid;
        final String nickname;
        String accessToken;
        String refreshToken;

        WxUser(String appid, String user) {
            this.openid = "o" + md5(appid + ":" + user).substring(0, 27);
            this.unionid = "u" + md5(user).substring(0, 27);
            this.nickname = user;
        }
    }

    /** Codes the WeChat app handed out and that are not used yet: code -> WeChat user name. */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, WxUser> byRefreshToken = new HashMap<String, WxUser>();

    synchronized String issueCode(String user) {
        String code = random(16);
        codes.put(code, user);
        return code;
    }

    synchronized StandInServer.Answer handle(String action, Map<String, String> params) {
        String appid = params.get("appid");
        if (empty(appid)) {
            return error(41002, "appid missing");
        }
        if ("access_token".equals(action)) {
            if (!"authorization_code".equals(params.get("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            // Only checks that some secret is present and accepts any value, whereas WeChat
            // rejects a secret that does not belong to the given appid.
            if (empty(params.get("secret"))) {
                return error(41004, "appsecret missing");
            }
            WxUser user = exchange(appid, params.get("code"));
            return user == null ? error(40029, "invalid code") : StandInServer.Answer.json(token(user));
        }
        if ("refresh_token".equals(action)) {
            if (!"refresh_token".equals(params.get("grant_type"))) {
                return error(40002, "invalid grant_type");
            }
            // Finds the user by refresh token alone and ignores the appid, whereas WeChat ties a
            // refresh token to the app it was issued for.
            WxUser user = byRefreshToken.get(params.get("refresh_token"));
            if (user == null) {
                return error(40030, "invalid refresh_token");
            }
            user.accessToken = random(24);
            return StandInServer.Answer.json(token(user));
        }
        return error(40066, "invalid url");
    }

    /** Uses up a code, as the platform's server does when it asks WeChat; null for a bad or used code. */
    synchronized WxUser exchange(String appid, String code) {
        String name = code == null ? null : codes.remove(code);
        if (name == null) {
            return null;
        }
        WxUser user = new WxUser(appid, name);
        user.accessToken = random(24);
        user.refreshToken = random(24);
        byRefreshToken.put(user.refreshToken, user);
        return user;
    }

    private static Map<String, Object> token(WxUser user) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("access_token", user.accessToken);
        // Tokens never expire here despite this 7200-second value, while a WeChat access token
        // lapses after that time.
        m.put("expires_in", 7200);
        m.put("refresh_token", user.refreshToken);
        m.put("openid", user.openid);
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", user.unionid);
        return m;
    }

    private static StandInServer.Answer error(int errcode, String errmsg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        return StandInServer.Answer.json(m);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
