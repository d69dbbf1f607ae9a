/*
 * Downloads a file into the app's files folder in the background (OkHttp); the listener hears the
 * progress in percent and the end, on the download thread.
 */
package com.zenrotor.gamesdk.http;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static final DownloadUtil instance = new DownloadUtil();
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil get() {
        return instance;
    }

    /**
     * Returns at once; the listener is called on OkHttp's callback thread, not on the caller's.
     */
    public void download(Activity activity, String url, String fileName, final DownloadListener listener) {
        // A file of the same name in getFilesDir() is truncated when the body starts to be
        // written.
        final File file = new File(activity.getFilesDir(), fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer fails without touching the file; closing the response releases
                // the connection.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                long total = response.body().contentLength();
                long sum = 0;
                // Both streams are closed before onDownloadSuccess runs, so the reported path
                // names a fully written file.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        sum += n;
                        // The product is computed in long so that large files cannot overflow. For
                        // example, 4096 of 10000 bytes gives 409600 / 10000 = 40. It is reported
                        // after each chunk, so the same percent can repeat.
                        listener.onDownloading((int) (sum * 100 / total));
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed();
                    return;
                }
                listener.onDownloadSuccess(file.getPath());
            }
        });
    }
}
