/*
 * Runs a timed chain of welfare reminder entrances for one game package. callWelfareEntrance gets
 * an ordered list of window configs from WelfareConfigManager, and handleLiveWindowByIndex then
 * walks that list one entry at a time. Each entry is posted to the main-thread handler after the
 * gap in seconds between its showTime and the previous entry's showTime. When a posted task runs,
 * it refreshes welfare data, checks that entry's display condition and that the app is in the
 * foreground, and hands the entry's key to the ad entrance callback. It then moves to the next
 * index whether it showed, skipped or failed, and the chain stops only at the end of the list, at
 * an invalid entry or at an unrecognised key. Two static flags shared by every instance cap the
 * shows: one covers the vouchers-task and daily-gift pair, the other the three coupon reminders.
 */
package com.huawei.quickgame.welfare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.welfare.IWelfareEntranceCall;
import com.huawei.quickgame.welfare.bean.LiveWindowDetailConfig;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.StringCallback2;
import com.tortetia.litegames.WelfareEnvironment;
import com.tortetia.litegames.WelfareDataManager;

import java.util.List;
import com.tortetia.litegames.BooleanCallback2;

public class WelfareEntranceCall implements IWelfareEntranceCall {

    private static final String LOG_TAG = "WelfareEntranceCallImpl";

    /**
     * Bound to the main looper, so every delayed entrance handler runs on the UI thread; being
     * static, tasks from all instances share one queue.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set after either a vouchers-task or a daily-gift entrance is shown, and checked by both
     * handlers, so at most one of the two appears; nothing in this class resets it, so it lasts
     * for the process.
     */
    private static boolean dailyGiftShown = false;

    /**
     * Shared by the asset, expired and claim coupon reminders: once any one of them is shown, the
     * other two are skipped in the same way.
     */
    private static boolean couponShown = false;

    /**
     * Static but reassigned by every constructor to the WelfareConfigManager singleton;
     * callWelfareEntrance relies on at least one instance having been built.
     */
    private static WelfareConfigManager configManager;

    public WelfareEntranceCall() {
        configManager = WelfareConfigManager.getInstance();
    }

