/*
 * Implements every XXActivityCallback method with an empty body, so a subclass overrides only the
 * events it needs. Any call it does not override does nothing.
 */
package com.zennolio.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 空实现，按需重写
 */
public class XXActivityCallbackAdapter implements XXActivityCallback {

    /**
     * Empty like the rest, so a result for any requestCode is dropped unless a subclass overrides
     * this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Called for both focus gain and loss; an override must check hasFocus to tell them apart.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
