/*
 * Builds feedback page URLs from the configured mobile web address, the session sign, a FAQ id and
 * the device category, and reads other configured addresses by key. setSiteId rewrites the store
 * server address with a site id; the static hostChanged flag makes that rewrite happen at most
 * once per process.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.serverreqkit.api.bean.AddressManager;

public abstract class FeedbackUrls {

    private static boolean hostChanged = false;

    /**
     * @param faqId  问题分类
     * @param context context
     * @return 意见反馈展示页 url
     */
    public static String getFeedbackShowUrl(int faqId, Context context) {
        return buildFeedbackUrl(faqId, context, "feedbackshow");
    }

    /**
     * @param faqId  问题分类
     * @param context context
     * @return 意见反馈提交页 url 形式为 mobileweb地址 + feedbackadd/sign/faqId?clientVer=clientVer
     */
    public static String getFeedbackAddUrl(int faqId, Context context) {
        return buildFeedbackUrl(faqId, context, "feedbackadd");
    }

    private static String buildFeedbackUrl(int faqId, Context context, String path) {
        // MobileWeb
        StringBuilder sb = new StringBuilder(256);
        // No slash is added between the mobile web address and path; for faqId 7 and path
        // feedbackshow the result is the mobile web address followed by
        // feedbackshow/<sign>/7?clientVer=<category>.
        sb.append(getMobileWebUrl()).append(path).append("/").append(HcridSession.getInstance().getSign()).append("/").
                append(faqId).append("?clientVer=").append(DeviceInfoUtil2.getDeviceCategory(context.getApplicationContext()));
        return sb.toString();
    }

    public static String getGwapUrl() {
        return AddressManager.getAddress("gwap.url");
    }

    public static String getGameWapLocalUrl() {
        return AddressManager.getAddress("gamewap.url.local");
    }

    public static String getMobileWebUrl() {
        return AddressManager.getAddress("mobileweb.url");
    }

    /**
     * 将siteId写入商店服务器地址，只生效一次
     */
    public static void setSiteId(int siteId) {
        // Zero is ignored without logging and leaves hostChanged false.
        if (siteId == 0) {
            return;
        }
        if (hostChanged) {
            AppLogger2.logWarning("Constants.StoreAPI", "won't set siteId because of bHostChange is true, siteId=" + siteId);
            return;
        }
        AppLogger2.logInfo("Constants.StoreAPI", "set siteId=" + siteId);
        AddressManager.AddressEntry entry = AddressManager.getEntry("server.store");
        String serverUrl = entry.getActiveAddress();
        // Only an address containing 192 is rewritten; otherwise hostChanged stays false, so a
        // later call can still apply a site id.
        if (serverUrl != null && serverUrl.contains("192")) {
            hostChanged = true;
            // Replaces only the first dot: with siteId 5, a.b.c becomes a5.b.c.
            entry.setAddr(serverUrl.replaceFirst("\\.", (siteId + ".")));
        }
    }
}
