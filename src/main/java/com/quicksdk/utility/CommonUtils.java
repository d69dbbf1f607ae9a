/*
 * Static helpers for MD5 hex digests of text and of the app's first signing certificate, DES
 * encryption to Base64 text and back, the app label, strings from the BaseLib preferences, and the
 * channel key. The digest helpers catch every exception and return an empty string, while encrypt
 * and decrypt pass errors on to the caller.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具：md5、DES 加解密、应用信息、本地保存的字符串
 */
public class CommonUtils {

    /**
     * 渠道标识：类名含此标识时读取 "<标识>.xml" 作为渠道配置
     */
    private static final String CHANNEL_KEY = "xuanqi";

    /**
     * 服务器消息中的 "\n" 转义换成换行
     */
    public static String formatMessage(String message) {
        // Only the two-character sequence backslash-n is replaced.
        return message == null ? "" : message.replace("\\n", "\n");
    }

    /**
     * 读取 "BaseLib" 中保存的字符串，未保存时为 ""
     */
    public static String getString(Context context, String key) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("BaseLib", 0).getString(key, "");
    }

    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The hex is lowercase with two characters per byte, so a successful result is 32
            // characters long.
            return HexUtils.bytesToHex(digest.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 应用签名证书的 md5，取不到时为 ""
     */
    public static String getSignMd5(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Only the first signature is hashed, so an app with several signers is identified by
            // the first one listed.
            return HexUtils.bytesToHex(digest.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannelKey() {
        return CHANNEL_KEY;
    }

    /**
     * DES 加密，结果为 Base64 文本
     */
    public static String encrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));
        // The content is turned into UTF-8 bytes before encryption, and NO_WRAP keeps the Base64
        // output on one line.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * encrypt 的逆运算；文本前后的空白（如读文件时加的换行）忽略
     */
    public static String decrypt(String content, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));
        // Reverses encrypt step by step: Base64 decode, DES decrypt, then read the bytes as UTF-8.
        return new String(cipher.doFinal(Base64.decode(content.trim(), Base64.NO_WRAP)), "UTF-8");
    }
}
