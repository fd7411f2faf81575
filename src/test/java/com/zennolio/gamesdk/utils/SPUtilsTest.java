/*
 * Checks that SPUtils.putList and getList keep a DOMAIN_LIST in order, with the Robolectric
 * application as the Context, and that a one-entry list written over a two-entry one is all that
 * reads back.
 */
package com.zennolio.gamesdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanvarel.best.AppTestRunner;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class SPUtilsTest {

    @Test
    public void domainListIsStoredAndAShorterListReplacesIt() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.putList(context, SPUtils.DOMAIN_LIST, Arrays.asList("https://a.example", "https://b.example"));
        assertEquals(Arrays.asList("https://a.example", "https://b.example"), SPUtils.getList(context, SPUtils.DOMAIN_LIST));

        // Shorter on purpose: b.example must not survive as a second entry.
        SPUtils.putList(context, SPUtils.DOMAIN_LIST, Arrays.asList("https://c.example"));
        assertEquals(Arrays.asList("https://c.example"), SPUtils.getList(context, SPUtils.DOMAIN_LIST));
    }
}
