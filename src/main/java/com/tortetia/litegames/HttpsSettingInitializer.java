package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.NetworkClientManager;
import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;

public class HttpsSettingInitializer {
    /**
     * Registers the given HTTPS setting only when it is non-null, and always installs
     * NetworkKitEvaluator as the network client evaluator.
     */
    public static void configure(SafeHttpsSetting safeHttpsSetting) {
        if (safeHttpsSetting != null) {
            NetworkClientManager.registerSafeHttpsSetting(safeHttpsSetting);
        }
        NetworkClientManager.setEvaluator(NetworkKitEvaluator.class);
    }
}
