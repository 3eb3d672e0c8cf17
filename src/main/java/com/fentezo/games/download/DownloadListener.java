/*
 * Receives file-request outcomes keyed by the request id: a found or fetched file path, a failure,
 * or a request that was not a file download.
 */
package com.fentezo.games.download;

public interface DownloadListener {
    void notifyDownloadFileSuccess(String filePath, boolean fromWebgameCache, final int reqId);

    void notifyDownloadFileFailure(final int reqId);

    void notifyNotDownloadFileRequest(final int reqId);
}
