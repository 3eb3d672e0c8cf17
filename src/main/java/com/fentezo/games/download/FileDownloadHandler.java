/*
 * Answers the runtime's file requests by finding a local copy or fetching one, then reports the
 * result through DownloadListener using the caller's tag. A request counts as a file only when the
 * uri contains a dot and has no dynamic-page suffix. The path after the host becomes a relative
 * local path, which must resolve inside the process's working directory. Lookup order is APK
 * assets, then an existing file on disk, then a network fetch through FileDownloader using the
 * client passed in.
 */
package com.fentezo.games.download;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 文件下载处理
 *
 */
public class FileDownloadHandler {

    private static final String TAG = "FileDownloadHandler";
    private DownloadListener listener;
    private Activity activity = null;

    public FileDownloadHandler(Activity activity, DownloadListener listener){
        this.activity = activity;
        this.listener = listener;
    }


    public void tryDownloadFile(final String uri,final int tag, OkHttpClient okhttpClient){
        // Without an activity nothing can be checked or posted, so the call returns without
        // notifying the listener at all.
        if (this.activity == null) return;
        // 只处理静态文件请求，动态页面请求不下载
        if (uri.contains(".") && !uri.endsWith(".jsp") && !uri.endsWith(".php") && !uri.endsWith(".do") && !uri.endsWith(".cgi") && !uri.endsWith(".action") &&
       !uri.contains(".jsp?") && !uri.contains(".php?") && !uri.contains(".do?") && !uri.contains(".cgi?") && !uri.contains(".action?")){
            // 解析文件路径
            int url_index = -1;
            // For a uri without a scheme, the first segment is dropped: "res/a.png" has its first
            // slash at index 3 and yields "a.png".
            if (!uri.startsWith("http")) {
                url_index = uri.indexOf("/");

            }else {
                // With a scheme, the path starts at the first slash after "//", so the host is
                // skipped; if there is no such slash, url_index stays -1.
                int index = uri.indexOf("//");
                if (index != -1) {
                    url_index = uri.indexOf("/", index + 2);
                }

            }

            if (url_index != -1){
                int index = uri.indexOf("?");
                // Any query is cut off, so a request for /img/a.png?v=2 on any host gives the
                // relative path "img/a.png".
                final String path = index > 0 ? uri.substring(url_index + 1, index) : uri.substring(url_index + 1);
                // Absolute paths and paths that escape the working directory are rejected before
                // any file access.
                if (!isInsideBaseDir(path)) {
                    Log.e(TAG, "onTryDownloadFile failed, invalid file path ( " + path + " )");
                    if (this.listener != null){
                        this.listener.notifyDownloadFileFailure(tag);
                    }
                    return;
                }
                boolean exists = true;
                // Opening the asset is only a probe: the stream is closed straight away, and the
                // listener gets the path, not the data.
                InputStream in = null;
                try {
                    //判断是否在APK内
                    in = activity.getAssets().open(path);
                } catch (Exception e){
                    Log.d(TAG, "file ( " + path + " ) doesn't exist in APK");
                    exists = false;
                }finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {

                        }
                    }
                }

                if (exists) {
                    Log.d(TAG, "onDownloadFileSuccess in APK: " + path);
                    // Both local hits are posted to the UI thread, and both report
                    // fromWebgameCache as true.
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null){
                                listener.notifyDownloadFileSuccess(path, true, tag);
                            }
                        }
                    });

                    return;
                }

                // new File(path) is relative, so this looks in the process's working directory,
                // the same base that isInsideBaseDir checked against.
                if(new File(path).exists()) {
                    Log.d(TAG, "file ( " + path + " ) exists, use cache directly");
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null){
                                listener.notifyDownloadFileSuccess(path, true, tag);
                            }
                        }
                    });
                }else {
                    Log.d(TAG, "file ( " + path + " ) doesn't exist, try to download from ( " + uri + " )");
                    // Unlike the local hits, these callbacks are not posted to the UI thread; they
                    // run on whatever thread FileDownloader calls them from.
                    FileDownloader.downloadFile(okhttpClient, uri, path, new FileDownloader.DownloadCallback(){
                        @Override
                        public void onFailure(String err) {
                            Log.e(TAG, "onDownloadFileFailure: " + err);
                            if (listener != null){
                                listener.notifyDownloadFileFailure(tag);
                            }
                        }

                        @Override
                        public void onSuccess(String path) {
                            Log.d(TAG, "onDownloadFileSuccess: " + path);
                            if (listener != null){
                                listener.notifyDownloadFileSuccess(path, true, tag);
                            }
                        }
                    });
                }
            }else {
                // Reached when no slash follows the host, or, for a uri without a scheme, when it
                // has no slash at all.
                Log.e(TAG, "onTryDownloadFile failed, could not find url root!");
                if (this.listener != null){
                    this.listener.notifyDownloadFileFailure(tag);
                }
            }
        }else {
            // Dynamic pages and uris without a dot are reported as not being file requests, rather
            // than as failures.
            if (this.listener != null){
                this.listener.notifyNotDownloadFileRequest(tag);
            }
        }
    }

    /**
     * For example, "../x" canonicalizes to the parent of the working directory and is rejected. An
     * empty path resolves to the base itself, which lacks the trailing separator, so it is
     * rejected too. An IOException also counts as outside.
     */
    private static boolean isInsideBaseDir(String path) {
        File target = new File(path);
        if (target.isAbsolute()) {
            return false;
        }
        try {
            String basePath = new File("").getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }



}
