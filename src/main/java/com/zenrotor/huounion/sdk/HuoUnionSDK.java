/*
 * Holds the SDK's process-wide state in one lazily created instance and passes application and
 * activity lifecycle calls on to optional channel listeners. onAppAttachBaseContext must run
 * first, because it loads the configuration and meta-data and builds the IApplicationListener.
 * onAppCreate then registers the crash handler and creates the lifecycle manager. The game's init
 * call stores the main Activity and callback, and may show the privacy dialog before initOther
 * starts the pay, app, user and event modules on the main thread. Other modules read the role,
 * server, token and user fields through getters, and exitSdk tears this state down.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.CallbackForwardImpl;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.event.ActivityLifecycleManager;
import com.zenrotor.huounion.sdk.event.EventMannager;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.huounion.sdk.util.HuoUnionLog;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;
import com.zenrotor.huounion.sdk.util.PhoneInfoMap;
import com.zenrotor.huounion.sdk.util.PhoneUtil;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.zenrotor.huounion.sdk.util.SDKTools;

@NotProguard
public class  HuoUnionSDK {
    /**
     * Meta-data bundle loaded in onAppAttachBaseContext; it is null until then.
     */
    private Bundle assetsMetaData;
    /**
     * Configuration loaded in onAppAttachBaseContext; while it is null, the getters that read it
     * return their defaults.
     */
    private SDKParams  assetsDevelopInfo;
    /**
     * Optional Application-level listener named by the HUO_CHANNEL_APP_NAME key; it is reset on
     * every attach.
     */
    private IApplicationListener appListener;
    /**
     * Current Activity, set by init or changeContext and set to null by exitSdk, so readers must
     * handle null after an exit.
     */
    private Activity context;
    /**
     * Only the callback from the most recent share call is kept; each call overwrites it.
     */
    private IHuoUnionShareCallback gameShareCallback;

    /**
     * Only swaps the stored Activity; no module is reinitialised.
     */
    public void changeContext(Activity context) {
        this.context = context;
    }

    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    /**
     * Whether this is null is the only thing isAccountLogin checks.
     */
    private UserToken sdkToken;
    private boolean isLandScape;
    private User user;
    private UnionSdkInit.UpdateInfo updateInfo;
    /**
     * Starts as an empty string, so getToken returns non-null until setToken is given null.
     */
    private String token = "";
    /**
     * Wraps the callback passed to init; it is null before init and after exitSdk.
     */
    private CallbackForwardImpl gameCallback;
    private boolean check = false;

    /**
     * Set to true when the game calls init.
     */
    public boolean cpUseInit = false;
    //    用户类
    private HuoUnionUserInfo gameRole = new HuoUnionUserInfo();
    private IHuoUnionPrivacyCallback privacyCallback = null;


    /**
     * Returns the one instance built when SdkHolder is first loaded; JVM class initialisation
     * makes that creation happen once, even across threads.
     */
    public static HuoUnionSDK getInstance() {
        return SdkHolder.instance;
    }

    /**
     * Set when initOther or InitTask binds the online log service; onDestroy hands it to
     * unBindOnlineService.
     */
    ServiceConnection serviceConnection;


    /**
     * Created in onAppCreate and used by init, so init must not be called before onAppCreate or
     * this is still null.
     */
    private ActivityLifecycleManager activityLifecycleManager;
    /**
     * Lets the privacy dialog be posted at most once; no shown code sets it back to false.
     */
    private boolean isShowPrivacyDialog = false;
    private HuoUnionSDK() {
    }

    /**
     * Bound to the main Looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public void runOnMainThread(Runnable runnable) {
        runOnMainThread(runnable, 0);
    }

    /**
     * Delay is in milliseconds. A delay of zero or less still posts the task to the end of the
     * main queue, so even a caller already on the main thread sees it run later, not inline.
     */
    public void runOnMainThread(Runnable runnable, long delay) {
        if (mainThreadHandler != null) {
            if (delay <= 0) {
                mainThreadHandler.post(runnable);
            } else {
                mainThreadHandler.postDelayed(runnable, delay);
            }
        } else {
            if (context != null)
                context.runOnUiThread(runnable);
        }
    }

    /**
     * 获取当前渠道号
     *
     * @return 渠道号,默认返回10000001
     */
    public int getCurrentPlatform() {
        // Example: with no configuration loaded, or no HuoUnion_Channel key, the result is
        // 10000001.
        if (assetsDevelopInfo != null && assetsDevelopInfo.contains("HuoUnion_Channel"))
            return assetsDevelopInfo.getInt("HuoUnion_Channel");
        else
            return 10000001;
    }


    /**
     * 获取android项目应用配置信息
     *
     * @return SDKParams 对象
     */
    public SDKParams getSDKParams() {
        return assetsDevelopInfo;
    }

    public Bundle getMetaData() {
        return assetsMetaData;
    }

    /**
     * 获取游戏id
     *
     * @return 游戏id
     */
    @Deprecated
    public int getAppId() {
        if (assetsDevelopInfo != null && assetsDevelopInfo.contains("app_id"))
            return assetsDevelopInfo.getInt("app_id");
        else
            return 0;
    }


    /**
     * 获取当前Activity
     *
     * @return 当前上下文
     */
    public Activity getContext() {
        return context;
    }

    /**
     * 获取IHuoUnionSDKCallback
     *
     * @return callback
     */
    public IHuoUnionSDKCallback getGameCallback() {
        return gameCallback;
    }

    /**
     * 获取IHuoUnionPrivacyCallback
     *
     * @return IHuoUnionPrivacyCallback
     */
    public IHuoUnionPrivacyCallback getPrivacyCallback() {
        return privacyCallback;
    }

    /**
     * 退出SDK
     */
    public void exitSdk() {
        // Steps run in this order: close online logging, destroy InnerSDK, let the activity
        // listener clean up, drop the references, then cancel every call on the shared HTTP
        // client's dispatcher.
        HuoUnionUserFetcher.onlineLogClose();
        InnerSDK.getInstance().destroy();
        if (activityListener != null) {
            activityListener.onDestroy();
            // Clearing the listener turns later lifecycle forwards and back presses into no-ops.
            activityListener = null;
        }
        gameCallback = null;
        context = null;
        HttpClientUtils.getInstance().getHttpClient().dispatcher().cancelAll();
    }

    /**
     * 退出游戏: 返回键交给渠道监听器处理, 无法处理时回调-2
     */
    public void exitGame() {
        // Posted to the main thread; BackPressTask reports -2 when no listener handles the press.
        getInstance().runOnMainThread(new BackPressTask(this));
    }


    /**
     * 设置用户token
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return 获取用户token, 用于校验
     */
    public String getToken() {
        return token;
    }


    public void setSdkToken(UserToken sdkToken) {
        this.sdkToken = sdkToken;
    }

    public UserToken getSdkToken() {
        return sdkToken;
    }

    public User getUser() {
        return user;
    }

    public void setUpdateInfo(UnionSdkInit.UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * 是否已经登录
     *
     * @return 是否已登录
     */
    public boolean isAccountLogin() {
        // True as soon as any UserToken is stored, even an unverified one; verification is tracked
        // separately through check.
        return sdkToken != null;
    }

    /**
     * 设置验证状态
     *
     * @param isCheck 是否已经验证
     */
    public void setIsCheck(boolean isCheck) {
        this.check = isCheck;
    }

    /**
     * 是否已经验证
     *
     * @return 验证状态
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * 返回横竖屏
     */
    public boolean isLandScape() {
        return isLandScape;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGameServerInfo(String serverId, String serverName) {
        gameServerId = serverId;
        gameServerName = serverName;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }


    //接口获取
    public String getLogin_url() {
        return login_url;
    }

    private String login_url;

    public void setLoginUrl(String url) {
        this.login_url = url;
    }

    /**
     * 初始化支付、用户等模块并绑定在线日志服务
     */
    public void initOther() {
        LogUtils.i("call initOther");
        PhoneUtil.getOaId();
        PhoneInfoMap.getInstance().initPhoneInfoMap();
        // The OAID and phone-info steps above run on the calling thread. The module setup must run
        // on the main thread, so off it InitTask repeats the same steps through the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HuoUnionPay.getInstance().init();
            HuoUnionAppFetcher.init(false);
            HuoUnionUser.getInstance().init();
            EventMannager.getInstance().startEvent(EventMannager.EVENT_INIT, null);
            // The connection is kept so onDestroy can unbind the service.
            serviceConnection = OnlineLogUtils.bindOnlineService();
        } else {
            getInstance().runOnMainThread(new InitTask(this));
        }
    }

    /**
     * 设置游戏角色信息
     */
    public void setGameRole(HuoUnionUserInfo role) {
        // role must not be null. Its server and role fields are copied out so the separate getters
        // return values from this call.
        gameServerId = role.getServerId();
        gameServerName = role.getServerName();
        roleId = role.getRoleId();
        roleName = role.getRoleName();
        gameRole = role;
        // Logs the whole role at error level on every call.
        Log.e("game_role:", gameRole.toString());
    }

    /**
     * @return 当前游戏角色信息
     */
    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void setActivityListener(IActivityListener listener) {
        this.activityListener = listener;
    }

    IActivityListener activityListener;


    public IHuoUnionShareCallback getGameShareCallback() {
        return gameShareCallback;
    }

    public UnionSdkInit.UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /**
     * 场景
     *
     * @param scene 场景
     */
    public void setScene(String scene) {
        // Forwarded to the current role object, so the value is lost if setGameRole later installs
        // a different object.
        if (gameRole != null) {
            gameRole.setScene(scene);
        }
    }

    /**
     * 设置用户在线时长
     *
     * @param onlineTime 用户在线时长
     */
    public void setOnlineTime(long onlineTime) {
        if (gameRole != null) {
            gameRole.setOnlineTime(onlineTime);
        }
    }

    /**
     * 设置角色的 axis 信息
     *
     * @param axis axis 信息
     */
    public void setAxis(String axis) {
        if (gameRole != null) {
            gameRole.setAxis(axis);
        }
    }

    /**
     * 最后一次操作
     *
     * @param lastOperation 最后一次操作
     */
    public void setLastOperation(String lastOperation) {
        if (gameRole != null) {
            gameRole.setLastOperation(lastOperation);
        }
    }


/*app生命周期*/

    /**
     * Application被创建时调用
     */
    private void initPieWebView(Application context) {
        String processName = null;
        // Android 9.0 起多进程不能共用 WebView 数据目录, 非主进程需设置独立的目录后缀

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = PhoneUtil.getProcessName(context);

                String packageName = context.getPackageName();
                // The main process, whose name equals the package name, keeps the default WebView
                // directory; only other processes get a suffix built from their process name.
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(PhoneUtil.getString(processName, "HuoUnion"));
                }
            }
        }
    }

    /**
     * AppContextHelper comes first so later steps can use the app context, and the crash handler
     * is registered before the rest of setup. The channel listener is told last, once the SDK side
     * is ready.
     */
    public void onAppCreate(Application context) {
        AppContextHelper.init(context);
        CrashHandler.getInstance().register();
        Log.d("huounion", "HuoUnionSDK onAppCreate");
        initPieWebView(context);
        // init relies on this object existing.
        activityLifecycleManager = new ActivityLifecycleManager(context);
        initConfig();
        if (appListener != null) {
            appListener.onProxyCreate(context);
        }
    }

    private void initConfig() {
        LogUtils.getConfig()
                .setGlobalTag("huounion");
        // With DEBUG false as built, borders are off and the console shows INFO and above.
        LogUtils.getConfig().setBorderSwitch(BuildConfig.DEBUG);
        LogUtils.getConfig().setConsoleFilter(BuildConfig.DEBUG ? Log.VERBOSE : Log.INFO);
    }


    public void onAppAttachBaseContext(Application application, Context context) {
        Log.d("huounion", "HuoUnionSDK onAppAttachBaseContext");

        // Installed before any plugin or channel class is loaded, so classes in secondary dex
        // files can be found.
        MultiDex.install(context);

        // Reset so a listener from an earlier attach never carries over.
        appListener = null;
        PluginManager.getInstance().init(context);
        // Later lines call contains on this result without a null check, so getSDKParams must
        // return an object.
        assetsDevelopInfo = SDKTools.getSDKParams(context);
        assetsMetaData = SDKTools.getMetaData(context);
        if (assetsDevelopInfo.contains("HUO_CHANNEL_APP_NAME")) {
            String hApp = assetsDevelopInfo.getString("HUO_CHANNEL_APP_NAME");
            // appListener is replaced only when reflection succeeds; a bad class name leaves it
            // null and the app runs without channel Application hooks.
            IApplicationListener appListenerObj = newApplicationInstance(hApp);
            if (appListenerObj != null) {
                appListener = appListenerObj;
            }
        }
        Log.d("huounion", "HuoUnionSDK onAppAttachBaseContext,\nassetsDevelopInfo\n" + assetsDevelopInfo.toString() + "\n" +
                "assetsMetaData:" + assetsMetaData.toString());
        // Debug logging stays off unless debug_mode is set to true.
        HuoUnionLog.initialize(assetsDevelopInfo.getBoolean("debug_mode", false));
        InnerSDK.getInstance().initShareParams(assetsDevelopInfo.getString("qq_app_id"),
                assetsDevelopInfo.getString("wechat_app_id"),
                assetsDevelopInfo.getString("weibo_app_key"));
        if (appListener != null) {
            appListener.onProxyAttachBaseContext(application, context);
        }
    }

    /**
     * A name that starts with a dot gets "com.zenrotor.huounion" in front, so ".channel.App" becomes
     * "com.zenrotor.huounion.channel.App"; other names are used as given. The class needs an
     * accessible no-argument constructor. A missing class or a failed construction is printed and
     * returns null.
     */
    private IApplicationListener newApplicationInstance(String hApp){
        if (TextUtils.isEmpty(hApp)) {
            return null;
        }
        String appClass = hApp;
        if (hApp.startsWith(".")) {
            appClass = "com.zenrotor.huounion" + hApp;
        }
        try {
            // Add reflection
            Class<?> clazz = Class.forName(appClass);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 当配置改变时,依次调用
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("huounion", "HuoUnionSDK onConfigurationChanged");
        // Only the Application-level listener receives configuration changes; the activity
        // listener does not.
        if (appListener != null) {
            appListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void onAppTerminate() {
        Log.d("huounion", "HuoUnionSDK onAppTerminate");
        if (appListener != null) {
            // Only listeners that also implement IApplicationPlusListener are told about
            // termination.
            if (appListener instanceof IApplicationPlusListener) {
                ((IApplicationPlusListener) appListener).onProxyTerminate();
            }
        }
    }

/*Activity生命周期*/

    /**
     * 将Activity生命周期转发给渠道监听器
     */
    public void onStart() {
        // Each activity lifecycle forwarder logs under "activity_check" at error level and does
        // nothing until setActivityListener has set a listener.
        if (activityListener != null) {
            LogUtils.e("activity_check", "onStart");
            activityListener.onStart();
        }
    }

    public void onRestart() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onRestart");
            activityListener.onRestart();
        }
    }

    public void onStop() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onStop");
            activityListener.onStop();
        }
    }

    public void onResume() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onResume");
            activityListener.onResume();
        }
    }

    public void onPause() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onPause");
            activityListener.onPause();
        }
    }

    public void onDestroy() {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onDestroy");
            activityListener.onDestroy();
        }
        if (serviceConnection != null) {
            OnlineLogUtils.unBindOnlineService(serviceConnection);
            serviceConnection = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onActivityResult");
            activityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityListener != null) {
            LogUtils.e("activity_check", "onNewIntent");
            activityListener.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityListener != null) {
            activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 初始化SDK, 并按需弹出隐私政策
     */
    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean isLandscape) {
        context = activity;
        gameCallback = new CallbackForwardImpl(callback);
        isLandScape = isLandscape;//横竖屏方向
        // A configured HuoUnion_Game_Orientation overrides the argument, and any value other than
        // "landscape" means portrait. Example: "portrait" sets false even when isLandscape was
        // true.
        if (!TextUtils.isEmpty(getGameOrientation())) {
            isLandScape = "landscape".equals(getGameOrientation());
        }
        cpUseInit = true;
        // Needs activityLifecycleManager from onAppCreate.
        activityLifecycleManager.setMainActivity(activity);
        needShowPolicyDialog();
    }

    public void needShowPolicyDialog() {
        // The dialog is needed only when both URLs are set, the stored preference is not "2", and
        // USER_POLICY_HAS_CALLBACK is true. Example: a stored "2" with the flag true skips the
        // dialog and calls initOther at once; with the flag false, this method does neither.
        boolean needShow = !TextUtils.isEmpty(Constants.USER_POLICY_URL) && !TextUtils.isEmpty(Constants.USER_PROTOCOL_URL) &&
                !"2".equals(LocalApi.getInstance().getPrefUnionPrivacyPolicy()) && Constants.USER_POLICY_HAS_CALLBACK;
        if (needShow) {
            LogUtils.i("needShowPolicyDialog showPrivacyPolicyDialog");
            // The callback passed here is null.
            showPrivacyPolicyDialog(context, null);
        } else if(Constants.USER_POLICY_HAS_CALLBACK) {
            initOther();
        }
    }

    public void showPrivacy(Activity activity, IHuoUnionPrivacyCallback callback) {
        // Same test as needShowPolicyDialog but without the USER_POLICY_HAS_CALLBACK flag. When no
        // dialog is needed, agreePrivacy runs at once on the calling thread.
        boolean needShow = !TextUtils.isEmpty(Constants.USER_POLICY_URL) && !TextUtils.isEmpty(Constants.USER_PROTOCOL_URL) &&
                !"2".equals(LocalApi.getInstance().getPrefUnionPrivacyPolicy());
        LogUtils.i("showPrivacy needShow: " + needShow);
        if (needShow) {
            LogUtils.i("showPrivacy needShowPolicyDialog showPrivacyPolicyDialog");
            showPrivacyPolicyDialog(activity, callback);
        } else {
            LogUtils.i("showPrivacy callback.agreePrivacy: " + callback);
            if (callback != null)
                callback.agreePrivacy();
        }
    }

    public void showPrivacyPolicyDialog(Activity activity, IHuoUnionPrivacyCallback callback) {
        // The first call wins. Later calls, including ones from showPrivacy with another callback,
        // are dropped, so this method never invokes their callback.
        if (!isShowPrivacyDialog) {
            isShowPrivacyDialog = true;
            runOnMainThread(new PrivacyDialogTask(this, activity, callback));
        }
    }

    private void initPrivacyPolicy() {
        NetworkApi.getInstance().initPrivacyPolicy().enqueue(new PrivacyPolicyCallback(this, false));
    }

    /**
     * Returns an empty string when the key is absent, which init treats as no override.
     */
    public String getGameOrientation() {
        String diySdkOrientation = "";
        if (assetsDevelopInfo != null && assetsDevelopInfo.contains("HuoUnion_Game_Orientation")) {
            diySdkOrientation = assetsDevelopInfo.getString("HuoUnion_Game_Orientation");
        }
        return diySdkOrientation;
    }

    public void share(Bundle bundle, IHuoUnionShareCallback callback) {
        // With a null callback the share is logged and never started, and the previous callback is
        // kept.
        if (callback == null) {
            Log.e("HUO_SDK", "share callback cannot be null!");
            return;
        }
        this.gameShareCallback = callback;
        InnerSDK.getInstance().share(bundle);
    }

    public void share(int type, Bundle bundle, IHuoUnionShareCallback callback) {
        if (callback == null) {
            Log.e("HUO_SDK", "share callback cannot be null!");
            return;
        }
        this.gameShareCallback = callback;
        InnerSDK.getInstance().share(type, bundle);
    }

    /**
     * Loaded on the first getInstance call, which is when the instance is built.
     */
    public static class SdkHolder {
        private final static HuoUnionSDK instance = new HuoUnionSDK();
    }
}
