/*
 * One provider is kept, and each getInstance call replaces its context with the given activity, so
 * getDeviceId works with the latest caller's context. The id lives in a device file under the
 * .BaseLib folder on external storage, read and written through FileUtils.
 */
package com.quicksdk.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * 设备 id：保存在外部存储的标记文件中（经 FileUtils 加密），同一设备上的游戏共用
 */
public class DeviceIdProvider {

    private static final String DIR_NAME = ".BaseLib";
    private static final String FILE_NAME = "device";
    private static final String FLAG = "device_id";

    private static DeviceIdProvider instance = null;

    private Context context;

    private DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        instance.context = activity;
        return instance;
    }

    /**
     * 先读标记文件，没有时生成新 id 并写入
     */
    public String getDeviceId() {
        String path = new File(Environment.getExternalStorageDirectory(), DIR_NAME).getPath();
        FileUtils fileUtils = FileUtils.getInstance(context);
        String deviceId = fileUtils.getFlagFromInternal(path, FILE_NAME, FLAG);
        // An empty result means no id is stored yet; a new 32-character UUID without dashes is
        // saved so later calls return it.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            fileUtils.saveFlag2Internal(path, FILE_NAME, FLAG, deviceId);
        }
        return deviceId;
    }
}
