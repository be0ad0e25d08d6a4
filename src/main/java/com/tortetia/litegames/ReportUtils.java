/*
 * Static helpers that each send one analytics event. Every method builds a PromptInfo from the
 * application context and the given int id, sets a subtitle string on it, and passes it to
 * AnalyticsUtils.onEventInfo. The methods differ only in how the subtitle is assembled from
 * pipe-separated fields.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ReportUtils {
    /**
     * The subtitle is the app version name, the fixed field "5" and the session user id, for
     * example "2.1|5|u1".
     */
    public static void reportWithDeviceId(int loadUrlFailed) {
        String versionName = CardUtils.getAppVersionName();
        String deviceUuid = UserSession.getInstance().getUserId();
        PromptInfo.PromptBuilder builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), loadUrlFailed);
        PromptInfo info = builder.setSubtitle(versionName + "|" + "5" + "|" + deviceUuid).build();
        AnalyticsUtils.onEventInfo(info);
    }

    /**
     * The subtitle is extra, the user id and the home country code in that order, for example
     * "x|u1|DE".
     */
    public static void reportWithUserAndTime(int tagid, String extra) {
        String countryCode = HomeCountryUtils.getHomeCountryCode();
        String deviceUuid = UserSession.getInstance().getUserId();
        PromptInfo.PromptBuilder builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), tagid);
        PromptInfo info = builder.setSubtitle(extra + "|" + deviceUuid + "|" + countryCode).build();
        AnalyticsUtils.onEventInfo(info);
    }

    /**
     * The message is used as the whole subtitle, with nothing added.
     */
    public static void reportRaw(int id, String message) {
        PromptInfo.PromptBuilder builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), id);
        PromptInfo info = builder.setSubtitle(message).build();
        AnalyticsUtils.onEventInfo(info);
    }

    /**
     * The subtitle is the message followed by the user id, joined by a pipe.
     */
    public static void reportWithUser(int tagId, String message) {
        String deviceUuid = UserSession.getInstance().getUserId();
        PromptInfo.PromptBuilder builder = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), tagId);
        PromptInfo info = builder.setSubtitle(message + "|" + deviceUuid).build();
        AnalyticsUtils.onEventInfo(info);
    }
}
