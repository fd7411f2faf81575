/*
 * Hosts a UnityPlayer view that fills the activity and forwards lifecycle, memory, configuration,
 * focus and input events to it. onCreate runs the "unity" intent extra through
 * updateUnityCommandLineArguments and stores the result back before the player is constructed. A
 * subclass can override that method to change the stored value. Each lifecycle override calls the
 * superclass and then the matching player method, except onDestroy, which destroys the player
 * first.
 */
package com.lanvarel.best;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; the lifecycle and input overrides use it without a null check.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate and before any content view is set, as window features
        // require.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // Writes the possibly changed value back into the intent before the player is created.
        getIntent().putExtra("unity", cmdLine);
        this.mUnityPlayer = new UnityPlayer(this);
        this.setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent, so later getIntent() calls return it.
        this.setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy runs.
        this.mUnityPlayer.destroy();
        super.onDestroy();
        Log.i("Unity", "--- onDestroy ---");
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
        Log.i("Unity", "--- onPause ---");
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
        Log.i("Unity", "--- onResume ---");
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.start();
        Log.i("Unity", "--- onStart ---");
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
        Log.i("Unity", "--- onStop ---");
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on; other levels reach only the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. All others follow normal dispatch,
        // which reaches onKeyDown and onKeyUp below when no view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return this.mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Always returns the player's result, so the superclass key handling is never used.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Returns its input unchanged, null included, so by default the extra stays as it was.
        return cmdLine;
    }
}
