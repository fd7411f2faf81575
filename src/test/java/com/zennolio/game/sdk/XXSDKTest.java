/*
 * Checks the game SDK's start-up contracts, using manifest meta-data set through AppDriver.meta.
 * The proxies listed in XINXIN_APPLICATION_PROXY_NAME and the game's Application named in
 * XX_Game_Application must receive each Application call in order. A channel's XINXIN_CONTROL_TYPE
 * list decides what XinxinUser supports, and the shipped plug-in table maps indexes to classes.
 * RecordingProxy.calls is static, and each test runs in a sandbox of its own, so the list starts
 * empty.
 */
package com.zennolio.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.a.b.c.b.RecordingProxy;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.game.sdk.plugin.XinxinUser;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The game SDK's contracts: Application proxies from meta-data, the plug-in config, a channel's control list. */
@RunWith(AppTestRunner.class)
public class XXSDKTest {

    /** The game's Application, named in XX_Game_Application. */
    public static class GameApp extends RecordingProxy {
    }

    @Test
    public void proxiesFromMetaDataGetTheApplicationCallsInOrder() {
        Map<String, String> meta = new HashMap<>();
        // The list holds a leading-dot name, an empty entry and com.a.b.c.b.NoSuchProxy. The
        // expected calls come only from RecordingProxy and GameApp.
        meta.put("XINXIN_APPLICATION_PROXY_NAME", ".RecordingProxy,,com.a.b.c.b.NoSuchProxy");
        meta.put("XX_Game_Application", GameApp.class.getName());
        // The app is not launched, so the three Application calls are made by hand below.
        AppDriver app = new AppDriver().meta(meta);

        // as the Application's attachBaseContext, onCreate and onConfigurationChanged hand them on
        XXSDK.getInstance().onAppAttachBaseContext(app.app, app.app.getBaseContext());
        XXSDK.getInstance().onAppCreate(app.app);
        XXSDK.getInstance().onAppConfigurationChanged(app.app, new Configuration());

        // For each of attach, create and config, the listed proxy gets the call before the game's
        // Application.
        assertEquals(Arrays.asList("RecordingProxy attach", "GameApp attach", "RecordingProxy create",
                "GameApp create", "RecordingProxy config", "GameApp config"), RecordingProxy.calls);
    }

    @Test
    public void channelStartCreatesUserPluginThatAnswersByControlList() throws Exception {
        Map<String, String> meta = new HashMap<>();
        meta.put("XINXIN_CHANNELID", "5");
        meta.put("XINXIN_CONTROL_TYPE", "login,exit");
        AppDriver app = new AppDriver().meta(meta).launch().startGame();

        assertTrue(XinxinUser.getInstance().isSupport("login"));
        assertTrue(XinxinUser.getInstance().isSupport("exit"));
        // A prefix of a listed name is refused, so the control list matches whole names only.
        assertFalse(XinxinUser.getInstance().isSupport("logi"));
        assertFalse(XinxinUser.getInstance().isSupport("pay"));
        // the shipped plug-in table reads as the factory expects it, and names the plug-ins it makes
        XXPluginFactory.getInstance().loadPluginInfo(app.app);
        // initPlugin for indexes 1 and 2 must return instances of the two classes named in
        // com.a.b.c.b.
        assertTrue(XXPluginFactory.getInstance().initPlugin(1) instanceof com.a.b.c.b.a);
        assertTrue(XXPluginFactory.getInstance().initPlugin(2) instanceof com.a.b.c.b.b);
    }

    @Test
    public void ownChannelLoadsNoPlugin() {
        // Without XINXIN_CHANNELID, the control list is set, yet exit is not supported.
        new AppDriver().meta(java.util.Collections.singletonMap("XINXIN_CONTROL_TYPE", "exit")).launch().startGame();

        assertFalse(XinxinUser.getInstance().isSupport("exit"));
    }
}
