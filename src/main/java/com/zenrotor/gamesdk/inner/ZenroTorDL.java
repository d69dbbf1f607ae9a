/*
 * Loads the plug-ins, on the loading thread: fetches the list from the plug-in server (system
 * property zenrotor.server + "plugin/list"); a plug-in newer than the one kept is offered through
 * InnerSdkManager.mainHandler (SDK_DOWN_UPDATE_DESC, then SDK_UPDATE, waiting until the user
 * agrees), downloaded with SDK_DOWN_ALL_SIZE and SDK_DOWN_PROGRESS, checked against its md5
 * (SDK_DOWN_SUCCESS or SDK_DOWN_FAIL) and kept. A DexClassLoader on the kept files goes to
 * SdkHostApi.initHostLinkPlugin.
 */
package com.zenrotor.gamesdk.inner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.zenrotor.gamesdk.model.SdkPluginInfo;
import com.zenrotor.gamesdk.model.SdkPluginInfoResult;
import com.zenrotor.gamesdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import dalvik.system.DexClassLoader;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZenroTorDL {
    private static final ZenroTorDL instance = new ZenroTorDL();
    private final OkHttpClient client = new OkHttpClient();

    public static ZenroTorDL getInstance() {
        return instance;
    }

    /**
     * @return 插件全部就绪并交给宿主时为true
     */
    public boolean load() {
        // Any failure, whether network, JSON, a null field or an interrupted wait, ends in the
        // catch below and returns false.
        try {
            Activity activity = InnerSdkManager.getInstance().getActivity();
            String server = System.getProperty("zenrotor.server", "http://localhost:8091/");
            SdkPluginInfoResult result;
            try (Response response = client.newCall(new Request.Builder().url(server + "plugin/list").build()).execute()) {
                result = new Gson().fromJson(response.body().string(), SdkPluginInfoResult.class);
            }
            Logger.d("plugin list: " + result);
            SharedPreferences kept = activity.getSharedPreferences("zenrotor_plugin", Context.MODE_PRIVATE);
            StringBuilder dexPath = new StringBuilder();
            for (SdkPluginInfo info : result.data.list) {
                // Each plug-in code has two keys in the preferences, "<code>_path" and
                // "<code>_version".
                String path = kept.getString(info.getCode() + "_path", "");
                // A plug-in is updated when no path is kept or when the listed version is greater
                // than the kept one. For example, kept 1.2 and listed 1.3 updates, while listed
                // 1.2 reuses the kept path.
                if (path.isEmpty() || info.getVersion() > kept.getFloat(info.getCode() + "_version", 0)) {
                    path = update(activity, info);
                    // The first plug-in that fails stops the whole load; plug-ins updated before
                    // it stay kept.
                    if (path == null) {
                        return false;
                    }
                    // The new path and version are stored only after the md5 check passes, so a
                    // failed download leaves the old entry in place.
                    kept.edit().putString(info.getCode() + "_path", path).putFloat(info.getCode() + "_version", info.getVersion()).apply();
                }
                info.setDexPath(path);
                // Paths are joined with File.pathSeparator, e.g. "/a.apk:/b.apk", in the order of
                // the list.
                dexPath.append(dexPath.length() == 0 ? "" : File.pathSeparator).append(path);
            }
            // The parent is this class's own loader, so plug-in code resolves host classes through
            // it; the null library path gives no native libraries.
            DexClassLoader loader = new DexClassLoader(dexPath.toString(), activity.getDir("plugin_odex", Context.MODE_PRIVATE).getPath(),
                    null, ZenroTorDL.class.getClassLoader());
            SdkHostApi.initHostLinkPlugin(loader);
            return true;
        } catch (Exception e) {
            Logger.e("load plugin: " + e);
            return false;
        }
    }

    /**
     * 提示更新，用户同意后下载并校验md5
     *
     * @return 插件文件路径，失败时为null
     */
    private String update(Activity activity, SdkPluginInfo info) throws Exception {
        InnerSdkManager manager = InnerSdkManager.getInstance();
        Thread thread = Thread.currentThread();
        synchronized (thread) {
            manager.toDown = false;
            send(InnerSdkManager.SDK_DOWN_UPDATE_DESC, 0, info.getUpdate_desc());
            send(InnerSdkManager.SDK_UPDATE, 0, thread);
            while (!manager.toDown) {
                thread.wait();
            }
        }
        // For example, code "core" and version 1.3 give core_1.3.apk in the app's private "plugin"
        // folder.
        File file = new File(activity.getDir("plugin", Context.MODE_PRIVATE), info.getCode() + "_" + info.getVersion() + ".apk");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        String sum = null;
        try (Response response = client.newCall(new Request.Builder().url(info.getUrl()).build()).execute();
             InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            // contentLength is -1 when the server sends no length.
            send(InnerSdkManager.SDK_DOWN_ALL_SIZE, (int) response.body().contentLength(), null);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                md5.update(buffer, 0, n);
                // arg1 is the size of this chunk, not the running total.
                send(InnerSdkManager.SDK_DOWN_PROGRESS, n, null);
            }
            // %032x pads to 32 hex digits, because BigInteger drops leading zeros; a digest
            // starting with byte 0x0f gives "0f…" rather than "f…".
            sum = String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException e) {
            Logger.e("download plugin: " + e);
        }
        // After an IOException sum is still null, and equalsIgnoreCase(null) is false, so that
        // case also deletes the file and reports failure.
        if (!info.getMd5().equalsIgnoreCase(sum)) {
            file.delete();
            send(InnerSdkManager.SDK_DOWN_FAIL, 0, null);
            return null;
        }
        send(InnerSdkManager.SDK_DOWN_SUCCESS, 0, null);
        return file.getPath();
    }

    private void send(int what, int arg1, Object obj) {
        // sendMessage sets the handler as the message's target, so each message is handled on that
        // handler's thread.
        InnerSdkManager.getInstance().mainHandler.sendMessage(Message.obtain(null, what, arg1, 0, obj));
    }
}
