/*
 * Chooses which reward event, share, browse, shortcut or recover, a game may offer and records
 * when one is used. getAwardPolicy loads the JSON policy through ClientPropertyDbManager, blocking
 * up to one second while nothing has been parsed yet and refreshing on a background thread
 * afterwards, then picks a per-country policy or the default. getAwardEventType runs the four
 * per-event checks against installed packages, the device check and AwardFrequencyControl, keeps
 * each passing config in a field, and returns the type with the highest priority. recordAwardEvent
 * then hands the matching limits to AwardFrequencyControl, reading the share config that
 * getAwardEventType stored.
 */
package com.huawei.quickgame.quickmodule.api.module.awardpolicy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.module.ad.AdAwardBiUtil;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.AwardEventConstants.EventType;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean.AwardPolicy;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean.Browse;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean.Recover;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean.Share;
import com.huawei.quickgame.quickmodule.api.module.awardpolicy.bean.Shortcut;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.huawei.quickgame.quickmodule.utils.PackageUtil;
import com.huawei.fastapp.utils.DeviceInfoUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 奖励事件配置获取类
 *
 */
public class AwardEventConfigManager {
    /**
     * Property key whose stored JSON holds the defaultAwardPolicy and customAwardPolicy sections;
     * both loaders in this class fetch it.
     */
    public static final String AD_REWARD_EVENT_CONFIG = "game.mge.awardpolicy";

    private static final String TAG = "AwardEventConfigManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AwardEventConfigManager sInstance;

    // 默认投放策略
    private volatile AwardPolicy defaultPolicy;

    // 自定义地区投放策略
    private Map<String, AwardPolicy> countryPolicy = Collections.synchronizedMap(new HashMap<>());

    /**
     * These four configs are overwritten by each getAwardEventType call that passes the global
     * limit check, with the config that passed its checks or null, and are read back by the
     * getters and by recordAwardEvent.
     */
    private Share share;

    private Browse browse;

    private Shortcut shortcut;

    private Recover recover;

    private AwardEventConfigManager() {}

