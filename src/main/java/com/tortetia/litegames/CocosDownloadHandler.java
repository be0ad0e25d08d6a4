/*
 * Records from an HTTP response whether a download's save path supports resuming and then calls
 * createTask again for the same task. Success and failure follow the same three steps on the
 * downloader: decrement its g field, store the resume flag for savePath, and recreate the task
 * with the stored id, URL, file name and headers.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxDownloader;

public final class CocosDownloadHandler extends com.cocos.loopj.android.http.AsyncHttpResponseHandler {
    public Cocos2dxDownloader downloader;
    public String fileName;
    public String[] headers;
    public String savePath;
    public int taskId;
    public String url;

    public CocosDownloadHandler(Cocos2dxDownloader downloader, int taskId, String savePath, String url, String fileName, String[] headers) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.savePath = savePath;
        this.url = url;
        this.fileName = fileName;
        this.headers = headers;
    }

    @Override
    public final void onFailure(int statusCode, com.cocos.loopj.android.http.Header[] responseHeaders, byte[] responseBody, Throwable error) {
        this.downloader.g--;
        // Any failure stores resuming as unsupported before the task is recreated.
        Cocos2dxDownloader.setResumingSupport(this.savePath, Boolean.FALSE);
        Cocos2dxDownloader.createTask(this.downloader, this.taskId, this.url, this.fileName, this.headers);
    }

    @Override
    public final void onSuccess(int statusCode, com.cocos.loopj.android.http.Header[] responseHeaders, byte[] responseBody) {
        Boolean bool = Boolean.FALSE;
        int index = 0;
        // Only the first Accept-Ranges header counts, its name matched ignoring case; its value
        // must equal "bytes" exactly, and when the header is absent resuming stays false.
        while (index < responseHeaders.length) {
            com.cocos.loopj.android.http.Header header = responseHeaders[index];
            if (header.getName().equalsIgnoreCase("Accept-Ranges")) {
                bool = header.getValue().equals("bytes");
                break;
            }
            index++;
        }
        this.downloader.g--;
        Cocos2dxDownloader.setResumingSupport(this.savePath, bool);
        Cocos2dxDownloader.createTask(this.downloader, this.taskId, this.url, this.fileName, this.headers);
    }
}
