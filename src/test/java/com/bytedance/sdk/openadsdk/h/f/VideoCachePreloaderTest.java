/*
 * Runs under Robolectric and moves the shadowed external storage state from removed to mounted,
 * checking the same request's calls before and after. It then polls through AppDriver.waitFor,
 * which keeps the main looper running, for up to 10 s.
 */
package com.bytedance.sdk.openadsdk.h.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class VideoCachePreloaderTest {

    @Test
    public void aRequestIsQueuedAndCachedOnceStorageIsMounted() {
        b request = new b();
        request.a = "https://api.adhost.example/api/index.php?c=Partner&a=video&code_id=945000777";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(a.a().a(request));
        assertEquals(request.a, a.a().b(request));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(a.a().a(request));
        assertTrue(new AppDriver().waitFor(() -> a.a().b(request).startsWith("file:"), 10000));
        assertEquals("945000777", StandInServer.requests("video").get(0).params.get("code_id"));
    }
}
