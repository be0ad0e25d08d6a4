/*
 * Returns overrideStrategy when it is non-null, and otherwise the single DefaultStrategy created
 * when the class loads.
 */
package com.tortetia.litegames;

public class StrategyHolder {
    private static Strategy defaultStrategy = new DefaultStrategy();
    private static Strategy overrideStrategy = null;
    public static Strategy getStrategy() {
        if(overrideStrategy != null) {
            return overrideStrategy;
        }
        return defaultStrategy;
    }
}
