/*
 * Looks up the app's resources by a name written as "R.type.name" (e.g. "R.string.InternalError").
 */
package com.zenrotor.gamesdk.util;

import android.content.Context;

import com.zenrotor.gamesdk.inner.InnerSdkManager;

public class MResource {

    /**
     * @param name "R.string.xxx"
     * @return 资源id，找不到时为0
     */
    public static int getIdByName(String name) {
        Context context = InnerSdkManager.getInstance().getAppContext();
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getStringByName(String name) {
        return InnerSdkManager.getInstance().getAppContext().getString(getIdByName(name));
    }
}
