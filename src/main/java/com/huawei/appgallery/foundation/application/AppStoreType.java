/*
 * Process-wide settings kept in mutable static fields: a default service type and a user-agent
 * prefix, each with a getter and setter, plus tables of constant codes.
 */
package com.huawei.appgallery.foundation.application;

public abstract class AppStoreType {
    /**
     * Despite its name this holds the current default service type, not a constant; it starts at
     * 0, equal to TypeDefine.APP_CENTER.
     */
    private static int APP_CENTER = 0;
    /**
     * Starts equal to UserAgentDefine.APP_MARKET_USER_AGENT_PREFIX; setUserAgentPrefix changes it
     * for every later caller.
     */
    private static String USER_AGENT_PREFIX = "HiSpace_";

    public interface TypeDefine {
        public static final int APP_CENTER = 0;
        public static final int APP_TV_CENTER = 2;
        public static final int GAME_CENTER = 5;
        public static final int GAME_PAY = 6;
        public static final int GAME_SERVICE = 4;
        public static final int INNER_EDUCATION_CENTER = 18;
        public static final int INNER_GAME_CENTER = 1;
        public static final int INNER_KIDS_CENTER = 17;
        public static final int KIDS_ZONE = 1000;
        public static final int MINI_GAME = 54;
    }

    public interface UserAgentDefine {
        public static final String APP_MARKET_USER_AGENT_PREFIX = "HiSpace_";
    }

    public static String getUserAgentPrefix() {
        return USER_AGENT_PREFIX;
    }

    public static void setUserAgentPrefix(String prefix) {
        USER_AGENT_PREFIX = prefix;
    }

    public static void setDefaultServiceType(int serviceType) {
        APP_CENTER = serviceType;
    }

    public static int getDefaultServiceType() {
        return APP_CENTER;
    }
}
