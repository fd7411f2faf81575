/*
 * Logs in by phone number and SMS code with the XINXIN_CHANNELID meta-data set to "5", and reads
 * the JSON the game gets as gameLoginBack. One test checks the login type "21" and that the phone
 * comes back masked. The other logs in a second time without typing anything and expects a new
 * login request of type "2", the same userID and a new token.
 */
package com.zennolio.sdk.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

import standin.StandInServer;

/** Logging in through a channel's own plug-in (a channel the server names third party) with its login dialog. */
@RunWith(AppTestRunner.class)
public class TsdkTest {

    private static JsonObject phoneLogin(AppDriver app, String phone) {
        app.call("gameLogin");
        app.type("xinxin_phonenum_input", phone);
        app.tap("xinxin_btn_getverificationcode");
        // The code is read from StandInServer only after the tap above asked for it.
        app.type("xinxin_verificationcode_input", StandInServer.lastSmsCode(phone));
        app.tap("xinxin_btn_login_phonenum");
        return JsonParser.parseString(AppDriver.lastMessage("gameLoginBack")).getAsJsonObject();
    }

    private static AppDriver onChannelPlugin() {
        return new AppDriver().meta(Collections.singletonMap("XINXIN_CHANNELID", "5")).launch().startGame();
    }

    private static String freshPhone() {
        // nanoTime % 100000000 keeps up to eight digits and %08d pads them, e.g. 1234567 gives
        // "01234567" and the phone "13901234567", eleven digits.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void aPhoneCodeLoginReachesTheGame() {
        String phone = freshPhone();

        JsonObject user = phoneLogin(onChannelPlugin(), phone);

        assertEquals("21", user.get("logintype").getAsString());
        // For "13901234567": "139" + "****" + substring(7) "4567" gives "139****4567".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), user.get("phone").getAsString());
    }

    @Test
    public void theSavedAccountLogsInAgainByItself() {
        AppDriver app = onChannelPlugin();
        JsonObject first = phoneLogin(app, freshPhone());
        // Counted before the second gameLogin, so get(logins) further down is the first login
        // request that call made.
        int logins = StandInServer.requests("login").size();

        app.call("gameLogin");
        // Waits for both a new login request and a gameLoginBack without the first token, so the
        // first login's message is not taken for the second's answer.
        assertTrue(app.waitFor(() -> StandInServer.requests("login").size() > logins
                && !AppDriver.lastMessage("gameLoginBack").contains(first.get("token").getAsString()), 10000));

        JsonObject again = JsonParser.parseString(AppDriver.lastMessage("gameLoginBack")).getAsJsonObject();
        assertEquals(first.get("userID"), again.get("userID"));
        // A new token while the userID stays shows a new session on the same account.
        assertNotEquals(first.get("token"), again.get("token"));
        assertEquals("2", StandInServer.requests("login").get(logins).params.get("type"));
    }
}
