/*
 * An Application listener that is also told when the Application terminates.
 */
package com.zenrotor.huounion.sdk.plugin;

public interface IApplicationPlusListener extends IApplicationListener {
    void onProxyTerminate();
}
