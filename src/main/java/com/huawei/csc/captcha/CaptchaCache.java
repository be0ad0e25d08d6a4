/*
 * Keeps a process-wide set of session keys, reached through a lazily created singleton, which
 * clearIfExpired empties on expiry.
 */
package com.huawei.csc.captcha;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CaptchaCache {
    /**
     * The set is static and synchronized, so all callers share one set, and single add, remove or
     * clear calls from different threads don't corrupt it.
     */
    protected static final Set<String> sessionKeys = Collections.synchronizedSet(new HashSet<>());
    protected long createdTime;

    private static class InstanceHolder {
        private static final CaptchaCache INSTANCE = new CaptchaCache();
    }

    private CaptchaCache() {
    }

    public static CaptchaCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Clears the cached keys once more than a day has passed since createdTime
    public void clearIfExpired() {
        if (System.currentTimeMillis() > this.createdTime + 86400000L) {
            sessionKeys.clear();
        }
    }
}