    public static AwardEventConfigManager getInstance() {
        if (null == sInstance) {
            synchronized (AwardEventConfigManager.class) {
                if (null == sInstance) {
                    sInstance = new AwardEventConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The share case reads the share field, so it relies on an earlier getAwardEventType call
     * having found share available. Share, browse, shortcut and recover pass the policy-wide
     * limit, share also its own limit, while the two show types pass the limit of the policy's
     * browse or recover config.
     */
    public void recordAwardEvent(Context context, String packageName, String eventType, AwardPolicy awardPolicy) {
        switch (eventType) {
            case AwardEventConstants.EventType.AWARD_TYPE_SHARE:
                AwardFrequencyControl.getInstance(context).recordShareEvent(packageName, share.getLimit(),
                        awardPolicy.getLimit());
                break;
            case AwardEventConstants.EventType.AWARD_TYPE_BROWSE:
                AwardFrequencyControl.getInstance(context)
                        .recordBrowseEvent(packageName, awardPolicy.getLimit());
                break;
            case AwardEventConstants.EventType.AWARD_TYPE_ADD_SHORTCUT:
                AwardFrequencyControl.getInstance(context).recordAddShortcutEvent(packageName, awardPolicy.getLimit());
                break;
            case AwardEventConstants.EventType.AWARD_TYPE_RECOVER:
                AwardFrequencyControl.getInstance(context).recordRecoverEvent(packageName, awardPolicy.getLimit());
                break;
            case AwardEventConstants.EventType.AWARD_TYPE_BROWSE_SHOW:
                AwardFrequencyControl.getInstance(context).recordBrowseShowEvent(packageName,
                        awardPolicy.getAwardEvents().getBrowse().getLimit());
                break;
            case AwardEventConstants.EventType.AWARD_TYPE_RECOVER_SHOW:
                AwardFrequencyControl.getInstance(context).recordRecoverShowEvent(packageName,
                        awardPolicy.getAwardEvents().getRecover().getLimit());
                break;
            // Unknown types, including the invalid result of getAwardEventType, are only logged.
            default:
                FastLogUtils.iF(TAG, "invalid eventType is " + eventType);
        }
    }

    /**
     * 获取游戏投放奖励策略
     *
     * @param context context
     * @return AwardPolicy
     */
    public AwardPolicy getAwardPolicy(Context context) {
        // While no policy has been parsed the caller waits for the first load; once any policy
        // exists the cached one is used at once and a refresh runs in the background, so a changed
        // config shows up on a later call.
        if (defaultPolicy == null && countryPolicy.isEmpty()) {
            handleConfigSync(context);
        } else {
            handleConfigAsync(context);
        }
        String countryCode = AgreementStateManager.getInstance().getCountryCode();
        FastLogUtils.iF(TAG, "countryCode is " + countryCode);

        // A policy listed for the current country code wins, otherwise the default applies; with
        // customAwardPolicy naming one country plus a default, a device in any other country gets
        // the default.
        AwardPolicy policy = countryPolicy.get(countryCode);
        if (policy == null) {
            policy = defaultPolicy;
            FastLogUtils.iF(TAG, "use default policy ");
        }
        // With no usable policy, for example when the first load timed out or failed, all stored
        // frequency records are cleared and null is returned.
        if (policy == null) {
            FastLogUtils.iF(TAG, "awardPolicy invalid, clear prefs.");
            AwardFrequencyControl.getInstance(context).clearAllRecords();
        }
        return policy;
    }

    /**
     * Returns the key of the available event with the highest priority, or AWARD_TYPE_INVALID when
     * the policy-wide limit is reached or no event passes its checks.
     */
    public String getAwardEventType(AwardPolicy awardPolicy, Context context, String pkgName) {
        String awardType = EventType.AWARD_TYPE_INVALID;

        // This global check comes first, so when it fails the four event fields keep the values
        // from the previous call.
        boolean canObtainResult = AwardFrequencyControl.getInstance(context).canObtainAwardEvent(awardPolicy.getLimit());
        if (!canObtainResult) {
            return awardType;
        }

        share = getShareFromPolicy(awardPolicy, context, pkgName);
        browse = getBrowseFromPolicy(awardPolicy, context, pkgName);
        shortcut = getShortcutFromPolicy(awardPolicy, context, pkgName);
        recover = getRecoverFromPolicy(awardPolicy, context, pkgName);

        // Starting at -1 lets a priority of 0 qualify, and the strict comparisons make the earlier
        // type in the order share, browse, shortcut, recover win a tie: share 2, browse 2 and
        // recover 3 gives recover, while share 2 and browse 2 alone gives share.
        int maxPriority = -1;
        if ((share != null) && (share.getPriority() > maxPriority)) {
            maxPriority = share.getPriority();
            awardType = EventType.AWARD_TYPE_SHARE;
        }

        if ((browse != null) && (browse.getPriority() > maxPriority)) {
            maxPriority = browse.getPriority();
            awardType = EventType.AWARD_TYPE_BROWSE;
        }

        if ((shortcut != null) && (shortcut.getPriority() > maxPriority)) {
            maxPriority = shortcut.getPriority();
            awardType = EventType.AWARD_TYPE_ADD_SHORTCUT;
        }

        if ((recover != null) && (recover.getPriority() > maxPriority)) {
            awardType = EventType.AWARD_TYPE_RECOVER;
        }

        return awardType;
    }

    public Share getShare() {
        return share;
    }

    public Browse getBrowse() {
        return browse;
    }

    public Shortcut getShortcut() {
        return shortcut;
    }

    public Recover getRecover() {
        return recover;
    }

    /**
     * Share needs only a config with a non-negative priority and canObtainShareEvent allowing
     * packageName under the share limit.
     */
    private Share getShareFromPolicy(AwardPolicy awardPolicy, Context context, String packageName) {
        if ((awardPolicy == null) || (awardPolicy.getAwardEvents() == null)
                || (awardPolicy.getAwardEvents().getShare() == null)
                || (awardPolicy.getAwardEvents().getShare().getPriority() < 0)) {
            FastLogUtils.iF(TAG, "shareConfig is invalid.");
            return null;
        }
        boolean result =
                AwardFrequencyControl.getInstance(context).canObtainShareEvent(
                        packageName, awardPolicy.getAwardEvents().getShare().getLimit());
        if (!result) {
            FastLogUtils.iF(TAG, "awardEvent over maxTimes.");
            return null;
        }
        return awardPolicy.getAwardEvents().getShare();
    }

    /**
     * Browse also needs positive intervalDays and limit, and a target app on the device that
     * passes a region-dependent check before the frequency control is asked.
     */
    private Browse getBrowseFromPolicy(AwardPolicy awardPolicy, Context context, String packageName) {
        if ((awardPolicy == null) || (awardPolicy.getAwardEvents() == null)
                || (awardPolicy.getAwardEvents().getBrowse() == null)
                || (awardPolicy.getAwardEvents().getBrowse().getPriority() < 0)
                || (awardPolicy.getAwardEvents().getBrowse().getIntervalDays() <= 0)
                || (awardPolicy.getAwardEvents().getBrowse().getLimit() <= 0)) {
            FastLogUtils.iF(TAG, "getBrowseFromPolicy, browseConfig is invalid.");
            return null;
        }
        /// 浏览逻辑
        boolean isCN = AgreementStateManager.getInstance().isServiceCountryChina();
        // The region picks the target package; the minimum version is used only in the branch
        // outside China.
        String pkgName = AwardEventConstants.GAME_CENTER_PACKAGE_NAME;
        String miniVersion = AwardEventConstants.GAME_CENTER_MIN_VERSION;
        if (isCN) {
            pkgName = AwardEventConstants.MINI_GAMES_PACKAGE_NAME;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, so the
            // not-installed case normally ends in the catch block below, which also reports status
            // 0 in China.
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (null == pckInfo) {
                FastLogUtils.iF(TAG, "getBrowseFromPolicy, not installed packageName: " + pkgName);
                if (isCN) {
                    AdAwardBiUtil.reportPetalInstallStatus(context, "0");
                }
                return null;
            }
            // In China the app's apptype meta-data value is read: agdstub makes browse unavailable
            // and reports status 1, any other value reports status 2 and continues.
            if (isCN) {
                Bundle metaData = context.getPackageManager().getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA).metaData;
                String applyMissionAppType = metaData.getString("apptype");
                if (applyMissionAppType != null && applyMissionAppType.equals("agdstub")) {
                    FastLogUtils.iF(TAG, "getBrowseFromPolicy, stub packageName: " + pkgName);
                    AdAwardBiUtil.reportPetalInstallStatus(context, "1");
                    return null;
                } else {
                    AdAwardBiUtil.reportPetalInstallStatus(context, "2");
                }
            } else {
                // Outside China the installed version must be at least GAME_CENTER_MIN_VERSION,
                // and compareVersion returns a negative number when it is lower.
                if (compareVersion(pckInfo.versionName, miniVersion) < 0) {
                    String msg = "getBrowseFromPolicy, game center version: " + pckInfo.versionName +
                            ", need minVersion: " + miniVersion;
                    FastLogUtils.iF(TAG, msg);
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure in these lookups, including a missing metaData bundle, is treated as not
            // installed.
            FastLogUtils.iF(TAG, "getBrowseFromPolicy, package not installed: " + pkgName);
            if (isCN) {
                AdAwardBiUtil.reportPetalInstallStatus(context, "0");
            }
            return null;
        }

        // Only after the package checks pass is AwardFrequencyControl asked whether the interval
        // and limit allow another browse for packageName.
        boolean browseResult = AwardFrequencyControl.getInstance(context).canObtainBrowseEvent(
                awardPolicy.getAwardEvents().getBrowse().getIntervalDays(), packageName,
                awardPolicy.getAwardEvents().getBrowse().getLimit());
        if (!browseResult) {
            return null;
        }
        return awardPolicy.getAwardEvents().getBrowse();
    }

    /**
     * Shortcut needs a non-negative priority and positive intervalDays but no limit,
     * DeviceInfoUtil's device check, and canObtainAddShortcutEvent, which also receives the
     * context.
     */
    private Shortcut getShortcutFromPolicy(AwardPolicy awardPolicy, Context context, String packageName) {
        if ((awardPolicy == null) || (awardPolicy.getAwardEvents() == null)
                || (awardPolicy.getAwardEvents().getShortcut() == null)
                || (awardPolicy.getAwardEvents().getShortcut().getPriority() < 0)
                || (awardPolicy.getAwardEvents().getShortcut().getIntervalDays() <= 0)) {
            FastLogUtils.iF(TAG, "addShortcutConfig is invalid.");
            return null;
        }
        if (!DeviceInfoUtil.isHuaweiDevice()) {
            FastLogUtils.iF(TAG, "getShortcutFromPolicy, not huawei device, pkgName: " + packageName);
            return null;
        }
        boolean shortcutResult = AwardFrequencyControl.getInstance(context).canObtainAddShortcutEvent(
                awardPolicy.getAwardEvents().getShortcut().getIntervalDays(), context, packageName);
        if (!shortcutResult) {
            return null;
        }
        return awardPolicy.getAwardEvents().getShortcut();
    }

    /**
     * Recover is the reverse of browse for the target package: it is offered only when that
     * package is not installed, has a preinstall path, and the assistant package meets the
     * region's minimum version.
     */
    private Recover getRecoverFromPolicy(AwardPolicy awardPolicy, Context context, String packageName) {
        if ((awardPolicy == null) || (awardPolicy.getAwardEvents() == null)
                || (awardPolicy.getAwardEvents().getRecover() == null)
                || (awardPolicy.getAwardEvents().getRecover().getPriority() < 0)
                || (awardPolicy.getAwardEvents().getRecover().getIntervalDays() <= 0)
                || (awardPolicy.getAwardEvents().getRecover().getLimit() <= 0)) {
            FastLogUtils.iF(TAG, "getRecoverFromPolicy, recoverConfig is invalid.");
            return null;
        }
        if (!DeviceInfoUtil.isHuaweiDevice()) {
            FastLogUtils.iF(TAG, "getRecoverFromPolicy, not huawei device, pkgName: " + packageName);
            return null;
        }
        boolean isCN = AgreementStateManager.getInstance().isServiceCountryChina();
        String pkgName = AwardEventConstants.GAME_CENTER_PACKAGE_NAME;
        String miniVersion = AwardEventConstants.GAME_ASSISTANT_MIN_VERSION_FOR_GAMECENTER;
        if (isCN) {
            pkgName = AwardEventConstants.MINI_GAMES_PACKAGE_NAME;
            miniVersion = AwardEventConstants.GAME_ASSISTANT_MIN_VERSION_FOR_PETALLITEGAMES;
        }
        try {
            // Here an installed package ends the check, and the NameNotFoundException for a
            // missing package is the path that continues.
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            if (null != pckInfo) {
                FastLogUtils.iF(TAG, "getRecoverFromPolicy, package already installed: " + pkgName);
                return null;
            }
        } catch (Exception e) {
            FastLogUtils.iF(TAG, "getRecoverFromPolicy, package not installed: " + pkgName);
        }
        // 判断下载方式是否为预置
        try {
            PackageManager packageManager = context.getPackageManager();
            String preInstallPath = PackageUtil.getPreInstallPath(packageManager, pkgName);
            FastLogUtils.iF(TAG, "getRecoverFromPolicy, preInstallPath: " + preInstallPath);
            // A null or empty path from PackageUtil ends the check.
            if (TextUtils.isEmpty(preInstallPath)) {
                return null;
            }
            // A missing assistant package gives null, which must be checked here because
            // compareVersion treats a null side as equal.
            String gameAssistantVersion = getGameAssistantVersion(context);
            if (gameAssistantVersion == null || compareVersion(gameAssistantVersion, miniVersion) < 0) {
                FastLogUtils.iF(TAG, "getRecoverFromPolicy, game assistant version: " + gameAssistantVersion
                        + " need minVersion: " + miniVersion);
                return null;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getRecoverFromPolicy, gameAssistant version exception: " + e.getMessage());
            return null;
        }

        boolean recoverResult = AwardFrequencyControl.getInstance(context).canObtainRecoverEvent(
                awardPolicy.getAwardEvents().getRecover().getIntervalDays(), packageName,
                awardPolicy.getAwardEvents().getRecover().getLimit());
        if (!recoverResult) {
            return null;
        }
        return awardPolicy.getAwardEvents().getRecover();
    }

    private int compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return 0;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        int maxLength = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < maxLength; i++) {
            int part1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            int part2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;

            if (part1 != part2) {
                // Callers use only the sign of this result.
                return part1 - part2;
            }
        }

        return 0;
    }

    /**
     * Keeps only the digits of a part, so 300beta becomes 300 and a part with no digits counts as
     * 0; a digit run too long for an int makes Integer.parseInt throw NumberFormatException.
     */
    private int parseVersionPart(String part) {
        if (part == null || part.isEmpty()) {
            return 0;
        }
        String numericPart = part.replaceAll("[^0-9]", "");

        return numericPart.isEmpty() ? 0 : Integer.parseInt(numericPart);
    }

    /**
     * Returns the assistant package's versionName, or null when it is not installed or has no
     * version name.
     */
    private String getGameAssistantVersion(Context context) {
        try {
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(
                    AwardEventConstants.GAME_ASSISTANT_PACKAGE_NAME, 0);
            if ((pckInfo != null) && (pckInfo.versionName != null)) {
                return pckInfo.versionName;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getGameAssistantVersion exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Fetches the config on a new thread and waits at most 1000 ms for either callback; on timeout
     * the caller goes on with whatever was parsed so far and parseConfig may still run later on
     * the worker thread, while countDown in onFail keeps a failed fetch from using the full wait.
     */
    private void handleConfigSync(Context context) {
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            ClientPropertyDbManager.getPropertyByKey(context, AD_REWARD_EVENT_CONFIG,
                    new ClientPropertyDbManager.ClientPropertyDBCallback() {
                @Override
                public void onFail(String msg, int code) {
                    FastLogUtils.wF(TAG, "get config error code: " + code + " msg: " + msg);
                    latch.countDown();
                }
                @Override
                public void onSuccess(String value) {
                    parseConfig(value);
                    latch.countDown();
                }
            });
        }, "awardEventConfigProperty").start();

        try {
            boolean result = latch.await(1000, TimeUnit.MILLISECONDS);
            FastLogUtils.d(TAG, "getAwardEventConfig await result = " + result);
        } catch (InterruptedException e) {
            FastLogUtils.eF(TAG, "getAwardEventConfig interrupted.");
        }
    }

    /**
     * Same fetch without waiting, so its result only affects later getAwardPolicy calls.
     */
    private void handleConfigAsync(Context context) {
        new Thread(() -> {
            ClientPropertyDbManager.getPropertyByKey(context, AD_REWARD_EVENT_CONFIG,
                    new ClientPropertyDbManager.ClientPropertyDBCallback() {
                @Override
                public void onFail(String msg, int code) {
                    FastLogUtils.wF(TAG, "get config error code: " + code + " msg: " + msg);
                }
                @Override
                public void onSuccess(String value) {
                    parseConfig(value);
                }
            });
        }, "awardEventConfigProperty").start();
    }

    /**
     * Parses the two sections in separate try blocks, so a broken defaultAwardPolicy does not stop
     * the custom list and the reverse; defaultPolicy keeps its old value when its section fails,
     * and countryPolicy entries are only added or overwritten here, never removed.
     */
    private void parseConfig(String configValue) {
        FastLogUtils.iF(TAG, "get db config result: " + configValue);
        JSONObject configobject = JSON.parseObject(configValue);
        try {
            defaultPolicy = configobject.getJSONObject("defaultAwardPolicy").toJavaObject(AwardPolicy.class);
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException | NullPointerException e) {
            FastLogUtils.eF(TAG, "defaultAwardPolicy JsonParseException " + e.getMessage());
        }
        try {
            // Each customAwardPolicy item applies its awardPolicy to every country code in its
            // countryArray; a later item naming the same country replaces the earlier entry, and
            // an error partway keeps the entries already put.
            JSONArray customAwardPolicy = configobject.getJSONArray("customAwardPolicy");
            for (int i = 0; i < customAwardPolicy.size(); i++) {
                JSONObject customObj = customAwardPolicy.getJSONObject(i);
                JSONArray countryArray = customObj.getJSONArray("countryArray");
                for (int j = 0; j < countryArray.size(); j++) {
                    String county = countryArray.getString(j);
                    countryPolicy.put(county, customObj.getJSONObject("awardPolicy").toJavaObject(AwardPolicy.class));
                }
            }
        } catch (JSONException | com.alibaba.fastjson2.JSONException | ClassCastException | NullPointerException e) {
            FastLogUtils.eF(TAG, "customAwardPolicy JsonParseException " + e.getMessage());
        }
    }

}
