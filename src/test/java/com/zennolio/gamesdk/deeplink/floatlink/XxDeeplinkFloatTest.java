/*
 * Feeds deep links to ControlCenter.setDeeplink on a running game and watches for the
 * xinxin_deeplink_IB float. Every test goes through linked first. It shows that a link with os=0
 * raises no float and that a link with os=1 does, and then the test taps or hides that float.
 * Counting zhtUpdate requests shows whether a tap sent one.
 */
package com.zennolio.gamesdk.deeplink.floatlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;
import com.zennolio.gamesdk.ControlCenter;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.StandInServer;

/**
 * A deep link that carries os=1 and type=1 (ControlCenter.setDeeplink) raises a float a second later; a tap on it
 * opens the news article when the news app is installed, and otherwise takes the float away.
 */
@RunWith(AppTestRunner.class)
public class XxDeeplinkFloatTest {

    private static AppDriver linked(AppDriver app) {
        app.launch().startGame();
        ControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://open?os=0&type=1")));
        // 1500 ms is past the one-second delay, so a missing float means os=0 was ignored rather
        // than still pending.
        app.passTime(1500);
        assertFalse(app.shown("xinxin_deeplink_IB"));
        ControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://open?os=1&type=1")));
        // Waits up to 5000 ms for the float from the os=1 link.
        assertTrue(app.waitFor(() -> app.shown("xinxin_deeplink_IB"), 5000));
        return app;
    }

    @Test
    public void tapOpensTheNewsArticle() {
        // install makes the news app present, so the tap starts its article screen.
        AppDriver app = linked(new AppDriver().install("com.tencent.news"));
        int sent = StandInServer.requests("zhtUpdate").size();
        app.tap("xinxin_deeplink_IB");
        assertEquals(Uri.parse("qqnews://article_9528?act=restore&from=xinxin"),
                shadowOf(app.game).getNextStartedActivity().getData());
        assertEquals(sent + 1, StandInServer.requests("zhtUpdate").size());
    }

    @Test
    public void aLinkAfterTheFloatWasHiddenTakesItsPlace() {
        AppDriver app = linked(new AppDriver());
        View first = app.find("xinxin_deeplink_IB");
        // After hideLinkFloat, a new link must bring up a new view and leave the old one detached
        // from the window.
        XxDeeplinkFloat.getInstance().hideLinkFloat();
        ControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("xxgame://open?os=1&type=1")));
        assertTrue(app.waitFor(() -> app.shown("xinxin_deeplink_IB"), 5000));
        assertFalse(first.isAttachedToWindow());
    }

    @Test
    public void withoutTheNewsAppATapTakesTheFloatAway() {
        AppDriver app = linked(new AppDriver());
        int sent = StandInServer.requests("zhtUpdate").size();
        app.tap("xinxin_deeplink_IB");
        // Without the app the float goes away and no zhtUpdate request is sent.
        assertFalse(app.shown("xinxin_deeplink_IB"));
        assertEquals(sent, StandInServer.requests("zhtUpdate").size());
    }
}
