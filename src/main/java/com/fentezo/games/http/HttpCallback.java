/*
 * Receives the outcomes of HttpHandler requests, each identified by its int tag.
 */
package com.fentezo.games.http;

public interface HttpCallback {
    void onResponse(int code, String responseHeader, byte[] body, int tag);
    void onFailure(String errorMessage, int tag);
}
