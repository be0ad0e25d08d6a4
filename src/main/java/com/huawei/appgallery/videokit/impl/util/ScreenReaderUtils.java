/*
 * Reports whether a system screen reader is switched on, for video code that calls isEnable. One
 * lazily created instance caches the answer in a volatile flag. The first isEnable call with a
 * non-null context reads the secure settings once and registers a ContentObserver. After that,
 * only the observer refreshes the flag. The reading and watching strategy depends on the EMUI
 * version. A caller can mark the app as supporting screen readers itself, which makes isEnable
 * report false.
 */
package com.huawei.appgallery.videokit.impl.util;

import android.content.ComponentName;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appgallery.videokit.VideoKitLog;

/**
 * ScreenReaderUtils
 *
 */

public class ScreenReaderUtils {
    private static final String TAG = "ScreenReaderUtils";

    private static final String ACCESSIBILITY_SCREEN_READER_ENABLED = "accessibility_screenreader_enabled";

    private Context context;

    /**
     * When true, isEnable returns false even while a screen reader is running.
     */
    private boolean isSupportScreenReader = false;

    /**
     * The observer is built with no Handler, so updates may be written from a thread other than
     * the one calling isEnable.
     */
    private volatile boolean isScreenReaderEnable;

    private ContentObserver observer;

    /**
     * Set once in init and never changed; it selects both the settings read and the URIs observed.
     */
    private boolean isVersionBeforeEMUI10;

    private ScreenReaderUtils() {
    }

    private static volatile ScreenReaderUtils instance;

    /**
     * get single instance
     *
     * @return ScreenReaderUtils
     */
    public static ScreenReaderUtils getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from both constructing one.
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
     * On newer versions this is a single secure-settings key equal to 1; a missing key defaults to
     * 0, which means off.
     */
    private boolean getScreenReaderEnable() {
        boolean isScreenReaderEnable;
        if (isVersionBeforeEMUI10) {
            isScreenReaderEnable = getScreenReaderEnableBeforeEMUI10();
        } else {
            isScreenReaderEnable = Settings.Secure.getInt(context.getContentResolver(),
                    ACCESSIBILITY_SCREEN_READER_ENABLED, 0) == 1;
        }

        VideoKitLog.LOG.d(TAG, "get reader enable:" + isScreenReaderEnable);
        return isScreenReaderEnable;
    }

    /**
     * Requires the global accessibility flag to be 1. It also requires the enabled-services list
     * to contain either hard-coded component as a substring of its flattened form. A null list
     * means off.
     */
    private boolean getScreenReaderEnableBeforeEMUI10() {
        boolean isAccessibilityEnable = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
        if (!isAccessibilityEnable) {
            return false;
        }
        String accessibilityServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (accessibilityServices == null) {
            return false;
        }
        ComponentName tbName = new ComponentName("com.google.android.marvin.talkback",
                "com.google.android.marvin.talkback.TalkBackService");
        ComponentName srName = new ComponentName("com.bjbyhd.screenreader_huawei",
                "com.bjbyhd.screenreader_huawei.ScreenReaderService");
        boolean isTalkBackEnable = accessibilityServices.contains(tbName.flattenToString());
        boolean isScreenReaderEnable = accessibilityServices.contains(srName.flattenToString());
        return isTalkBackEnable || isScreenReaderEnable;
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept because this singleton lives for the whole process.
        this.context = context.getApplicationContext();
        // EMUI 版本号小于 21 视为 EMUI 10 之前的版本
        isVersionBeforeEMUI10 = EMUISupportUtil.getInstance().getEmuiVersion() < 21;
        observer = new ScreenReaderObserver(null);
        // After this single read, the cached flag changes only through ScreenReaderObserver.
        isScreenReaderEnable = getScreenReaderEnable();
        registerObserver();
    }

    private void registerObserver() {
        if (isVersionBeforeEMUI10) {
            registerObserverBeforeEMUI10();
        } else {
            context.getContentResolver().registerContentObserver(
                    Settings.Secure.getUriFor(ACCESSIBILITY_SCREEN_READER_ENABLED), false, observer);
        }
    }

    /**
     * Both keys feed the pre-EMUI 10 result, so a change to either one must trigger a recompute.
     */
    private void registerObserverBeforeEMUI10() {
        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED), false, observer);

        context.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, observer);
    }

    /**
     * isEnable
     *
     * @param context context
     * @return boolean
     */
    public boolean isEnable(Context context) {
        // A non-null stored context marks init as done. If init is passed null, it stays undone
        // and is retried on the next call.
        if (this.context == null) {
            init(context);
        }
        // For example, with a reader on and support unset, the result is true. Setting support to
        // true makes it false.
        return isScreenReaderEnable && !isSupportScreenReader;
    }

    public boolean isSupportScreenReader() {
        return isSupportScreenReader;
    }

    public void setSupportScreenReader(boolean supportScreenReader) {
        isSupportScreenReader = supportScreenReader;
    }

    private class ScreenReaderObserver extends ContentObserver {
        public ScreenReaderObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Any of the three watched URIs triggers a full recompute through
            // getScreenReaderEnable rather than a read of only the changed key.
            if (uri.equals(Settings.Secure.getUriFor(ACCESSIBILITY_SCREEN_READER_ENABLED))
                    || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED))
                    || uri.equals(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))) {
                VideoKitLog.LOG.d(TAG, "setting change");
                isScreenReaderEnable = getScreenReaderEnable();
            }
        }
    }
}
