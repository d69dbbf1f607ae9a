/*
 * Callback for a role-info submission; a failure carries only a message string.
 */
package com.zenrotor.gamesdk.listener;

/**
 * 提交角色信息的回调
 */

public interface SubmitRoleInfoCallBack {
    void submitSuccess();
    void submitFail(String errorMsg);
}
