/*
 * Singleton that decides which ad-free live-window entrances may be shown and hands the survivors
 * to a caller's AdConfigCallback. handleAdConfig resets all state, stores the callback, stops in
 * child mode, fixes today at local midnight, then loads per-key show records from AdDbManager.
 * Once those arrive, fetchAdEntranceConfig reads the "game.mge.adfree.livewindow.config" client
 * property and parses it with fastjson, and filterDetailConfigs keeps entries with a known key, an
 * open switch and a passed frequency check. Results reach the caller only through resultCallback.
 * Every run overwrites the same instance fields, and getJumpDeeplink later reads the config left
 * by the last successful parse.
 */
package com.huawei.quickgame.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickgame.ad.bean.AdEntranceConfig;
import com.huawei.quickgame.ad.bean.AdEntranceDetailConfig;
import com.huawei.quickgame.quickmodule.api.module.ad.AdDbManager;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.tortetia.litegames.Pair2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdConfigManager {
    /**
     * Only keys present here pass filterDetailConfigs; any other key in the fetched config is
     * dropped.
     */
    private static final Map<String, Integer> AD_TYPE_IDS = new HashMap<>();
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private static final String TAG = "AdConfigManager";
    /**
     * Holds the last parsed property. It is kept after filtering so that getJumpDeeplink can
     * search every entry, including ones filtered out.
     */
    private AdEntranceConfig adEntranceConfig;
    /**
     * Replaced by the filtered list on success and emptied by clearState.
     */
    private List<AdEntranceDetailConfig> detailConfigs = new ArrayList<>();
    /**
     * Per-key show records from AdDbManager. In each record, first is the last show date as
     * "yyyy/MM/dd" text, which canShowByFrequency parses.
     */
    private Map<String, Pair2<String, Integer>> showInfoMap = new HashMap<>();
    private AdEntranceCallImpl.AdConfigCallback resultCallback;
    /**
     * Local midnight of the current day. It is set at the start of handleAdConfig and set again
     * lazily in canShowByFrequency if that first attempt failed.
     */
    private Date today;

    static {
        AD_TYPE_IDS.put("adFreeSuccess", 1);
        AD_TYPE_IDS.put("mgUserAdFreeReminder", 2);
        AD_TYPE_IDS.put("nonMgUserAdFreeReminder", 3);
    }

    private AdConfigManager() {
    }

    /**
     * Truncating division of the absolute millisecond gap by 86,400,000 gives whole days. Both
     * dates fall on midnight, so two midnights three days apart yield 3. Because of abs, the
     * argument order does not matter.
     */
    private long daysBetween(Date startDate, Date endDate) {
        return Math.abs(endDate.getTime() - startDate.getTime()) / 86400000;
    }

    /**
     * Returns true when the key has no record, has a blank date, or was last shown at least
     * internalDays before today. An empty, non-numeric or non-positive interval, an unparsable
     * date, or any exception returns false. Example: with interval "3", a last show three days ago
     * gives daysBetween 3 >= 3, so true; two days ago gives 2 < 3, so false.
     */
    private boolean canShowByFrequency(String key, String internalDaysString) {
        FastLogUtils.iF(TAG, "canShowByFrequence start, key: " + key + "; value: " + internalDaysString);
        if (TextUtils.isEmpty(internalDaysString)) {
            FastLogUtils.eF(TAG, "canShowByFrequence frequencyControlValue null, key: " + key);
            return false;
        }
        try {
            int internalDays = Integer.parseInt(internalDaysString);
            if (internalDays <= 0) {
                FastLogUtils.iF(TAG, "canShowByFrequence invalid internalDays, key: " + key);
                return false;
            }
            // No record for this key counts as a first show and passes.
            Pair2<String, Integer> showInfo = this.showInfoMap.get(key);
            if (showInfo == null) {
                FastLogUtils.iF(TAG, "canShowByFrequence first show, key: " + key);
                return true;
            }
            String lastShowDateString = showInfo.first;
            // A record whose date is null or blank is also treated as never shown and passes.
            if (lastShowDateString != null && !lastShowDateString.trim().isEmpty()) {
                Date lastShowDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse(lastShowDateString);
                if (lastShowDate == null) {
                    FastLogUtils.eF(TAG, "canShowByFrequence parse lastShowDate null. key: " + key + "; lastShowDate: " + lastShowDateString);
                    return false;
                }
                FastLogUtils.iF(TAG, "canShowByFrequence lastDate: " + lastShowDate);
                if (this.today == null) {
                    Calendar calendar = Calendar.getInstance();
                    clearTimeOfDay(calendar);
                    this.today = calendar.getTime();
                }
                long daysBetween = daysBetween(lastShowDate, this.today);
                FastLogUtils.iF(TAG, "canShowByFrequence daysBetween: " + daysBetween);
                if (daysBetween >= ((long) internalDays)) {
                    return true;
                }
                return false;
            }
            FastLogUtils.iF(TAG, "canShowByFrequence empty lastShowDate, show first. key: " + key);
            return true;
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "canShowByFrequence catch error: " + e.getMessage() + " key: " + key);
            return false;
        }
    }

    /**
     * Runs at the start of every handleAdConfig so that records, config and callback from an
     * earlier run cannot leak into this one.
     */
    private void clearState() {
        this.today = null;
        this.resultCallback = null;
        this.adEntranceConfig = null;
        this.showInfoMap.clear();
        this.detailConfigs.clear();
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs only after showInfoMap and adEntranceConfig are set. Null entries, empty or unknown
     * keys and closed switches are skipped. An empty result calls onFail; otherwise the list
     * replaces detailConfigs and is passed to onSuccess.
     */
    private void filterDetailConfigs() {
        if (this.adEntranceConfig == null) {
            FastLogUtils.eF(TAG, "empty mAdEntranceConfig.");
            this.resultCallback.onFail();
            return;
        }
        List<AdEntranceDetailConfig> finalDetailConfigs = new ArrayList<>();
        for (AdEntranceDetailConfig detailConfig : this.adEntranceConfig.getLiveWindowList()) {
            if (detailConfig == null) {
                FastLogUtils.wF(TAG, "empty detailConfig.");
            } else {
                String key = detailConfig.getKey();
                FastLogUtils.iF(TAG, "handle ad config, key: " + key);
                if (TextUtils.isEmpty(key) || !AD_TYPE_IDS.containsKey(key)) {
                    FastLogUtils.wF(TAG, "invalid key: " + key);
                } else if (!detailConfig.getLiveWindowSwitch()) {
                    FastLogUtils.wF(TAG, "liveWindowSwitch closed, key: " + key);
                } else if (!"DAYS_BETWEEN_EACH_DISPLAY_FORUSER".equals(detailConfig.getFrequencyControlType()) || canShowByFrequency(key, detailConfig.getFrequencyControlValue())) {
                    finalDetailConfigs.add(detailConfig);
                } else {
                    FastLogUtils.wF(TAG, "can not show by frequence, key: " + key);
                }
            }
        }
        if (CollectionUtil.isEmpty(finalDetailConfigs)) {
            FastLogUtils.wF(TAG, "no ad can show.");
            this.resultCallback.onFail();
            return;
        }
        this.detailConfigs = finalDetailConfigs;
        this.resultCallback.onSuccess(finalDetailConfigs);
    }

    /**
     * Second asynchronous step, reached only after the show records have loaded. Empty property
     * text, a null parse result, an empty live window list or a parse exception all end in onFail.
     * Only a usable config reaches filterDetailConfigs.
     */
    private void fetchAdEntranceConfig(final Context context) {
        ClientPropertyDbManager.getPropertyByKey(context, "game.mge.adfree.livewindow.config", new ClientPropertyDbManager.ClientPropertyDBCallback() {

            @Override // com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager.ClientPropertyDBCallback
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    FastLogUtils.eF(AdConfigManager.TAG, "handleClientProperty result null");
                    AdConfigManager.this.resultCallback.onFail();
                    return;
                }
                try {
                    AdEntranceConfig adEntranceConfig = JSON.parseObject(result, AdEntranceConfig.class);
                    if (adEntranceConfig == null || CollectionUtil.isEmpty(adEntranceConfig.getLiveWindowList())) {
                        FastLogUtils.eF(AdConfigManager.TAG, "handleClientProperty adEntranceConfig null");
                        AdConfigManager.this.resultCallback.onFail();
                        return;
                    }
                    // Stored before filtering so that getJumpDeeplink can still see the full list.
                    AdConfigManager.this.adEntranceConfig = adEntranceConfig;
                    AdConfigManager.this.filterDetailConfigs();
                } catch (Exception e) {
                    FastLogUtils.eF(AdConfigManager.TAG, "handleClientProperty parse data exception: " + e.getMessage());
                    AdConfigManager.this.resultCallback.onFail();
                }
            }

            @Override // com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager.ClientPropertyDBCallback
            public void onFail(String errMsg, int errCode) {
                FastLogUtils.eF(AdConfigManager.TAG, "handleClientProperty catch error: " + errMsg);
                AdConfigManager.this.resultCallback.onFail();
            }
        });
    }

    /**
     * Field indices 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing
     * them moves the calendar to local midnight, so day differences come out whole.
     */
    private static void clearTimeOfDay(Calendar calendar) {
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
    }

    /**
     * Returns the deeplink of the first entry in the full, unfiltered live window list whose key
     * matches. Returns "" when nothing has been parsed yet or no key matches; AdEntranceView then
     * falls back to its built-in deeplinks.
     */
    public String getJumpDeeplink(String key) {
        AdEntranceConfig entranceConfig = this.adEntranceConfig;
        if (entranceConfig == null) {
            FastLogUtils.iF(TAG, "getJumpDeepLink, mAdEntranceConfig null.");
            return "";
        }
        for (AdEntranceDetailConfig detailConfig : entranceConfig.getLiveWindowList()) {
            if (key.equals(detailConfig.getKey())) {
                return detailConfig.getJumpDeeplink();
            }
        }
        return "";
    }

    /**
     * Fixed order: reset, store the callback, check child mode, compute today, load show records,
     * then fetch and filter the config. The callback must be non-null, because the child-mode path
     * and every later failure path call it. A failure while computing today is only logged, since
     * canShowByFrequency computes it again.
     */
    public void handleAdConfig(final Context context, AdEntranceCallImpl.AdConfigCallback callback) {
        FastLogUtils.iF(TAG, "handleAdConfig start.");
        clearState();
        this.resultCallback = callback;
        if (RunModeManager.getInstance().isChildMode()) {
            FastLogUtils.eF(TAG, "handleAdConfig, child mode no support.");
            this.resultCallback.onFail();
            return;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            clearTimeOfDay(calendar);
            this.today = calendar.getTime();
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "handleAdConfig, init today error: " + e.getMessage());
        }
        AdDbManager.getShowInfo(context, new AdDbManager.AdInfoDBCallback() {

            @Override // com.huawei.quickgame.quickmodule.api.module.ad.AdDbManager.AdInfoDBCallback
            public void onSuccess(Map<String, Pair2<String, Integer>> map) {
                // A null map fails the run; it is not treated as an empty history.
                if (map == null) {
                    FastLogUtils.eF(AdConfigManager.TAG, "db getShowInfo, null map.");
                    AdConfigManager.this.resultCallback.onFail();
                    return;
                }
                AdConfigManager.this.showInfoMap = map;
                AdConfigManager.this.fetchAdEntranceConfig(context);
            }

            @Override // com.huawei.quickgame.quickmodule.api.module.ad.AdDbManager.AdInfoDBCallback
            public void onFail(String errMsg, int errCode) {
                FastLogUtils.eF(AdConfigManager.TAG, "db getShowInfo catch error: " + errMsg);
                AdConfigManager.this.resultCallback.onFail();
            }
        });
    }
}
