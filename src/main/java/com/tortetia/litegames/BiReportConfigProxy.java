/*
 * Fills a BiConfig with device and reporting settings, but only after the user has agreed to the
 * agreement that QuickGameApi returns. updateConfig is the single entry point. It checks the
 * agreement, loads the device settings once, applies the report level and then, when needed, sets
 * the collect app id. The agreement, settings, OAID and last service country are cached across
 * calls. A failed agreement check clears the settings and the cached country, so a later agreed
 * call starts over.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.api.AgreementParam;
import com.huawei.quickgame.api.DeviceInfoProvider;
import com.huawei.quickgame.api.QuickGameApi;
import com.huawei.quickgame.bireport.api.BiConfig;
import com.huawei.quickgame.bireport.api.BiConfigProxy;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.DfxHelper;

public class BiReportConfigProxy implements BiConfigProxy {
    private String lastServiceCountry;
    /**
     * Fetched lazily and kept once non-null, so later checks only re-read isAgreed on the same
     * object.
     */
    private volatile AgreementParam agreementParam = null;
    private volatile DeviceInfoProvider reportSettings = null;
    /**
     * Cached after the first non-empty value, so later loads reuse it instead of reading the
     * provider again.
     */
    private String oaid;

    /**
     * 初始化后，并且用户必须同意FA用户协议之后，BI才会开始上报
     * 非FA用户协议同意时，不上报BI信息
     */
    private boolean checkAgreement(@NonNull BiConfig config) {
        if (agreementParam == null) {
            agreementParam = QuickGameApi.getInstance().getAgreementParam();
        }
        if (agreementParam != null && agreementParam.isAgreed()) {
            return true;
        }
        FastLogUtils.w("BiConfigProxyImpl", "agreementParam invalid, check agreement failed");
        //用户不允许采集时，需清除掉设备信息
        config.reset();
        reportSettings = null;
        lastServiceCountry = "";
        return false;
    }

    @Nullable
    private DeviceInfoProvider loadReportSettings(@NonNull BiConfig config) {
        // When the provider is unavailable, this returns null without touching config.
        // updateConfig then stores null and tries again on its next call.
        DeviceInfoProvider biReportSettings = QuickGameApi.getInstance().getReportSettings();
        if (biReportSettings == null) {
            FastLogUtils.w("BiConfigProxyImpl", "createBIReportSettings failed");
            return null;
        }
        config.setDeviceId(biReportSettings.getHandsetManufacturer());
        config.setUuid(biReportSettings.getHansetBrandId());
        config.setAppVersion(biReportSettings.getAppBrandId());
        config.setAppCode(biReportSettings.getAutoModel());
        if (TextUtils.isEmpty(oaid)) {
            oaid = biReportSettings.getOAID();
        }
        config.setChannelId(oaid);
        String userId = AgreementStateManager.getInstance().getAccountUserId();
        config.setSessionId(userId);
        return biReportSettings;
    }

    private void applyCollectUrl(Application application, @NonNull BiConfig config) {
        String serviceCountry = AgreementStateManager.getInstance().getServiceCountry();
        // An update is needed when the config has no app id yet or the service country differs
        // from the last one applied. For example, an app id that is set with the country unchanged
        // from A to A returns early.
        boolean needUpdate = !(!TextUtils.isEmpty(config.getAppId()) && TextUtils.equals(lastServiceCountry, serviceCountry));
        if (!needUpdate) {
            return;
        }
        if (reportSettings != null) {
            FastLogUtils.i("BiConfigProxyImpl", "set config collect url");
            config.setAppId(reportSettings.getUniqueKey(application));
            // The country is recorded only after the app id is set, so a missing provider leaves
            // the next call to retry.
            lastServiceCountry = serviceCountry;
        } else {
            FastLogUtils.w("BiConfigProxyImpl", "bi report setting is null, set config collect url failed");
        }
    }

    private void applyReportLevel(Application application, @NonNull BiConfig config) {
        if (reportSettings == null) {
            FastLogUtils.w("BiConfigProxyImpl", "BiReportSettings == null, refresh report level failed");
            return;
        }
        int oldLevel = config.getReportLevel();
        int reportLevel = this.reportSettings.getReportLevel(application);
        config.setReportLevel(reportLevel);
        // The uuid is injected only at level 3 and cleared for every other level, so moving off
        // level 3 removes it.
        if (reportLevel == 3) {
            BiHelper.injectUuid();
        } else {
            BiHelper.clearUuid();
        }

        // A changed level clears DfxHelper's cached unique id so it is not reused across levels.
        if (oldLevel != reportLevel) {
            DfxHelper.clearUniqueIdCache();
        }

        config.setPackageName(reportSettings.getImei(application));
        config.setVersionName(reportSettings.getUdid(application));
    }

    /**
     * Synchronized so that concurrent callers do not interleave the reset, load and apply steps on
     * the shared fields.
     */
    @Override
    public synchronized void updateConfig(BiConfig config) {
        Application application = QuickGameApi.getInstance().getApplication();
        if (application == null) {
            FastLogUtils.w("BiConfigProxyImpl", "application == null");
            return;
        }
        if (config == null) {
            FastLogUtils.w("BiConfigProxyImpl", "config == null");
            return;
        }

        if (!checkAgreement(config)) {
            //没同意FA用户协议，不需要报备
            FastLogUtils.w("BiConfigProxyImpl", "check agreement failed");
            return;
        }
        if (reportSettings == null) {
            reportSettings = loadReportSettings(config);
        }
        // Both steps log and skip when reportSettings is still null, leaving config as
        // loadReportSettings left it.
        applyReportLevel(application, config);
        applyCollectUrl(application, config);
    }
}
