/*
 * Runs createPackage on the launch screen and checks that the WXPayEntryActivity.txt asset is
 * copied, byte for byte, into the app's files directory as WXPayEntryActivity.java.
 */
package com.zennolio.gamesdk.createpackage;

import static org.junit.Assert.assertArrayEquals;

import com.lanvarel.best.AppDriver;
import com.lanvarel.best.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class XxCreatePackageTest {

    @Test
    public void copiesTheWeChatPayEntryAssetIntoTheFilesDirectory() throws Exception {
        AppDriver app = new AppDriver().launch();
        XxCreatePackage.getInstance().createPackage(app.launcher);
        byte[] asset;
        // The asset stream is closed before the copy is read back for comparison.
        try (InputStream in = app.launcher.getAssets().open("WXPayEntryActivity.txt")) {
            asset = in.readAllBytes();
        }
        File copy = new File(app.launcher.getFilesDir(), "WXPayEntryActivity.java");
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }
}
