/*
 * The game's role as HuoUnionSDK keeps it: server and role read by setGameRole, plus the scene,
 * online time, axis and last operation the game reports.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * Getters cover only the server and role fields, and setters only the other four, so each field is
 * either read or written through this class but not both, except through toString.
 */
public class HuoUnionUserInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String scene;
    /**
     * Stays 0 until setOnlineTime is called.
     */
    private long onlineTime;
    private String axis;
    private String lastOperation;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setAxis(String axis) {
        this.axis = axis;
    }

    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    @Override
    public String toString() {
        // A field never set prints as null inside its quotes: with only scene "main" set, the text
        // starts HuoUnionUserInfo{serverId='null' and reads onlineTime=0.
        return "HuoUnionUserInfo{serverId='" + serverId + "', serverName='" + serverName + "', roleId='" + roleId
                + "', roleName='" + roleName + "', scene='" + scene + "', onlineTime=" + onlineTime
                + ", axis='" + axis + "', lastOperation='" + lastOperation + "'}";
    }
}
