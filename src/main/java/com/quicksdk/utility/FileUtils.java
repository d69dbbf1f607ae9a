/*
 * Stores and reads small encrypted text files at caller-given directory and name pairs, gated on
 * the WRITE_EXTERNAL_STORAGE permission. getInstance returns a shared instance and also replaces
 * the static Context, so it must be called first, and the context passed last is the one every
 * permission check uses. Writes encrypt with CommonUtils.encrypt under KeyProvider's key, and
 * reads decrypt with the same key. saveFlag2Internal and getFlagFromInternal layer a "flag:value"
 * record on top of this. Without the permission, or when an operation throws, callers get "", null
 * or no effect rather than an exception.
 */
package com.quicksdk.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.ex.ExUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {

    private static final String     CHARSET = "UTF-8";

    /**
     * Created on the first getInstance call; all state lives in static fields, so the instance
     * itself holds none.
     */
    private static volatile FileUtils  sInstance;
    /**
     * Overwritten on every getInstance call and read only by the permission checks.
     */
    private static Context mContext;

    private FileUtils() {
    }

    public static FileUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileUtils();
        }
        mContext = context;
        return sInstance;
    }

    private static final String TAG = "BaseLib Fu";

    /**
     * Truncates an existing regular file to zero length; missing files and directories are left
     * untouched.
     */
    public void cleanFileContent(String path, String name) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                BufferedWriter bufferedWriter;

                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                    return;
                }

                File parent = new File(path);

                File file = new File(parent, name);

                // FileWriter opened without the append flag truncates the file as it opens, so
                // writing "" leaves it empty.
                if (file.exists() && !file.isDirectory()) {
                    FileWriter fileWriter = new FileWriter(file);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    bufferedWriter.write("");
                    bufferedWriter.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates any missing parent directories and an empty file, so a non-null result always names
     * an existing file. Returns null without the permission or when creation throws.
     */
    public File getFile(String path, String name) {

        File file = null;
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File parent;
            try {
                parent = new File(path);
                // 判断文件夹是否存在
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                file = new File(parent, name);
                if (!file.exists()) {
                    file.createNewFile();
                }

            } catch (Exception e) {
                ExUtils.printThrowableInfo(e);
                file = null;
            }
        }
        return file;
    }

    public String getFileContent(String path, String name) {
        String ret = "";
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // getFile creates a missing file, so reading a path that does not exist leaves an
            // empty file behind and returns "".
            File file = getFile(path, name);
            try {
                if (file != null) {
                    FileInputStream fis = new FileInputStream(file);

                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    String line;
                    try {
                        while ((line = bufferedReader.readLine()) != null) {
                            // Every line, the last included, gets "\n" appended, so the text
                            // handed to decrypt ends with a newline even when the file does not.
                            ret += (line + "\n");
                        }
                    } finally {
                        fis.close();
                        bufferedReader.close();
                    }
                }

                if (TextUtils.isEmpty(ret)) {
                    return "";
                }

                // If decryption throws, the catch resets the result to "".
                return CommonUtils.decrypt(ret, KeyProvider.getKey());
            } catch (Exception e) {
                ExUtils.printThrowableInfo(e);
                ret = "";
            }
        }
        return ret;
    }


    /**
     * Get flag value from internal
     */
    public String getFlagFromInternal(String path, String name, String flag) {
        String ret = "";
        try {
            // 从文件中读取
            String fileStr = getInstance(mContext).getFileContent(path, name);
            if (TextUtils.isEmpty(fileStr)) {
                Log.d(TAG, "gffi return empty");
                return ret;
            }

            // Only text that begins with flag counts, and the value is everything after the first
            // colon. Example: a record saved with flag "uid" and info "42" decrypts to "uid:42"
            // and returns "42".
            if (fileStr.startsWith(flag)) {
                ret = fileStr.substring(fileStr.indexOf(":") + 1, fileStr.length());
            }
        } catch (Exception e) {
            ExUtils.printThrowableInfo(e);
        }

        return ret;
    }

    /**
     * Save flag value to internal
     */
    public void saveFlag2Internal(String path, String name, String flag, String info) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                File file;

                String content = flag + ":" + info;

                // The order matters: the file is truncated, then getFile ensures it and its
                // directories exist, then append mode writes one encrypted record, so the file
                // holds only the newest flag. If getFile returns null, the stream constructor
                // throws and the catch swallows it.
                cleanFileContent(path, name);
                file = getFile(path, name);
                FileOutputStream fo = new FileOutputStream(file, true);
                try {
                    fo.write(CommonUtils.encrypt(content, KeyProvider.getKey()).getBytes(CHARSET));
                } finally {
                    fo.close();
                }
            } catch (Exception e) {
                ExUtils.printThrowableInfo(e);
            }
        }

    }


    /**
     * Replaces the whole file with the encrypted content and adds no flag prefix; getFileContent
     * reads it back.
     */
    public void writeContent2File(String path, String name, String content) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {

                BufferedWriter bufferedWriter;

                // Empty path or name returns before any directory or file is created.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                    return;
                }

                File parent = new File(path);
                // 判断文件夹是否存在
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                File file = new File(parent, name);
                if (!file.exists()) {
                    file.createNewFile();
                }

                FileWriter fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                try {
                    bufferedWriter.write(CommonUtils.encrypt(content, KeyProvider.getKey()));
                } finally {
                    bufferedWriter.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
