/*
 * Turns numbers into display text by routing a call to a forum text service through
 * ServiceCallRouter, and returns the plain decimal form when that call is not successful; one
 * lazily created shared instance serves all callers.
 */
package com.huawei.appgallery.usercenter.personal.base.utils;

import com.tortetia.litegames.InvokeResult;
import com.tortetia.litegames.ServiceCallRouter;

public class ForumTextApiUtils {
    private static final Object LOCK = new Object();

    /**
     * 唯一实例对象
     */
    private static ForumTextApiUtils mInstance;

    private ForumTextApiUtils() {
    }

    public static ForumTextApiUtils getInstance() {
        // Checking and creating under LOCK stops two threads that call at the same time from each
        // building an instance.
        synchronized (LOCK) {
            if (mInstance == null) {
                mInstance = new ForumTextApiUtils();
            }
            return mInstance;
        }
    }

    public String parseIntToString(int num) {
        // The int is sent to the same parseLongToString route that longs use.
        InvokeResult result = ServiceCallRouter.getInstance().callUri("api://Forum/IForumTextUtils/parseLongToString?num=" + num);
        if (result.isSuccessful()) {
            return result.toString();
        }
        // If the call fails, the result is the plain digits, so 1500 gives "1500".
        return String.valueOf(num);
    }

    public String parseLongToString(long num) {
        InvokeResult result = ServiceCallRouter.getInstance().callUri("api://Forum/IForumTextUtils/parseLongToString?num=" + num);
        if (result.isSuccessful()) {
            return result.toString();
        }
        return String.valueOf(num);
    }
}
