/*
 * Decides whether the supported-country list and the whitelist are due for a refresh and starts
 * the refresh when they are. Both checks skip all work in the same cases: running as the APK
 * loader, incomplete setup, a set host app type, or no country. Whether a check is due comes from
 * isCheckOvertime against a stored timestamp per key; this class only reads those timestamps, and
 * the whitelist one is written by WhitelistCallback on success.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.management.bean.SupportCountry;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportManager;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.GameServiceFacade;
import com.tortetia.litegames.PreferenceProvider;

import java.util.concurrent.CountDownLatch;

public class UpdateChecker {
    public static void checkSupportCountryList(Context context, boolean forceUpdate){
        if (QAEnvironment.isApkLoader()) {
            return;
        }
        if (GameServiceFacade.isSetupIncomplete(context)) {
            return;
        }

        if (HostUtil.isHostAppTypeSet()) {
            return;
        }
        String country = AgreementUtil.instance.getCountry();
        if (null == country || TextUtils.isEmpty(country)) {
            return;
        }
        boolean isOvertime = isCheckOvertime(context, "checktime_supportCountry", forceUpdate);
        FastLogUtils.iF("CheckUpdate", "checkSupportCountryListUpdate isOvertime=" + isOvertime);
        if (isOvertime){
            SupportCountry sc = new SupportCountry(context);
            FastLogUtils.d("CheckUpdate", "---requestSupportCountryList---in---checkSupportCountryListUpdate()---");
            sc.refresh();
        }
    }

    /**
     * latch may be null. None of the early returns counts it down; WhitelistCallback does once the
     * request, with its one retry, has ended.
     */
    public static void checkWhitelist(Context context, boolean forceUpdate,  CountDownLatch latch) {
        if (QAEnvironment.isApkLoader()) {
            return;
        }

        if (GameServiceFacade.isSetupIncomplete(context)) {
            return;
        }

        if(HostUtil.isHostAppTypeSet()){
            return;
        }
        String country = AgreementUtil.instance.getCountry();
        if (null == country || TextUtils.isEmpty(country)) {
            return;
        }

        boolean isOvertime = isCheckOvertime(context, "checktime_withelist", forceUpdate);
        FastLogUtils.d("CheckUpdate","checkWhitelistUpdate isOevrtime=" + isOvertime);
        // When the check is not due, no task is created and the latch is not counted down here
        // either. The task runs on the BiReportManager executor.
        if (isOvertime){
            WhitelistUpdateTask task = new WhitelistUpdateTask(context, latch, forceUpdate);
            BiReportManager.getInstance().execute(task);
        }
    }

    // True when never checked, last check older than one day, or forced.
    public static boolean isCheckOvertime(Context context, String keyOverTime, boolean forceUpdate) {
        long checktime = PreferenceProvider.getInstance(context).getLong(keyOverTime, -1L);
        long timeNow = System.currentTimeMillis();
        // Math.abs makes a stored time more than a day in the future due as well: one stored 25
        // hours ahead of now gives a difference above 86400000 and returns true, while one 2 hours
        // old returns false unless forced.
        boolean mustUpdate = -1L == checktime ||  (Math.abs(timeNow - checktime) > 86400000L) || forceUpdate;
        return mustUpdate;
    }
}
