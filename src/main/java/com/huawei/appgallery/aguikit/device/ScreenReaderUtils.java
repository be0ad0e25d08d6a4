/*
 * Caches a screen-reader on/off flag derived from secure settings; a content observer registered
 * in the private constructor keeps it fresh. The singleton uses double-checked locking.
 * Construction computes the flag first and then registers the observer, so isScreenReaderEnabled
 * just returns the cached value. Which settings are watched depends on the SDK level: the
 * accessibility flag plus the enabled service list below Lollipop, otherwise a single
 * screen-reader setting.
 */
package com.huawei.appgallery.aguikit.device;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.appgallery.aguikit.AgUikitApplicationWrap;
import com.huawei.appgallery.aguikit.AgUikitLogger;
import com.tortetia.litegames.DeviceInfo2;

public class ScreenReaderUtils {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile ScreenReaderUtils instance;
    private Context context = AgUikitApplicationWrap.getInstance().getContext();
    private ContentObserver observer;
    /**
     * Written from the observer callback and read from any thread; volatile makes each update
     * visible without locking.
     */
    private volatile boolean screenReaderEnabled;
    private boolean isPreLollipop;

    private ScreenReaderUtils() {
        isPreLollipop = DeviceInfo2.getInstance().getSdkVersion() < Build.VERSION_CODES.LOLLIPOP;
        // With no handler, onChange runs on the thread that delivers the notification, not on the
        // main thread.
        observer = new AccessibilityObserver(null);
        // Computed before the observer is registered, so a change between these two steps is not
        // seen until the next change.
        screenReaderEnabled = queryScreenReaderEnabled();
        registerObserversByVersion();
    }

    public static ScreenReaderUtils getInstance() {
        if (instance == null) {
            synchronized (ScreenReaderUtils.class) {
                if (instance == null) {
                    instance = new ScreenReaderUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The service-list check is used only when the device is pre-Lollipop and getMagicSdkInt is
     * below TIRAMISU. Otherwise the screen-reader setting must equal 1, and a missing setting
     * reads as 0.
     */
    private boolean queryScreenReaderEnabled() {
        boolean enabled;
        if (isPreLollipop && DeviceInfo2.getInstance().getMagicSdkInt() < Build.VERSION_CODES.TIRAMISU) {
            enabled = isTalkBackServiceEnabled();
        } else {
            enabled = Settings.Secure.getInt(context.getContentResolver(), "accessibility_screenreader_enabled", 0) == 1;
        }

        AgUikitLogger.LOGGER.d("ScreenReaderUtils", "get reader enable:" + enabled);
        return enabled;
    }

    /**
     * True only if accessibility is on and the enabled-services string contains the flattened name
     * of either listed component, by substring match. A null list counts as off.
     */
    private boolean isTalkBackServiceEnabled() {
        boolean enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        if (!enabled) {
            return false;
        }
        String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue == null) {
            return false;
        }
        ComponentName talkBackExService = new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService");
        ComponentName tvTalkBackExService = new ComponentName("com.bjbyhd.screenreader_huawei", "com.bjbyhd.screenreader_huawei.ScreenReaderService");
        boolean talkBackEx = settingValue.contains(talkBackExService.flattenToString());
        boolean tvTalkBackEx = settingValue.contains(tvTalkBackExService.flattenToString());
        return talkBackEx || tvTalkBackEx;
    }

    private void registerObserversByVersion() {
        if (isPreLollipop) {
            registerAccessibilityObservers();
        } else {
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("accessibility_screenreader_enabled"), false, observer);
        }
    }

    private void registerAccessibilityObservers() {
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, observer);
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, observer);
    }

    public boolean isScreenReaderEnabled() {
        return screenReaderEnabled;
    }

    private class AccessibilityObserver extends ContentObserver {

        public AccessibilityObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only the three watched settings trigger a re-query, and the flag is fully recomputed
            // rather than inferred from which URI changed.
            if (uri.equals(Settings.Secure.getUriFor("accessibility_screenreader_enabled"))
                    || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED))
                    || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))) {
                AgUikitLogger.LOGGER.d("ScreenReaderUtils", "setting change");
                screenReaderEnabled = queryScreenReaderEnabled();
            }
        }
    }
}
