/*
 * Plain holder for the role fields the game fills in. Every value, including levels, balance and
 * creation time, is kept as a String, and no setter checks or converts it.
 */
package com.quicksdk.entity;

/**
 * 游戏角色信息，由游戏填写后传给 SDK（角色上报、支付、聊天、关卡上报）
 */
public class GameRoleInfo {
	private String serverName;
	private String gameRoleName;
	/**
	 * Connect.putRole sends this as role_id and serverID as server_id. chatFilter and gameScenario
	 * then overwrite both keys with their own serverID and roleID arguments.
	 */
	private String gameRoleID;
	/**
	 * Kept as text; UserAdapter.toRoleInfo parses it to an int and uses 0 when it is not a plain
	 * integer.
	 */
	private String gameUserLevel;
	/**
	 * Also parsed to an int by UserAdapter.toRoleInfo, with 0 when it cannot be parsed.
	 */
	private String vipLevel;
	private String serverID;
	/**
	 * Sent to the server as balance by Connect.putRole; the channel RoleInfo does not use it.
	 */
	private String gameBalance;
	private String partyName;
	/**
	 * Sent unchanged as role_create_time, in whatever format the game supplies.
	 */
	private String roleCreateTime;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGameRoleName() {
		return gameRoleName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public String getGameRoleID() {
		return gameRoleID;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public String getGameUserLevel() {
		return gameUserLevel;
	}

	public void setGameUserLevel(String gameUserLevel) {
		this.gameUserLevel = gameUserLevel;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getGameBalance() {
		return gameBalance;
	}

	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}
}
