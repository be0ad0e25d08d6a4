/*
 * Reads and sets screen brightness on a 0 to 255 scale and fans out system brightness changes to
 * registered listeners. The static listener list and one shared ContentObserver are created lazily
 * by addListener. The observer watches the two settings URIs only while at least one listener is
 * registered: it is registered when the first listener arrives and unregistered when
 * removeListener takes out the last one. Window brightness (0 to 1) and the system setting (0 to
 * 255) are converted into each other here.
 */
package com.tortetia.litegames;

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
    private static volatile List<BrightnessUtils.BrightnessChangeListener> listeners;
    private static volatile ContentObserver observer = null;
    private static final Uri brightnessUri = Settings.System.getUriFor("screen_brightness");
    private static final Uri autoBrightnessUri = Settings.System.getUriFor("screen_auto_brightness_adj");

    public BrightnessUtils() {
    }

    public static int getSystemBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();

        int ret;
        try {
            ret = Settings.System.getInt(resolver, "screen_brightness");
        } catch (Exception e) {
            // Any failure to read the setting is reported as -1, outside the normal 0 to 255
            // range.
            ret = -1;
        }

        return ret;
    }

    public static float getCurrentBrightness(Activity activity) {
        float curBrightnessValue = activity.getWindow().getAttributes().screenBrightness;
        // A window value of -1 means the window does not override brightness, so the system
        // setting is used; otherwise the 0 to 1 value is scaled, so 0.5 gives 127.5.
        return FloatUtil.floatsEqual(curBrightnessValue, -1.0F) ?
                (float)getSystemBrightness(activity): curBrightnessValue * 255.0F;
    }

    public static void addListener(Context context, BrightnessUtils.BrightnessChangeListener listener) {
        if (BrightnessUtils.listeners == null) {
            BrightnessUtils.listeners = new ArrayList<>();
        }

        if (BrightnessUtils.observer == null) {
            // new Handler() binds to the calling thread's Looper, so the first addListener call
            // must come from a thread that has one; change callbacks then arrive on that thread.
            BrightnessUtils.observer = new ContentObserver(new Handler()) {
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    for(int i = 0; i < BrightnessUtils.listeners.size(); ++i) {
                        (BrightnessUtils.listeners.get(i)).onChange2(selfChange);
                    }
                }
            };
        }

        if (BrightnessUtils.listeners.size() == 0) {
            ContentResolver resolver = context.getContentResolver();
            // Unregistering first keeps the observer from being registered twice for the same URIs
            // when it is added again after the list emptied.
            resolver.unregisterContentObserver(BrightnessUtils.observer);
            resolver.registerContentObserver(brightnessUri, false, BrightnessUtils.observer);
            resolver.registerContentObserver(autoBrightnessUri, false, BrightnessUtils.observer);
        }

        BrightnessUtils.listeners.add(listener);
    }

    public static boolean setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness < 1) {
            brightness = 1;
        }

        brightness = brightness > 255 ? 255 : brightness;
        // Multiplying by about 1/255 maps the clamped 1 to 255 range onto 0 to 1: 0 becomes 1 and
        // about 0.0039, 128 gives about 0.502, and 300 becomes 255 and about 1.0.
        float screenBrightness = Float.valueOf((float)brightness) * 0.003921569F;
        lp.screenBrightness = screenBrightness;
        activity.getWindow().setAttributes(lp);
        return true;
    }

    public static void removeListener(Context context, BrightnessUtils.BrightnessChangeListener listener) {
        boolean result = listener != null && BrightnessUtils.listeners != null && BrightnessUtils.listeners.remove(listener);
        if (result) {
            if (BrightnessUtils.listeners.size() == 0) {
                if (BrightnessUtils.observer != null) {
                    context.getContentResolver().unregisterContentObserver(BrightnessUtils.observer);
                }
            }
        }
    }

    public interface BrightnessChangeListener {
        void onChange2(boolean selfChange);
    }
}
