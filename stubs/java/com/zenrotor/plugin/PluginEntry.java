/*
 * Stand-in for the SDK's core plug-in (its entry class; the host makes it through the plug-in's
 * DexClassLoader, which finds it on the class path). It answers through SdkHostApi as the plug-in
 * does and talks to its server (PluginServer, system property zenrotor.server):
 * init asks for permissions (or not), then start-up → the host's third-party login, client-app
 * login and analytics are set up from its answer, initSuccess / initError; showLogin signs the
 * device's account in, or offers the client-app and third-party logins → loginSuccess (LogincallBack
 * JSON) / loginError (-2 on cancel); loginTap the third-party or client-app account ("" →
 * loginError); logout / switchAccount → logoutSuccess (a switch shows the login again); setRole →
 * submitSuccess / submitFail; showPay → billing, which answers unpaid → paymentError; login, role
 * and order are reported to the analytics; a float button, the user center (a page in
 * DLProxyActivity) and an exit dialog.
 */
package com.zenrotor.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrotor.gamesdk.inner.SdkHostApi;
import com.zenrotor.gamesdk.listener.OnLogoutListener;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PluginEntry {
    private static final OkHttpClient client = new OkHttpClient();
    private static JsonObject user;
    private static JsonObject startup;
    private static int orientation;
    private Activity activity;
    private int floatX, floatY;
    private Button floatView;

    interface Reply {
        void on(String code, String msg, JsonObject data);
    }

    private void post(String path, final Reply reply, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        String server = System.getProperty("zenrotor.server", "http://localhost:8091/");
        client.newCall(new Request.Builder().url(server + path).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply.on("-1", "网络错误：" + e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject r = new Gson().fromJson(response.body().string(), JsonObject.class);
                reply.on(r.get("code").getAsString(), r.get("msg").getAsString(),
                        r.has("data") ? r.getAsJsonObject("data") : null);
            }
        });
    }

    public void init(Activity activity, boolean isApplyPermission) {
        this.activity = activity;
        if (isApplyPermission) {
            SdkHostApi.applyPermission();
        } else {
            callStartUpApi();
        }
    }

    public void setScreenOrientation(int orientation) {
        PluginEntry.orientation = orientation;
    }

    public void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    public void callStartUpApi() {
        post("startup", new Reply() {
            @Override
            public void on(String code, String msg, JsonObject data) {
                if ("200".equals(code)) {
                    startup = data;
                    if (data.has("third_type")) {
                        SdkHostApi.initSharedSdk();
                        SdkHostApi.initThirdType(data.get("third_type").getAsString());
                    }
                    if (data.has("client_id")) {
                        SdkHostApi.initTapTap(data.get("client_id").getAsString(), data.get("client_token").getAsString());
                    }
                    if (data.has("stat_app_id")) {
                        SdkHostApi.initBytedance(data.get("stat_app_id").getAsString(), data.get("stat_app_key").getAsString());
                    }
                    SdkHostApi.initSuccess(code, msg);
                } else {
                    SdkHostApi.initError(code, msg);
                }
            }
        }, "sdk_ver", SdkHostApi.getSdkVersion(), "pkg_name", activity.getPackageName());
    }

    private final Reply loginReply = new Reply() {
        @Override
        public void on(String code, String msg, JsonObject data) {
            if ("200".equals(code)) {
                user = data;
                SdkHostApi.setByteUserUniqueID(uid());
                SdkHostApi.setByteUserLogin(uid());
                if (data.has("register_type")) {
                    SdkHostApi.setByteRegister(data.get("register_type").getAsString(), true);
                }
                SdkHostApi.loginSuccess(data.toString());
            } else {
                SdkHostApi.loginError(Integer.parseInt(code), msg);
            }
        }
    };

    private final DialogInterface.OnClickListener cancelLogin = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SdkHostApi.loginError(-2, "取消登录");
        }
    };

    /**
     * 设备账号登录；isShowQuickLogin 时先显示快速登录框，框中可选其他登录方式
     */
    public void showLogin(final Activity activity, boolean isShowQuickLogin) {
        this.activity = activity;
        final String deviceId = deviceId(activity);
        if (!isShowQuickLogin) {
            post("login", loginReply, "device_id", deviceId);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("快速登录").setMessage("使用本机账号进入游戏")
                .setCancelable(false)
                .setPositiveButton("进入游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post("login", loginReply, "device_id", deviceId);
                    }
                })
                .setNegativeButton("取消", cancelLogin);
        if (startup.has("client_id") || startup.has("third_type")) {
            builder.setNeutralButton("其他方式登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showOtherLogin(activity);
                }
            });
        }
        builder.show();
    }

    /**
     * 其他登录方式：客户端授权登录（结果经 loginTap 回来）、第三方登录
     */
    private void showOtherLogin(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("其他方式登录").setCancelable(false)
                .setNegativeButton("取消", cancelLogin);
        if (startup.has("client_id")) {
            builder.setPositiveButton("客户端登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkHostApi.loginTapTap();
                }
            });
        }
        if (startup.has("third_type")) {
            builder.setNeutralButton("第三方登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkHostApi.loginByThirdType(startup.get("third_type").getAsInt());
                }
            });
        }
        builder.show();
    }

    private static String deviceId(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("plugin_device", Context.MODE_PRIVATE);
        if (!sp.contains("device_id")) {
            sp.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
        return sp.getString("device_id", "");
    }

    public void loginTap(String json) {
        if (json.isEmpty()) {
            SdkHostApi.loginError(-1, "第三方登录失败或已取消");
            return;
        }
        JsonObject bean = new Gson().fromJson(json, JsonObject.class);
        post("login", loginReply, "type", bean.get("type").getAsString(), "openid", bean.get("openid").getAsString(),
                "access_token", bean.get("access_token").getAsString(),
                "nickname", bean.has("nickname") ? bean.get("nickname").getAsString() : "");
    }

    private String uid() {
        return user == null ? "" : user.get("uid").getAsString();
    }

    public void logout() {
        String uid = uid();
        user = null;
        SdkHostApi.logoutSuccess(OnLogoutListener.TYPE_NORMAL_LOGOUT, uid, "注销成功");
    }

    public void switchAccount() {
        String uid = uid();
        user = null;
        SdkHostApi.logoutSuccess(OnLogoutListener.TYPE_SWITCH_ACCOUNT, uid, "切换账号");
        showLogin(activity, true);
    }

    public void setRole(String json) {
        post("role", new Reply() {
            @Override
            public void on(String code, String msg, JsonObject data) {
                if ("200".equals(code)) {
                    SdkHostApi.submitByteRole(json);
                    SdkHostApi.setByteUpdateLevel(new Gson().fromJson(json, JsonObject.class).get("role_level").getAsInt());
                    SdkHostApi.submitSuccess();
                } else {
                    SdkHostApi.submitFail(msg);
                }
            }
        }, "uid", uid(), "user_token", user == null ? "" : user.get("user_token").getAsString(), "role", json);
    }

    public void showPay(Activity activity, String json) {
        final float money = new Gson().fromJson(json, JsonObject.class).get("product_price").getAsFloat();
        post("pay", new Reply() {
            @Override
            public void on(String code, String msg, JsonObject data) {
                if ("200".equals(code)) {
                    SdkHostApi.setBytePurchase(data.get("paid").getAsBoolean(), data.get("order_id").getAsString());
                }
                SdkHostApi.paymentError("200".equals(code) ? -2 : Integer.parseInt(code), msg, money);
            }
        }, "uid", uid(), "user_token", user == null ? "" : user.get("user_token").getAsString(), "order", json);
    }

    public void openUcenter() {
        Intent intent = new Intent(activity, SdkHostApi.getHostActivityClassByName("DLProxyActivity"));
        intent.putExtra("extra.class", UcenterPage.class.getName());
        activity.startActivity(intent);
    }

    public void showFloatView() {
        if (floatView != null || user == null) {
            return;
        }
        floatView = new Button(activity);
        floatView.setText("我");
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUcenter();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.leftMargin = floatX;
        lp.topMargin = floatY;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, lp);
    }

    public void removeFloatView() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void exitGame() {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public void recycle() {
        removeFloatView();
        user = null;
    }

    /**
     * 用户中心页，运行在宿主的 DLProxyActivity 中
     */
    public static class UcenterPage {
        public void onCreate(Activity proxy, Bundle savedInstanceState) {
            proxy.setRequestedOrientation(orientation);
            TextView view = new TextView(proxy);
            view.setText(user == null ? "未登录" : "账号：" + user.get("mem_id").getAsString() + "\nUID：" + user.get("uid").getAsString());
            proxy.setContentView(view);
        }

        public void onDestroy() {
        }
    }
}
