/*
 * Static holder for a fixed local key string and the current game role. processRoleInfo trims the
 * text fields of the given role in place, then stores that same object, so later changes to it
 * show through getRoleInfo.
 */
package com.quicksdk.utility;

import com.quicksdk.entity.GameRoleInfo;

/**
 * 本地数据（加密的渠道配置、设备文件）的密钥，以及当前角色
 */
public class KeyProvider {

    private static final String LOCAL_KEY = "qkBaseLb";

    private static GameRoleInfo roleInfo = null;

    public static String getKey() {
        return LOCAL_KEY;
    }

    /**
     * 记下当前角色（支付、节点上报时用）
     */
    public static void setRoleInfo(GameRoleInfo info) {
        // No copy or trimming is done here; passing null clears the current role.
        roleInfo = info;
    }

    public static GameRoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * 去掉角色各项前后的空白，并记为当前角色；null 不处理
     */
    public static void processRoleInfo(GameRoleInfo info) {
        if (info == null) {
            return;
        }
        info.setServerName(trim(info.getServerName()));
        info.setServerID(trim(info.getServerID()));
        info.setGameRoleName(trim(info.getGameRoleName()));
        info.setGameRoleID(trim(info.getGameRoleID()));
        info.setGameUserLevel(trim(info.getGameUserLevel()));
        info.setVipLevel(trim(info.getVipLevel()));
        info.setGameBalance(trim(info.getGameBalance()));
        info.setPartyName(trim(info.getPartyName()));
        info.setRoleCreateTime(trim(info.getRoleCreateTime()));
        setRoleInfo(info);
    }

    private static String trim(String value) {
        // Null stays null instead of becoming an empty string, so absent fields remain absent
        // after processing.
        return value == null ? null : value.trim();
    }
}
