/*
 * Logs in with WeChat installed through AppDriver.install, calls bindWechat and answers WeChat's
 * authorisation with a user name, or with null for a refusal. On success it checks the exact
 * bindWechatBack JSON, bind_wx "1" on the latest auth_wx request, and bindw "1" with the WeChat
 * name in getUserInfo. On refusal it checks that no bindWechatBack arrives, no auth_wx request is
 * added and bindw stays "0".
 */
package com.zennolio.thirdlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import standin.StandInServer;

/** Binding WeChat from the game on the SDK's own channel: WeChat's answer, the server's bind, the game told. */
@RunWith(AppTestRunner.class)
public class OauthApiTest {

    private static AppDriver loggedIn() {
        AppDriver app = new AppDriver().install(AppDriver.WECHAT).launch().startGame();
        app.call("gameLogin");
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        assertNotNull(AppDriver.lastMessage("gameLoginBack"));
        return app;
    }

    private static JsonObject userInfo(AppDriver app) {
        app.call("getUserInfo");
        return JsonParser.parseString(AppDriver.lastMessage("getUserInfoBack")).getAsJsonObject();
    }

    @Test
    public void bindWechatWithWechatsCodeIsBoundByTheServer() {
        AppDriver app = loggedIn();
        // Unique per run, so the wname check can only match this bind.
        String wxUser = "wx" + System.nanoTime();

        app.call("bindWechat");
        app.wechat(wxUser);

        assertEquals("{\"msg\":\"绑定微信成功\",\"status\":\"1\"}", AppDriver.lastMessage("bindWechatBack"));
        List<StandInServer.Request> auths = StandInServer.requests("auth_wx");
        // The latest auth_wx request is the one this bind made.
        assertEquals("1", auths.get(auths.size() - 1).params.get("bind_wx"));
        JsonObject user = userInfo(app);
        assertEquals("1", user.get("bindw").getAsString());
        assertEquals(wxUser, user.get("wname").getAsString());
    }

    @Test
    public void aRefusedAuthorisationBindsNothing() {
        AppDriver app = loggedIn();
        // Counted before the bind, so an unchanged count later shows the refusal sent nothing to
        // auth_wx.
        int asked = StandInServer.requests("auth_wx").size();

        app.call("bindWechat");
        app.wechat(null);

        assertNull(AppDriver.lastMessage("bindWechatBack"));
        assertEquals(asked, StandInServer.requests("auth_wx").size());
        // userInfo asks the game afresh through getUserInfo rather than reusing an earlier answer.
        assertEquals("0", userInfo(app).get("bindw").getAsString());
    }
}
