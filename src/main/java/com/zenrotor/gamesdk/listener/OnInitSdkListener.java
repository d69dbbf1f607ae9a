/*
 * Callback pair for the init outcome, each reporting a third-party type and a message.
 */
package com.zenrotor.gamesdk.listener;

/**
 * 初始化sdk监听
 */

public interface OnInitSdkListener {

    void initSuccess(String thirdType,String msg);
    void initError(String thirdType,String msg);

}
