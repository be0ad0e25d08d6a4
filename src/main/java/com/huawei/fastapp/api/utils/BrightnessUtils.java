/*
 * Reads and sets one activity window's screen brightness on a 0-255 scale and watches the system
 * brightness settings for changes. A window brightness of -1 means the window follows the system,
 * so reads fall back to the system setting. One shared ContentObserver is registered on two
 * settings URIs when the first BrightnessObserver is added. It is unregistered when the list
 * empties and fans each change out to every observer.
 */
package com.huawei.fastapp.api.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.huawei.quickapp.framework.dom.flex.FloatUtil;

import java.util.ArrayList;
import java.util.List;

public class BrightnessUtils {
    public static final int BRIGHTNESS_AUTO = -1;
    public static final int MODE_MANUAL = 0;
    public static final int MODE_AUTO = 1;
    public static final int MODE_AUTO_DEFAULT = 1;
    public static final int MAX_BRIGHTNESS = 255;
    private static final Uri BRIGHTNESS_URI = Settings.System.getUriFor("screen_brightness");
    private static final Uri AUTO_BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    private static volatile List<BrightnessObserver> observers;
    private static volatile ContentObserver contentObserver;

    public static float getBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // E.g. a window value of 0.5 returns 127.5, while -1 returns the system setting instead.
        if (FloatUtil.floatsEqual(brightness, BRIGHTNESS_AUTO)) {
            return getSystemBrightness(activity);
        }
        return brightness * MAX_BRIGHTNESS;
    }

    public static boolean setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamps to 1..255, so 0 or a negative value becomes 1 rather than 0, and 300 becomes 255.
        if (brightness <= 0) {
            brightness = 1;
        } else if (brightness > MAX_BRIGHTNESS) {
            brightness = MAX_BRIGHTNESS;
        }
        // The factor is about 1/255, so 255 maps to about 1.0 and 128 to about 0.502, within the
        // window's 0..1 range.
        params.screenBrightness = brightness * 0.003921569F;
        activity.getWindow().setAttributes(params);
        // Returns true on every path.
        return true;
    }

    public static int getBrightnessMode(Activity activity) {
        float screenBrightness = activity.getWindow().getAttributes().screenBrightness;
        // Reports auto only when this window has no override; the system's automatic brightness
        // setting is not read.
        if (FloatUtil.floatsEqual(screenBrightness, BRIGHTNESS_AUTO)) {
            return MODE_AUTO;
        }
        return MODE_MANUAL;
    }

    public static int getSystemBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        int brightness = BRIGHTNESS_AUTO;
        try {
            // Returns -1 (BRIGHTNESS_AUTO) if the setting cannot be read.
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            //ignore
        }
        return brightness;
    }

    public static void addObserver(Context context, BrightnessObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (contentObserver == null) {
            // new Handler() binds to the calling thread's looper, so the first caller's thread
            // must have one, and change notifications arrive there.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    for (int i = 0; i < observers.size(); i++) {
                        observers.get(i).onBrightnessChanged(selfChange);
                    }
                }
            };
        }
        // Registering only when the list is empty ties the system registration to the first
        // observer. The preceding unregister keeps the shared observer from being registered
        // twice.
        if (observers.size() == 0) {
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(contentObserver);
            resolver.registerContentObserver(BRIGHTNESS_URI, false,
                    contentObserver);
            resolver.registerContentObserver(AUTO_BRIGHTNESS_ADJ_URI, false,
                    contentObserver);
        }
        observers.add(observer);
    }

    public static void removeObserver(Context context, BrightnessObserver observer) {
        if (observer == null || observers == null) {
            return;
        }
        // Unregisters only when this call removed the last observer. Removing an observer not in
        // the list changes nothing.
        if (observers.remove(observer) && observers.size() == 0) {
            if (contentObserver != null) {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        }
    }

    public static void removeAllObservers(Context context) {
        if (observers != null) {
            observers.clear();
            if (contentObserver != null) {
                context.getContentResolver().unregisterContentObserver(contentObserver);
            }
        }
    }

    public interface BrightnessObserver {
        /**
         * 亮度改变
         *
         * @param selfChange 是否为本身改变
         */
        void onBrightnessChanged(boolean selfChange);
    }
}
