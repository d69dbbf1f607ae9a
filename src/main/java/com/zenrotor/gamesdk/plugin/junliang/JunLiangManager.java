/*
 * Bridge to the analytics SDK: init starts it, the api object turns the
 * SDK's statistics (login, register, unique id, level, role, purchase) into its events.
 */
package com.zenrotor.gamesdk.plugin.junliang;

import android.app.Activity;

import com.junliang.sdk.JunLiangSdk;

import java.util.TreeMap;
import java.util.Map;

public class JunLiangManager {
    private static final JunLiangManager api = new JunLiangManager();

    public static void init(Activity activity, String appId, String aesKey) {
        // The application context is passed, which outlives the activity.
        JunLiangSdk.init(activity.getApplicationContext(), appId, aesKey);
    }

    public static JunLiangManager getJunLiangApi() {
        return api;
    }

    /**
     * Arguments alternate key and value, and TreeMap sorts them by key. For example,
     * ("is_success", true, "order_id", "A1") gives {is_success=true, order_id=A1}. An odd count
     * throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static void event(String name, Object... keyValues) {
        Map<String, Object> params = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        JunLiangSdk.onEvent(name, params);
    }

    public void setUserLogin(String openId) {
        event("login", "open_id", openId);
    }

    public void setRegister(String registerType, boolean isSuccess) {
        event("register", "method", registerType, "is_success", isSuccess);
    }

    public void setUserUniqueID(String userId) {
        // This goes straight to the SDK's user id rather than through event.
        JunLiangSdk.setUserUniqueId(userId);
    }

    public void setUpdateLevel(int level) {
        event("update_level", "level", level);
    }

    public void submitRole(String roleInfo) {
        event("submit_role", "role_info", roleInfo);
    }

    public void setPurchase(boolean isSuccess, String orderId) {
        event("purchase", "is_success", isSuccess, "order_id", orderId);
    }
}
