/*
 * Decides whether to show an ad-free entrance and which one, and wraps the ad-free query and
 * consume requests. callAdEntrance loads the entrance configs through AdConfigManager, derives a
 * key from the success flag and a claim-status JSON, finds the config with that key, and, only
 * when the app is in the foreground, passes the key to the listener held by AdEntranceManager and
 * records today's date for it in AdDbManager. consumeAdFree and queryAdFree forward network
 * results to an IAdCallBack, and showAwardDialog hands off to AwardDialogManager.
 */
package com.huawei.quickgame.ad;

import static com.huawei.quickgame.ad.AdConstants.PETAL_LITE_PACKAGE;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.CollectionUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.ad.AdConstants.AdFreeKeys;
import com.huawei.quickgame.ad.bean.AdEntranceDetailConfig;
import com.huawei.quickgame.ad.bean.AdFreeClaimData;
import com.huawei.quickgame.ges.BaseHttpRequest;
import com.huawei.quickgame.module.ad.ges.ConsumeAdFreeRequest;
import com.huawei.quickgame.module.ad.ges.QueryAdFreeRequest;
import com.huawei.quickgame.quickmodule.api.module.ad.AdDbManager;
import com.huawei.quickgame.quickmodule.api.module.ad.IAdCallBack;
import com.huawei.quickgame.quickmodule.api.module.ad.IAdEntranceCall;
import com.tortetia.litegames.AdEntranceManager;
import com.tortetia.litegames.StringCallback2;
import com.tortetia.litegames.AdTrackingHelper;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * AdEntranceCallImpl
 *
 */
public class AdEntranceCallImpl implements IAdEntranceCall {
    private static final String TAG = "AdEntranceCallImpl";

    /**
     * Static but assigned in the constructor, so every new instance stores the AdConfigManager
     * singleton again; callAdEntrance relies on at least one instance having been constructed.
     */
    private static AdConfigManager configLoader;

    public AdEntranceCallImpl() {
        configLoader = AdConfigManager.getInstance();
    }

    @Override
    public void callAdEntrance(Context context, boolean isAdFreeSuc, String claimStatus) {
        if (context == null) {
            FastLogUtils.eF(TAG, "callAdEntrance null context");
            return;
        }

        // Asynchronous: the key is worked out and the entrance shown only inside onSuccess, after
        // the configs have loaded; on failure nothing is shown.
        configLoader.handleAdConfig(context, new AdEntranceCallImpl.AdConfigCallback() {
            @Override
            public void onSuccess(List<AdEntranceDetailConfig> showList) {
                // An empty key means no entrance applies to this claim state, so the config list
                // is not searched.
                String adConfigKey = getAdConfigKey(context, isAdFreeSuc, claimStatus);
                if (StringUtils.isEmpty(adConfigKey)) {
                    FastLogUtils.eF(TAG, "callAdEntrance adConfigKey empty");
                    return;
                }
                showAd(context, showList, adConfigKey);
            }

            @Override
            public void onFail() {
                FastLogUtils.eF(TAG, "callAdEntrance, handleAdConfig failed.");
            }
        });
    }

    /**
     * Picks the first config whose key equals adConfigKey; later duplicates with the same key are
     * ignored.
     */
    private void showAd(Context context, List<AdEntranceDetailConfig> showList, String adConfigKey) {
        if (CollectionUtil.isEmpty(showList)) {
            FastLogUtils.eF(TAG, "handleAdShow, invalid showList.");
            return;
        }
        FastLogUtils.iF(TAG,
            "handleAdShow start, showList size: " + showList.size() + " adKey: " + adConfigKey);

        AdEntranceDetailConfig currentConfig = null;
        for (AdEntranceDetailConfig config : showList) {
            if (adConfigKey.equals(config.getKey())) {
                currentConfig = config;
                break;
            }
        }
        if (currentConfig == null || TextUtils.isEmpty(currentConfig.getKey())) {
            FastLogUtils.eF(TAG, "handleAdShow, invalid currentConfig.");
            return;
        }
        // Skips showing while the app is in the background, so no entrance pops up and no date is
        // recorded.
        if (WelfareEntranceUtil.isAppInBackground(context)) {
            FastLogUtils.eF(TAG, "handleAdShow app is background, adKey: " + adConfigKey);
            return;
        }

        StringCallback2 listener = AdEntranceManager.getInstance().getAdEntranceCallback();
        // The date is written only after the listener has received the key; with no registered
        // listener nothing is shown or stored.
        if (listener != null) {
            listener.onResult(adConfigKey);
            updateAdInfoInDb(context, adConfigKey);
        }
    }

    private boolean isPetalLiteGamesApp(Context context) {
        if (context == null) {
            return false;
        }
        // Exact package-name match; any other host package, including a null context, counts as
        // not the lite games app.
        return TextUtils.equals(PETAL_LITE_PACKAGE, context.getPackageName());
    }

    /**
     * Stores the day the entrance was shown as adType plus a date string.
     */
    private void updateAdInfoInDb(Context context, String adType) {
        FastLogUtils.iF(TAG, "updateDbAdInfo, adType: " + adType);

        String today;
        try {
            // Day granularity, zero-padded year/month/day with slashes, so several shows on one
            // day write the same value.
            SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            today = dbFormat.format(new Date());
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "updateDbAdInfo, get today date catch err: " + e.getMessage());
            return;
        }

