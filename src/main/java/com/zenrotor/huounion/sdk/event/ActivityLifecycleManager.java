/*
 * Registered on the Application by HuoUnionSDK.onAppCreate. It holds the game's main Activity that
 * init gives it, and lets go of it once that Activity is destroyed.
 */
package com.zenrotor.huounion.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private Activity mainActivity;

    public ActivityLifecycleManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == mainActivity) {
            mainActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
