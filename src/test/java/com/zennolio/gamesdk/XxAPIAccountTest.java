/*
 * Checks the account entries of XxAPI as a game uses them, with AppDriver tapping the SDK's views
 * and StandInServer answering requests. Answers to AuthenticationCallBack and VerifiedInfoCallback
 * are recorded as short strings in answers, so a test can compare the whole ordered sequence with
 * one assertEquals. A test reaches a logged-in state either by quick register on a fresh start or
 * through loggedInAs.
 */
package com.zennolio.gamesdk;

import static com.zennolio.gamesdk.floatView.FloatMenuTest.loggedInAs;
import static com.zennolio.gamesdk.login.LoginSkinsTest.start;
import static com.zennolio.gamesdk.login.LoginSkinsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.net.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The account entries the game calls on the SDK: bindPhone (Unity's bindPhone, answered by bindPhoneBack), real-name
 * verification (forceVerify, or the account centre's entry with setAuthenticationCallBack) and doGetVerifiedInfo.
 */
@RunWith(AppTestRunner.class)
public class XxAPIAccountTest {

    /** Each AuthenticationCallBack and VerifiedInfoCallback answer, in order. */
    private final List<String> answers = new ArrayList<>();

    /**
     * Records each verification outcome as "succ status idCard" or "error status message". The
     * same instance serves both forceVerify and setAuthenticationCallBack.
     */
    private final AuthenticationCallBack authentication = new AuthenticationCallBack() {
        @Override
        public void realNameAuthenticatSucc(int status, String idCard) {
            answers.add("succ " + status + " " + idCard);
        }

        @Override
        public void realNameAuthenticatError(int status, String errMsg) {
            answers.add("error " + status + " " + errMsg);
        }
    };

    /**
     * Fills the real-name form with a fixed name and the given id number, then submits it. Callers
     * choose the id to get a rejected or an accepted case.
     */
    private void verify(AppDriver app, String idCard) {
        app.type("xinxin_et_input_name", "张三");
        app.type("xinxin_et_input_id", idCard);
        app.tap("xinxin_btn_submit");
    }

    @Test
    public void theSessionIdIsNoneBeforeLoginThenTheLoginsToken() {
        AppDriver app = start(null);
        // With no login yet there is no session, so getSessionId gives null.
        assertNull(XxAPI.getInstance().getSessionId(app.game));
        app.call("gameLogin");
        // Ticking the agreement box and tapping quick register logs a new account in without
        // typing anything.
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        // The token is taken from the JSON sent to the game in gameLoginBack, and the session id
        // must equal it.
        String token = JsonParser.parseString(AppDriver.lastMessage("gameLoginBack")).getAsJsonObject().get("token").getAsString();
        assertEquals(token, XxAPI.getInstance().getSessionId(app.game));
    }

    @Test
    public void bindPhoneWithTheIssuedCode() {
        AppDriver app = loggedInAs(null, "apiphone1");
        app.call("bindPhone");
        app.type("xinxin_account_phone", "13900000201");
        app.tap("xinxin_btn_get_code");
        String code = StandInServer.lastSmsCode("13900000201");
        // Picks a code that differs from the issued one: if the issued code is 111111 it types
        // 222222, otherwise 111111. This makes the first bind fail.
        app.type("xinxin_et_input_code", code.equals("111111") ? "222222" : "111111");
        app.tap("xinxin_btn_bind_phone");
        assertEquals("{\"msg\":\"绑定手机失败，请检查手机号码\",\"status\":\"-1\"}", AppDriver.lastMessage("bindPhoneBack"));

        // Same number, now with the issued code.
        app.type("xinxin_et_input_code", code);
        app.tap("xinxin_btn_bind_phone");
        assertEquals("{\"msg\":\"绑定手机号成功\",\"status\":\"1\"}", AppDriver.lastMessage("bindPhoneBack"));
        app.call("getUserInfo");
        // The bound number must show up in the user info the SDK reports afterwards.
        assertTrue(AppDriver.lastMessage("getUserInfoBack").contains("\"phone\":\"13900000201\""));
    }

    @Test
    public void forceVerifyAnswersTheCallbackAndTheVerifiedInfo() {
        AppDriver app = loggedInAs(null, "apiname1");
        XxAPI.getInstance().forceVerify(app.game, authentication);
        // Lets the verification form appear before it is filled.
        app.settle();
        // This id differs from the accepted one only in its last character. It is rejected with a
        // format-error toast and an error answer of status -1.
        verify(app, "110105194912310021");
        assertTrue(toasted(app, "身份证号码格式错误"));
        verify(app, "11010519491231002X");
        // Both answers are kept in order: the rejected try, then success with status 1 and the id.
        assertEquals("[error -1 身份证号码格式错误, succ 1 11010519491231002X]", answers.toString());

        // After verification, the verified-info query is expected to report a realname of 1 to
        // this callback.
        XxAPI.getInstance().doGetVerifiedInfo(new VerifiedInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answers.add("verified " + userInfo.getRealname());
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("failure " + code);
            }
        });
        app.settle();
        // Index 2 is the first entry after the two verification answers.
        assertEquals("verified 1", answers.get(2));
    }

    @Test
    public void accountCentreVerifiesThroughTheSetCallbackAndHidesItsEntry() {
        AppDriver app = loggedInAs(null, "apiname2");
        // There is no forceVerify here; the callback set beforehand is the one the account
        // centre's form answers.
        XxAPI.getInstance().setAuthenticationCallBack(authentication);
        // Opens the float ball's menu, then its account tab, then the registration entry.
        app.tap("img_floatwindows");
        app.tap("xinxin_rbtn_float_account_left");
        app.tap("xinxin_tv_registration");
        verify(app, "11010519491231002X");
        assertEquals("[succ 1 11010519491231002X]", answers.toString());
        // After success the account centre shows xinxin_tv_unsubscribe in place of the
        // registration entry.
        assertTrue(app.shown("xinxin_tv_unsubscribe"));
        assertFalse(app.shown("xinxin_tv_registration"));
    }
}
