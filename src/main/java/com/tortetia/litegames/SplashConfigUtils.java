package com.tortetia.litegames;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;

/**
 * globalConfig stays null until fetchGlobalConfig assigns it, and every getter returns its default
 * until then.
 */
public class SplashConfigUtils {
    private static ConfigValues globalConfig;

    // Private method to fetch a configuration value from global config
    private static <T> T getConfigValue(String key, Class<T> type, T defaultValue) {
        // Get the global config instance
        ConfigValues config = SplashConfigUtils.globalConfig;
        // If global config is null, return default value
        if (config == null) {
            return defaultValue;
        }
        // Retrieve the configuration value for the given key and type
        T value = config.getConfig(key, type, defaultValue).getValue();
        // If value is null, return default value
        if (value == null) {
            // A null value from the config also falls back to the default.
            value = defaultValue;
        }
        return value;
    }

    // Public method to get the upper bound of splash screen inquiry time
    public static long getSplashInquiryUpperBound() {
        // Fetch min and max inquiry times from global config
        long minTime = getConfigValue("SPLASH.INQUIRY_MIN_TIME", Long.class, 300l).longValue();
        // max and min keep the bounds ordered even if the config swaps them. Example: min 1200 and
        // max 800 give upper 1200 and lower 800.
        long maxTime = getConfigValue("SPLASH.INQUIRY_MAX_TIME", Long.class, 1000l).longValue();
        // Return the maximum of the two times
        return Math.max(minTime, maxTime);
    }

    // Public method to get the lower bound of splash screen inquiry time
    public static long getSplashInquiryLowerBound() {
        // Fetch min and max inquiry times from global config
        long minTime = getConfigValue("SPLASH.INQUIRY_MIN_TIME", Long.class, 300l).longValue();
        long maxTime = getConfigValue("SPLASH.INQUIRY_MAX_TIME", Long.class, 1000l).longValue();
        // Return the minimum of the two times
        return Math.min(minTime, maxTime);
    }

    // Public method to get the number of inquiries for splash screen
    public static int getSplashInquiryCount() {
        // 0 when unset.
        return getConfigValue("SPLASH.INQUIRY", Integer.class, 0).intValue();
    }

    // Public method to get the waiting time for splash screen welcome
    public static long getSplashWelcomeWaitingTime() {
        return getConfigValue("SPLASH.WELCOME_WAITING_TIME", Long.class, 0l).longValue();
    }

    // Public method to fetch the global configuration
    public static void fetchGlobalConfig() {
        try {
            // Look up the global config module
            Module globalConfigModule = ComponentRepository.getRepository().lookup("GlobalConfig");
            // If the global config module is not null, request global config
            if (globalConfigModule != null) {
                // Assigned only when the module is found. A null result from getResult sets
                // globalConfig back to null, so the getters return defaults.
                SplashConfigUtils.globalConfig = globalConfigModule.create(TaskProvider.class).requestTask(new RequestOptions2.Builder2().setPriority(HiSpaceConfig.getCode()).setLabel(HomeCountryUtils.getHomeCountryCode()).setVerified(true).build()).getResult();
            }
        } catch (Exception e) {
            // Exceptions are only logged; the getters keep the previous config or the defaults.
            SplashScreenType.SPLASH_SCREEN.w("SplashScreenGlobalConfigUtils", "Global config exception: " + e.toString());
        }
    }
}
