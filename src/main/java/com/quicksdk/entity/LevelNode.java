/*
 * Connect.gameScenario sends the constant's name, e.g. "LEVEL_START", as level_node.
 */
package com.quicksdk.entity;

/**
 * 关卡节点，随游戏场景（gamescenario）上报
 */
public enum LevelNode {
	LEVEL_START
}
