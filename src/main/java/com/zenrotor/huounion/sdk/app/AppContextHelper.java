/*
 * Keeps the Application that HuoUnionSDK.onAppCreate hands over, so SDK parts without an Activity
 * (preferences, log files, the online log service) can reach a Context.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Application;

public class AppContextHelper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
