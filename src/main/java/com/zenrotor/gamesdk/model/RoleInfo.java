/*
 * Mutable bean describing a game role: server, identity, level, power, location and recent
 * activity, filled through setters. Strings start as null and the numbers at 0. Accessors read and
 * write their fields directly; the combat power accessors use camelCase names instead of the
 * underscore style used elsewhere.
 */
package com.zenrotor.gamesdk.model;

import android.util.Log;

public class RoleInfo {
    /**
     * 服务器ID
     */
    private String server_id;

    /**
     * 服务器名称
     */
    private String server_name;

    /**
     * 角色ID
     */
    private String role_id;

    /**
     * 角色名称
     */
    private String role_name;

    /**
     * 角色等级
     */
    private int role_level;

    /**
     * 角色VIP等级
     */
    private int role_vip;

    /**
     * 角色战力
     */
    private String combat_num;

    /**
     * 角色所在地区
     */
    private String scene;

    /**
     * 角色上次使用的操作动作
     */
    private String last_operation;

    /**
     * 角色进行游戏的时间
     */
    private long onlineTime;

    /**
     * 角色事件
     */
    private int event;

    /**
     * 角色坐标
     */
    private String axis;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    /**
     * Any int is stored; nothing here rejects negative or zero levels.
     */
    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public int getRole_vip() {
        return role_vip;
    }

    public void setRole_vip(int role_vip) {
        Log.d("Zenrotor","setRole_vip(" + role_vip + ")");
        this.role_vip = role_vip;
    }

    /**
     * Spelled getCombatNum/setCombatNum rather than getCombat_num like the other accessors;
     * callers and any name-based mapping must use this spelling.
     */
    public String getCombatNum() {
        return combat_num;
    }

    public void setCombatNum(String combat_num) {
        this.combat_num = combat_num;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLast_operation() {
        return last_operation;
    }

    public void setLast_operation(String last_operation) {
        this.last_operation = last_operation;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    /**
     * Stored as a raw long with no unit conversion or range check.
     */
    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getAxis() {
        return axis;
    }

    /**
     * Kept as a free-form string; no coordinate format is checked.
     */
    public void setAxis(String axis) {
        this.axis = axis;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Meant to hold one of the RoleType codes 1 to 6, but nothing ties the two together, so any
     * int is stored, including 0 when never set.
     */
    public void setEvent(int event) {
        this.event = event;
    }
}
