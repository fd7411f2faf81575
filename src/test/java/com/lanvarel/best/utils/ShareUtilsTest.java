/*
 * Checks shareToQQ. A PNG handed in is saved to a file, the intent sent to QQ names that file, and
 * QQ's answer becomes the shareToQQBack message. Empty bytes give the failure answer instead.
 */
package com.lanvarel.best.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Sharing the game's picture to QQ: saved and handed to the QQ app, whose answer reaches the game. */
@RunWith(AppTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void aSavedImageIsSharedToQQ() {
        AppDriver app = new AppDriver().launch().startGame();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        app.call("shareToQQ", (Object) png.toByteArray());
        // A user name makes QQ agree, and the intent QQ received is returned for the checks below.
        Intent sent = app.qq("qq" + System.nanoTime());

        // The image path in the extras must name an existing file, and req_type must be 5.
        assertTrue(new File(sent.getStringExtra("imageLocalUrl")).isFile());
        assertEquals(5, sent.getIntExtra("req_type", 0));
        assertEquals("{\"msg\":\"分享成功\",\"status\":\"1\"}", AppDriver.lastMessage("shareToQQBack"));
    }

    @Test
    public void withoutAnImageFileTheShareFails() {
        AppDriver app = new AppDriver().launch().startGame();

        app.call("shareToQQ", (Object) new byte[0]);
        // The failure answer may come later, so the test waits up to 5000 ms for it before
        // checking.
        app.waitFor(() -> AppDriver.lastMessage("shareToQQBack") != null, 5000);

        assertEquals("{\"msg\":\"分享失败，图片不存在\",\"status\":\"-1\"}", AppDriver.lastMessage("shareToQQBack"));
    }
}
