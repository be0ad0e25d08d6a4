package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.AppExecutors;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppPreferences;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;

/**
 * BI events of the welfare entrances in a game: exposure and clicks of the resident and reminder
 * entrances, and the welfare dialog they open. Reports are sent on AppExecutors.execute2.
 */
public class WelfareEntranceReporter {
    private static final String TAG = "WelfareEntranceReporter";

    private static final String EVENT_RESIDENT_ENTRANCE = "welfareResidentEntrance";

    private static final String EVENT_ENTRANCE_EXPOSURE = "welfareEntranceExposure";

    private static final String EVENT_ENTRANCE_CLICK = "welfareEntranceClick";

    private static final String EVENT_DIALOG_SHOW = "welfareDialogShow";

    private static final String SHOWN_KEY_PREFIX = "welfare_entrance_shown_";

    /**
     * Reports the resident entrance: action "0" is its exposure, "1" a click.
     */
    public static void reportResidentEntrance(Context context, String action) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("action", action);
        report(context, EVENT_RESIDENT_ENTRANCE, params);
    }

    /**
     * The preference key that records whether the reminder entrance of a type was shown before.
     */
    public static String getShownKey(String type) {
        return SHOWN_KEY_PREFIX + (type == null ? "" : type);
    }

    /**
     * Whether the entrance under this key was shown before; false when no preferences are set.
     */
    public static boolean isShown(String shownKey) {
        IFastAppPreferences preferences = FastAppPreferencesHolder.getFastAppPreferences();
        return preferences != null && preferences.getBooleanByProvider(shownKey, false);
    }

    /**
     * Reports the exposure of a reminder entrance, with whether it was shown before, and records
     * it as shown.
     */
    public static void reportWelfareEntrance(Context context, String shownKey, boolean hasShown) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", shownKey.substring(SHOWN_KEY_PREFIX.length()));
        params.put("firstShow", hasShown ? "0" : "1");
        report(context, EVENT_ENTRANCE_EXPOSURE, params);
        IFastAppPreferences preferences = FastAppPreferencesHolder.getFastAppPreferences();
        if (!hasShown && preferences != null) {
            preferences.putBooleanByProvider(shownKey, true);
        }
    }

    /**
     * The dialog tab a reminder type opens, as reported: "dailyGift" for the gift reminder,
     * "voucherTask" for the voucher task reminder and "coupon" for the others; "" for none.
     */
    public static String getReportType(String couponType) {
        if (TextUtils.isEmpty(couponType)) {
            return "";
        }
        if ("gameGiftReminder".equals(couponType)) {
            return "dailyGift";
        } else if ("vouchersTaskReminder".equals(couponType)) {
            return "voucherTask";
        }
        return "coupon";
    }

    /**
     * Extra information sent with a click: the business scene the game was opened in and the
     * reported type.
     */
    public static String getExtraInfo(String reportType) {
        return DirectPlayParamManager.getInstance().getBusinessScene() + "|" + reportType;
    }

    /**
     * Reports a click on a reminder entrance: state "0" while its message shows, "1" once it has
     * shrunk.
     */
    public static void reportEntranceClick(Context context, String reportType, String state, String extraInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", reportType);
        params.put("state", state);
        params.put("extra", extraInfo);
        report(context, EVENT_ENTRANCE_CLICK, params);
    }

    /**
     * Reports that the welfare dialog was shown.
     */
    public static void reportDialogShow(Context context) {
        report(context, EVENT_DIALOG_SHOW, new LinkedHashMap<>());
    }

    private static void report(Context context, String event, LinkedHashMap<String, String> params) {
        if (context == null) {
            FastLogUtils.eF(TAG, "report " + event + " without context");
            return;
        }
        Context appContext = context.getApplicationContext();
        AppExecutors.execute2(() -> {
            BiReporter.recordEventWithUserExp(appContext, BiHelper.refreshConfig(), event, params);
            FastLogUtils.iF(TAG, "report " + event + ": " + params);
        });
    }
}
