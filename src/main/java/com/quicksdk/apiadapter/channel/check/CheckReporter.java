/*
 * Turns check events into four string lists: init, lifecycle, role and order. Each line takes its
 * number from a count read off the shared EventCounter, and the reporter keeps no counts of its
 * own. The getters return the lists themselves, so callers see every later line and could also
 * change them.
 */
package com.quicksdk.apiadapter.channel.check;

import android.content.Context;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one line per checked call for CheckController's report. The numbers come from the
 * EventCounter, which CheckController has already advanced when a call reaches here.
 */
final class CheckReporter {
    private final EventCounter counter;
    private final List<String> initRecords = new ArrayList<String>();
    private final List<String> lifecycleRecords = new ArrayList<String>();
    private final List<String> roleRecords = new ArrayList<String>();
    private final List<String> orderRecords = new ArrayList<String>();

    /**
     * The init list starts with one line, the package name, added before any event can arrive.
     */
    CheckReporter(Context context, EventCounter counter) {
        this.counter = counter;
        // Built from CheckController.init, which the SDK's Application runs.
        initRecords.add("init: " + context.getPackageName());
    }

    List<String> getInitRecords() {
        return initRecords;
    }

    List<String> getLifecycleRecords() {
        return lifecycleRecords;
    }

    List<String> getRoleRecords() {
        return roleRecords;
    }

    List<String> getOrderRecords() {
        return orderRecords;
    }

    void onRoleInfo(GameRoleInfo roleInfo, boolean isCreate) {
        // The number is the counter's prompt count. So after CheckController has recorded three
        // prompts, a created role gives "role #3 (create): serverID=...". roleInfo must be
        // non-null.
        roleRecords.add("role #" + counter.getPromptCount() + (isCreate ? " (create)" : "")
                + ": serverID=" + roleInfo.getServerID() + ", roleID=" + roleInfo.getGameRoleID()
                + ", roleName=" + roleInfo.getGameRoleName() + ", level=" + roleInfo.getGameUserLevel());
    }

    void onOrder(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        // The number is the counter's cancel count, so order lines follow whatever CheckController
        // records as cancels. orderInfo and roleInfo are both read and must be non-null.
        orderRecords.add("order #" + counter.getCancelCount() + ": " + orderId
                + ", cpOrderID=" + orderInfo.getCpOrderID() + ", goods=" + orderInfo.getGoodsName()
                + ", amount=" + orderInfo.getAmount() + ", roleID=" + roleInfo.getGameRoleID());
    }

    /**
     * Pause, retry, reset and upload lines all go into one list, in call order, each with its own
     * counter's value.
     */
    void onPause() {
        lifecycleRecords.add("pause #" + counter.getPauseCount());
    }

    void onRetry() {
        lifecycleRecords.add("retry #" + counter.getRetryCount());
    }

    void onReset() {
        lifecycleRecords.add("reset #" + counter.getResetCount());
    }

    void onUpload() {
        lifecycleRecords.add("upload #" + counter.getUploadCount());
    }
}
