/*
 * Builds the two parts of an API request. The first is an MD5 signature over the parameters,
 * sorted by key, with the product key appended. The second is a payload that merges fixed client
 * fields with the caller's parameters into one JSON object, DES-encrypts it under the same product
 * key and hex-encodes the result. Both methods read the product key from the AppConfig singleton
 * and keep no state between calls. Failures are only logged; no exception reaches the caller.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.ex.ExUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * API调用请求的处理实现
 */
public final class ApiRequestUtils {

    private static final String TAG = "BaseLib ARU";

    /**
     * 生成签名
     *
     * @param param 参数
     * @return MD5（key=value&key=value&productKey）
     */
    public static String generateSign(HashMap<String, String> param) {
        // Example: {b=2, a=1} joins to "a=1&b=2", so the signed source becomes "a=1&b=2&" followed
        // by the product key.
        String paramStr = joinSortedParams(param);
        String signSource = paramStr + "&" + AppConfig.getInstance().getProductKey();
        String sRet = CommonUtils.md5(signSource);
        // An empty digest is only logged, and the caller still receives it unchanged.
        if (TextUtils.isEmpty(sRet)) {
            Log.e(TAG, "gs error sRet = " + sRet);
        }
        return sRet;
    }

    /**
     * 将key=value通过key排序并用&符号拼接起来
     *
     * @return key=value&key=value
     */
    private static String joinSortedParams(HashMap<String, String> param) {
        // Keys are sorted in natural String order, so the same map always gives the same string
        // whatever the HashMap iteration order. An empty map gives "".
        List<String> paramsName = new ArrayList<>(param.keySet());
        Collections.sort(paramsName);
        String joined = "";

        for (int index = 0; index < paramsName.size(); index++) {
            String name = paramsName.get(index);
            String value = param.get(name);
            // Only the last pair goes without a trailing "&".
            if (index == paramsName.size() - 1) {
                joined += name + "=" + value;
            } else {
                joined += name + "=" + value + "&";
            }

        }

        return joined;
    }

    /**
     * 生成统一上传参数
     *
     * @param context Context
     * @param param   HashMap 入参
     * @return 加密串
     */
    public static String buildEncryptedPayload(Context context, HashMap<String, Object> param) {
        // Stays "" when context is null or encryption fails, so callers get an empty string rather
        // than an exception.
        String encryptedPayload = "";
        if (context == null) {
            Log.e(TAG, "ga context is null, return");
            return encryptedPayload;
        }
        final JSONObject jsBase = new JSONObject();

        try {
            jsBase.put("channel_code", AppConfig.getInstance().getChannelType());
            jsBase.put("platform", 1);
            jsBase.put("device_id", 1);
            jsBase.put("device_os", 1);
            jsBase.put("device_os_v", 1);
            jsBase.put("device_name", 1);

            jsBase.put("imei", 1);
            jsBase.put("mid", 1);
            jsBase.put("gameName", CommonUtils.getAppName(context));
            jsBase.put("sdk_v", AppConfig.getInstance().getSdkVersion());
            jsBase.put("sdk_sub_v", AppConfig.getInstance().getSdkSubVersion());

            jsBase.put("channel_sdk_v", AppConfig.getInstance().getChannelSdkVersion());
            jsBase.put("product_v", AppConfig.getInstance().getProductVersionCode());
            jsBase.put("session_id", AppConfig.getInstance().getSessionID());
            jsBase.put("debug", AppConfig.getInstance().getDebugMode() ? 1 : 0);

            jsBase.put("screen_height", 1);
            jsBase.put("screen_width", 1);
            jsBase.put("dpi", 1);
            jsBase.put("net_type", 1);
            jsBase.put("time", System.currentTimeMillis());
            jsBase.put("package_name", context.getPackageName());
            jsBase.put("sign_md5", CommonUtils.getSignMd5(context));

            // No earlier put adds "oaid", so this default is always written. Like every field
            // above, it is replaced by any caller entry with the same key, because the parameter
            // loop runs last.
            if (!jsBase.has("oaid")) {
                jsBase.put("oaid", 1);
            }
            for (String key : param.keySet()) {
                jsBase.put(key, param.get(key));
            }

        } catch (Exception e) {
            // If any put throws, the fields added so far are still serialized and encrypted below.
            Log.e(TAG, "ga Exception");
            ExUtils.printThrowableInfo(e);
        }
        final String payloadJson = jsBase.toString();

        try {

            final String key = AppConfig.getInstance().getProductKey();
            // The key bytes come from the platform default charset. A key the DES cipher rejects
            // makes init throw, which the catch logs, and the result stays "".
            final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "DES");
            final Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            // PKCS5 padding rounds the plaintext up to a multiple of 8 bytes, and hex doubles the
            // length. A 20-byte JSON string becomes 24 cipher bytes and then 48 hex characters.
            encryptedPayload = HexUtils.bytesToHex(cipher.doFinal(payloadJson.getBytes()));
            if (encryptedPayload == null || TextUtils.isEmpty(encryptedPayload)) {
                Log.e(TAG, "ga error");
            }
        } catch (Exception e) {
            Log.e(TAG, "ga des Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
        }
        return encryptedPayload;
    }
}
