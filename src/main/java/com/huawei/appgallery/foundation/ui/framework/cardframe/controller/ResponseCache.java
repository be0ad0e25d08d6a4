/*
 * Tracks responses by app key, plus one awaited request id. A key mapped to null counts as
 * pending, and a non-null value counts as received. reset drops both the map and the id.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

import java.util.HashMap;
import java.util.Map;

public class ResponseCache {
    private Map<String, TaskFragment.ResultPair> responseMap;
    private String waitingReqId;

    public ResponseCache() {
        responseMap = new HashMap();
        waitingReqId = null;
    }

    public void putResponse(String appKey, TaskFragment.ResultPair response) {
        responseMap.put(appKey, response);
    }

    public void setWaitingReqId(String reqId) {
        waitingReqId = reqId;
    }

    public boolean isResponsePending(String appKey) {
        // containsKey is needed because get alone returns null both for a pending key and for one
        // never added.
        return responseMap.containsKey(appKey) && (responseMap.get(appKey) == null);
    }

    public void clearResponses() {
        responseMap.clear();
    }

    public boolean hasResponse(String appKey) {
        return responseMap.get(appKey) != null;
    }

    public boolean isWaitingFor(String reqId) {
        // A null waiting id matches nothing, not even a null reqId.
        return (waitingReqId != null) && waitingReqId.equals(reqId);
    }

    public TaskFragment.ResultPair removeResponse(String appKey) {
        return responseMap.remove(appKey);
    }

    public void reset() {
        clearResponses();
        waitingReqId = null;
    }
}
