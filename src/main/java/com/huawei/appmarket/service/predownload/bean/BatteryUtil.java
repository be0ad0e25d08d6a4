/*
 * Reads the current battery state from the sticky battery-changed broadcast and reports either
 * charging or, when not charging, the charge as a percentage. If registration throws
 * SecurityException the result is marked as charging, so the level stays unread.
 */
package com.huawei.appmarket.service.predownload.bean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 获取电池状态工具类
 *
 */
public abstract class BatteryUtil {

    private static final String TAG = "BatteryUtil";

    /**
     * 获取电池状态
     *
     * @param context 上下文
     * @return 电池状态
     */
    public static BatteryStatus getBattery(Context context) {
        BatteryStatus batteryStatus = new BatteryStatus();
        try {
            // A null receiver only returns the last sticky broadcast, so nothing stays registered
            // and no unregister is needed.
            Intent batteryIntent = context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            SafeIntent safeIntent = new SafeIntent(batteryIntent);
            int status = safeIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Full counts as charging too; in that branch batteryLevel is not computed and keeps
            // its default.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL) {
                batteryStatus.isCharge = true;
            } else {
                batteryStatus.isCharge = false;
                // 当前电量
                int level = safeIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // 电池电量最大值
                int scale = safeIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                // Integer percentage, for example level 45 on scale 50 gives 45 * 100 / 50 = 90;
                // missing extras fall back to 0 and 100, giving 0.
                batteryStatus.batteryLevel = level * 100 / scale;
            }
            // 防止注册广播接口抛异常
        } catch (SecurityException exp) {
            HiAppLog.e(TAG, "register battery changed broadcast exception,e: " + exp.toString()
                + ",and ignore the battery status...");

            // 注册广播接口异常时，忽略电量判断
            batteryStatus.isCharge = true;
        }

        HiAppLog.i(TAG, "get battery:" + batteryStatus.toString());
        return batteryStatus;
    }

}
