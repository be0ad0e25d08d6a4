/*
 * Each array is indexed by a LoginType ordinal and sized to the enum's value count; any type not
 * assigned here keeps the case value 0.
 */
package com.tortetia.litegames;

/**
 * Maps LoginType ordinals to case indices used by switch statements.
 */
public final class LoginTypeSwitchMap {
    public static final int[] REFRESH_SESSION_MAP = new int[LoginManager.LoginType.values().length];
    public static final int[] ALL_LOGIN_TYPES_MAP;
    public static final int[] REFRESH_SESSION_MAP_SECOND;

    static {
        LoginManager.LoginType silentRefreshSession = LoginManager.LoginType.SilentRefreshSession;
        // Both refresh maps hold only SilentRefreshSession, with the case value 1.
        REFRESH_SESSION_MAP[silentRefreshSession.ordinal()] = 1;
        ALL_LOGIN_TYPES_MAP = new int[LoginManager.LoginType.values().length];
        ALL_LOGIN_TYPES_MAP[silentRefreshSession.ordinal()] = 1;
        // In ALL_LOGIN_TYPES_MAP, four types get the distinct cases 1 to 4; for example,
        // ManualLogin's ordinal slot holds 3.
        ALL_LOGIN_TYPES_MAP[LoginManager.LoginType.SilentLogin.ordinal()] = 2;
        ALL_LOGIN_TYPES_MAP[LoginManager.LoginType.ManualLogin.ordinal()] = 3;
        ALL_LOGIN_TYPES_MAP[LoginManager.LoginType.AutoLogin.ordinal()] = 4;
        REFRESH_SESSION_MAP_SECOND = new int[LoginManager.LoginType.values().length];
        REFRESH_SESSION_MAP_SECOND[silentRefreshSession.ordinal()] = 1;
    }
}
