/*
 * Stand-in for the third-party login SDK behind ThirdLoginImpl: a sign-in stand-in. Each enabled
 * platform signs the device's own account in (an openid made once per platform and kept on the
 * device) with a fresh access token valid for a day; a platform not enabled fails.
 */
package com.thirdlogin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ThirdLoginSdk {
    private static final Set<Integer> platforms = new HashSet<>();
    private static Context context;

    public interface AuthListener {
        void onComplete(String openid, String accessToken, String nickname, String headImg, String expiresDate);

        void onError(String msg);
    }

    public static void init(Context context) {
        ThirdLoginSdk.context = context.getApplicationContext();
        platforms.clear();
    }

    public static void enablePlatform(int platform) {
        platforms.add(platform);
    }

    public static void authorize(Activity activity, int platform, AuthListener listener) {
        if (context == null || !platforms.contains(platform)) {
            listener.onError("platform " + platform + " not enabled");
            return;
        }
        SharedPreferences accounts = context.getSharedPreferences("third_login_accounts", Context.MODE_PRIVATE);
        String openid = accounts.getString("openid_" + platform, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString("openid_" + platform, openid).apply();
        }
        listener.onComplete(openid, UUID.randomUUID().toString(), "player_" + openid.substring(0, 6), "",
                String.valueOf(System.currentTimeMillis() / 1000 + 86400));
    }
}
