/*
 * Maps package names to LauncherBean entries that name launch interceptor classes, filled once in
 * a static block and extendable through registerInterceptor. Lookups build a fresh interceptor
 * through the bean, or return null for unknown names.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hms.utils.HMSPackageManager;

import java.util.HashMap;
import java.util.Map;

public final class InterceptorRegistry {

    /**
     * Resolved from the application context during class initialisation, before the static block
     * registers it as a key.
     */
    public static final String hwIdCustomPackage =
            HMSPackageManager.getInstance(ApplicationWrapper.getInstance().getContext()).getHMSPackageName();

    /**
     * Declared ahead of the static block because static initialisers run in textual order;
     * otherwise the block would see a null map.
     */
    private static final Map<String, LauncherBean> interceptorMap = new HashMap<>(16);
    static{
        registerInterceptor("default",
                "com.huawei.appmarket.service.launcher.AppDefaultInterceptor");
        registerInterceptor("com.huawei.systemmanager",
                "com.huawei.appmarket.service.launcher.SystemManagerInterceptor");
        registerInterceptor("com.huawei.remoteassistant",
                "com.huawei.appmarket.service.launcher.RemoteAssistantInterceptor");
        registerInterceptor("com.huawei.scanner",
                "com.huawei.appmarket.service.launcher.ScannerAppInterceptor");
        registerInterceptor("com.huawei.android.hwpay",
                "com.huawei.appmarket.service.launcher.WalletAppInterceptor");
        registerInterceptor("com.huawei.appmarket.wallet",
                "com.huawei.appmarket.service.launcher.WalletAppInterceptor");
        registerInterceptor("com.huawei.hwid_default", "com.huawei.appmarket.support.launcher.HwIDDefaultInterceptor");
        // Registered last, so if this name equals an earlier key, HashMap.put replaces that entry.
        registerInterceptor(hwIdCustomPackage, "com.huawei.appmarket.support.launcher.HwIDCustomInterceptor");
    }
    public static <T extends LaunchInterceptor> T getInterceptor(@NonNull String packageName) {
        LauncherBean bean = interceptorMap.get(packageName);
        // An unregistered name yields null with no fallback to the "default" entry, and the result
        // is an unchecked cast to T.
        return bean == null ? null : (T) bean.newInterceptor();
    }

    public static boolean containsInterceptor(@NonNull String packageName){
        return interceptorMap.containsKey(packageName);
    }

    public static void registerInterceptor(@NonNull String packageName, @NonNull String interceptorClass) {
        interceptorMap.put(packageName, new LauncherBean(interceptorClass));
    }
}
