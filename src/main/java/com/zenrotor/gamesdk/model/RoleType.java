/*
 * Int codes for role events, numbered 1 to 6; interface fields are implicitly public static final.
 */
package com.zenrotor.gamesdk.model;

public interface RoleType {
    /**
     * 上线
     */
    int ONLINE = 1;

    /**
     * 角色创建
     */
    int CREATE = 2;

    /**
     * 角色升级
     */
    int LEVELUP = 3;

    /**
     * 下线。
     */
    int OFFLINE = 4;

    /**
     * 其它
     */
    int OTHER =5;

    /**
     * 删除角色
     */
    int DELETE =6;
}
