/*
 * Local storage of the SDK: the privacy-policy answer in the preferences file huounion_sdk
 * ("2" = agreed), and the uncaught-exception log, a text file in the app's files folder that each
 * crash is appended to.
 */
package com.zenrotor.huounion.sdk.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.util.CloseUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LocalApi {
    private static final String UNCAUGHT_EXCEPTION_LOG = "huounion_uncaught_exception.log";
    private static final String KEY_PRIVACY_POLICY = "union_privacy_policy";

    private static final LocalApi instance = new LocalApi();

    private LocalApi() {
    }

    public static LocalApi getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHelper.getApplication().getSharedPreferences("huounion_sdk", Context.MODE_PRIVATE);
    }

    public String getPrefUnionPrivacyPolicy() {
        return prefs().getString(KEY_PRIVACY_POLICY, "");
    }

    public void setPrefUnionPrivacyPolicy(String value) {
        prefs().edit().putString(KEY_PRIVACY_POLICY, value).apply();
    }

    public void appendUncaughtExceptionLog(String log) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(AppContextHelper.getApplication().getFilesDir(), UNCAUGHT_EXCEPTION_LOG), true);
            writer.write(log);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(writer);
        }
    }
}
