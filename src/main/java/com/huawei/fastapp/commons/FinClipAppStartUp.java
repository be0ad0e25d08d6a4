package com.huawei.fastapp.commons;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * finclip start up info
 */
public class FinClipAppStartUp {

    private static final String TAG = "FinClipAppStartUp";

    /**
     * Eager singleton, created when the class loads.
     */
    private static FinClipAppStartUp instance = new FinClipAppStartUp();

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every method checks for null
     * before touching the map.
     */
    private Map<String, StartUpData> startUpDataMap = new ConcurrentHashMap<String, StartUpData>();

    /**
     * FinClip app startUp constructor
     */
    private FinClipAppStartUp() {
    }

    public static FinClipAppStartUp getInstance() {
        return instance;
    }

    /**
     * remove start up data from map
     *
     * @param packageName finclip app packageName
     */
    public void removeStartUpData(String packageName) {
        if (packageName == null) {
            FastLogUtils.d(TAG, "removeStartUpData packageName null");
            return;
        }
        // Removing a package with no entry is a no-op.
        startUpDataMap.remove(packageName);
    }

    /**
     * add start up data to map
     *
     * @param packageName finclip app packageName
     * @param startUpData finclip app start up data
     */
    public void addStartUpData(String packageName, StartUpData startUpData) {
        if (packageName == null || startUpData == null) {
            FastLogUtils.iF(TAG, "addStartUpData info null");
            return;
        }
        // Replaces any earlier data stored for the same package.
        startUpDataMap.put(packageName, startUpData);
    }

    /**
     * get start up data
     *
     * @param packageName finclip app packageName
     *
     * @return return entity get from map
     */
    public StartUpData getStartUpData(String packageName) {
        if (packageName == null) {
            FastLogUtils.d(TAG, "getStartUpData packageName null");
            return null;
        }
        // Null when nothing was added for this package or it was removed.
        return startUpDataMap.get(packageName);
    }
}
