// Stand-in for ByteDance's applog SDK (an analytics service). There is no collector here: init
// keeps its settings, and each event is kept in `events` and, with logging on, printed as
// "AppLog <event> <params>".
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static boolean enableLog;
    private static InitConfig config;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        if (enableLog) {
            System.out.println("AppLog init " + initConfig);
        }
    }

    static void onEvent(String event, JSONObject params) {
        String line = event + " " + params;
        events.add(line);
        if (enableLog) {
            System.out.println("AppLog " + line + (config == null ? " (not inited)" : ""));
        }
    }
}
