package com.huawei.hmf.services.ui;

import android.app.Activity;

import com.huawei.hmf.annotation.ActivityDefine;
import com.huawei.hmf.services.ui.internal.ActivityIntentHelper;

/**
 * Gives an activity of a UI module the protocol it was started with.
 */
public final class ActivityModuleDelegate {
    private final Activity activity;

    private Object protocol;

    private ActivityModuleDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called while the activity is constructed; the intent is read on the first
     * {@link #getProtocol()}.
     */
    public static ActivityModuleDelegate create(Activity activity) {
        return new ActivityModuleDelegate(activity);
    }

    /**
     * @return the protocol, the same object on every call; null when the activity has no
     * ActivityDefine or no intent
     */
    public synchronized <T> T getProtocol() {
        if (protocol == null) {
            ActivityDefine define = activity.getClass().getAnnotation(ActivityDefine.class);
            if (define == null || activity.getIntent() == null) {
                return null;
            }
            protocol = new ActivityIntentHelper(activity.getIntent()).getProtocol(define);
        }
        return (T) protocol;
    }
}
