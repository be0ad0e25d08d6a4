/*
 * Loads and refreshes the web-page jump configuration. loadConfig reads the JSON string kept in
 * app preferences and parses its three named arrays into a WebPageJumpConfig. It falls back to a
 * bundled asset when the stored string is empty or malformed. checkConfigUpdate passes a chain of
 * environment, provisioning and region checks, limits fetches to one per day with a stored
 * timestamp, and downloads on a thread pool. A successful result is stored raw for the next
 * loadConfig, while a failure restores the old timestamp and retries once.
 */
package com.huawei.fastapp.app.webpagejump;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ServerConfigReader;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.tortetia.litegames.GameServiceFacade;
import com.huawei.fastapp.app.management.ThreadPoolManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPageJumpConfigUpdate {

    public static final String CONFIG_FILE_NAME = "webpage_jump_config.json";
    public static final String CHECK_TIME_KEY = "checktime_webpage_jump_config";
    private static final String LOG_TAG = "WebPageJumpConfigUpdate";
    /**
     * 86,400,000 ms, which still fits in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final String CONFIG_KEY = "key_fast_app_webpage_jump_config";

    public static boolean isDeviceNotProvisioned(@NonNull Context context) {
        return !isDeviceProvisioned(context);
    }

    /**
     * Can return null when both the stored string and the asset fail to parse.
     */
    public static WebPageJumpConfig loadConfig(Context context) {
        String jsonStr = FastAppPreferences.getInstance(context).getStringByProvider(CONFIG_KEY,"");
        if (!TextUtils.isEmpty(jsonStr)) {
            FastLogUtils.iF(LOG_TAG, "FAST_APP_WEBPAGE_JUMP_CONFIG jsonStr is not empty");
            try {
                return parseConfig(jsonStr);
            } catch (JSONException e) {
                FastLogUtils.eF(LOG_TAG, "FAST_APP_WEBPAGE_JUMP_CONFIG to gson exception");
                return readDefaultConfig(context);
            }
        } else {
            FastLogUtils.iF(LOG_TAG, "FAST_APP_WEBPAGE_JUMP_CONFIG jsonStr is empty");
            return readDefaultConfig(context);
        }
    }

    /**
     * isFailedLast is true only for the single retry made from a failure callback; it bypasses the
     * daily limit but not the checks before it.
     */
    public static void checkConfigUpdate(final Context context, final boolean isFailedLast) {
        if (QAEnvironment.isApkLoader()) return;

        if (isDeviceNotProvisioned(context)) return;

        if (!AgreementStateManager.getInstance().isServiceCountryChina()) return;

        if (!AgreementStateManager.getInstance().isProductCountryChina()) return;

        if (!GameServiceFacade.isEnabled()) return;

        boolean isOverTime = false;
        long beforeTimeMillis = FastAppPreferences.getInstance(context)
                .getLongFromDPreference(CHECK_TIME_KEY, -1);
        long currentTimeMillis = System.currentTimeMillis();
        // A fetch is due when no time was ever stored (-1), more than a day has passed, the clock
        // reads the same as or earlier than the stored time, or this is a retry. Example: stored
        // 1,000 and now 86,401,001 give a gap of 86,400,001, just over a day, so it fetches.
        if (-1 == beforeTimeMillis || currentTimeMillis - beforeTimeMillis > ONE_DAY_MILLIS
                || currentTimeMillis - beforeTimeMillis <= 0 || isFailedLast) {
            isOverTime = true;
            // The timestamp is written before the request starts, so calls made while it runs are
            // held off; the failure callbacks put the old value back.
            FastAppPreferences.getInstance(context).putLongToDPreference(CHECK_TIME_KEY, currentTimeMillis);
        }
        FastLogUtils.d(LOG_TAG, "checkConfigUpdate isOverTime=" + isOverTime + ",beforeTimeMillis:" + beforeTimeMillis
                + ",currentTimeMillis:" + currentTimeMillis);
        if (isOverTime) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    WebPageJumpConfigRequest webPageJumpConfigRequest = WebPageJumpConfigRequest.newInstance(context);
                    webPageJumpConfigRequest.requestConfig(new BaseHttpRequest.EmptyRequestCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            FastLogUtils.d(LOG_TAG, "onSuccess->result:" + result);
                            // An empty body keeps the previously stored config. The string is not
                            // parsed here, so a malformed body only surfaces later, when
                            // loadConfig falls back to the asset.
                            if (!TextUtils.isEmpty(result)) {
                                FastAppPreferences.getInstance(context).putStringByProvider(CONFIG_KEY, result);
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            super.onFail(errorCode, errorMsg);
                            FastLogUtils.d(LOG_TAG, "onFail->code:" + errorCode + "msg:" + errorMsg);
                            // Restoring the previous time keeps a failed fetch from blocking the
                            // next attempt for a day; the retry passes true, so it cannot retry
                            // again.
                            FastAppPreferences.getInstance(context).putLongToDPreference(CHECK_TIME_KEY, beforeTimeMillis);
                            if (!isFailedLast) {
                                checkConfigUpdate(context, true);
                            }
                        }

                        @Override
                        public void onHttpError(int errorCode, @Nullable Throwable throwable) {
                            FastLogUtils.d(LOG_TAG, "onHttpError->code:" + errorCode);
                            FastAppPreferences.getInstance(context).putLongToDPreference(CHECK_TIME_KEY, beforeTimeMillis);
                            if (!isFailedLast) {
                                checkConfigUpdate(context, true);
                            }
                        }
                    });
                    FastLogUtils.d(LOG_TAG, "checkConfigUpdate WebPageJumpConfigRequest start");
                }
            });
        }
    }

    /**
     * Items are appended to each list, so this relies on the fresh, empty lists of a new config.
     */
    private static WebPageJumpConfig parseConfig(String jsonStr) throws JSONException {
        WebPageJumpConfig jumpConfig = new WebPageJumpConfig();
        JSONObject jsonObject = new JSONObject(jsonStr);
        parseListBeans(jsonObject, "jumpBlockedList", jumpConfig.jumpBlockedList);
        parseListBeans(jsonObject, "jumpChannelPromptList", jumpConfig.jumpChannelPromptList);
        parseListBeans(jsonObject, "jumpPromptList", jumpConfig.jumpPromptList);
        return jumpConfig;
    }

    /**
     * A missing array leaves the list empty, and non-object items are skipped; optString yields an
     * empty string when packageName is absent.
     */
    private static void parseListBeans(JSONObject jsonObject, String jsonArrayName, List<WebPageJumpConfig.ListBean> list) {
        JSONArray jsonArray = jsonObject.optJSONArray(jsonArrayName);
        if (jsonArray == null) {
            return;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject itemObj = jsonArray.optJSONObject(i);
            if (itemObj != null) {
                String packageName = itemObj.optString("packageName");
                list.add(new WebPageJumpConfig.ListBean(packageName));
            }
        }
    }

    /**
     * A missing setting reads as 0, so the device counts as not provisioned.
     */
    private static boolean isDeviceProvisioned(@NonNull Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }

    /**
     * Returns null when the asset content does not parse.
     */
    private static WebPageJumpConfig readDefaultConfig(Context context) {
        try {
            return parseConfig(ServerConfigReader.readAsset(context, CONFIG_FILE_NAME));
        } catch (JSONException e) {
            FastLogUtils.eF(LOG_TAG, "readDefaultConfigFromAsset fail");
            return null;
        }
    }
}
