/*
 * Sends one HTTP request per send call on OkHttp's asynchronous queue and reports the outcome to
 * an HttpCallback, tagged with a caller-chosen int. Each call derives a client with its own
 * timeouts from the shared base client, parses a comma-separated header string and picks the verb
 * from a numeric code. Derived clients share the base client's dispatcher, so cancelByTag can find
 * any of their pending or running requests. Results arrive on OkHttp's worker threads, not the UI
 * thread.
 */
package com.fentezo.games.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler {
    private static final String TAG = "HttpHandler";
    private Activity activity = null;
    /**
     * Base client whose builder makes every per-request client, so it owns the dispatcher and
     * connection pool they all share.
     */
    private OkHttpClient client = new OkHttpClient();
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private HttpCallback callback;

    public HttpHandler(Activity activity, HttpCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * Method codes are 0 GET, 1 POST, 2 PUT, 3 DELETE and 4 PATCH. Timeouts are in milliseconds,
     * and OkHttp treats 0 as no limit. The tag is stored on the request for cancelByTag and both
     * callbacks.
     */
    public void send(final int method, String urlString, final byte[] postData, String headers, final int readTimeout, final int writeTimeout, final int connectTimeout, final int tag) {
        Log.d(TAG, "HttpHandler send url " + urlString);
        OkHttpClient.Builder builder = this.client.newBuilder();
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);  //设置读取超时时间
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);  //设置写的超时时间
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);  //设置连接超时时间
        OkHttpClient localClient = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlString);
        // headers come as "key:value" pairs separated by commas
        if (!TextUtils.isEmpty(headers)) {
            // Example: "Accept: text/plain, X-Id:7" gives Accept=text/plain and X-Id=7. A value
            // containing a colon splits into more than two parts, so that pair is logged and
            // dropped, and a comma inside a value breaks it into separate pairs. A repeated name
            // keeps only its last value, because header replaces earlier ones.
            for (String pair : headers.split(",")) {
                final String[] keyValue = pair.split(":");
                if (keyValue.length == 2) {
                    requestBuilder.header(keyValue[0].trim(), keyValue[1].trim());
                } else {
                    Log.e(TAG, "Invalid key value pair: " + keyValue.length);
                }
            }
        }
        RequestBody body = null;
        if (postData != null) {
            body = RequestBody.create(FORM_MEDIA_TYPE, postData);
        }
        // POST, PUT and PATCH must carry a body: without postData they send an empty one.
        RequestBody sentBody = body != null ? body : RequestBody.create(FORM_MEDIA_TYPE, new byte[0]);
        switch (method) {
            case 0:  //GET
                requestBuilder.get();
                break;
            case 1:  //POST
                requestBuilder.post(sentBody);
                break;
            case 2:  //PUT
                requestBuilder.put(sentBody);
                break;
            case 3:  //DELETE
                // DELETE carries a body only when postData was given, unlike the other verbs that
                // take one.
                if (body != null) {
                    requestBuilder.delete(body);
                } else {
                    requestBuilder.delete();
                }
                break;
            case 4:  //PATCH
                requestBuilder.patch(sentBody);
                break;
            // An unknown code is only logged, and the builder's default GET is sent.
            default:
                Log.e(TAG, "onHttpConnectionSend, wrong method: " + method);
        }
        requestBuilder.tag(tag);
        localClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                exception.printStackTrace();
                // With no activity neither callback runs, so the caller hears nothing for this
                // request.
                if (activity == null) {
                    Log.e(TAG, "onHttpConnectionSend, onFailure: mActivity is null");
                    return;
                }
                if (callback != null) {
                    callback.onFailure(exception.getMessage(), tag);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    byte[] resultBuf = null;
                    if (responseBody != null) {
                        // The whole body is read into memory before any callback, so a read error
                        // can still be reported as a failure.
                        resultBuf = responseBody.bytes();
                    }
                    if (activity == null) {
                        Log.e(TAG, "onHttpConnectionSend, onFailure: mActivity is null");
                        return;
                    }
                    if (callback != null) {
                        callback.onResponse(response.code(), response.headers().toString(), resultBuf, tag);
                    }
                } catch (IOException e) {
                    // A body-read error reaches the caller through onFailure with the same tag.
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * Queued calls are scanned first, then running ones, and those whose boxed Integer tag equals
     * the argument are cancelled. OkHttp reports each cancelled call as an IOException, which
     * arrives through onFailure.
     */
    public void cancelByTag(int tag) {
        for (Call call : this.client.dispatcher().queuedCalls()) {
            if (Integer.valueOf(tag).equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : this.client.dispatcher().runningCalls()) {
            if (Integer.valueOf(tag).equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
