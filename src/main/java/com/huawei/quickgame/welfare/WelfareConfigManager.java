/*
 * Decides whether the welfare resident entrance may be shown for the current host, and which
 * reminder badges to report in display order. handleResidentEntrance resets the shared instance's
 * state and stores the listener. It then checks the context, child mode and service country, loads
 * a JSON configuration from the client property store, and tests its global switch and host
 * whitelist. The parsed config drives handleTabConfig, which fills tabs, and then the two coupon
 * checks, which read tabs. After welfare data refreshes and the resident callback fires,
 * handleDetailConfig walks the reminder list one entry at a time, sometimes waiting on a database
 * count, and handleShowList sorts what survives and reports it through the stored callback.
 */
package com.huawei.quickgame.welfare;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.huawei.quickgame.quickmodule.api.module.welfare.WelfareEntranceDbManager;
import com.huawei.quickgame.welfare.WelfareConstants.FrequencyControlTypes;
import com.huawei.quickgame.welfare.WelfareConstants.ReminderKeys;
import com.huawei.quickgame.welfare.WelfareConstants.TabNames;
import com.huawei.quickgame.welfare.bean.LiveWindowConfig;
import com.huawei.quickgame.welfare.bean.LiveWindowDetailConfig;
import com.huawei.quickgame.welfare.bean.TabConfig;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.WelfareDataManager;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import com.tortetia.litegames.BooleanCallback2;

/**
 * All per-run state lives in plain fields of the eagerly created INSTANCE, and each
 * handleResidentEntrance call resets and refills them.
 */
public class WelfareConfigManager {
    private static final String TAG = "WelfareConfigManager";

    private static final WelfareConfigManager INSTANCE = new WelfareConfigManager();

    /**
     * Set at the start of every handleResidentEntrance call and never cleared, not even by
     * resetState, so it records that a run was started, not that it succeeded.
     */
    private boolean residentEntranceHandled = false;

    // 记录是否可展示已领取优惠券
    private boolean receivedCouponShown = false;

    /**
     * Set true by handleVipCoupon only when the coupon tab is visible and the first
     * couponClaimReminder entry has its switch on; resetState clears it.
     */
    private boolean vipCouponShown = false;

    /**
     * Listener for the current run, assigned before any check in handleResidentEntrance;
     * handleShowList, handleLiveWindowDetailConfig and every asynchronous result report through
     * this field, so it must be set before they run.
     */
    WelfareEntranceCall.ListCallback callback;

    /**
     * The sorted list last passed to onSuccess; resetState replaces it with a new empty list
     * rather than clearing the old one.
     */
    private List<LiveWindowDetailConfig> showList = new ArrayList<>();

    /**
     * Parsed configuration, stored only after the global switch and whitelist checks pass; it is
     * null before that and after resetState.
     */
    LiveWindowConfig liveWindowConfig;

    /**
     * Names of visible tabs in display order, appended by handleTabConfig and cleared in place by
     * resetState; getTabs hands out this same list.
     */
    List<String> tabs = new ArrayList<>();

    /**
     * Display priority per reminder key, where lower sorts first among equal showTime values; only
     * keys present here get past the key check in handleDetailConfig.
     */
    private static final Map<String, Integer> reminderOrder = new HashMap<>();

    static {
        reminderOrder.put(ReminderKeys.GAME_GIFT_REMINDER, 1);
        reminderOrder.put(ReminderKeys.VOUCHERS_TASK_REMINDER, 2);
        reminderOrder.put(ReminderKeys.COUPON_CLAIM_REMINDER, 3);
        reminderOrder.put(ReminderKeys.COUPON_EXPIRED_REMINDER, 4);
        reminderOrder.put(ReminderKeys.COUPON_ASSET_REMINDER, 5);
    }

    /**
     * Tie-break priority per tab name for tabs with equal order; names missing from the map are
     * given Integer.MAX_VALUE and sort last.
     */
    private static final Map<String, Integer> tabOrder = new HashMap<>();

    static {
        tabOrder.put(TabNames.TAB_NAME_LIMITED_ACTIVITY, 1);
        tabOrder.put(TabNames.TAB_NAME_DAILY_GIFT, 2);
        tabOrder.put(TabNames.TAB_NAME_VOUCHER_TASK, 3);
        tabOrder.put(TabNames.TAB_NAME_PROP_MALL, 4);
        tabOrder.put(TabNames.TAB_NAME_COUPON, 5);
    }

