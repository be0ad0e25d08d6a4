package com.huawei.quickapp.framework.mediaquery.accesstype;

import android.text.TextUtils;

import com.huawei.quickapp.framework.QASDKEngine;

import java.util.Observable;

/**
 * Provide access type to match media queries
 */
public class AccessTypeManager extends Observable {
    private static final String CARD = "card";
    private static final String FASTAPP = "fastapp";
    private static final Object ACCESS_TYPE_LOCK = new Object();
    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private static volatile AccessTypeManager accessTypeManager;

    private String accessType = "";

    private AccessTypeManager() {}

    /**
     * Provide accessType manager
     *
     * @return AccessTypeManager
     */
    public static AccessTypeManager getAccessTypeManager() {
        if (accessTypeManager == null) {
            synchronized (ACCESS_TYPE_LOCK) {
                if (accessTypeManager == null) {
                    accessTypeManager = new AccessTypeManager();
                }
            }
        }
        return accessTypeManager;
    }

    /**
     * get access type, falling back to one derived from the run mode when none is set
     *
     * @return String
     */
    public String getAccessType() {
        // Both null and "" count as unset. In RESTRICTION run mode that gives "card", otherwise
        // "fastapp". Setting "" brings back this fallback.
        if (TextUtils.isEmpty(accessType)) {
            if (QASDKEngine.getRunMode() == QASDKEngine.RunMode.RESTRICTION) {
                return CARD;
            }
            return FASTAPP;
        }
        return accessType;
    }

    /**
     * set access type
     *
     * @param accessType accessType
     */
    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    /**
     * mark as changed and notify observers
     */
    public void setData() {
        // Observable skips notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers();
    }
}
