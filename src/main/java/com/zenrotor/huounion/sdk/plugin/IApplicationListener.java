/*
 * A channel's hooks into the Application. HuoUnionSDK builds it by reflection from the class the
 * HUO_CHANNEL_APP_NAME param names, so an implementation needs a public no-argument constructor.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyConfigurationChanged(Configuration newConfig);
}
