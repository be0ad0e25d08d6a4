package com.tortetia.litegames;

import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxUploader;

import com.cocos.loopj.android.http.f;
import com.cocos.loopj.android.http.k;

public final class UploadResponseHandler2 extends f
{
  public Cocos2dxUploader uploader;
  public int requestId;
  public long lastBytes;

  public UploadResponseHandler2(Cocos2dxUploader uploader, int requestId)
  {
    this.uploader = uploader;
    this.requestId = requestId;
    this.lastBytes = 0;
  }

  @Override
  public final void s(int statusCode, k[] headers, byte[] responseBody, Throwable throwable)
  {
    Objects.toString(throwable);
    String s = "";
    if (throwable != null)
    {
      s = throwable.toString();
    }
    this.uploader.onFinish(this.requestId, statusCode, s, null);
  }

  @Override
  public final void u(int bytesWritten, int totalSize)
  {
    long delta = (long)bytesWritten - this.lastBytes;
    this.uploader.onProgress(this.requestId, delta, (long)bytesWritten, totalSize);
    this.lastBytes = (long)bytesWritten;
  }

  @Override
  public final void w()
  {
    this.uploader.onStart(this.requestId);
  }

  @Override
  public final void x(int statusCode, k[] headers, byte[] responseBody)
  {
    this.uploader.onFinish(this.requestId, 0, null, responseBody);
  }
}
