/*
 * Forwards HTTP upload events to a Cocos2dxUploader, tagged with this request's id. The order of
 * events is start, then progress updates, then one finish report from either success or failure.
 * lastBytes is the state carried between progress callbacks.
 */
package com.tortetia.litegames;

import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxUploader;

import com.cocos.loopj.android.http.AsyncHttpResponseHandler;
import com.cocos.loopj.android.http.Header;

public final class UploadResponseHandler2 extends AsyncHttpResponseHandler
{
  public Cocos2dxUploader uploader;
  public int requestId;
  /**
   * The byte count from the previous progress callback, used to compute the delta each time.
   */
  public long lastBytes;

  public UploadResponseHandler2(Cocos2dxUploader uploader, int requestId)
  {
    this.uploader = uploader;
    this.requestId = requestId;
    this.lastBytes = 0;
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable)
  {
    Objects.toString(throwable);
    // The failure text is the throwable's string, or "" when there is none. It is passed with the
    // status code and no body.
    String s = "";
    if (throwable != null)
    {
      s = throwable.toString();
    }
    this.uploader.onFinish(this.requestId, statusCode, s, null);
  }

  @Override
  public final void onProgress(int bytesWritten, int totalSize)
  {
    // The delta is the number of bytes since the last callback. For example, calls with 1000 and
    // then 2500 report deltas of 1000 and 1500.
    long delta = (long)bytesWritten - this.lastBytes;
    this.uploader.onProgress(this.requestId, delta, (long)bytesWritten, totalSize);
    this.lastBytes = (long)bytesWritten;
  }

  @Override
  public final void onStart()
  {
    this.uploader.onStart(this.requestId);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    // Success is reported with code 0 and the response body, not the HTTP status.
    this.uploader.onFinish(this.requestId, 0, null, responseBody);
  }
}
