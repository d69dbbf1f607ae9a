/*
 * Stand-in for the analytics SDK behind JunLiangManager: it keeps what it is given (the
 * app id, the user's unique id and each event with its parameters, tagged with that id) in memory
 * and logs each event, where the real SDK would send it to its servers.
 */
package com.junliang.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JunLiangSdk {
    public static String appId;
    private static String userUniqueId;
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String appId, String aesKey) {
        JunLiangSdk.appId = appId;
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void onEvent(String name, Map<String, Object> params) {
        String event = userUniqueId + ":" + name + params;
        events.add(event);
        Log.i("analytics", appId + " " + event);
    }
}
