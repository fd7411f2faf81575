// Stand-in for the Unity engine's player view (unity-classes.jar). There is no engine here: the
// view is an empty FrameLayout, and UnitySendMessage, the way Java answers the game scripts,
// prints each message and keeps it in sentMessages for a run to read.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    public static Activity currentActivity;

    /** Each message as printed: "UnitySendMessage <object>.<method> <arg>". */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String obj, String method, String arg) {
        String line = "UnitySendMessage " + obj + "." + method + " " + arg;
        sentMessages.add(line);
        System.out.println(line);
    }

    // No engine to run: the lifecycle forwards have nothing to start, pause or stop.
    public void start() {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged orientation=" + newConfig.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * Events go to the game scripts; with no game loaded nothing takes them.
     */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
