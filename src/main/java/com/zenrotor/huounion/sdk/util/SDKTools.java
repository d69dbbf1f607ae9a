/*
 * Reads the app's SDK params from assets/huounion_sdk_params.properties (UTF-8) and the
 * application's meta-data. Neither returns null: a missing file gives empty params and an
 * application without meta-data an empty Bundle.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKTools {
    /**
     * Path relative to the root of the app's assets directory.
     */
    private static final String SDK_PARAMS_FILE = "huounion_sdk_params.properties";

    public static SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(SDK_PARAMS_FILE);
            // The explicit UTF-8 reader lets non-ASCII values load correctly; Properties.load on a
            // bare InputStream would decode as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the stream is enough, because the reader only wraps it; in is still null if
            // open failed, and closeIO skips it.
            CloseUtils.closeIO(in);
        }
        // Each call reads the file again and returns a new SDKParams.
        return new SDKParams(properties);
    }

    public static Bundle getMetaData(Context context) {
        try {
            // GET_META_DATA is required, or the returned ApplicationInfo has no metaData.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest's application has no meta-data entries.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached both without meta-data and after NameNotFoundException; a new Bundle each time,
        // so writes to it go nowhere.
        return new Bundle();
    }
}