    /**
     * 检查是否符合展示频控（限制天数内的最多展示次数）
     */
    private void canShowByFrequency(Context context, String source, String key, String frequencyControlValue,
        String frequencyControlLimit, WelfareEntranceCall.RefreshCallback callback) {
        // Invalid input reports onFail instead of throwing, so a caller waiting on the callback,
        // such as the reminder walk, still moves on to its next entry.
        if (context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(frequencyControlValue)
            || TextUtils.isEmpty(frequencyControlLimit)) {
            FastLogUtils.eF(TAG, "canShowByFrequency invalid param, key: " + key);
            callback.onFail();
            return;
        }
        FastLogUtils.iF(TAG, "canShowByFrequency start, key: " + key + "; value: " + frequencyControlValue + "; limit: "
            + frequencyControlLimit);
        try {
            int value = Integer.parseInt(frequencyControlValue);
            int limit = Integer.parseInt(frequencyControlLimit);
            // Zero or negative days or limits fail here; a non-numeric string throws
            // NumberFormatException and fails in the catch below.
            if (value <= 0 || limit <= 0) {
                FastLogUtils.wF(TAG,
                    "invalid days or limit, key: " + key + "; days: " + value + "; limit: " + limit);
                callback.onFail();
                return;
            }
            // Builds the date window to count: today plus the previous value-1 days, each as
            // yyyy/MM/dd, so value 3 yields today, yesterday and the day before.
            List<String> showDates = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < value; i++) {
                showDates.add(formatDate(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            FastLogUtils.d(TAG, "showDates: " + showDates.toString() + ", key: " + key);
            // The decision arrives through this database callback; limit is captured by the
            // anonymous class and compared when the count comes back.
            WelfareEntranceDbManager.queryShowTimesByType(context, source, key, showDates,
                new WelfareEntranceDbManager.WelfareShowTimesDBCallback() {
                    @Override
                    public void onSuccess(int showTimes) {
                        FastLogUtils.iF(TAG, "queryShowTimesByType on success, showTimes: " + showTimes);
                        // Strictly below the limit: with limit 2, one earlier show in the window
                        // passes and two fail.
                        if (showTimes < limit) {
                            callback.onSuccess();
                        } else {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onFail(String message, int errorCodeExtra) {
                        FastLogUtils.eF(TAG, "queryShowTimesByType fail, key: " + key + "; msg: " + message);
                        callback.onFail();
                    }
                });
        } catch (Exception err) {
            FastLogUtils.eF(TAG, "canShowByFrequency catch error: " + err.getMessage() + ", key: " + key);
            callback.onFail();
        }
    }

    /**
     * Maps a reminder key to the tab that must be visible for it: the gift reminder needs
     * dailyGift, the voucher task reminder needs voucherTask, and any other key needs coupon. From
     * handleDetailConfig, that means the claim, expiry and asset reminders.
     */
    private boolean canShowByTab(String key) {
        FastLogUtils.iF(TAG, "canShowByTab, key: " + key);
        if (ReminderKeys.GAME_GIFT_REMINDER.equals(key)) {
            return tabs.contains(TabNames.TAB_NAME_DAILY_GIFT);
        } else if (ReminderKeys.VOUCHERS_TASK_REMINDER.equals(key)) {
            return tabs.contains(TabNames.TAB_NAME_VOUCHER_TASK);
        } else {
            return tabs.contains(TabNames.TAB_NAME_COUPON);
        }
    }

    /**
     * Sets receivedCouponShown when the coupon tab is visible and the config's couponReceived
     * entry has its switch on. It never sets the flag false, relying on resetState for that, and
     * must run after handleTabConfig has filled tabs.
     */
    final void checkReceivedCoupon() {
        FastLogUtils.iF(TAG, "checkReceivedCoupon start.");

        if (!tabs.contains(TabNames.TAB_NAME_COUPON)) {
            FastLogUtils.wF("not show received coupon, coupon tab prohibited.");
            return;
        }

        if (liveWindowConfig == null) {
            FastLogUtils.wF("not show received coupon, null local live window config.");
            return;
        }
        List<LiveWindowDetailConfig> detailsCfg = liveWindowConfig.getLiveWindowList();
        if (detailsCfg == null || detailsCfg.isEmpty()) {
            FastLogUtils.wF("not show received coupon, empty live window config list.");
            return;
        }
        // Only the first non-null entry with the couponReceived key decides, because the loop
        // returns on it; later duplicates are ignored.
        for (LiveWindowDetailConfig config : detailsCfg) {
            if (config == null) {
                continue;
            }

            // 判定是否优惠券已领取的通知开关
            if (ReminderKeys.COUPON_RECEIVED.equals(config.getKey())) {
                if (config.getLiveWindowSwitch()) {
                    receivedCouponShown = true;
                    FastLogUtils.iF(TAG, "can show received coupon, liveWindowSwitch is on.");
                } else {
                    FastLogUtils.wF("not show received coupon, liveWindowSwitch is off.");
                }
                return;
            }
        }

        FastLogUtils.wF("not show received coupon, received coupon config not found.");
    }

    /**
     * Returns the single instance created when the class loads.
     */
    public static WelfareConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 格式化日期
     *
     * @return 格式化后的日期（yyyy/MM/dd）
     */
    private static String formatDate(Date date) {
        // Creates a new formatter on each call, using the device's default locale; any error is
        // logged and yields an empty string instead of throwing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            return sdf.format(date);
        } catch (Exception err) {
            FastLogUtils.eF(TAG, "updateDbCouponInfo, get today date catch err: " + err.getMessage());
            return "";
        }
    }

    /**
     * 根据detail的感叹号展示配置和tab的显示关系 一级属性与二级属性均满足才能显示，
     * 依次处理每个detail的感叹号展示配置，只保留最终符合条件的detail。
     */
    private void handleDetailConfig(
        Context context,
        String source,
        List<LiveWindowDetailConfig> canShowList,
        List<LiveWindowDetailConfig> originalList,
        int index) {
        // Walks originalList strictly one index at a time. Each branch continues with index + 1,
        // either directly or from inside the frequency callback, so kept entries stay in config
        // order and handleShowList runs once the walk passes the last index. Synchronous skips
        // recurse, so stack depth grows with the list length.
        if (index >= originalList.size()) {
            FastLogUtils.iF(TAG, "handleDetailConfig end for index: " + index);
            handleShowList(canShowList);
            return;
        }

        LiveWindowDetailConfig detailConfig = originalList.get(index);
        // 格外保证配置不全情况下的不展示
        if (detailConfig == null || TextUtils.isEmpty(detailConfig.getKey())) {
            FastLogUtils.wF(TAG, "handleDetailConfig empty detailConfig, index: " + index);
            // A null entry or one with no key is skipped; it never reaches the key, tab, switch or
            // timing checks below.
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
            return;
        }

        final String key = detailConfig.getKey();
        // 非法的key，忽略
        if (!reminderOrder.containsKey(key)) {
            FastLogUtils.wF(TAG, "handleDetailConfig invalid key: " + key + "; index: " + index);
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
            return;
        }

        // tab不展示，忽略
        if (!canShowByTab(key)) {
            FastLogUtils.wF(TAG, "handleDetailConfig tab not show, key: " + key);
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
            return;
        }

        // 详情开关不展示，忽略
        if (!detailConfig.getLiveWindowSwitch()) {
            FastLogUtils.wF(TAG, "handleDetailConfig: liveWindowSwitch closed, key: " + key);
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
            return;
        }

        // 展示时机非法的，忽略
        if (detailConfig.getShowTime() < 0) {
            // A negative showTime is rejected, while zero and any positive value are accepted and
            // later used as the primary sort key.
            FastLogUtils.wF(TAG, "handleDetailConfig: invalid show time, key: " + key);
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
            return;
        }

        // 依据具体展示策略判断
        if (FrequencyControlTypes.FREQUENCY_EFFECTIVE_DATES.equals(detailConfig.getFrequencyControlType())) {
            // 每月自定义日期提醒
            if (isEffectiveData(key, detailConfig.getFrequencyControlValue())) {
                // Date-based entries are decided synchronously, so the walk continues right after;
                // with value 1,15 on the 15th of the month, the entry is kept.
                FastLogUtils.iF(TAG, "handleDetailConfig: can show for effective date, key: " + key);
                canShowList.add(detailConfig);
            } else {
                FastLogUtils.wF(TAG, "handleDetailConfig: not effective date, key: " + key);
            }
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
        } else if (FrequencyControlTypes.FREQUENCY_DAYS_BETWEEN.equals(detailConfig.getFrequencyControlType())) {
            // N天内的最多展示次数
            canShowByFrequency(context, source, key, detailConfig.getFrequencyControlValue(),
                detailConfig.getFrequencyControlLimit(), new WelfareEntranceCall.RefreshCallback() {
                    // For the days-between type, the walk resumes only inside these two callbacks,
                    // which is why no recursion follows the canShowByFrequency call itself.
                    @Override
                    public void onSuccess() {
                        FastLogUtils.iF(TAG, "handleDetailConfig: can show for frequency limit, key: " + key);
                        canShowList.add(detailConfig);
                        handleDetailConfig(context, source, canShowList, originalList, index + 1);
                    }

                    @Override
                    public void onFail() {
                        FastLogUtils.wF(TAG, "handleDetailConfig: not show for frequency limit, key: " + key);
                        handleDetailConfig(context, source, canShowList, originalList, index + 1);
                    }
                });
        } else {
            // 非法的展示策略
            FastLogUtils.wF(TAG, "handleDetailConfig: invalid frequencyControlType: "
                + detailConfig.getFrequencyControlType());
            // Any other frequency type, including null, drops the entry, since equals against a
            // constant is false for null.
            handleDetailConfig(context, source, canShowList, originalList, index + 1);
        }
    }

    /**
     * Starts the reminder walk with a fresh empty result list at index 0; a missing config or an
     * empty reminder list fails through the stored callback without walking.
     */
    final void handleLiveWindowDetailConfig(Context context, String source) {
        FastLogUtils.iF(TAG, "handleLiveWindowDetailConfig start.");
        if (liveWindowConfig == null) {
            FastLogUtils.eF(TAG, "empty live window config local.");
            callback.onFail();
            return;
        }

        final List<LiveWindowDetailConfig> originalList = liveWindowConfig.getLiveWindowList();
        if (originalList == null || originalList.isEmpty()) {
            FastLogUtils.eF(TAG, "empty live window list.");
            callback.onFail();
            return;
        }

        handleDetailConfig(context, source, new ArrayList<>(), originalList, 0);
    }

    /**
     * 对最终可展示的感叹号列表排序，返回给页面展示
     */
    private void handleShowList(List<LiveWindowDetailConfig> canShowList) {
        FastLogUtils.iF(TAG, " handleShowList start.");
        // An empty result reports onFail rather than a success with an empty list.
        if (CollectionUtil.isEmpty(canShowList)) {
            FastLogUtils.wF(TAG, "not live window can show.");
            callback.onFail();
            return;
        }

        if (canShowList.size() > 1) {
            // 对数据进行排序，按showTime字段从小到大排序
            sortCanShowList(canShowList);
        }
        FastLogUtils.iF(TAG, "sort show list success: " + canShowList.size());
        // The same list object becomes showList and is handed to onSuccess; a single entry skips
        // sorting.
        showList = canShowList;
        callback.onSuccess(canShowList);
    }

    /**
     * 判断tab配置是否有效。将需要显示的tab放入showTabs。
     *
     * @return 是否允许显示tab入口
     */
    final boolean handleTabConfig() {
        FastLogUtils.iF(TAG, "handleTabConfig start.");
        // Reads liveWindowConfig, so it must run after that field is set; any exception, for
        // example from a null config or a null entry in the tab list, is caught and returns false.
        try {
            List<TabConfig> tabCfgs = liveWindowConfig.getTabConfig();
            if (tabCfgs == null || tabCfgs.isEmpty()) {
                FastLogUtils.eF(TAG, "tab config is empty.");
                return false;
            }

            // 仅保留visible为1的tab
            List<TabConfig> filteredList = new ArrayList<>();
            for (TabConfig config : tabCfgs) {
                // Only a visible value of exactly 1 keeps the tab; 0 or any other value hides it.
                if (config.getVisible() == 1) {
                    filteredList.add(config);
                }
            }

            // 当筛选后的有效列表为空时，不展示tab
            if (filteredList.isEmpty()) {
                FastLogUtils.eF(TAG, "no visible tab.");
                return false;
            }

            // 排序：tab order从小到大，order相同时，按优先级排序限时活动 > 每日礼包 > 代金券任务 > 道具商城 > 卡券
            Collections.sort(filteredList, new Comparator<TabConfig>() {
                // Example: dailyGift and propMall both with order 1 compare by priority 2 against
                // 4, so dailyGift comes first; a smaller order always wins before priority is
                // consulted.
                @Override
                public int compare(TabConfig tab1, TabConfig tab2) {
                    // 按order升序
                    int orderCompare = Integer.compare(tab1.getOrder(), tab2.getOrder());
                    if (orderCompare != 0) {
                        return orderCompare;
                    }

                    // order相同时，按优先级排序
                    Integer priority1 = tabOrder.get(tab1.getTabName());
                    Integer priority2 = tabOrder.get(tab2.getTabName());

                    // 对于不在映射表中的tabName，分配最低优先级
                    if (priority1 == null) {
                        priority1 = Integer.MAX_VALUE;
                    }
                    if (priority2 == null) {
                        priority2 = Integer.MAX_VALUE;
                    }

                    return Integer.compare(priority1, priority2);
                }
            });
            // Appends rather than replaces, so tabs holds only this run's names because resetState
            // cleared it beforehand.
            for (TabConfig config : filteredList) {
                tabs.add(config.getTabName());
            }
            FastLogUtils.iF(TAG, "showTabs sorted: " + tabs.toString());
            return true;
        } catch (Exception err) {
            FastLogUtils.eF(TAG, "handleTabConfig catch error: " + err.getMessage());
            return false;
        }
    }

    /**
     * Follows the same pattern as checkReceivedCoupon, keyed on couponClaimReminder and setting
     * vipCouponShown. Only the switch decides here, without the tab-order or frequency rules that
     * handleDetailConfig later applies to the same entry.
     */
    final void handleVipCoupon() {
        FastLogUtils.iF(TAG, "handleVipCoupon start.");

        if (!tabs.contains(TabNames.TAB_NAME_COUPON)) {
            FastLogUtils.wF("not show vip coupon, coupon tab prohibited.");
            return;
        }

        if (liveWindowConfig == null) {
            FastLogUtils.wF("not show vip coupon, null local live window config.");
            return;
        }

        List<LiveWindowDetailConfig> detailsCfg = liveWindowConfig.getLiveWindowList();
        if (detailsCfg == null || detailsCfg.isEmpty()) {
            FastLogUtils.wF("not show vip coupon, empty live window config list.");
            return;
        }

        for (LiveWindowDetailConfig config : detailsCfg) {
            if (config == null) {
                continue;
            }

            // 判定优惠券领取提醒的通知开关
            if (ReminderKeys.COUPON_CLAIM_REMINDER.equals(config.getKey())) {
                if (config.getLiveWindowSwitch()) {
                    vipCouponShown = true;
                    FastLogUtils.iF(TAG, "can show vip coupon, liveWindowSwitch is on.");
                } else {
                    FastLogUtils.wF("not show vip coupon, liveWindowSwitch is off.");
                }
                return;
            }
        }

        FastLogUtils.wF("not show vip coupon, vip coupon config not found.");
    }

    private void resetState() {
        // Clears everything a run produces except residentEntranceHandled; tabs is cleared in
        // place, so a list obtained from getTabs also becomes empty.
        callback = null;
        liveWindowConfig = null;
        receivedCouponShown = false;
        vipCouponShown = false;
        showList = new ArrayList<>();
        tabs.clear();
    }

    /**
     * 处理常驻入口
     */
    public void handleResidentEntrance(
        Context context,
        String source,
        WelfareEntranceCall.ListCallback callback) {
        // Steps run in a fixed order because later ones read state that earlier ones set. The
        // callback argument must be non-null, since the early checks below call it directly.
        FastLogUtils.iF(TAG, "handleResidentEntrance start: " + source);
        residentEntranceHandled = true;
        resetState();

        WelfareConfigManager.this.callback = callback;
        // Fails before any lookup when the context or its package name is missing, in child mode,
        // or when the service country is not China.
        if (context == null || StringUtils.isEmpty(context.getPackageName())) {
            FastLogUtils.iF(TAG, "handleResidentEntrance, null context or packageName.");
            callback.onFail();
            return;
        }

        FastLogUtils.iF(TAG, "handleResidentEntrance for host package: " + context.getPackageName());

        if (RunModeManager.getInstance().isChildMode()) {
            FastLogUtils.iF(TAG, "handleResidentEntrance, child mode no support.");
            callback.onFail();
            return;

        }

        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.iF(TAG, "handleResidentEntrance, service not available on other country.");
            callback.onFail();
            return;
        }

        // 1.查询运营配置信息
        ClientPropertyDbManager.getPropertyByKey(context, "game.mge.livewindow.config",
            new ClientPropertyDbManager.ClientPropertyDBCallback() {
            @Override
            public void onFail(String msg, int errCode) {
                FastLogUtils.eF(TAG, "get live window config catch error: " + msg);
                // Asynchronous results read the callback field when they arrive, so a newer
                // handleResidentEntrance call replaces the listener that an earlier run reports
                // to.
                WelfareConfigManager.this.callback.onFail();
            }

            @Override
            public void onSuccess(String valueContent) {
                FastLogUtils.d(TAG, "live window config: " + valueContent);
                if (TextUtils.isEmpty(valueContent)) {
                    FastLogUtils.eF(TAG, "get live window config result null");
                    WelfareConfigManager.this.callback.onFail();
                    return;
                }

                try {
                    // Malformed JSON makes fastjson throw, which lands in the catch at the end and
                    // reports a failed run.
                    LiveWindowConfig config = JSON.parseObject(valueContent, LiveWindowConfig.class);
                    // 2.判断是否显示 global switch
                    if (config == null) {
                        FastLogUtils.eF(TAG, "live window config parse null");
                        WelfareConfigManager.this.callback.onFail();
                        return;

                    }

                    if (!config.getGlobalSwitch()) {
                        FastLogUtils.eF(TAG, "global switch close.");
                        WelfareConfigManager.this.callback.onFail();
                        return;
                    }

                    // 3.判断是否显示 host package白名单
                    String whiteList = config.getHostWhitelist();
                    // The whitelist is split on commas and compared exactly, without trimming:
                    // "a,b" accepts package b, but "a, b" holds " b" and does not.
                    if (TextUtils.isEmpty(whiteList)
                        || !Arrays.asList(whiteList.split(",")).contains(context.getPackageName())) {
                        FastLogUtils.eF(TAG, "package " + context.getPackageName() + " not in whitelist: " + whiteList);
                        WelfareConfigManager.this.callback.onFail();
                        return;
                    }

                    // Stored only here, after both gates pass. handleTabConfig, then
                    // handleVipCoupon and checkReceivedCoupon, depend on it, and the coupon checks
                    // also depend on tabs, so this order must be kept.
                    liveWindowConfig = config;

                    // 4.校验tab信息
                    if (!handleTabConfig()) {
                        FastLogUtils.eF(TAG, "handle tab config error.");
                        WelfareConfigManager.this.callback.onFail();
                        return;
                    }

                    // 5.校验VIP自动领取优惠券
                    handleVipCoupon();

                    // 6.校验已领取优惠券
                    checkReceivedCoupon();

                    // 7.获取H5 page
                    WelfareDataManager.getInstance().refreshWelfareData(context, new WelfareEntranceCall.RefreshCallback() {
                        @Override
                        public void onSuccess() {
                            // Even with welfare data loaded, the entrance is withheld when
                            // ifShowResidentEntrance rejects the current visible tabs.
                            if (!WelfareDataUtil.ifShowResidentEntrance(tabs)) {
                                FastLogUtils.eF(TAG, "not tab data show for resident entrance.");
                                WelfareConfigManager.this.callback.onFail();
                                return;
                            }

                            // 8.回调常驻入口展示状态
                            BooleanCallback2 residentEntranceCallback =
                                AdEntranceManager.getInstance().getResidentEntranceCallback();
                            // The entrance is told to show before the reminder walk starts, so it
                            // stays shown even if the walk later ends in callback.onFail with no
                            // reminders.
                            if (residentEntranceCallback != null) {
                                FastLogUtils.iF(TAG, "call resident entrance.");
                                residentEntranceCallback.onResult(true);
                                handleLiveWindowDetailConfig(context, source);
                            } else {
                                FastLogUtils.eF(TAG, "empty resident callback.");
                                WelfareConfigManager.this.callback.onFail();
                            }
                        }

                        @Override
                        public void onFail() {
                            FastLogUtils.eF(TAG, "handleResidentEntrance get h5page error.");
                            WelfareConfigManager.this.callback.onFail();
                        }
                    });
                } catch (Exception err) {
                    // Catches anything thrown on this thread while parsing or running the steps
                    // above, and reports it as a failed run.
                    WelfareConfigManager.this.callback.onFail();
                    FastLogUtils.eF(TAG, "parse live window config error: " + err.getMessage());
                }
            }
        });
    }

    /**
     * 判断今天是否为配置的每月生效日期
     *
     * @param frequencyControlValue 举例：1,15,27
     */
    private boolean isEffectiveData(String key, String frequencyControlValue) {
        // Example: value "1,15,27" returns true on the 15th and false on the 16th. One non-numeric
        // or empty item, as in "1,,15", throws and makes the whole check false.
        if (frequencyControlValue == null || frequencyControlValue.trim().isEmpty()) {
            FastLogUtils.wF(TAG, "isEffectiveData frequencyControlValue null, key: " + key);
            return false;
        }

        try {
            // 获取当前日期
            Calendar calendar = Calendar.getInstance();
            // Day of month from the default calendar; a configured day such as 31 never matches in
            // shorter months.
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            // 将字符串转换为日期集合
            String[] dateStrs = frequencyControlValue.split(",");
            Set<Integer> dateSet = new HashSet<>();
            for (String dateStr : dateStrs) {
                dateSet.add(Integer.parseInt(dateStr.trim()));
            }
            FastLogUtils.iF(TAG, "isEffectiveData data list: " + frequencyControlValue + "; today: " + currentDay);
            return dateSet.contains(currentDay);
        } catch (Exception err) {
            FastLogUtils.eF(TAG, "isEffectiveData catch error: " + err.getMessage() + " key: " + key);
            return false;
        }
    }

    /**
     * 按showTime字段升序排序，若showTime相同，则按key的优先级规则排序
     */
    private void sortCanShowList(List<LiveWindowDetailConfig> canShowList) {
        FastLogUtils.iF(TAG, "sortCanShowList.");
        if (canShowList == null || canShowList.isEmpty()) {
            FastLogUtils.eF(TAG, "empty canShowList.");
            return;
        }
        // Example: showTime 2 sorts before 5 whatever the key, and at equal showTime
        // gameGiftReminder (1) precedes couponClaimReminder (3). Collections.sort is stable, so
        // entries that compare equal keep their walk order.
        Collections.sort(canShowList, new Comparator<LiveWindowDetailConfig>() {
            @Override
            public int compare(LiveWindowDetailConfig item1, LiveWindowDetailConfig item2) {
                // 首先按showTime字段升序排序
                int timeCompare = Integer.compare(item1.getShowTime(), item2.getShowTime());
                if (timeCompare != 0) {
                    return timeCompare;
                }

                // showTime相同时，按优先级排序
                Integer priority1 = reminderOrder.get(item1.getKey());
                Integer priority2 = reminderOrder.get(item2.getKey());

                // 对于不在映射表中的key，分配最低优先级
                if (priority1 == null) {
                    priority1 = Integer.MAX_VALUE;
                }
                if (priority2 == null) {
                    priority2 = Integer.MAX_VALUE;
                }

                return Integer.compare(priority1, priority2);
            }
        });
    }

    public boolean isReceivedCouponShown() {
        return receivedCouponShown;
    }

    public boolean isVipCouponShown() {
        return vipCouponShown;
    }

    public boolean isResidentEntranceHandled() {
        return residentEntranceHandled;
    }

    /**
     * Null until a run has passed the global switch and whitelist checks.
     */
    public LiveWindowConfig getLiveWindowConfig() {
        return liveWindowConfig;
    }

    /**
     * Returns the live list, not a copy, so its contents change when a later run resets or refills
     * it.
     */
    public List<String> getTabs() {
        return tabs;
    }
}
