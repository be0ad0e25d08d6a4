/*
 * Keeps a process-wide record, grouped by instance id, of callback ids whose next delivery must be
 * replaced by a failure. SimpleJSCallback checks isBlocked before every delivery and calls
 * removeBlockedCallBack after sending the failure, so each block covers one delivery.
 */
package com.huawei.quickapp.framework.bridge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * a quickapp jsb callback control
 */

public class QuickAPPJsbCallBackControl {
    private static final Map<String, Set<String>> blockedCallBack = new HashMap<>();

    /**
     * The instance's set is created on first use; adding an id that is already blocked leaves the
     * set unchanged.
     */
    public static void addBlockedCallBack(String instanceId, String callBackId) {
        Set<String> callBackSet = blockedCallBack.get(instanceId);
        if (callBackSet == null) {
            callBackSet = new HashSet<>();
            blockedCallBack.put(instanceId, callBackSet);
        }
        callBackSet.add(callBackId);
    }

    public static void clearAll() {
        blockedCallBack.clear();
    }

    public static boolean isBlocked(String instanceId, String callBackId) {
        Set<String> callBackSet = blockedCallBack.get(instanceId);
        if (callBackSet == null || callBackSet.isEmpty()) {
            return false;
        }
        return callBackSet.contains(callBackId);
    }

    /**
     * Removing the last id leaves an empty set in the map; isBlocked treats it as no blocks, and
     * clearAll discards such sets.
     */
    public static void removeBlockedCallBack(String instanceId, String callBackId) {
        Set<String> callBackSet = blockedCallBack.get(instanceId);
        if (callBackSet == null) {
            return;
        }
        callBackSet.remove(callBackId);
    }
}
