/*
 * Sends a share action as an analytics event carrying the channel plus the bean's package, detail,
 * video and app ids.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.ShareLog;
import com.huawei.appgallery.share.api.ShareBean;

import java.util.LinkedHashMap;

public class VideoShareReporter {
    public static void reportShare(String shareChannel, ShareBean shareBean){
        // A null bean is only logged as a warning and is not reported.
        if (shareBean == null) {
            ShareLog.LOG.w("VideoShareBiHelper","report mShareBean is null.");
            return;
        }
        // Keeps the parameters in insertion order.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        mapValue.put("shareChannel", shareChannel);
        mapValue.put("sharePkg",shareBean.getPackageName());
        mapValue.put("detailid",shareBean.getDetailId());
        mapValue.put("videoid",shareBean.getVideoId());
        mapValue.put("appid",shareBean.getAppId());
        AnalyticsApi.onEvent("1390100106",mapValue);
    }
}
