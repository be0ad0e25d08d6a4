/*
 * Forwards the progress and outcome of one upload, identified by taskId, from the async HTTP
 * response handler to a Cocos2dxUploader. Start, progress, success and failure each become one
 * uploader call, and onFinish asks the uploader to run its next queued task.
 */
package com.tortetia.litegames;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxUploader;

public final class UploadResponseHandler extends com.cocos.loopj.android.http.AsyncHttpResponseHandler {
	public Cocos2dxUploader uploader;
	public int taskId;
	/**
	 * Byte count from the previous progress callback. It starts at 0, so the first delta equals
	 * the first count.
	 */
	public long lastBytes;
	
	public UploadResponseHandler(Cocos2dxUploader uploader_, int taskId_) {
		uploader = uploader_;
		taskId = taskId_;
		lastBytes = 0;
	}
	
	@Override
    public final void onFailure(int statusCode, com.cocos.loopj.android.http.Header[] headers, byte[] responseBody, Throwable error) {
		String errStr;
		if(error != null) {
			errStr = error.toString();
		}
		else {
			errStr = "";
		}
		
		Cocos2dxUploader.LogD("onFailure " + 
				  "headers:" + headers +
				  " statusCode:" + statusCode +
				  " errStr:" + errStr);
		
        // Every failure is reported with the text "timeout" and no body, whatever the error was.
        // The real error text only reaches the log.
        uploader.onFinish(taskId, statusCode, "timeout", null);
    }
	
	@Override
    public final void onFinish() {
        uploader.runNextTaskIfExists();
    }
	
	@Override
	public final void onProgress(int bytes, int total) {
		// Callbacks reporting more bytes than the total are dropped and do not move lastBytes. For
		// example, lastBytes 1024 and bytes 4096 send a delta of 3072 with current 4096.
		if(bytes <= total) {
			long current_bytes = (long)bytes;
			long delta_bytes = current_bytes - lastBytes;
			uploader.onProgress(taskId, delta_bytes, current_bytes, (long)total);
			
			lastBytes = current_bytes;
		}
	}
	
	@Override
	public final void onStart() {
		uploader.onStart(taskId);
	}
	
	@Override
    public final void onSuccess(int statusCode, com.cocos.loopj.android.http.Header[] headers, byte[] responseBody) {
		try {
			Cocos2dxUploader.LogD("onSuccess" + " server responseBody " + new String(responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {}
		
		Cocos2dxUploader.LogD("onSuccess" + 
							  "(statusCode:" + statusCode +
							  " headers:" + headers +
							  ",responseBody: " + responseBody.length);
		
        // Success is passed as status 0 with no message, whereas failures pass the HTTP status
        // code.
        uploader.onFinish(taskId, 0, null, responseBody);
    }

}
