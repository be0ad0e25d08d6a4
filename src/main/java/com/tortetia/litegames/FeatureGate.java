/*
 * Static feature flags. Nothing in the class assigns instance or enabled, so isEnabled reports
 * false, getInstance returns null and checkFeature returns false.
 */
package com.tortetia.litegames;

public class FeatureGate {
    private static FeatureGate instance = null;
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static FeatureGate getInstance() {
        return instance;
    }

    public static boolean checkFeature(String featureName) {
        if (instance != null) {
            throw null;
        }
        return false;
    }
}
