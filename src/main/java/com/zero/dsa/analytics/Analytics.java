/*
 * Forwards app events, with or without string parameters, to the Umeng agent through one shared
 * instance. It adds nothing to the event and keeps no state, so any screen can call it.
 */
package com.zero.dsa.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Records the app's events; each is handed on to the Umeng analytics agent.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public void onEvent(Context context, String event, Map<String, String> params) {
        MobclickAgent.onEvent(context, event, params);
    }
}
