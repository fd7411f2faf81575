package com.a.b.c.b;

import android.content.Context;
import android.content.res.Configuration;

import com.zennolio.game.sdk.XXApplicationListener;

import java.util.ArrayList;
import java.util.List;

/** An Application proxy as a channel ships it (named ".RecordingProxy" in meta-data): it notes each call it gets. */
public class RecordingProxy implements XXApplicationListener {
    public static final List<String> calls = new ArrayList<>();

    @Override
    public void onXxProxyCreate() {
        calls.add(getClass().getSimpleName() + " create");
    }

    @Override
    public void onXxProxyAttachBaseContext(Context base) {
        calls.add(getClass().getSimpleName() + " attach");
    }

    @Override
    public void onXxProxyConfigurationChanged(Configuration config) {
        calls.add(getClass().getSimpleName() + " config");
    }
}