        if (TextUtils.isEmpty(today)) {
            FastLogUtils.eF(TAG, "updateDbAdInfo, empty today.");
            return;
        }

        AdDbManager.insertOrUpdateAdInfo(context, adType, today);
    }

    /**
     * A success flag wins first; otherwise the claim JSON decides. Example: claimable 0,
     * claimStatus 1, remainTimes 2 gives an empty key inside the lite games app but the non-MG key
     * elsewhere, because only the non-MG branch looks at remaining times. Any exception thrown
     * while parsing or reading the data is logged and yields the empty key.
     */
    private String getAdConfigKey(Context context, boolean isAdFreeSuc, String claimStatus) {
        if (isAdFreeSuc) {
            return AdFreeKeys.AD_FREE_SUCCESS_KEY;
        }

        try {
            AdFreeClaimData data = JSON.parseObject(claimStatus, AdFreeClaimData.class);
            // claimable equal to 1 is logged as not claimable and returns the empty key before
            // claim status is read.
            if (data.getClaimable() == 1) {
                FastLogUtils.iF(TAG, "getAdConfigKey, can not claim");
                return "";
            }
            boolean isPetalLiteApp = isPetalLiteGamesApp(context);
            if (isPetalLiteApp && data.getClaimStatus() == 0) {
                return AdFreeKeys.MG_USER_REMINDER_KEY;
            }

            if (!isPetalLiteApp && (data.getClaimStatus() == 0 || data.getRemainTimes() > 0)) {
                return AdFreeKeys.NON_MG_USER_REMINDER_KEY;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getAdConfigKey exception: " + e.getMessage());
        }
        return "";
    }

    /**
     * Only the lite games app may consume; other hosts fail at once with -1 and are tracked as
     * non_mg.
     */
    @Override
    public void consumeAdFree(Context context, IAdCallBack callback) {
        if (!isPetalLiteGamesApp(context)) {
            FastLogUtils.eF(TAG, "consumeAdFree, openSource not petal lite games");
            callback.onFail(-1, "openSource not petal lite games");
            AdTrackingHelper.trackResult(context, "non_mg", "");
            return;
        }

        ConsumeAdFreeRequest request = new ConsumeAdFreeRequest(context);
        request.request(new BaseHttpRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body fails with -1 and is not tracked, unlike the other outcomes.
                if (TextUtils.isEmpty(result)) {
                    FastLogUtils.eF(TAG, "consumeAdFree result empty.");
                    callback.onFail(-1, "result empty");
                    return;
                }
                // success
                if (result.equals("0")) {
                    AdTrackingHelper.trackResult(context, "succ", "0");
                } else {
                    AdTrackingHelper.trackResult(context, result, "0");
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String reason) {
                FastLogUtils.eF(TAG, "consumeAdFree onFail code: " + code + ", reason: " + reason);
                AdTrackingHelper.trackResult(context, "", String.valueOf(code));
                callback.onFail(code, reason);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                // An absent throwable becomes an empty message, so callers always get a non-null
                // reason; HTTP errors are not tracked.
                String throwableMsg = throwable != null ? throwable.getMessage() : "";
                FastLogUtils.eF(TAG, "consumeAdFree onHttpError code: " + code + ", throwable: " + throwableMsg);
                callback.onFail(code, throwableMsg);
            }
        });
    }

    @Override
    public void queryAdFree(Context context, IAdCallBack callback) {
        // Unlike consumeAdFree, querying has no host package check.
        QueryAdFreeRequest request = new QueryAdFreeRequest(context);
        request.request(new BaseHttpRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only an empty body is turned into a failure; any other body is passed on
                // unparsed.
                if (TextUtils.isEmpty(result)) {
                    FastLogUtils.eF(TAG, "queryAdFree result empty.");
                    callback.onFail(-1, "result empty");
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int code, String reason) {
                FastLogUtils.eF(TAG, "queryAdFree onFail code: " + code + ", reason: " + reason);
                callback.onFail(code, reason);
            }

            @Override
            public void onHttpError(int code, @Nullable Throwable throwable) {
                String throwableMsg = throwable != null ? throwable.getMessage() : "";
                FastLogUtils.eF(TAG, "queryAdFree onHttpError code: " + code + ", throwable: " + throwableMsg);
                callback.onFail(code, throwableMsg);
            }
        });
    }

    @Override
    public void showAwardDialog(Activity context, String title, String desc, int awardCount, boolean canShare,
        IAdCallBack callback) {
        FastLogUtils.iF(TAG, "showAwardDialog");
        // A null activity fails the callback with -1 instead of reaching the dialog manager.
        if (context == null) {
            FastLogUtils.eF(TAG, "null activity");
            callback.onFail(-1, "null activity");
            return;
        }
        AwardDialogManager.getInstance().showAwardDialog(context, title, desc, awardCount, canShare, callback);
    }

    /**
     * AdConfigCallback
     *
     */
    public interface AdConfigCallback {
        /**
         * onSuccess
         *
         * @param configList of config
         */
        void onSuccess(List<AdEntranceDetailConfig> configList);

        /**
         * onFail
         */
        void onFail();
    }
}
