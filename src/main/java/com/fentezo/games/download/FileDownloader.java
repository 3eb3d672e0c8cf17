/*
 * Saves a url's content to a given path with OkHttp, reporting success with the path or failure
 * with the error text. An existing file counts as success at once, on the caller's thread.
 * Otherwise the fetch runs through enqueue, and the callback fires from OkHttp's callback thread.
 */
package com.fentezo.games.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static String TAG = FileDownloader.class.getSimpleName();
    public interface DownloadCallback {
        void onFailure(String err);
        void onSuccess(String path);
    }

    public static void downloadFile(OkHttpClient okHttpClient, String download_url, String save_path, final DownloadCallback callback) {
        File file = new File(save_path);
        File fileParent = file.getParentFile();
        // Parent folders are created up front so the later FileOutputStream can open the file.
        if(fileParent != null && !fileParent.exists())
        {
            fileParent.mkdirs();
        }

        // Any existing file is taken as complete, with no network call made.
        if(file.exists()) {
            callback.onSuccess(save_path);
            return;
        }

        // Create an okhttp request object
        Request request = new Request.Builder().url(download_url).build();

        // Enqueue the Call object. When the response returns successfully, obtain the response
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.toString());
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {

                byte[] buf = new byte[2048];

                int len = 0;

                InputStream is = null;

                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();

                    // A non-2xx status is turned into an IOException so it follows the same
                    // delete-and-fail path as a read error; the body stream was already opened, so
                    // finally still closes it.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }

                    fos = new FileOutputStream(file);

                    // Copies in 2048-byte chunks until read returns -1 at the end of the body.
                    while ((len = is.read(buf)) != -1) {

                        fos.write(buf, 0, len);

                    }

                    fos.flush();
                    callback.onSuccess(save_path);
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                    // A partly written file would pass the exists check of the next call.
                    file.delete();
                    callback.onFailure(e.toString());
                } finally {

                    // Close related streams

                    try {
                        // Closing errors are only logged, because the callback has already fired
                        // by this point.
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }

                }

            }
        });
    }
}
