/*
 * Singleton that gives forum code the application context, the current domain and a display type.
 * getDomain returns the stored domain or, when it is unset, logs and falls back to GAME.
 * getDisplayType takes the service type from the Activity behind a context, or uses a configured
 * code when no Activity is found.
 */
package com.huawei.appgallery.forum.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.HiSpaceConfig;

public class ForumContext {
    private DomainType domain;

    private static ForumContext INSTANCE = new ForumContext();

    private ForumContext() {
    }

    public static ForumContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ApplicationWrapper.getInstance().getContext();
    }

    public DomainType getDomain() {
        if (domain != null) {
            return domain;
        }

        // ForumLog.error writes at warning level, and this message repeats on every call for as
        // long as the domain is unset.
        ForumLog.error("ForumContext", "It has not set domain, using game default");
        return DomainType.GAME;
    }

    public String getDomainValue() {
        // Never null, because getDomain always returns either the stored domain or GAME.
        return getDomain().getValue();
    }

    public int getDisplayType(@NonNull Context context) {
        Activity activity = ActivityUtil.findActivity(context);
        // When findActivity yields no Activity, for example for an application context, the
        // HiSpaceConfig code is used instead.
        if (activity != null) {
            return AppFrameworkUtils.getServiceType(activity);
        } else {
            return HiSpaceConfig.getCode();
        }
    }
}
