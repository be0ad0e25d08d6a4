/*
 * Static registry holding one IAccountResult listener per login source name; the overloads without
 * a source use "manual".
 */
package com.huawei.appgallery.accountkit.api;

import java.util.HashMap;
import java.util.Map;

public class AccountResultRegister {

    public static final String AUTO_LOGIN = "auto_login";

    public static final String AUTO_LOGIN_FROM_DESKTOP = "auto_login_from_desktop";

    public static final String ST_ERROR_RETRY = "st_error_retry";

    public static final String MANUAL = "manual";

    /**
     * A plain HashMap with no locking; a source that was never registered reads back as null.
     */
    private static Map<String, IAccountResult> resultMap = new HashMap<>();

    public static IAccountResult getLoginListener() {
        return getLoginListener(MANUAL);
    }

    public static void registerLogin(IAccountResult loginResult) {
        registerLogin(MANUAL, loginResult);
    }

    public static IAccountResult getLoginListener(String from) {
        return resultMap.get(from);
    }

    public static void registerLogin(String from, IAccountResult loginResult) {
        // The first registration wins: a later call for the same source is ignored, and no method
        // removes or replaces an entry.
        if (!resultMap.containsKey(from)) {
            resultMap.put(from, loginResult);
        }
    }

}
