/*
 * Exits the app whenever the overall youth-mode switch or the LiteGames youth-mode switch in
 * secure settings changes. registerObservers attaches one shared observer to both settings URIs.
 * The observer checks which URI changed and calls AppExitUtils.exit for either of the two.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appmarket.service.globe.util.AppExitUtils;

public class YouthModeManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One static observer serves both URIs, and its main-looper handler makes onChange run on the
     * main thread.
     */
    private static final YouthModeChangeObserver youthModeObserver = new YouthModeChangeObserver(mainHandler);

    private YouthModeManager() {
    }

    public static YouthModeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on first getInstance.
     */
    private static final class InstanceHolder {
        private static final YouthModeManager INSTANCE = new YouthModeManager();
    }

    /**
     * Passing false means only the exact setting URI triggers the observer, not descendant URIs.
     * Each call registers the same observer again.
     */
    public void registerObservers(@NonNull Context context) {
        // 监听青少年模式总开关及小游戏青少年模式开关的变化
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("is_youth_can_open"),
                false, youthModeObserver);

        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("parentcontrol_litegames"),
                false, youthModeObserver);
    }

    private static final class YouthModeChangeObserver extends ContentObserver {

        public YouthModeChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            // A null uri gives no way to tell which switch changed, so the change is logged and
            // ignored.
            if (uri == null) {
                AppLogger2.logWarning("YouthModeChangeObserver", "uri is null, return");
                return;
            }
            // Rebuilt on each change and compared by equals, so matching depends on the setting
            // name and not on object identity.
            Uri totalSwitchUri = Settings.Secure.getUriFor("is_youth_can_open");
            Uri youthModeUri = Settings.Secure.getUriFor("parentcontrol_litegames");
            // Either switch leads to the same AppExitUtils.exit() call; any other uri is ignored.
            if (uri.equals(totalSwitchUri)) {
                AppLogger2.logInfo("YouthModeChangeObserver", "youth mode total switch status changed, exit app");
                AppExitUtils.exit();
            } else if (uri.equals(youthModeUri)) {
                AppLogger2.logInfo("YouthModeChangeObserver", "LiteGames youth mode switch status changed, exit app");
                AppExitUtils.exit();
            }
        }
    }
}
