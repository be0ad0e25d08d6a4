/*
 * Decides whether to fetch the config, at most about once a day going by a stored timestamp, and
 * hands the fetch to a background executor. A run of gates ends the call silently unless every one
 * passes; then the stored check time is compared with now, overwritten when a fetch is due, and
 * passed to the task so a failure can restore it.
 */
package com.huawei.fastapp.app.webpagejump;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.GameServiceFacade;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;

/**
 * 更新网页跳转配置
 */
public class WebPageJumpConfigUpdater {

    /**
     * 检查配置更新
     *
     * @param context Context
     * @param afterError 是否为出错后的重试，为 true 时忽略时间间隔
     */
    public static void checkConfigUpdate(Context context, boolean afterError) {
        if (QAEnvironment.isApkLoader()) {
            return;
        }
        if (isSetupIncomplete(context)) {
            return;
        }
        if (HostUtil.isHostAppTypeSet()) {
            return;
        }
        if (!AgreementUtil.instance.isChinaCountry()) {
            return;
        }
        if (!AgreementUtil.instance.isChineseLocale()) {
            return;
        }
        if (!GameServiceFacade.isEnabled()) {
            return;
        }
        boolean isOverTime = false;
        // -1 means no check has been stored yet, which always triggers a fetch.
        long beforeTimeMillis = FastAppPreferences.getInstance(context).getLong("checktime_webpage_jump_config", -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (-1 == beforeTimeMillis) {
            isOverTime = true;
        } else {
            // Example: stored 10:00 and now 15:00 the next day gives 29 hours, over the 86,400,000
            // ms day, so a fetch runs; now 15:00 the same day gives 5 hours and no fetch unless
            // afterError.
            long timeInterval = currentTimeMillis - beforeTimeMillis;
            // 超过一天、时间回拨或出错重试时都需要更新
            if (timeInterval > 86400000L
                    || timeInterval <= 0 || afterError) {
                isOverTime = true;
            }
        }
        if (isOverTime) {
            // Written before the task runs so other calls within the day skip; the failure
            // callback puts the previous value back.
            FastAppPreferences.getInstance(context)
                    .putLong("checktime_webpage_jump_config", currentTimeMillis);
        }
        FastLogUtils.d("WebPageJumpConfigUpdate", "checkConfigUpdate isOverTime=" + isOverTime + ",beforeTimeMillis:"
                + beforeTimeMillis + ",currentTimeMillis:" + currentTimeMillis);
        if (isOverTime) {
            ConfigUpdateTask configUpdateTask = new ConfigUpdateTask(context, beforeTimeMillis, afterError);
            BiReportManager.getInstance().submit(configUpdateTask);
        }
    }

    private static boolean isDeviceProvisioned(@NonNull Context context) {
        ContentResolver provisionResolver = context.getContentResolver();
        String globalDeviceProvisioned = Settings.Global.DEVICE_PROVISIONED;
        int def = 0;
        // Only a stored value of exactly 1 counts as provisioned; a missing setting falls back to
        // 0.
        return Settings.Global.getInt(provisionResolver, globalDeviceProvisioned, def) == 1;
    }

    public static boolean isSetupIncomplete(@NonNull Context context) {
        return !isDeviceProvisioned(context);
    }


}
