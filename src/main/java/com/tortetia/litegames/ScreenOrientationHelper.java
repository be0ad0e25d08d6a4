/*
 * Maps orientation codes to names and decides whether portrait is locked. Portrait counts as
 * locked only when a current placeholder is set and the tracked app's engine type is fastapp.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenOrientationHelper {
    private static final Map<String, List<String>> featureTypes = new HashMap<>();
    private static ReservedPlaceholder current;

    static {
        List<String> feature1001 = new ArrayList<>();
        feature1001.add("GXX");
        feature1001.add("WGRR");
        featureTypes.put("1", feature1001);
    }

    /**
     * 1 maps to portrait and 2 to landscape; any other value, including 0 or negative numbers,
     * maps to auto.
     */
    public static String orientationName(int orientation) {
        switch (orientation) {
            case 1:
                return "portrait";
            case 2:
                return "landscape";
            default:
                return "auto";
        }
    }

    public static ReservedPlaceholder getCurrent() {
        return current;
    }

    private static boolean isFastAppActive() {
        // True only when the tracker has a current app whose engine type is exactly fastapp.
        com.huawei.fastapp.core.AppInfo2 current = com.huawei.fastapp.core.ActivityTracker.INSTANCE.getCurrentAppInfo();
        return current != null && "fastapp".equals(current.getEngineType());
    }

    public static boolean isOrientationAllowed(int orientation) {
        // Returns true only for code 1 when portrait is locked; code 2 becomes landscape and
        // therefore gives false.
        return isPortraitLocked(orientationName(orientation));
    }

    /**
     * @param orientation orientation name, e.g. auto, portrait, landscape
     */
    public static boolean isPortraitLocked(String orientation) {
        ReservedPlaceholder current = getCurrent();
        // With no current placeholder the answer is false for every orientation, and the app
        // tracker is not queried.
        if (current == null) {
            return false;
        }
        return "portrait".equals(orientation) && isFastAppActive();
    }

}
