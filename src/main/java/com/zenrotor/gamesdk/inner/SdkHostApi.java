/*
 * Static bridge through which plugin code reaches the host. Nearly every method forwards its
 * arguments unchanged to the InnerSdkManager singleton, so any shared state lives there and this
 * class keeps none of its own. The two class lookups let a plugin ask for host proxy components by
 * simple name. loginSuccess turns a JSON string into a LogincallBack before forwarding it. The
 * three-argument applyPermission runs the permission request itself and passes the outcome to a
 * plain Object, calling its methods by name.
 */
package com.zenrotor.gamesdk.inner;

import android.util.Log;

import com.zenrotor.gamesdk.dl.DLHostLinkPluginManager;
import com.zenrotor.gamesdk.dl.DLProxyActivity;
import com.zenrotor.gamesdk.dl.DLProxyService;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.util.Logger;
import com.zenrotor.gamesdk.util.MResource;
import com.zenrotor.gamesdk.util.PermissionUtils;
import com.zenrotor.gamesdk.util.ReflectUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import dalvik.system.DexClassLoader;

import java.util.List;

/**
 * 宿主API，记录了宿主中被插件调用的方法
 */

public class SdkHostApi {

    /**
     * 通过类名获取宿主Activity的Class对象
     *
     * @param className 类名
     * @return 类名对应的 Activity Class对象
     */
    public static Class getHostActivityClassByName(String className) {
        Logger.e("调用了getHostActivityClassByName：" + className);
        // Only the exact, case-sensitive simple name matches: "DLProxyActivity" gives
        // DLProxyActivity.class, while "dlproxyactivity" or the fully qualified name falls through
        // to null, so callers must check for null.
        if ("DLProxyActivity".equals(className)) {
            return DLProxyActivity.class;
        }
        return null;
    }


    /**
     * 通过类名获取宿主Service的Class对象
     *
     * @param className 类名
     * @return 类名对应的 Service Class对象
     */
    public static Class getHostServiceClassByName(String className) {
        Logger.e("getHostServiceClassByName：" + className);
        // Same exact-match rule as the activity lookup: only "DLProxyService" yields a class, and
        // anything else returns null.
        if ("DLProxyService".equals(className)) {
            return DLProxyService.class;
        }
        return null;
    }

    /**
     * sdk 初始化
     */
    public static void initSharedSdk(){
        Logger.e("initSharedSdk：");
        InnerSdkManager.getInstance().initSharedSdk();
    }

    /**
     * 初始化抖音sdk
     */
    public static void initBytedance(String appId,String appKey) {
        InnerSdkManager.getInstance().initBytedance(appId,appKey);
    }


    /**
     * 按第三方类型初始化
     */
    public static void initThirdType(String thirdType){
        Logger.e("initThirdType："+thirdType);
        InnerSdkManager.getInstance().initThirdType(thirdType);
    }

    /**
     * 按第三方类型登陆
     */
    public static void loginByThirdType(int thirdType){
        Logger.e("loginByThirdType："+thirdType);

        // The third-party type arrives here as an int, whereas initThirdType takes a String; the
        // value is forwarded without conversion.
        InnerSdkManager.getInstance().loginByThirdType(thirdType);
    }

    /**
     * 初始化tapSdk
     */
    public static void initTapTap(String clientId,String clientToken) {
        Logger.e("initTapTap：");
        InnerSdkManager.getInstance().initTapTap(clientId,clientToken);

    }

    /**
     * TapTap登陆
     */
    public static void loginTapTap(){
        Logger.e("loginTapTap：");
        InnerSdkManager.getInstance().loginTapTap();
    }

    /**
     * 上报角色信息
     *
     * @param roleInfo 角色信息
     */
    public static void submitByteRole(String roleInfo) {
        // roleInfo is passed on as a raw string; nothing at this level parses or checks it.
        InnerSdkManager.getInstance().submitByteRole(roleInfo);
    }

    /**
     * 抖音谷歌统计 UniqueID
     */

    public static void setByteUserUniqueID(String uniqueId) {
        InnerSdkManager.getInstance().setByteUserUniqueID(uniqueId);
    }

    /**
     * 抖音谷歌统计 SetLogin
     */

    public static void setByteUserLogin(String login) {
        InnerSdkManager.getInstance().setByteUserLogin(login);
    }

    /**
     * 抖音谷歌统计 UpdateLevel
     */
    public static void setByteUpdateLevel(int level) {
        InnerSdkManager.getInstance().setByteUpdateLevel(level);
    }

    /**
     * 抖音谷歌统计 Register
     */

    public static void setByteRegister(String registerType,boolean isSuccess) {
        // Note the order: registerType comes before isSuccess, the reverse of setBytePurchase,
        // which takes isSuccess first.
        InnerSdkManager.getInstance().setByteRegister(registerType,isSuccess);
    }