    /**
     * Validates inputs, then starts the chain once per handled state: if the config manager
     * reports the resident entrance as already handled, nothing is scheduled again.
     */
    @Override
    public void callWelfareEntrance(final Context context, final String packageName) {
        FastLogUtils.iF(LOG_TAG, "callWelfareEntrance");
        if (context == null || packageName == null) {
            FastLogUtils.eF(LOG_TAG, "null context or packageName");
            return;
        }
        // Called for every non-null request, including ones that return early as already handled
        // below.
        WelfareEnvironment.prepare();
        // The resident entrance callback, when one is registered, is told false here so the caller
        // still gets an answer when no windows are scheduled; a null callback is simply skipped.
        if (configManager.isResidentEntranceHandled()) {
            FastLogUtils.wF(LOG_TAG, "welfare config has handled, not repeat.");
            BooleanCallback2 callback = AdEntranceManager.getInstance().getResidentEntranceCallback();
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // Success with a non-empty list always starts at index 0; the following entries are
        // reached only through the handlers advancing the index.
        configManager.handleResidentEntrance(context, packageName, new ListCallback() {
            @Override
            public void onSuccess(List<LiveWindowDetailConfig> showList) {
                // A null or empty list ends the flow with only a log, and the failure branch
                // likewise schedules nothing.
                if (showList == null || CollectionUtil.isEmpty(showList)) {
                    FastLogUtils.eF(LOG_TAG, "handleResidentEntrance, empty showList.");
                } else {
                    FastLogUtils.iF(LOG_TAG, "handleLiveWindowByIndex start, showList size: " + showList.size());
                    handleLiveWindowByIndex(context, packageName, showList, 0);
                }
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(LOG_TAG, "callWelfareEntrance, handleResidentEntrance failed.");
            }
        });
    }

    /**
     * Validates one list entry, works out how long to wait before it, and hands it to the
     * scheduler for its key; any check that fails returns without scheduling, which ends the whole
     * chain because later entries are only reached from a previous entry's handler.
     */
    private void handleLiveWindowByIndex(final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int currentIdx) {
        if (showList == null || currentIdx < 0 || showList.size() <= currentIdx) {
            FastLogUtils.eF(LOG_TAG, "handleLiveWindowByIndex, invalid index.");
            return;
        }
        final LiveWindowDetailConfig currentConfig = showList.get(currentIdx);
        // A missing config, an empty key or a negative showTime stops the chain here rather than
        // skipping to the next entry.
        if (currentConfig == null || TextUtils.isEmpty(currentConfig.getKey()) || currentConfig.getShowTime() < 0) {
            FastLogUtils.eF(LOG_TAG, "handleLiveWindowByIndex, invalid currentConfig.");
            return;
        }
        // Show times are absolute; each later window waits only for the gap to the previous one.
        int delayTime = currentConfig.getShowTime();
        // For showTimes 5, 20 and 30 the delays come out as 5, 15 and 10 seconds. Each delay
        // starts only after the previous entry's refresh has finished, so the real times drift
        // later by however long those refreshes take.
        if (currentIdx > 0) {
            LiveWindowDetailConfig previousConfig = showList.get(currentIdx - 1);
            // The previous entry is checked again because its negative showTime would make the
            // subtraction meaningless; a null previous entry also stops the chain.
            if (previousConfig == null || previousConfig.getShowTime() < 0) {
                FastLogUtils.eF(LOG_TAG, "handleLiveWindowByIndex, invalid previousConfig.");
                return;
            }
            delayTime = currentConfig.getShowTime() - previousConfig.getShowTime();
        }
        // Show times must not decrease: 20 followed by 10 gives -10 and stops the chain, while
        // equal times give 0 and post with no wait.
        if (delayTime < 0) {
            FastLogUtils.eF(LOG_TAG, "handleLiveWindowByIndex, invalid delayTime.");
            return;
        }
        FastLogUtils.iF(LOG_TAG,
            "handleLiveWindowByIndex: " + currentConfig.getKey() + "; delayTime: " + delayTime + "; index: "
                + currentIdx);
        // Only these five keys are recognised, and each key is both the scheduler choice and the
        // string later passed to the ad callback; any other key falls through with nothing
        // scheduled, ending the chain.
        if ("vouchersTaskReminder".equals(currentConfig.getKey())) {
            scheduleVouchersTaskEntrance(context, packageName, showList, delayTime, currentIdx);
        } else if ("couponAssetReminder".equals(currentConfig.getKey())) {
            scheduleAssetCouponEntrance(context, packageName, showList, delayTime, currentIdx);
        } else if ("couponExpiredReminder".equals(currentConfig.getKey())) {
            scheduleExpireCouponEntrance(context, packageName, showList, delayTime, currentIdx);
        } else if ("gameGiftReminder".equals(currentConfig.getKey())) {
            scheduleDailyGiftEntrance(context, packageName, showList, delayTime, currentIdx);
        } else if ("couponClaimReminder".equals(currentConfig.getKey())) {
            scheduleClaimCouponEntrance(context, packageName, showList, delayTime, currentIdx);
        }
    }

    /**
     * Converts the delay from seconds to milliseconds (15 becomes 15000) and posts the
     * vouchers-task handler; the list, index, context and package are captured so the handler can
     * continue the chain later.
     */
    private void scheduleVouchersTaskEntrance(
        final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int delayTime, final int currentIdx) {
        FastLogUtils.iF(LOG_TAG, "handleVouchersTaskEntrance, index: " + currentIdx + "; delayTime: " + delayTime);
        mainHandler.postDelayed(() -> {
            handleVouchersTaskEntrance(showList, currentIdx, context, packageName);
        }, delayTime * 1000);
    }

    /**
     * Same seconds-to-milliseconds posting as the other schedulers, for the asset coupon reminder.
     */
    private void scheduleAssetCouponEntrance(
        final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int delayTime, final int currentIdx) {
        FastLogUtils.iF(LOG_TAG,
            "handleAssetRemindCouponEntrance, index: " + currentIdx + "; delayTime: " + delayTime);
        mainHandler.postDelayed(() -> {
                handleAssetRemindCouponEntrance(showList, currentIdx, context, packageName);
             }, delayTime * 1000);
    }

    /**
     * Posts the daily-gift handler after the computed delay, in the same way as the other
     * schedulers.
     */
    private void scheduleDailyGiftEntrance(
        final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int delayTime, final int currentIdx) {
        FastLogUtils.iF(LOG_TAG, "handleDailyGiftEntrance, index: " + currentIdx + "; delayTime: " + delayTime);
        mainHandler.postDelayed(() -> {
            handleDailyGiftEntrance(showList, currentIdx, context, packageName);
        }, delayTime * 1000);
    }

    /**
     * Posts the expired coupon handler after the computed delay.
     */
    private void scheduleExpireCouponEntrance(
        final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int delayTime, final int currentIdx) {
        FastLogUtils.iF(LOG_TAG, "handleExpireCouponEntrance, index: " + currentIdx + "; delayTime: " + delayTime);
        mainHandler.postDelayed(() -> {
            handleExpireCouponEntrance(showList, currentIdx, context, packageName);
        }, delayTime * 1000);
    }

    /**
     * Posts the claim coupon handler after the computed delay.
     */
    private void scheduleClaimCouponEntrance(
        final Context context, final String packageName,
        final List<LiveWindowDetailConfig> showList, final int delayTime, final int currentIdx) {
        FastLogUtils.iF(LOG_TAG, "handleClaimCouponEntrance, index: " + currentIdx + "; delayTime: " + delayTime);
        mainHandler.postDelayed(() -> {
            handleClaimCouponEntrance(showList,currentIdx, context, packageName);
        }, delayTime * 1000);
    }

    /**
     * Shows the vouchers-task entrance only if neither it nor the daily gift has been shown yet,
     * the refreshed data allows it and the app is in the foreground; every path ends by moving on
     * to the next index when one exists.
     */
    private void handleVouchersTaskEntrance(
        final List showList, final int currentIdx, final Context context, final String packageName) {
        if (dailyGiftShown) {
            FastLogUtils.wF(LOG_TAG, "handleVouchersTaskEntrance: daily gift entrance has showed.");
            // A skipped entry still advances immediately, with no refresh, so later entries keep
            // their relative gaps.
            if (showList.size() > currentIdx + 1) {
                handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
            }
            return;
        }
        // Welfare data is refreshed before the display condition is read, so the decision uses
        // data current at show time rather than at scheduling time.
        WelfareDataManager.getInstance().refreshWelfareData(context, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!WelfareDataUtil.ifShowVouchersTaskEntrance()) {
                    FastLogUtils.wF(LOG_TAG, "handleVouchersTaskEntrance: not meet display condition.");
                } else if (WelfareEntranceUtil.isAppInBackground(context)) {
                    FastLogUtils.wF(LOG_TAG, "handleVouchersTaskEntrance: app is background.");
                } else {
                    // The flag is set only when a callback is registered; with no callback,
                    // nothing is marked as shown and a later daily-gift entry can still try.
                    StringCallback2 adCallback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
                    if (adCallback != null) {
                        FastLogUtils.iF(LOG_TAG, "handleVouchersTaskEntrance: call vouchersTask entrance.");
                        adCallback.onResult("vouchersTaskReminder");
                        dailyGiftShown = true;
                    }
                }
                // Runs after any outcome of the checks above, so a failed condition or a
                // background app does not stop the chain.
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }

            @Override
            public void onFail() {
                // A failed refresh shows nothing and leaves the flag unset, but the chain still
                // advances.
                FastLogUtils.eF(LOG_TAG, "vouchersTask refresh welfare data error.");
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }
        });
    }

    /**
     * Coupon counterpart of the vouchers-task handler, gated by couponShown and by the asset
     * reminder's own display condition.
     */
    private void handleAssetRemindCouponEntrance(
        final List showList, final int currentIdx, final Context context, final String packageName) {
        if (couponShown) {
            FastLogUtils.wF(LOG_TAG, "handleAssetRemindCouponEntrance: coupon entrance has showed.");
            if (showList.size() > currentIdx + 1) {
                handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
            }
            return;
        }
        WelfareDataManager.getInstance().refreshWelfareData(context, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!WelfareDataUtil.ifShowAssetRemindCouponEntrance()) {
                    FastLogUtils.wF(LOG_TAG, "handleAssetRemindCouponEntrance: not meet display condition.");
                } else if (WelfareEntranceUtil.isAppInBackground(context)) {
                    FastLogUtils.wF(LOG_TAG, "handleAssetRemindCouponEntrance: app is background.");
                } else {
                    StringCallback2 adCallback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
                    if (adCallback != null) {
                        FastLogUtils.iF(LOG_TAG, "handleAssetRemindCouponEntrance: call asset coupon entrance.");
                        // Marks the coupon group as shown, which blocks the expired and claim
                        // reminders later in the chain.
                        adCallback.onResult("couponAssetReminder");
                        couponShown = true;
                    }
                }
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(LOG_TAG, "handleAssetRemindCouponEntrance: refresh welfare data error.");
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }
        });
    }

    /**
     * Shares dailyGiftShown with the vouchers-task handler, so whichever of the two succeeds first
     * blocks the other.
     */
    private void handleDailyGiftEntrance(
        final List showList, final int currentIdx, final Context context, final String packageName) {
        if (dailyGiftShown) {
            FastLogUtils.wF(LOG_TAG, "handleDailyGiftEntrance: vouchers task entrance has showed.");
            if (showList.size() > currentIdx + 1) {
                handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
            }
            return;
        }
        WelfareDataManager.getInstance().refreshWelfareData(context, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!WelfareDataUtil.ifShowDailyGiftEntrance()) {
                    FastLogUtils.wF(LOG_TAG, "handleDailyGiftEntrance: not meet display condition.");
                } else if (WelfareEntranceUtil.isAppInBackground(context)) {
                    FastLogUtils.wF(LOG_TAG, "handleDailyGiftEntrance: app is background.");
                } else {
                    StringCallback2 adCallback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
                    if (adCallback != null) {
                        FastLogUtils.iF(LOG_TAG, "handleDailyGiftEntrance: call dailyGift entrance.");
                        adCallback.onResult("gameGiftReminder");
                        // Same flag as the vouchers-task entrance, and set only when a callback
                        // was actually invoked.
                        dailyGiftShown = true;
                    }
                }
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(LOG_TAG, "handleDailyGiftEntrance: refresh welfare data error.");
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }
        });
    }

    /**
     * Expired coupon reminder; it follows the same refresh, check, show and advance sequence and
     * shares couponShown with the other coupon reminders.
     */
    private void handleExpireCouponEntrance(
        final List showList, final int currentIdx, final Context context, final String packageName) {
        if (couponShown) {
            FastLogUtils.wF(LOG_TAG, "handleExpireCouponEntrance: coupon entrance has showed.");
            if (showList.size() > currentIdx + 1) {
                handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
            }
            return;
        }
        WelfareDataManager.getInstance().refreshWelfareData(context, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!WelfareDataUtil.ifShowExpireCouponEntrance()) {
                    FastLogUtils.wF(LOG_TAG, "handleExpireCouponEntrance: not meet display condition.");
                } else if (WelfareEntranceUtil.isAppInBackground(context)) {
                    FastLogUtils.wF(LOG_TAG, "handleExpireCouponEntrance: app is background.");
                } else {
                    StringCallback2 adCallback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
                    if (adCallback != null) {
                        FastLogUtils.iF(LOG_TAG, "handleExpireCouponEntrance: call expire coupon entrance.");
                        adCallback.onResult("couponExpiredReminder");
                        couponShown = true;
                    }
                }
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(LOG_TAG, "handleExpireCouponEntrance: refresh welfare data error.");
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }
        });
    }

    /**
     * Claim coupon reminder, the last of the three coupon keys under the shared couponShown flag.
     */
    private void handleClaimCouponEntrance(
        final List showList, final int currentIdx, final Context context, final String packageName) {
        if (couponShown) {
            FastLogUtils.wF(LOG_TAG, "handleClaimCouponEntrance: coupon entrance has showed.");
            if (showList.size() > currentIdx + 1) {
                handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
            }
            return;
        }
        WelfareDataManager.getInstance().refreshWelfareData(context, new RefreshCallback() {
            @Override
            public void onSuccess() {
                if (!WelfareDataUtil.ifShowClaimCouponEntrance()) {
                    FastLogUtils.wF(LOG_TAG, "handleClaimCouponEntrance: not meet display condition.");
                } else if (WelfareEntranceUtil.isAppInBackground(context)) {
                    FastLogUtils.wF(LOG_TAG, "handleClaimCouponEntrance: app is background.");
                } else {
                    StringCallback2 adCallback = AdEntranceManager.getInstance().getWelfareEntranceCallback();
                    if (adCallback != null) {
                        FastLogUtils.iF(LOG_TAG, "handleClaimCouponEntrance: call claim coupon entrance.");
                        adCallback.onResult("couponClaimReminder");
                        couponShown = true;
                    }
                }
                // Advancing stops once currentIdx is the last index, which ends the chain
                // normally.
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(LOG_TAG, "handleClaimCouponEntrance: refresh welfare data error.");
                if (showList.size() > currentIdx + 1) {
                    handleLiveWindowByIndex(context, packageName, showList, currentIdx + 1);
                }
            }
        });
    }

    /**
     * Result of handling the resident entrance: either the ordered windows to show or a failure
     * with no data.
     */
    public interface ListCallback {
        void onSuccess(List<LiveWindowDetailConfig> showList);

        void onFail();
    }

    /**
     * Completion signal for a welfare data refresh; in this class both outcomes continue the chain
     * to the next index.
     */
    public interface RefreshCallback {
        void onSuccess();

        void onFail();
    }
}
