/*
 * Stores each app's init state and app type in two layers: an in-memory provider under the
 * "JosInitManager" namespace, and a shared-preferences wrapper whose keys carry the same prefix.
 * Reads go through queryStorage, which checks memory first, then falls back to preferences and
 * caches what it finds. Writes go through updateStorage, which updates both layers. When the
 * service country is China, one "user" key holds the init state for every app instead of a key per
 * appId. Caller info strings skip the memory layer and go straight to preferences.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.joint.init;

import android.text.TextUtils;

import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.memory.MemoryProviderHelper;
import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp.JosSpWrapper;

public class JosInitManager {
    private static final String APP_TYPE = "appType_";
    private static final String CALLER_INFO = "caller_info_";
    private static final int DEFAULT_INT = -1;
    private static final String POP_CONSENT_MESSAGE = "JosInitManager_consent_pop_";
    private static final String TAG = "JosInitManager";
    private static final String USER_KEY = "user";

    public static int getAppType(String appId) {
        return queryStorage("appType_" + appId, -1);
    }

    public static String getCallerInfo(String appId) {
        return JosSpWrapper.get().getString("JosInitManager" + CALLER_INFO + appId);
    }

    private static String getInitStateKey(String appId) {
        return AgreementStateManager.getInstance().isServiceCountryChina() ? "user" : appId;
    }

    public static int getStorageInitState(String appId) {
        // Returns 0 (NOT_INIT) when neither layer holds a state for the key.
        return queryStorage(getInitStateKey(appId), 0);
    }

    /**
     * Preferences use -1 to mean absent, so a stored -1 is treated as missing and the default is
     * used instead. The result is cached in memory even when it is the default. For example, with
     * nothing in memory and nothing in preferences and a default of 0, it caches 0 and returns 0;
     * later reads then come from memory.
     */
    private static int queryStorage(String key, int defaultValue) {
        Object object = MemoryProviderHelper.get().query("JosInitManager", key);
        if (object instanceof Integer) {
            return ((Integer) object).intValue();
        }
        int value = JosSpWrapper.get().getInt("JosInitManager" + key, -1);
        if (value != -1) {
            defaultValue = value;
        }
        MemoryProviderHelper.get().update("JosInitManager", key, Integer.valueOf(defaultValue));
        return defaultValue;
    }

    private static void removeConsentPopInfo(String appId) {
        JosSpWrapper.get().remove(POP_CONSENT_MESSAGE + appId);
    }

    /**
     * An empty or null caller info deletes the stored entry instead of saving an empty string.
     */
    public static void saveCallerInfo(String appId, String callerInfo) {
        if (TextUtils.isEmpty(callerInfo)) {
            JosSpWrapper.get().remove("JosInitManager" + CALLER_INFO + appId);
        } else {
            JosSpWrapper.get().putString("JosInitManager" + CALLER_INFO + appId, callerInfo);
        }
    }

    /**
     * The consent-pop entry is cleared only outside China and only for state 1 (INIT_SUCCESS);
     * every state is still written to both storage layers first.
     */
    public static void setInitState(int state, String appId) {
        updateStorage(getInitStateKey(appId), state);
        if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            return;
        }
        if (1 == state) {
            removeConsentPopInfo(appId);
        }
    }

    private static void updateStorage(String key, int state) {
        MemoryProviderHelper.get().update("JosInitManager", key, Integer.valueOf(state));
        JosSpWrapper.get().putInt("JosInitManager" + key, state);
    }
}