    /**
     * 抖音谷歌统计 Purchase
     */
    public static void setBytePurchase(boolean isSuccess,String orderId) {
        InnerSdkManager.getInstance().setBytePurchase(isSuccess,orderId);
    }

    /**
     * 保存注册图片
     */
    public static void saveRegisterImagePermission(){
        Logger.e("saveRegisterImagePermission：");
        Log.i("huounion", "saveRegisterImagePermission：");
        InnerSdkManager.getInstance().saveRegisterImagePermission();
    }



    /**
     * 初始化成功回调
     */
    public static void initSuccess(String thirdType,String msg){
        InnerSdkManager.getInstance().onInitSuccess(thirdType,msg);
    }

    /**
     * 初始化失败回调
     */
    public static void initError(String thirdType,String msg){
        InnerSdkManager.getInstance().onInitError(thirdType,msg);
    }

    /**
     * 登陆成功回调
     */
    public static void loginSuccess(String content){
        LogincallBack loginInfo = null;
        try {
            // A null content makes Gson return null, which is then handed to loginSuccess as is;
            // JSON fields missing from content keep LogincallBack's defaults.
            loginInfo = new Gson().fromJson(content,LogincallBack.class);
            InnerSdkManager.getInstance().loginSuccess(loginInfo);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            // Malformed JSON becomes a login failure with code -1 and the string resource looked
            // up by the name R.string.InternalError; only JsonSyntaxException is caught, so other
            // exceptions propagate.
            InnerSdkManager.getInstance().loginError(-1, MResource.getStringByName("R.string.InternalError"));
        }
    }

    /**
     * 登陆失败回调
     */
    public static void loginError(int type,String msg){
        InnerSdkManager.getInstance().loginError(type,msg);
    }

    /**
     * 注销成功回调
     */
    public static void logoutSuccess(int type,String uid,String msg){
        InnerSdkManager.getInstance().logoutSuccess(type,uid,msg);
    }

    /**
     * 注销失败回调
     */
    public static void logoutError(int type,String uid,String msg){
        InnerSdkManager.getInstance().logoutError(type,uid,msg);
    }

    /**
     * 支付成功回调
     */
    public static void paymentSuccess(String msg,float money){
        InnerSdkManager.getInstance().paymentSuccess(msg,money);
    }

    /**
     * 支付失败回调
     */
    public static void paymentError(int type,String msg,float money){
        InnerSdkManager.getInstance().paymentError(type,msg,money);
    }

    /**
     * 提交角色失败回调
     */
    public static void submitFail(String msg){
        InnerSdkManager.getInstance().submitFail(msg);
    }

    /**
     * 提交角色成功回调
     */
    public static void submitSuccess(){
        InnerSdkManager.getInstance().submitSuccess();
    }

    /**
     * 申请权限
     */
    public static void applyPermission(){
        Logger.e("applyPermission：");
        Log.i("huounion", "applyPermission：");
        // Unlike the overload below, this variant leaves the whole permission flow to
        // InnerSdkManager.
        InnerSdkManager.getInstance().applyPermission();
    }

    /**
     * 申请权限，结果通过反射回调给 callBack 的 onGranted / onDenied
     */

    public static void applyPermission(String desc,String[] need, Object callBack){
        Log.i("huounion", "gamesdk SdkHostApi applyPermission");
        System.out.println("applyPermission fuckfuckfuck");
        // The chain must end with request(), which starts the prompt; need lists the permissions,
        // desc is the hint text, and the callback receives the outcome.
        PermissionUtils.permission(need)
                .showHint(desc)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        Logger.d("onGranted:"+permissionsGranted.toString());
                        // callBack must have a method named onGranted that accepts the granted
                        // list; it is found by name when this runs, not checked at compile time.
                        ReflectUtils.reflect(callBack).method("onGranted",permissionsGranted);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // A forever-denied permission only adds a log line; both lists go to
                        // onDenied either way, so the callback decides how to react.
                        if(!permissionsDeniedForever.isEmpty()){
                            Logger.d("权限被永远拒绝！");
                        }
                        Logger.d("权限拒绝！");

                        // onDenied receives the forever-denied list first and the plain denied
                        // list second, the same order as the FullCallback parameters.
                        ReflectUtils.reflect(callBack).method("onDenied",permissionsDeniedForever,permissionsDenied);
                    }
                }).request();
    }

    /**
     * 获取SDK版本
     */
    public static String getSdkVersion(){
        // The version is a fixed literal, not read from build configuration.
        return "8.0";
    }

    /**
     * 用插件的类加载器初始化宿主与插件的连接
     */
    public static void initHostLinkPlugin(DexClassLoader pluginClassLoader) {
        // The DLHostLinkPluginManager singleton holds the link state; this method only passes the
        // loader through.
        DLHostLinkPluginManager.getInstance().init(pluginClassLoader);
    }

}
