// Stand-in for the cocos game engine's Cocos2dxHelper (org.cocos2dx.lib, obfuscated member names
// kept as the callers use them): the engine's static access to the running game (its activity and
// Cocos2dxActivity), the GL thread, battery state from the sticky battery broadcast, and the
// device locale. The engine itself is not rebuilt; the listeners it would call from native code are
// only kept.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import java.util.Locale;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";

    /** Engine version that the game's system info reports. */
    private static final String VERSION = "1.1.21";

    /** Keeps the battery level and charging state from the battery broadcasts. */
    public static final BatteryReceiver n = new BatteryReceiver();

    private static Activity activity;

    private static Cocos2dxActivity cocos2dxActivity;

    private static O0000000 endApplicationListener;

    private static O000000000 gameInfoListener;

    /** Told when the game ends its application. */
    public interface O0000000 {
    }

    /** Battery broadcast receiver; {@link #a(Intent)} takes a battery status intent. */
    public static final class BatteryReceiver extends BroadcastReceiver {
        private volatile float level;
        private volatile boolean charging;

        @Override
        public void onReceive(Context context, Intent intent) {
            a(intent);
        }

        public void a(Intent intent) {
            if (intent == null) {
                return;
            }
            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (current >= 0 && scale > 0) {
                level = current / (float) scale;
            }
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
    }

    public static void init(Activity gameActivity, Cocos2dxActivity game) {
        activity = gameActivity;
        cocos2dxActivity = game;
        if (Cocos2dxActivity.o == null) {
            Cocos2dxActivity.o = gameActivity;
        }
    }

    /** Forgets the game when it ends. */
    static void a(Cocos2dxActivity game) {
        if (cocos2dxActivity == game) {
            cocos2dxActivity = null;
        }
    }

    /** Sets the activity that hosts the game's windows and dialogs. */
    public static void setHostActivity(Activity hostActivity) {
        Cocos2dxActivity.o = hostActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The activity the game runs in, where permission requests are answered. */
    public static Activity getGameActivity() {
        return Cocos2dxActivity.q;
    }

    public static Cocos2dxActivity getCocos2dxActivity() {
        return cocos2dxActivity;
    }

    public static void runOnGLThread(Runnable job) {
        Cocos2dxActivity game = cocos2dxActivity;
        if (game == null) {
            Log.w(TAG, "no game running, job dropped");
            return;
        }
        game.a(job);
    }

    public static void setEndApplicationListener(O0000000 listener) {
        endApplicationListener = listener;
    }

    public static void setOnGameInfoUpdatedListener(O000000000 listener) {
        gameInfoListener = listener;
    }

    /** Battery level from 0 to 1, 0 before any battery broadcast came. */
    public static float getBatteryLevel() {
        return n.level;
    }

    public static boolean isCharging() {
        return n.charging;
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCurrentScript() {
        return Locale.getDefault().getScript();
    }

    public static String getVersion() {
        return VERSION;
    }
}
