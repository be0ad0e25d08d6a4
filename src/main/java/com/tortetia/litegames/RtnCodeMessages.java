package com.tortetia.litegames;

import android.content.Context;
import android.util.SparseIntArray;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Maps the business return codes (rtnCode) of welfare center replies to the string resources of
 * their messages. A code with no mapped message gives -1 from getMessageResId and an empty text
 * from getMessage; callers then show their own generic failure text.
 */
public final class RtnCodeMessages {
    private static final int NO_MESSAGE = -1;

    /**
     * rtnCode to string resource id. The first commit names no return code with its own message,
     * so the table starts empty and every code takes the callers' fallback text.
     */
    private static final SparseIntArray MESSAGES = new SparseIntArray();

    private RtnCodeMessages() {
    }

    /**
     * The string resource id mapped to rtnCode, or -1 when none is mapped.
     */
    public static int getMessageResId(int rtnCode) {
        return MESSAGES.get(rtnCode, NO_MESSAGE);
    }

    /**
     * The message mapped to rtnCode in the application's resources, or "" when none is mapped or
     * no context is there to read it.
     */
    public static String getMessage(int rtnCode) {
        int resId = getMessageResId(rtnCode);
        Context context = ApplicationWrapper.getInstance() != null ? ApplicationWrapper.getInstance().getContext()
                : null;
        if (resId == NO_MESSAGE || context == null) {
            return "";
        }
        return context.getString(resId);
    }
}
