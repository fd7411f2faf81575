/*
 * Drives the game screen the way Unity does, calling its methods by name, and checks two things:
 * the answers the screen sends back, read with AppDriver.lastMessage, and the requests
 * StandInServer records. Each test launches the app afresh. The shared register helper logs a
 * player in by opening the login dialog, ticking the agreement, tapping quick register and parsing
 * the gameLoginBack answer as JSON. StandInServer keeps its state across tests, so tests count
 * requests and sent messages before the call under test and check only what the call adds.
 */
package com.lanvarel.best;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.util.List;

import standin.StandInServer;

/** The calls Unity makes on the game screen for the shell's own jobs, and what reaches GameMgr. */
@RunWith(AppTestRunner.class)
public class UnityPlayerPluginTest {

    /** A first start: the login dialog opens on quick register; the player registers and is logged in. */
    static JsonObject register(AppDriver app) {
        // The steps follow a player: gameLogin opens the dialog, the agreement box is ticked, then
        // the register button is tapped.
        app.call("gameLogin");
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        // A null here means the register flow sent no gameLoginBack answer, so the test stops
        // before parsing it.
        String login = AppDriver.lastMessage("gameLoginBack");
        assertNotNull(login);
        return JsonParser.parseString(login).getAsJsonObject();
    }

    @Test
    public void gameLoadedTakesTheSplashAway() {
        AppDriver app = new AppDriver().launch().startGame();
        UnityPlayer player = app.game.mUnityPlayer;
        // Right after start, the player view's first child is an ImageView, the splash that
        // gameLoaded is expected to remove.
        assertTrue(player.getChildAt(0) instanceof ImageView);

        app.call("gameLoaded");
        // Time is advanced before the check, so a removal that runs after a delay still counts.
        app.passTime(600);

        assertEquals(0, player.getChildCount());
    }

    @Test
    public void getLogoImgSendsTheLogoAsBase64() {
        AppDriver app = new AppDriver().launch().startGame();
        app.call("getLogoImg");

        // The SetLoginTitle payload is Base64 of an image. Decoding it and matching its size to
        // the logo drawable's intrinsic size shows the logo was sent, without comparing pixels.
        byte[] png = Base64.decode(AppDriver.lastMessage("SetLoginTitle"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        Drawable logo = app.game.getResources().getDrawable(R.drawable.logo);
        assertEquals(logo.getIntrinsicWidth(), sent.getWidth());
        assertEquals(logo.getIntrinsicHeight(), sent.getHeight());
    }

    @Test
    public void loadVideosPreloadsTheRewardVideoWithoutShowingIt() {
        AppDriver app = new AppDriver().launch().startGame();
        // These are baselines. StandInServer keeps every request across tests, so only what
        // loadVideos adds after these counts is checked.
        int before = StandInServer.requests("getConfig").size();
        int logs = StandInServer.requests("adLog").size();
        int messages = UnityPlayer.sentMessages.size();

        app.call("loadVideos");

        List<StandInServer.Request> configs = StandInServer.requests("getConfig");
        assertEquals(before + 1, configs.size());
        // The new getConfig request sits at index before, the first one after the baseline.
        assertEquals("450373", configs.get(before).params.get("ad_site_id"));
        assertEquals("10", configs.get(before).params.get("type_id"));
        List<StandInServer.Request> adLogs = StandInServer.requests("adLog");
        boolean cached = false;
        // Only adLog entries after the baseline are scanned. At least one must report the video
        // cached, and none may report it shown.
        for (StandInServer.Request log : adLogs.subList(logs, adLogs.size())) {
            cached |= "onRewardVideoCached".equals(log.params.get("log_type"));
            assertFalse("onAdShow".equals(log.params.get("log_type")));
        }
        assertTrue(cached);
        // The message count is unchanged, so preloading sends nothing to Unity.
        assertEquals(messages, UnityPlayer.sentMessages.size());
    }

    @Test
    public void getUserInfoAnswersWithThePlayerLoggedIn() {
        AppDriver app = new AppDriver().launch().startGame();
        JsonObject login = register(app);

        app.call("getUserInfo");

        // The answer is compared as parsed JSON, so key order in the two strings does not matter.
        assertEquals(login, JsonParser.parseString(AppDriver.lastMessage("getUserInfoBack")));
    }

    @Test
    public void gameLogoutEndsTheSessionAndClearsThePlayer() {
        AppDriver app = new AppDriver().launch().startGame();
        register(app);
        int unlogins = StandInServer.requests("unlogin").size();

        app.call("gameLogout");
        app.call("getUserInfo");

        // gameLogout adds exactly one unlogin request, and the getUserInfo that follows must
        // answer without userID and token.
        assertEquals(unlogins + 1, StandInServer.requests("unlogin").size());
        JsonObject info = JsonParser.parseString(AppDriver.lastMessage("getUserInfoBack")).getAsJsonObject();
        assertFalse(info.has("userID"));
        assertFalse(info.has("token"));
    }

    @Test
    public void gameDataManagerReportsTheRoleToTheServer() {
        AppDriver app = new AppDriver().launch().startGame();
        String uid = register(app).get("userID").getAsString();

        // A type 2 role report. The assertions below check how each field is renamed: type to
        // dataType, rolelevel to roleLevel, gameIp to serverID, and userid to both roleID and
        // userid.
        app.call("GameDataManager", "{\"type\":2,\"rolelevel\":\"12\",\"userid\":\"" + uid
                + "\",\"roleName\":\"小猫\",\"gameIp\":\"s3\"}");

        List<StandInServer.Request> roles = StandInServer.requests("role");
        // The last role request is taken, since earlier tests may have sent their own.
        StandInServer.Request role = roles.get(roles.size() - 1);
        assertEquals("2", role.params.get("dataType"));
        assertEquals(uid, role.params.get("roleID"));
        assertEquals("12", role.params.get("roleLevel"));
        assertEquals("小猫", role.params.get("roleName"));
        assertEquals("s3", role.params.get("serverID"));
        assertEquals(uid, role.params.get("userid"));
    }

    @Test
    public void shareToWechatHandsTheImageToWechatMoments() {
        // WeChat is installed before launch, so the share has an app to hand the image to.
        AppDriver app = new AppDriver().install(AppDriver.WECHAT).launch().startGame();
        Bitmap shot = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        // A solid 320 by 200 bitmap is sent as PNG, and its size is checked again on the WeChat
        // side.
        shot.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);

        app.call("shareToWechat", (Object) png.toByteArray());

        assertEquals("{\"msg\":\"分享成功\",\"status\":\"1\"}", AppDriver.lastMessage("shareToWechatBack"));
        Intent sent = shadowOf(app.game).getNextStartedActivity();
        // Started activities are drained until one whose component is in the WeChat package,
        // skipping any other intent started first. A null means the queue ran out.
        while (sent != null && (sent.getComponent() == null
                || !AppDriver.WECHAT.equals(sent.getComponent().getPackageName()))) {
            sent = shadowOf(app.game).getNextStartedActivity();
        }
        assertNotNull("nothing reached WeChat", sent);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The extras are read back into a SendMessageToWX.Req. Its scene must be the timeline, and
        // its image data must decode to a 320 by 200 picture.
        req.fromBundle(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        byte[] image = ((WXImageObject) req.message.mediaObject).imageData;
        Bitmap shared = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(320, shared.getWidth());
        assertEquals(200, shared.getHeight());
    }
}
