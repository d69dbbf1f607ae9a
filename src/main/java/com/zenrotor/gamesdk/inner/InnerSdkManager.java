/*
 * Sits as one process-wide object between the game and ZenroTorCore. The game calls in to init,
 * log in, pay, submit a role or log out, and many of those calls are posted to the main thread and
 * passed on to ZenroTorCore. Result methods such as onInitSuccess, loginSuccess and paymentSuccess
 * are called back and relayed, also on the main thread, to whichever listener was registered last.
 * initSdk must come first: it stores the Activity that nearly every later method reads, then
 * loadSdk loads the core in the background. The permission methods ask for phone access and then
 * storage access before the start-up call, and mainHandler drives the update download dialog from
 * posted messages.
 */
package com.zenrotor.gamesdk.inner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenrotor.dl.R;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.gamesdk.http.DownloadUtil;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.gamesdk.model.ThirdLoginRequestBean;
import com.zenrotor.gamesdk.plugin.junliang.JunLiangManager;
import com.zenrotor.gamesdk.plugin.sdklogin.ThirdLoginImpl;
import com.zenrotor.gamesdk.util.DialogSDKUpdateUtil;
import com.zenrotor.gamesdk.util.DialogUtil;
import com.zenrotor.gamesdk.util.HuoPhoneUtil;
import com.zenrotor.gamesdk.util.InstallOpenBugFix;
import com.zenrotor.gamesdk.util.Logger;
import com.zenrotor.gamesdk.util.MResource;
import com.zenrotor.gamesdk.util.PermissionUtils;
import com.zenrotor.gamesdk.util.SPUtils;
import com.zenrotor.gamesdk.util.ThreadPoolUtil;
import com.zenrotor.gamesdk.util.local.LocalApi;
import com.google.gson.Gson;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.List;

public class InnerSdkManager {
    /**
     * True only after onInitSuccess has run and until a later onInitError. showLogin and
     * setScreenOrientation check it before touching the core.
     */
    private boolean isInit;
    /**
     * Static, so the whole process shares it. It is set as soon as loading starts, so it means
     * "loading or loaded". Only onInitError or setHasInitSdk(false) clear it, which is what lets
     * loadSdk run again.
     */
    private static boolean loadingSdkOrSuccess = false;
    /**
     * Holds an orientation set before the core exists, so loadSdk can apply it right after the
     * core's init.
     */
    private int screenOrientation = 0;

    private OnInitSdkListener onInitSdkListener;
    private OnLoginListener onLoginListener;
    private OnLogoutListener onLogoutListener;
    private OnPaymentListener paymentListener;
    private SubmitRoleInfoCallBack submitRoleInfoCallBack;
    private ThirdLoginImpl thirdLogin;
    /**
     * The Activity given to initSdk. It is null until then, and dialogs, permission callbacks,
     * preferences and core calls all read it.
     */
    private Activity context;
    private boolean isRefusePermission = false;
    private boolean isRefuseImagePermission = false;
    private SharedPreferences sp_permission_once;
    /**
     * Set by the update dialog's download button just before the paused thread is woken.
     */
    public boolean toDown = false;
    /**
     * Kept here until onInitSuccess passes them to ZenroTorCore. Values set after that point are
     * not forwarded.
     */
    private int floatInitX, floatInitY;
    private String desc;
    /**
     * Message codes for mainHandler. The progress, size and description codes let download code
     * running elsewhere update the dialog on the UI thread.
     */
    public static final int SDK_UPDATE = 1001;
    public static final int SDK_DOWN_PROGRESS = 1002;
    public static final int SDK_DOWN_SUCCESS = 1003;
    public static final int SDK_DOWN_FAIL = 1004;
    public static final int SDK_DOWN_ALL_SIZE = 1005;
    public static final int SDK_DOWN_UPDATE_DESC = 1006;
    /**
     * The total size comes from SDK_DOWN_ALL_SIZE, and lengths is the running sum of
     * SDK_DOWN_PROGRESS chunks. Together they give the progress percentage.
     */
    private int allNeedUpdateSize = 0;
    private int lengths = 0;

