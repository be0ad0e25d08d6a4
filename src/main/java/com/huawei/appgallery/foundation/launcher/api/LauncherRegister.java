/*
 * Keeps a static registry that maps a package name to a LauncherBean built from an interceptor
 * class name, filled with built-in entries when the class initialises. Callers ask
 * isCustomLauncher whether a package has an entry and getLaunchInterceptor to get the interceptor
 * from its bean. register adds or replaces entries at any time. The key "default" is stored like
 * any package name, so lookups for it succeed too.
 */
package com.huawei.appgallery.foundation.launcher.api;

import androidx.annotation.NonNull;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.HMSPackageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * （启动拦截器类，所管理的应用启动器）注册
 * 
 * 
 */
public final class LauncherRegister
{
    
    private static final String DEFAULT_INTERCEPTOR = "com.huawei.appmarket.service.launcher.AppDefaultInterceptor";
    
    private static final String SYSTEM_MANAGER_INTERCEPTOR = "com.huawei.appmarket.service.launcher.SystemManagerInterceptor";
    
    private static final String REMOTE_INTERCEPTOR = "com.huawei.appmarket.service.launcher.RemoteAssistantInterceptor";
    private static final String SCANNER_INTERCEPTOR = "com.huawei.appmarket.service.launcher.ScannerAppInterceptor";
    private static final String WALLET_INTERCEPTOR = "com.huawei.appmarket.service.launcher.WalletAppInterceptor";
    private static final String PACKAGENAME_HWID_INTERCEPTOR = "com.huawei.appmarket.support.launcher.HwIDCustomInterceptor";
    
    private static final String PACKAGENAME_HWID_DEFAULT_INTERCEPTOR = "com.huawei.appmarket.support.launcher.HwIDDefaultInterceptor";
    /**
     * Computed once at class initialisation from the application context, so ApplicationWrapper
     * must already hold a context when this class is first loaded.
     */
    public static final String PACKAGENAME_HWID = HMSPackageUtils.getHmsPackageName(
            ApplicationWrapper.getInstance().getContext());
    public static final String PACKAGENAME_HWID_DEFAULT = "com.huawei.hwid_default";

    /**
     * 系统管家存储清理的Action
     */
    public static final String ACTION_SYSTEM_MANAGER_CLEAN = "huawei.intent.action.HSM_STORAGE_CLEANER";
    
    /**
     * 默认的启动器
     */
    public static final String DEFAULT_LAUNCHER = "default";
    
    /**
     * 系统管家包名
     */
    public static final String PACKAGENAME_SYSTEM_MANAGER = "com.huawei.systemmanager";
    
    /**
     * 远程协助包名
     */
    public static final String PACKAGENAME_REMOTE = "com.huawei.remoteassistant";
    
    /**
     * 扫一扫包名
     */
    public static final String PACKAGENAME_SCANNER = "com.huawei.scanner";
    
    /**
     * 华为支付包名
     */
    public static final String PACKAGENAME_HWZF = "com.huawei.android.hwpay";
    
    /**
     * 快捷支付包名
     */
    public static final String PACKAGENAME_KJZF = "com.huawei.appmarket.wallet";
    
    /**
     * 快应用启动器
     */
    public static final String FAST_APP_LAUNCHER = "com.huawei.fastapp_launcher";
    
    /**
     * 快应用管理器
     */
    public static final String FAST_APP_MANAGER = "com.huawei.fastapp";
    
    /**
     * 注册用的应用启动器 容器 集合
     */
    private static final Map<String, LauncherBean> LAUNCHER_MAP = new HashMap<String, LauncherBean>(
            16);
    
    static {
        
        // Static initialisers run in textual order, so the map and PACKAGENAME_HWID above are
        // already set when these calls run. Moving the map below this block would make register
        // throw, and moving PACKAGENAME_HWID below it would store a null key.
        register(DEFAULT_LAUNCHER, DEFAULT_INTERCEPTOR);
        
        register(PACKAGENAME_SYSTEM_MANAGER, SYSTEM_MANAGER_INTERCEPTOR);
        
        register(PACKAGENAME_REMOTE, REMOTE_INTERCEPTOR);
        
        register(PACKAGENAME_SCANNER, SCANNER_INTERCEPTOR);
        
        // Both payment packages share one interceptor class name, but each gets its own
        // LauncherBean.
        register(PACKAGENAME_HWZF, WALLET_INTERCEPTOR);
        register(PACKAGENAME_KJZF, WALLET_INTERCEPTOR);
        register(PACKAGENAME_HWID_DEFAULT, PACKAGENAME_HWID_DEFAULT_INTERCEPTOR);
        // Registered last, so if the HMS package name equals an earlier key, this entry replaces
        // it.
        register(PACKAGENAME_HWID, PACKAGENAME_HWID_INTERCEPTOR);
    }
    
    /**
     * 获取该启动应用所由应用启动拦截器(launchInterceptor)处理的拦截器对象。
     * 
     * @param pkgName
     *            应用包名
     * @return 应用启动拦截器
     */
    public static <T extends ILaunchInterceptor> T getLaunchInterceptor(
            @NonNull String pkgName) {
        LauncherBean launcherBean = LAUNCHER_MAP.get(pkgName);
        // An unregistered package yields null rather than the default interceptor; callers that
        // want the fallback must look up DEFAULT_LAUNCHER themselves.
        if (null == launcherBean) {
            return null;
        }
        // Unchecked cast: the caller picks T, and a mismatch surfaces as a ClassCastException
        // where the result is assigned.
        return (T) launcherBean.newInterceptor();
    }
    
    /**
     * 指定包名是否存在对应的注册应用启动拦截器(launchInterceptor)。
     * 
     * @param pkgName
     *            应用包名
     * @return boolean 应用包名是否存在对应的注册应用启动拦截器(launchInterceptor)<br>
     *         找到返回true；反之返回false。
     */
    public static boolean isCustomLauncher(@NonNull String pkgName) {
        // Only checks for a key, without creating an interceptor.
        return LAUNCHER_MAP.containsKey(pkgName);
    }
    
    /**
     * 注册启动器
     * 
     * @param pkgName
     *            待启动应用的包名。
     * @param interceptorName
     *            应用启动拦截器。
     */
    public static void register(@NonNull final String pkgName, @NonNull final String interceptorName) {
        // HashMap.put overwrites an existing key, so re-registering a package replaces its
        // interceptor. The map has no synchronisation of its own.
        LAUNCHER_MAP.put(pkgName, new LauncherBean(interceptorName));
    }
}
