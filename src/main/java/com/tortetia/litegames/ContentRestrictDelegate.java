package com.tortetia.litegames;

import com.huawei.appgallery.push.PushLog;

public class ContentRestrictDelegate {
    /**
     * A null or failed result is logged and treated as not blocked. A successful result without a
     * boolean also falls back to false.
     */
    public static boolean isChildBlocked(String key) {
        ServiceCallRouter dispatcher = ServiceCallRouter.getInstance();
        String services = "api://ContentRestrict/IContentRestrictionAgent/isChildBlock?key=" + key;
        InvokeResult result = dispatcher.callUri(services);

        if (result == null) {
            PushLog.LOG.e("ConntentRestrictDelegateUtils", "call DInvoke error, DResult is null");
            return false;
        }

        if (!result.isSuccessful()) {
            PushLog.LOG.e("ConntentRestrictDelegateUtils", "call DInvoke error, error is " + result.getException().toString());
            return false;
        }

        return result.getBoolean(false);
    }
}
