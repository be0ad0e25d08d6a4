/*
 * Process-wide singleton holding two shared containers that callers change in place: a SparseArray
 * of weak references to FragmentActivity objects, which lets those activities be garbage
 * collected, and a String-to-Integer map.
 */
package com.huawei.appgallery.audiokit.impl;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 单例缓存
 */
public class ActivityCache {
    
    private SparseArray<WeakReference<FragmentActivity>> activityRefs;
    
    private HashMap<String, Integer> idMap;
    
    private ActivityCache() {
        activityRefs = new SparseArray<>(3);
        idMap = new HashMap<>(3);
    }
    
    public static ActivityCache getInstance() {
        return SingletonHolder.instance;
    }
    
    public HashMap<String, Integer> getIdMap() {
        return idMap;
    }
    
    public SparseArray<WeakReference<FragmentActivity>> getActivityRefs() {
        return activityRefs;
    }
    
    /**
     * Holder idiom: the instance is built when getInstance first runs, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final ActivityCache instance = new ActivityCache();
    }
    
}
