/*
 * Tests the ad SDK against StandInServer: a reward video through watchAds, a refused code id, a
 * banner in its container, a withdrawal gated on WeChat binding, the partner page URL, and
 * interaction ads across two screens. The server keeps requests from every test, so seen holds the
 * count when the test instance was made. since and adLogs look only at later requests, filtered by
 * action, ad_site_id and log_type. Results from direct XxAdSdk calls are appended to codes through
 * listener, in the order they arrive.
 */
package com.zennolio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.lanvarel.best.Models.CGUserInfo;
import com.unity3d.player.UnityPlayer;
import com.zennolio.ad.callback.NativeExpressAdLoadListener;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class XxAdSdkTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test counts from its own start.
     */
    private final int seen = StandInServer.requests().size();
    private final List<Integer> codes = new ArrayList<>();

    /** The game screen up, once the reward video that init preloads is cached. */
    private AppDriver started(String... packages) {
        AppDriver app = new AppDriver().install(packages).launch().startGame();
        // Waits up to 20 s for the preload on site 450373 to be logged as cached, then settles, so
        // every test starts from that same state.
        assertTrue(app.waitFor(() -> !adLogs("450373", "onRewardVideoCached").isEmpty(), 20000));
        app.settle();
        return app;
    }

    /** Requests of this test, of one action, for one ad site when site is not null. */
    private List<StandInServer.Request> since(String action, String site) {
        List<StandInServer.Request> all = StandInServer.requests();
        List<StandInServer.Request> found = new ArrayList<>();
        // subList from seen skips requests made before this test. A null site matches any ad site.
        for (StandInServer.Request r : all.subList(seen, all.size())) {
            if (action.equals(r.action) && (site == null || site.equals(r.params.get("ad_site_id")))) {
                found.add(r);
            }
        }
        return found;
    }

    private List<StandInServer.Request> adLogs(String site, String type) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request r : since("adLog", site)) {
            if (type.equals(r.params.get("log_type"))) {
                found.add(r);
            }
        }
        return found;
    }

    /**
     * Builds params with a fixed agent id and the given ad site, for the direct XxAdSdk calls
     * below.
     */
    private static AdParams params(String site) {
        AdParams params = new AdParams();
        params.setAd_agent_id("107923");
        params.setAd_site_id(site);
        return params;
    }

    /**
     * Banner and reward-video results go into the same codes list, so the assertions check the
     * whole sequence of event codes.
     */
    private final XxAdSdkCallBackListener listener = new XxAdSdkCallBackListener() {
        @Override
        public void onBannerADResult(int event) {
            codes.add(event);
        }

        @Override
        public void onRewardVideoADResult(int event) {
            codes.add(event);
        }
    };

    @Test
    public void watchAdsPlaysARewardVideoToItsReward() {
        AppDriver app = started();
        // Messages are counted from here, and the wait is for exactly four new ones.
        int before = UnityPlayer.sentMessages.size();
        app.call("watchAds", "4");
        assertTrue(app.waitFor(() -> UnityPlayer.sentMessages.size() - before == 4, 10000));
        // The expected order is: waitWatchAds true, the watchAdsBack answer with adCode 8046 and
        // the requested type 4, then waitWatchAds false twice.
        assertEquals(Arrays.asList("UnitySendMessage GameMgr.waitWatchAds true",
                "UnitySendMessage GameMgr.watchAdsBack {\"adCode\":8046,\"type\":4}",
                "UnitySendMessage GameMgr.waitWatchAds false", "UnitySendMessage GameMgr.waitWatchAds false"),
                new ArrayList<>(UnityPlayer.sentMessages.subList(before, before + 4)));
        // The first XxAdSdk log line must report the reward as verified, with amount 3.
        assertEquals("verify:true amount:3 name:金币", ShadowLog.getLogsForTag("XxAdSdk").get(0).msg);
        // The close log may come after the messages, so it is waited for. The verify log's msg
        // must carry the same amount, 3.
        assertTrue(app.waitFor(() -> adLogs("450373", "onAdClose").size() == 1, 5000));
        assertTrue(adLogs("450373", "onRewardVerify").get(0).params.get("msg").contains("\"rewardAmount\":\"3\""));
    }

    @Test
    public void aRefusedCodeIdGivesTheRewardErrorAndNoAd() {
        AppDriver app = started();
        app.call("watchAds", "3");
        // the app's full-screen site asked for a reward video: the ad server refuses it
        XxAdSdk.loadRewardVideoAd(app.game, params("450374"), listener);
        app.settle();
        // The listener receives only 8040, and site 450374 logs no load.
        assertEquals(Arrays.asList(8040), codes);
        assertTrue(adLogs("450374", "onRewardVideoAdLoad").isEmpty());
    }

    @Test
    public void aBannerGoesIntoItsContainerUnderTheServersCodeId() {
        AppDriver app = started();
        FrameLayout container = new FrameLayout(app.game);
        // The container, 150 px tall, is added to the screen before the banner loads into it.
        app.game.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        XxAdSdk.loadBannerAd(app.game, params("460001"), container, listener);
        assertTrue(app.waitFor(() -> !adLogs("460001", "onAdShow").isEmpty(), 10000));
        // The banner codes must be exactly 6021 then 6023, and exactly one view must end up in the
        // container.
        assertEquals(Arrays.asList(6021, 6023), codes);
        assertEquals(1, container.getChildCount());
        // The code id that the getConfig answer for 460001 named must reappear as ad_unit_id in
        // the show log.
        String answer = since("getConfig", "460001").get(0).answer;
        String codeId = adLogs("460001", "onAdShow").get(0).params.get("ad_unit_id");
        assertTrue(answer, answer.contains("\"code_id\":\"" + codeId + "\""));
    }

    @Test
    public void withdrawingIsRefusedUntilWeChatIsBoundThenSucceeds() {
        // WeChat is installed so that bindWechat has an app to ask.
        AppDriver app = started(AppDriver.WECHAT);
        app.call("gameLogin");
        app.tap("xinxin_cb_register_agreement");
        app.tap("xinxin_account_login_reg");
        // The user id is read from the CGUserInfo singleton after the quick register.
        String uid = CGUserInfo.shareInstance().getUserID();
        // Both drawResources calls use the same arguments apart from the event id, so only the
        // binding differs between them.
        app.call("drawResources", "5", "ev-1", "1700000000", "1", uid);
        assertEquals("{\"msg\":\"请先授权微信\",\"status\":\"-1\"}", AppDriver.lastMessage("drawResourcesBack"));

        app.call("bindWechat");
        // A user name makes WeChat agree to the bind request.
        app.wechat("wx-t6-" + System.nanoTime());
        app.call("drawResources", "5", "ev-2", "1700000000", "1", uid);
        assertEquals("{\"msg\":\"提现成功\",\"status\":\"1\"}", AppDriver.lastMessage("drawResourcesBack"));
        // The test expects two sendMoney requests since it began, and checks the second, made
        // after binding.
        StandInServer.Request paid = since("sendMoney", null).get(1);
        // The amount 5 goes out as 500 in money, and the event id travels inside extention.
        assertEquals("500", paid.params.get("money"));
        assertTrue(paid.params.get("extention").contains("\"eventid\":\"ev-2\""));
        assertTrue(paid.answer, paid.answer.startsWith("{\"ret\":1"));
    }

    @Test
    public void thePartnerPageGetsTheDeviceModelEncodedInItsUrl() throws Exception {
        AppDriver app = new AppDriver().launch().startGame();
        // A model name containing a space checks the encoding: the URL must survive java.net.URI
        // unchanged and must decode back to the same model.
        ShadowBuild.setModel("MI 9 SE");
        AdManager.getDefault().authorizationThird(app.game);
        app.settle();
        // The partner page is looked up by the xxPayDialog fragment tag, and its URL is read from
        // the fragment's arguments.
        Fragment page = app.game.getFragmentManager().findFragmentByTag("xxPayDialog");
        String url = page.getArguments().getString("url");
        assertEquals(url, new URI(url).toString());
        assertEquals("MI 9 SE", Uri.parse(url).getQueryParameter("model"));
    }

    @Test
    public void anInteractionAdLoadedAfterAnotherScreenIsGoneRendersForTheNewScreen() {
        AppDriver app = new AppDriver().launch().startGame();
        List<View> rendered = new ArrayList<>();
        // render attaches a listener that collects each successfully rendered view, then renders
        // the first ad loaded.
        NativeExpressAdLoadListener render = new NativeExpressAdLoadListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                ads.get(0).setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        rendered.add(view);
                    }
                });
                ads.get(0).render();
            }
        };
        // A plain Activity is set up for the first load and destroyed afterwards, before the
        // second load on the game screen.
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        XxAdSdk.loadInteractionExpressAd(gone.get(), params("470001"), render);
        app.settle();
        gone.pause().stop().destroy();
        XxAdSdk.loadInteractionExpressAd(app.game, params("470001"), render);
        app.settle();
        // Both loads must render, and the second view's context must be the game screen, not the
        // destroyed activity.
        assertEquals(2, rendered.size());
        assertSame(app.game, rendered.get(1).getContext());
    }
}
