/*
 * Checks that XxUtils.addRInfo, given a resource type and name, returns the same id as the
 * constant in com.lanvarel.best.R for a layout, an id and a string, and 0 for a name with no
 * resource.
 */
package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;

import com.lanvarel.best.AppTestRunner;
import com.lanvarel.best.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class XxUtilsTest {

    @Test
    public void resourceIsFoundByItsNameInTheAppsPackage() {
        assertEquals(R.layout.xinxin_dialog_swiaccountloading, XxUtils.addRInfo("layout", "xinxin_dialog_swiaccountloading"));
        assertEquals(R.id.xinxin_tv_loading_text, XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
        assertEquals(R.string.xinxin_serverentering, XxUtils.addRInfo("string", "xinxin_serverentering"));
        assertEquals(0, XxUtils.addRInfo("string", "xinxin_no_such_name"));
    }
}
