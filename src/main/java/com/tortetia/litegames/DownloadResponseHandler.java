/*
 * Handles the response to a probe request for one download. It reads whether the server advertises
 * byte ranges, records that per URL through Cocos2dxDownloader.setResumingSupport, and then
 * creates the real download task with the stored id, paths and headers. Success and failure end
 * the same way, so a task is created whatever the probe outcome, with resuming turned off on
 * failure.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxDownloader;

/**
 * Checks whether the server accepts byte ranges, records the result and then starts the download task.
 */
public final class DownloadResponseHandler extends com.cocos.loopj.android.http.AsyncHttpResponseHandler {

    public Cocos2dxDownloader downloader;
    public int id;
    public String url;
    public String path;
    public String tempPath;
    public String[] headers;

    public DownloadResponseHandler(Cocos2dxDownloader downloader, int id, String url, String path, String tempPath, String[] headers) {
        this.downloader = downloader;
        this.id = id;
        this.url = url;
        this.path = path;
        this.tempPath = tempPath;
        this.headers = headers;
    }

    @Override
    public final void onSuccess(int statusCode, com.cocos.loopj.android.http.Header[] headers, byte[] binaryData) {
        int index = 0;
        boolean isAcceptRanges = false;
        // Scans for the first Accept-Ranges header, matching the name case-insensitively; only the
        // exact value bytes enables resuming, so Bytes, none or a missing header all leave it
        // false.
        while (true) {
            if (index < headers.length) {
                com.cocos.loopj.android.http.Header header = headers[index];
                if (header.getName().equalsIgnoreCase("Accept-Ranges")) {
                    isAcceptRanges = header.getValue().equals("bytes");
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        this.downloader.g--;
        Cocos2dxDownloader.setResumingSupport(this.url, Boolean.valueOf(isAcceptRanges));
        Cocos2dxDownloader.createTask(this.downloader, this.id, this.path, this.tempPath, this.headers);
    }

    @Override
    public final void onFailure(int statusCode, com.cocos.loopj.android.http.Header[] headers, byte[] responseBody, Throwable error) {
        this.downloader.g--;
        Cocos2dxDownloader.setResumingSupport(this.url, Boolean.FALSE);
        Cocos2dxDownloader.createTask(this.downloader, this.id, this.path, this.tempPath, this.headers);
    }
}
