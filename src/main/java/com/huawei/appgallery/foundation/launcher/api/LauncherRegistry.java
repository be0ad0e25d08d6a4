/*
 * Maps package names to InterceptorLoader entries, filled in a static block when the class loads,
 * with a default entry for packages that have none. Every lookup builds a fresh interceptor, so
 * result codes never carry over between launches. customLauncherKey is read through
 * ApplicationWrapper during class initialization, before the static block runs.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.HMSPackageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 包含所有需要使用自定义方式标记的包名
 *
 */
public final class LauncherRegistry {

    private static final Map<String, InterceptorLoader> launchers;

    public static final String DEFAULT_LAUNCHER = "default";
    /**
     * Initialized before the static block, which registers an interceptor under this key.
     */
    public static final String customLauncherKey = HMSPackageUtils.getHmsPackageName(
            ApplicationWrapper.getInstance().getContext());

    static {
        // Registrations that follow replace earlier ones with the same key; if customLauncherKey
        // equals a key above, the last registration wins. The two wallet packages get separate
        // loaders for the same class.
        launchers = new HashMap<String, InterceptorLoader>(16);
        registerLauncher(DEFAULT_LAUNCHER, "com.huawei.appmarket.service.launcher.AppDefaultInterceptor");
        registerLauncher("com.huawei.systemmanager", "com.huawei.appmarket.service.launcher.SystemManagerInterceptor");
        registerLauncher("com.huawei.remoteassistant", "com.huawei.appmarket.service.launcher.RemoteAssistantInterceptor");
        registerLauncher("com.huawei.scanner", "com.huawei.appmarket.service.launcher.ScannerAppInterceptor");
        registerLauncher("com.huawei.android.hwpay", "com.huawei.appmarket.service.launcher.WalletAppInterceptor");
        registerLauncher("com.huawei.appmarket.wallet", "com.huawei.appmarket.service.launcher.WalletAppInterceptor");
        registerLauncher("com.huawei.hwid_default", "com.huawei.appmarket.support.launcher.HwIDDefaultInterceptor");
        registerLauncher(customLauncherKey,
                "com.huawei.appmarket.support.launcher.HwIDCustomInterceptor");
    }

    /**
     * 注册拦截器/拉起处理器
     *
     * @param pkg 自定义拉起的应用包名
     * @param clazzName 自定义拉起处理方法的类
     */
    public static void registerLauncher(@NonNull String pkg, @NonNull String clazzName) {
        // A second registration for the same package replaces the first; the class name is only
        // checked when an interceptor is created.
        launchers.put(pkg, new InterceptorLoader(clazzName));
    }

    /**
     * 获取对应当前包名的自定义处理类
     *
     * @param pkg 当前根据包名拉起的应用包名
     * @return 对应自定义类
     */
    public static <T extends LaunchInterceptor> T getLauncher(@NonNull String pkg) {
        // Returns a new instance on each call, or null when there is no entry or the loader fails.
        InterceptorLoader launcherBean = launchers.get(pkg);
        return launcherBean == null ? null : (T) launcherBean.createInterceptor();
    }

    /**
     * 查看是否存在对应包名的自定义拉起类
     *
     * @param pkg 应用包名
     * @return 是否存在
     */

    public static boolean hasLauncher(@NonNull String pkg) {
        // True for any registered package even if its class cannot be loaded; selectLauncher then
        // gets null and does not fall back to the default entry.
        return launchers.containsKey(pkg);
    }
}
