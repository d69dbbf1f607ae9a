/*
 * Starts the SDK's events; an event is logged with the device information of PhoneInfoMap and any
 * extra values the caller gives.
 */
package com.zenrotor.huounion.sdk.event;

import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;

import java.util.Map;

public class EventMannager {
    /**
     * SDK初始化事件
     */
    public static final String EVENT_INIT = "init";

    private static final EventMannager instance = new EventMannager();

    private EventMannager() {
    }

    public static EventMannager getInstance() {
        return instance;
    }

    public void startEvent(String event, Map<String, String> extra) {
        LogUtils.i("event " + event + " " + PhoneInfoMap.getInstance() + (extra == null ? "" : " " + extra));
    }
}
