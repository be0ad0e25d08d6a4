/*
 * Lazily created singleton that builds a parameter Bundle from share details and hands it to
 * ShareSender, passing true for the basic report and false for the detailed one. reportEvent does
 * nothing.
 */
package com.tortetia.litegames;

import android.os.Bundle;

import com.tencent.open.utils.k;

public class ShareReporter {
  protected static ShareReporter instance;

  protected ShareReporter() {}

  public static synchronized ShareReporter getInstance() {
    if (instance == null) {
      instance = new ShareReporter();
    }
    return instance;
  }

  /**
   * 上报分享数据
   */
  public void reportShare(String businessType, String shareType, String shareID, String shareTitle, String shareDesc, String shareImgUrl) {
    Bundle params;

    // Arguments reach k.f in this order, with shareID before shareTitle and shareType fifth, which
    // differs from the parameter order.
    params = k.f(businessType, shareID, shareTitle, shareDesc, shareType, shareImgUrl);

    ShareSender.getInstance().send(params, shareType, true);
  }

    public void reportShareDetailed(String businessType, String shareType, String shareID, String shareTitle, String shareDesc, String shareImgUrl, String shareLink, String metaInfo, String channel, String contentCode) {
    Bundle params;

    // Here shareID comes fourth, after the description, and two empty strings fill positions eight
    // and nine.
    params = k.h(businessType, shareTitle, shareDesc, shareID, shareType, shareImgUrl, shareLink, "", "", metaInfo, channel, contentCode);

    ShareSender.getInstance().send(params, shareType, false);
}

  public void reportEvent(int event, String contentID, String shareType, String shareID, String metaInfo, Long opTimestamp, int contentType, int startTimestamp, String channel) {}
}