    private String TapClientId = "";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        public final static InnerSdkManager instance = new InnerSdkManager();
    }

    private InnerSdkManager() {
        isInit = false;
    }

    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Call this before login, pay or the permission methods, because it stores the Activity and
     * init listener they rely on. It runs two application-level setup steps and then starts
     * loadSdk.
     */
    public void initSdk(Activity activity, OnInitSdkListener mOnInitSdkListener, boolean isApplyPermission) {
        this.context = activity;
        this.onInitSdkListener = mOnInitSdkListener;

        //安装或打开bug修复
        InstallOpenBugFix.bugFix(activity.getApplication());
        //日志库
        Logger.init(activity.getApplication());
        //加载sdk
        loadSdk(isApplyPermission);
    }

    /**
     * 加载SDK
     * LoadingSdkOrSuccess表示正在加载或者已经加载成功，无需再此加载
     * AsyncTask异步加载。
     */
    public void loadSdk(final boolean isApplyPermission) {
        Log.i("huounion", "loadSdk()");
        // A second call is refused while loading runs or after it has succeeded. Only a reported
        // init error reopens the way.
        if (loadingSdkOrSuccess) {
            Logger.e("正在初始化或已经初始化成功，不需要再次初始化");
            return;
        }

        // The flag is set before the task starts, not when it ends, so a second call made during
        // loading is refused too.
        loadingSdkOrSuccess = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Log.i("huounion", "AsyncTask doInBackground");
                // Runs on a ThreadPoolUtil executor thread. A false result is turned into
                // onInitError in onPostExecute.
                return ZenroTorDL.getInstance().load();
            }

            @Override
            protected void onPostExecute(Boolean isLoad) {
                Log.i("huounion", "AsyncTask onPostExecute");
                Log.i("huounion", "AsyncTask isLoad = "+isLoad);
                // Only the core init is wrapped in try. If it throws, the same code -1 and retry
                // message used for a failed load are reported, and that also resets the static
                // flag so loading can be retried.
                if (isLoad) {
                    try {
                        ZenroTorCore.getInstance().init(InnerSdkManager.getInstance().getActivity(), isApplyPermission);
                        // Applies any orientation set through setScreenOrientation before loading
                        // finished.
                        ZenroTorCore.getInstance().setScreenOrientation(screenOrientation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onInitError("-1", MResource.getStringByName("R.string.LoadPluginFailedAndRetry"));
                    }
                } else {
                    onInitError("-1", MResource.getStringByName("R.string.LoadPluginFailedAndRetry"));
                }
            }

            @Override
            protected void onPreExecute() {
                Log.i("huounion", "AsyncTask onPreExecute");
                // Runs on the main thread before the background work. The dialog stays up until
                // onInitSuccess or onInitError dismisses it.
                DialogUtil.showDialog(context, MResource.getStringByName("R.string.InitializingAndWait"));
            }
        }.executeOnExecutor(ThreadPoolUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Creates the third-party login helper once. initThirdType and loginByThirdType do nothing
     * until this has run.
     */
    public void initSharedSdk() {
        if (thirdLogin == null) {
            thirdLogin = new ThirdLoginImpl();
            thirdLogin.initShareSdk(context);
        }
    }

    public void applyPermission() {
        Log.i("huounion", "start applyPermission");
        // A stored denial skips every prompt and goes straight to start-up, so a user who refused
        // once is not asked again on later launches. Every branch below ends in exactly one
        // callStartUpApi call once a callback fires.
        if (SPUtils.getInstance().getBoolean("deniedPermission", false)) {
            ZenroTorCore.getInstance().callStartUpApi();
        } else {
            PermissionUtils.permission("android.permission-group.PHONE")
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            Log.i("InnerSdkManager", "PHONE Permission Agree");
                            Logger.d("onGranted:" + permissionsGranted.toString());
                            // Two stores are used: the SPUtils flag deniedPermission, and the
                            // huo_sdk_sp file that holds isRefusePermission and
                            // isRefuseImagePermission.
                            sp_permission_once = context.getSharedPreferences("huo_sdk_sp", Context.MODE_PRIVATE);
                            isRefuseImagePermission = sp_permission_once.getBoolean("isRefuseImagePermission", false);
                            SPUtils.getInstance().put("deniedPermission", false);
                            // Storage access is asked for only if it was not refused before.
                            // Otherwise start-up goes ahead directly.
                            if (isRefuseImagePermission == false) {
                                saveRegisterImagePermission();
                            } else {
                                ZenroTorCore.getInstance().callStartUpApi();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            Log.i("InnerSdkManager", "PHONE Permission Deny");
                            isRefusePermission = true;
                            sp_permission_once = context.getSharedPreferences("huo_sdk_sp",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp_permission_once.edit();
                            editor.putBoolean("isRefusePermission", true);
                            editor.apply();
                            Log.d("Zenrotor", "设置权限申请不再弹出！");

                            //缓存申请过的标志
                            SPUtils.getInstance().put("deniedPermission", true);
                            if (!permissionsDeniedForever.isEmpty()) {
                                Logger.d("权限被永远拒绝！");
                            }
                            Logger.d("权限拒绝！");
                            // Storage is still requested after a phone denial, so both outcomes
                            // reach callStartUpApi through saveRegisterImagePermission.
                            saveRegisterImagePermission();
                        }
                    })

                    .theme(new PermissionUtils.ThemeCallback() {
                        @Override
                        public void onActivityCreate(Activity activity) {
                            // Makes the permission request Activity fullscreen, so the prompt does
                            // not bring back the system bars over the game.
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        }
                    })
                    .request();
        }
    }

    /**
     * Both outcomes call callStartUpApi. A denial is also saved to huo_sdk_sp, so a later granted
     * phone prompt skips this storage prompt.
     */
    public void saveRegisterImagePermission() {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Log.i("InnerSdkManager", "SaveRegisterImage Agree");
                        ZenroTorCore.getInstance().callStartUpApi();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        Log.e("InnerSdkManager", "user Permission denied");
                        isRefuseImagePermission = true;
                        sp_permission_once = context.getSharedPreferences("huo_sdk_sp",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp_permission_once.edit();
                        editor.putBoolean("isRefuseImagePermission", true);
                        editor.apply();
                        Log.d("Zenrotor", "设置相册权限申请不再弹出！");
                        ZenroTorCore.getInstance().callStartUpApi();
                    }
                })
                .showHint("为避免账号丢失，账号将保存到图库，需要授予图库访问权限。")
                .request();

    }

    public void setFloatInitXY(int initX, int initY) {
        floatInitX = initX;
        floatInitY = initY;
    }

    /**
     * 登录SDK方式
     *
     * @param type 登录类型
     */
    public void initThirdType(final String type) {
        // Does nothing until initSharedSdk has created thirdLogin.
        if (thirdLogin != null) {
            thirdLogin.initThirdType(type);
        }
    }

    public void loginByThirdType(int type) {
        if (thirdLogin != null) {
            thirdLogin.loginByThird(type);
        }
    }

    //TapTap 登录
    public void loginTapTap() {
        // Only the public profile scope is requested; the openid, name and avatar used below come
        // from it.
        String[] permissions = {
                "public_profile"
        };
        TapTapLogin.loginWithScopes(getActivity(), permissions, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onFail(TapTapException exception) {
                Logger.d("登录TapTap失败 onFail= " + exception.getMessage());
                // Failure and cancel both pass an empty string to loginTap, where success passes
                // account JSON.
                ZenroTorCore.getInstance().loginTap("");
            }

            @Override
            public void onCancel() {
                Logger.d("登录TapTap取消 onCancel= ");
                ZenroTorCore.getInstance().loginTap("");
            }

            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                ThirdLoginRequestBean bean = new ThirdLoginRequestBean();
                bean.setOpenid(tapTapAccount.getOpenId());
                // The token field is filled from the access token's kid value, and the whole bean
                // is sent to the core as one Gson JSON string.
                bean.setAccess_token(tapTapAccount.getAccessToken().getKid());
                bean.setHead_img(tapTapAccount.getAvatar());
                bean.setNickname(tapTapAccount.getName());
                bean.setType(9);
                ZenroTorCore.getInstance().loginTap(new Gson().toJson(bean));
                Logger.d("登录TapTap成功：" + tapTapAccount.getOpenId());
            }
        });
    }

    public void initTapTap(String id, String token) {
        // Logging is switched off before init, and the SDK is built against the current Activity,
        // so initSdk must have run.
        TapTapSdkOptions options = new TapTapSdkOptions(id, token, 0);
        options.setEnableLog(false);
        TapTapSdk.init(getActivity(), options);
        // Records in SdkConfig that TapTap init has been called.
        SdkConfig.tapTapIsInit = true;
    }

    /**
     * SDK初始化成功回调
     *
     * @param code 结果code
     * @param msg  结果详细内容
     */
    public void onInitSuccess(final String code, final String msg) {
        // Posted, so the dialog and listener run on the UI thread whatever thread reported the
        // result.
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                isInit = true;
                loadingSdkOrSuccess = true;
                ZenroTorCore.getInstance().setFloatInitXY(floatInitX, floatInitY);
                Logger.e("callback onInitSuccess");
                // onInitSdkListener must have been set by initSdk before this runs. The float
                // position stored through setFloatInitXY is handed over just before the game is
                // told.
                onInitSdkListener.initSuccess(code, msg);
                // initOaid runs after the game has been notified, and it logs its own errors, so
                // it cannot change the init result.
                initOaid();
            }
        });
    }

    /**
     * SDK初始化失败回调
     *
     * @param code 结果code
     * @param msg  结果详细内容
     */
    public void onInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                isInit = false;
                // Clearing the static flag is what lets a later loadSdk call run again after a
                // failure.
                loadingSdkOrSuccess = false;
                Logger.e("callback onInitError");
                onInitSdkListener.initError(code, msg);
            }
        });
    }

    /**
     * 获取登录回调
     *
     * @param logincallBack 登录返回值
     */
    public void loginSuccess(final LogincallBack logincallBack) {
        // With no listener registered the result is dropped. A listener added afterwards does not
        // receive it.
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback loginSuccess");
                    onLoginListener.loginSuccess(logincallBack);
                }
            });
        }
    }

    /**
     * 登录失败回调
     *
     * @param code 结果code
     * @param msg  结果详细内容
     */
    public void loginError(final int code, final String msg) {
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback loginError");
                    onLoginListener.loginError(new LoginErrorMsg(code, msg));
                }
            });
        }
    }

    /**
     * 账号登出成功回调
     */
    public void logoutSuccess(final int type, final String uid, final String msg) {
        // Both logout outcomes remove the float view first and only then notify the game.
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback logoutSuccess");
                    ZenroTorCore.getInstance().removeFloatView();
                    onLogoutListener.logoutSuccess(type, uid, msg);
                }
            });
        }
    }

    /**
     * 账号登出失败回调
     */
    public void logoutError(final int type, final String uid, final String msg) {
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback logoutError");
                    ZenroTorCore.getInstance().removeFloatView();
                    onLogoutListener.logoutError(type, uid, msg);
                }
            });
        }
    }


    /**
     * Only the latest callback is kept, so a submitSuccess or submitFail arriving late for an
     * earlier submission goes to the newest callback.
     */
    public void setRole(final RoleInfo roleInfo, SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        this.submitRoleInfoCallBack = submitRoleInfoCallBack;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // RoleInfo is turned into JSON only when the posted task runs on the main thread,
                // not when setRole is called.
                Gson gson = new Gson();
                ZenroTorCore.getInstance().setRole(gson.toJson(roleInfo));
            }
        });
    }

    /**
     * 打开用户中心
     */
    public void openUcenter() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ZenroTorCore.getInstance().openUcenter();
            }
        });
    }

    /**
     * 游戏退出
     */
    public void exitGame() {
        // Not posted to the main thread, so it runs on the caller's thread.
        ZenroTorCore.getInstance().exitGame();
    }

    /**
     * 账号切换
     */
    public void switchAccount() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ZenroTorCore.getInstance().removeFloatView();
                ZenroTorCore.getInstance().switchAccount();
            }
        });
    }

    /**
     * 账号登出
     */
    public void logout() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                ZenroTorCore.getInstance().removeFloatView();
                ZenroTorCore.getInstance().logout();
            }
        });
    }

    /**
     * 登陆
     *
     * @param isShowQuickLogin 是否显示快速登录
     */
    public void showLogin(final boolean isShowQuickLogin) {
        // Before init succeeds, no login UI is shown and the user only sees a toast.
        if (isInit) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    ZenroTorCore.getInstance().showLogin(context, isShowQuickLogin);
                }
            });
        } else {
            // getAppContext dereferences context, which throws if initSdk never ran. The catch
            // keeps that from reaching the caller.
            try {
                Toast.makeText(getAppContext(), getAppContext().getString(R.string.InitializationNotCompleteAndTryLater), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showFloatView() {
        // Does nothing until initSdk has stored an Activity.
        if (context != null) {
            ZenroTorCore.getInstance().showFloatView();
        }
    }

    public void removeFloatView() {
        if (context != null) {
            ZenroTorCore.getInstance().removeFloatView();
        }
    }

    /**
     * 在主线程中使用handler执行任务
     *
     * @param runnable 任务
     */
    public void runMainThread(Runnable runnable) {
        // Always posts, even when called from the main thread, so the task runs after the current
        // main-thread work rather than at once. Tasks run in the order they were posted.
        mainHandler.post(runnable);
    }

    /**
     * 支付成功回调
     *
     * @param code     结果code
     * @param payMoney 支付金额
     */
    public void paymentSuccess(String code, float payMoney) {
        if (paymentListener != null) {
            // The callback info is built on the caller's thread before posting, so the listener
            // gets the values as they were at call time.
            final PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo(code, payMoney);
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback paymentSuccess");
                    paymentListener.paymentSuccess(callbackInfo);
                }
            });
        }
    }

    /**
     * 支付失败回调
     *
     * @param code     结果code
     * @param msg      结果详细内容
     * @param payMoney 支付金额
     */
    public void paymentError(final int code, final String msg, final float payMoney) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback paymentError");
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, payMoney));
                }
            });
        }
    }

    /**
     * 设置登录回调
     *
     * @param loginListener 回调函数
     */
    public void addLoginListener(OnLoginListener loginListener) {
        onLoginListener = loginListener;
    }

    /**
     * 设置登出回调
     *
     * @param logoutListener 回调函数
     */
    public void addLogoutListener(OnLogoutListener logoutListener) {
        onLogoutListener = logoutListener;
    }

    /**
     * SDK回收资源
     */
    public void recycle() {
        // Pending posts and messages are dropped first so no queued callback runs during teardown.
        // System.exit then ends the process, so this call does not return.
        mainHandler.removeCallbacksAndMessages(null);
        removeFloatView();
        ZenroTorCore.getInstance().recycle();
        System.exit(0);
    }

    /**
     * 支付
     *
     * @param customPayParam 支付参数实例对象
     * @param paymentListener    支付回调对象
     */
    public void showPay(final CustomPayParam customPayParam, OnPaymentListener paymentListener) {
        // Replaces any earlier payment listener. A result from an earlier payment that arrives
        // later goes to this one.
        this.paymentListener = paymentListener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                ZenroTorCore.getInstance().showPay(context, gson.toJson(customPayParam));
            }
        });
    }

    /**
     * 设置全局弹窗方向
     *
     * @param orientation
     */
    public void setScreenOrientation(int orientation) {
        // The value is always stored, but it is pushed to the core right away only after init.
        // Before that, loadSdk applies the stored value once the core is initialized.
        screenOrientation = orientation;
        if (isInit) {
            ZenroTorCore.getInstance().setScreenOrientation(screenOrientation);
        }
    }

    /**
     * 提交角色成功回调
     */
    public void submitSuccess() {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback submitSuccess");
                    submitRoleInfoCallBack.submitSuccess();
                }
            });
        }
    }

    /**
     * 提交角色失败回调
     */
    public void submitFail(final String msg) {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback submitFail");
                    submitRoleInfoCallBack.submitFail(msg);
                }
            });
        }
    }

    public Activity getActivity() {
        return context;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    /**
     * Returns the "loading or loaded" flag, so it is true while loading is still running too.
     */
    public boolean getHasInitSdk() {
        return loadingSdkOrSuccess;
    }

    /**
     * Setting false lets loadSdk start again; setting true blocks it.
     */
    public void setHasInitSdk(boolean isHasInitSdk) {
        loadingSdkOrSuccess = isHasInitSdk;
    }

    public OnInitSdkListener getOnInitSdkListener() {
        return onInitSdkListener;
    }

    /**
     * Built on the main looper, so both its messages and every runMainThread task run on the UI
     * thread, one at a time.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_UPDATE:
                    final Thread thread = (Thread) msg.obj;
                    DialogSDKUpdateUtil.showDialog(context, desc, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            toDown = true;
                            synchronized (thread) {
                                thread.notify();
                            }
                        }
                    });
                    break;
                case SDK_DOWN_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    break;
                case SDK_DOWN_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(context, MResource.getIdByName("R.string.UpdateFailedAndNextTime"), Toast.LENGTH_SHORT).show();
                    break;
                case SDK_DOWN_PROGRESS:
                    // Example: SDK_DOWN_ALL_SIZE of 2000 followed by chunks of 500 and 500 gives
                    // 500*100/2000 = 25, then 50. The total must arrive before any progress
                    // message.
                    lengths += msg.arg1;
                    DialogSDKUpdateUtil.setProgress((int) (lengths * 100.0f / allNeedUpdateSize));
                    break;
                case SDK_DOWN_ALL_SIZE:
                    allNeedUpdateSize = msg.arg1;
                    Logger.e("down", "all size:" + allNeedUpdateSize);
                    break;
                case SDK_DOWN_UPDATE_DESC:
                    // Stored here because SDK_UPDATE shows the current desc, so the description
                    // has to be posted before it.
                    desc = (String) msg.obj;
                    break;
            }
        }
    };

    private void downloadOaidCert() {
        // Example: for package com.example.game the URL is SdkConfig.certServer followed by
        // com.example.game/com.example.game.cert.pem, saved as com.example.game.cert.pem.
        String certUrl = SdkConfig.certServer + context.getPackageName() + "/" + context.getPackageName() + ".cert.pem";
        Log.e("DownloadUtil", "Download url: " + certUrl);
        String fileName = context.getPackageName() + ".cert.pem";
        DownloadUtil.get().download(context, certUrl, fileName, new DownloadUtil.DownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                Log.e("DownloadUtil", "onDownloadSuccess: " + filePath);
                // The identifier is read only after the file has been saved. On failure the empty
                // callback means nothing further runs.
                HuoPhoneUtil.getOaid(context);
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("DownloadUtil", "onDownloading: " + progress);
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }


    public void setByteUserLogin(String openId) {
        // This and the following setByte and submitByteRole methods only forward to the object
        // returned by JunLiangManager.getJunLiangApi().
        JunLiangManager.getJunLiangApi().setUserLogin(openId);
    }

    public void setByteRegister(String register_type, boolean is_success) {
        JunLiangManager.getJunLiangApi().setRegister(register_type, is_success);
    }

    public void setByteUserUniqueID(String userId) {
        JunLiangManager.getJunLiangApi().setUserUniqueID(userId);
    }

    public void setByteUpdateLevel(int level) {
        JunLiangManager.getJunLiangApi().setUpdateLevel(level);
    }

    public void submitByteRole(String roleInfo) {
        JunLiangManager.getJunLiangApi().submitRole(roleInfo);
    }

    public void setBytePurchase(boolean is_success, String order_id) {
        JunLiangManager.getJunLiangApi().setPurchase(is_success, order_id);
    }

    public void initBytedance(String appId, String initAesKey) {
        // Uses the stored Activity, so it must be called after initSdk.
        JunLiangManager.init(context, appId, initAesKey);
    }

    private void initOaid() {
        try {
            // loadLibrary signals a missing library with UnsatisfiedLinkError, an Error rather
            // than an Exception, hence the multi-catch. Any failure is only logged.
            System.loadLibrary("msaoaidsec");
            // The certificate is downloaded first only when LocalApi has no stored value and its
            // reading flag is true. Otherwise HuoPhoneUtil.getOaid is called at once.
            if (TextUtils.isEmpty(LocalApi.getInstance().getOaid()) && LocalApi.getInstance().getOaidReading()) {
                downloadOaidCert();
            } else {
                HuoPhoneUtil.getOaid(context);
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            Logger.e("initOaid loadLibrary: " + e);
        }
    }
}
