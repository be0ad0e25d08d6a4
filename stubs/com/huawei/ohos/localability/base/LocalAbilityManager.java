// Stand-in for the HarmonyOS device framework's LocalAbilityManager (ohos local ability SDK): the
// bundle manager and installer of HarmonyOS. This build runs on Android, which has neither:
// system properties are read from Android's own, no HarmonyOS bundle is known or available, and
// installs are refused through their callbacks (installBundles answers that none started).
package com.huawei.ohos.localability.base;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public enum LocalAbilityManager {
    INSTANCE;

    /** Result code of an install the device cannot do (0 is success). */
    public static final int ERROR_NO_BUNDLE_MANAGER = -1;

    private static final String TAG = "LocalAbilityManager";

    public Optional<BundleInfo> getBundleInfo(String bundleName, int flag) {
        return Optional.empty();
    }

    /** The Android system property, or "" when it is not set or cannot be read. */
    public String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value instanceof String ? (String) value : "";
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot read " + key);
            return "";
        }
    }

    /** The API version range of a HarmonyOS module; null, as no module is installed. */
    public Pair<Integer, Integer> getApiVersionRange(String moduleName) {
        return null;
    }

    /** The bundles that run without installing; none without HarmonyOS. */
    public List<String> getSupportedTypes() {
        return Collections.emptyList();
    }

    public boolean isBundleAvailable(String bundleName) {
        return false;
    }

    /** @return whether the install started: never, as there is no HarmonyOS installer */
    public boolean installBundles(Context context, ArrayList<String> filePaths, InstallCallback callback) {
        Log.w(TAG, "no HarmonyOS installer for " + filePaths.size() + " files");
        return false;
    }

    public void installBundle(String bundleName, InstallParam param, InstallCallback callback) {
        if (callback != null) {
            callback.L(ERROR_NO_BUNDLE_MANAGER, "no HarmonyOS bundle manager for " + bundleName);
        }
    }
}
