/*
 * Static helpers that report exit-dialog analytics events and ad show and click tracking. Dialog
 * show and button clicks go to GameBiReportUtil.reportOperationEvent with an operation id and an
 * ordered map of extra fields. Ad events read the advertisement's extData JSON in one of two
 * shapes: PPS monitors keyed by eventType, or GEP track URLs keyed by event. Placeholders in the
 * matched URLs are replaced, and the URLs are sent either through the request command classes
 * (clicks) or AdReportProvider.sendGetRequest (shows). No state is kept; every failure is logged
 * and the report is skipped.
 */
package com.huawei.quickgame.module.exitdialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.module.ad.gridads.GEPReportRequestCommand;
import com.huawei.quickgame.module.ad.gridads.PPSReportRequestCommand;
import com.huawei.quickgame.module.ad.gridads.bean.Advertisement;
import com.huawei.quickgame.module.ad.gridads.bean.EventTrack;
import com.huawei.quickgame.module.ad.gridads.bean.ExtDataGEP;
import com.huawei.quickgame.module.ad.gridads.bean.ExtDataPPS;
import com.huawei.quickgame.module.ad.gridads.bean.Monitor;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.tortetia.litegames.AdReportProvider;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 退出弹框相关BI
 *
 */
public class ExitDialogBI {
    /**
     * Operation ids passed to reportOperationEvent, one per exit-dialog event.
     */
    private static final String OPERATION_ID_EXIT_DIALOG_SHOW = "1540100101";

    private static final String OPERATION_ID_EXIT_DIALOG_CLICK_GRID_AD = "1540100201";

    private static final String OPERATION_ID_EXIT_DIALOG_CLICK_CONTINUE_BUTTON = "1540100501";

    private static final String OPERATION_ID_EXIT_DIALOG_CLICK_EXIT_BUTTON = "1540100401";

    private static final String OPERATION_ID_EXIT_DIALOG_CLICK_AD_SHORTCUT_BUTTON = "1540100601";

    private static final String OPERATION_ID_EXIT_DIALOG_CLICK_CLOSE_ADS_BUTTON = "1540100701";

    private static final String TAG = "ExitDialogBI";

    @Nullable
    private static List<String> getPPSUrlList(Context context, Advertisement advertisement, String field) {
        if (isInvalidParam(context, advertisement)) {
            return null;
        }

        String extData = advertisement.getExtData();
        if (TextUtils.isEmpty(extData)) {
            FastLogUtils.eF(TAG, "getPPSUrlList() extData is empty.");
            return null;
        }
        ExtDataPPS extDataPPS;
        try {
            extDataPPS = JSON.parseObject(extData, ExtDataPPS.class);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getPPSUrlList() parse extData exception: " + e.getMessage());
            return null;
        }
        if (extDataPPS == null) {
            FastLogUtils.eF(TAG, "getPPSUrlList() extDataPPS is null.");
            return null;
        }

        List<Monitor> monitorList = extDataPPS.getMonitor();
        if (CollectionUtils.isEmpty(monitorList)) {
            FastLogUtils.eF(TAG, "getPPSUrlList() monitorList is null.");
            return null;
        }

        for (Monitor monitor : monitorList) {
            // Calling equals on field tolerates a null eventType; field itself must be non-null.
            // Later monitors with the same type are ignored.
            if (field.equals(monitor.getEventType())) {
                return monitor.getUrl();
            }
        }

        return null;
    }

    @Nullable
    private static String getTrackUrl(Context context, Advertisement advertisement, @NonNull String event) {
        if (isInvalidParam(context, advertisement)) {
            return null;
        }

        String extData = advertisement.getExtData();
        if (TextUtils.isEmpty(extData)) {
            FastLogUtils.eF(TAG, "getTrackUrl() extData is empty.");
            return null;
        }
        ExtDataGEP extDataGEP;
        try {
            extDataGEP = JSON.parseObject(extData, ExtDataGEP.class);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "getTrackUrl() parse extData exception: " + e.getMessage());
            return null;
        }
        if (extDataGEP == null) {
            FastLogUtils.eF(TAG, "getTrackUrl() extDataGEP is null.");
            return null;
        }

        List<EventTrack> eventTracks = extDataGEP.getTrackUrls();
        if (CollectionUtils.isEmpty(eventTracks)) {
            FastLogUtils.eF(TAG, "getTrackUrl() trackUrls list is empty.");
            return null;
        }

        for (EventTrack eventTrack : eventTracks) {
            if (event.equals(eventTrack.getEvent())) {
                return eventTrack.getTrackUrl();
            }
        }

        // No matching event gives "" while other failures give null; both callers stop on either
        // through TextUtils.isEmpty.
        return "";
    }

    /**
     * Logs which argument was null so the caller can return without a separate message.
     */
    private static boolean isInvalidParam(Context context, Advertisement advertisement) {
        if (context == null) {
            FastLogUtils.eF(TAG, "isInvalidParam() context is null.");
            return true;
        }
        if (advertisement == null) {
            FastLogUtils.eF(TAG, "isInvalidParam() advertisement is null.");
            return true;
        }
        return false;
    }

    /**
     * 点击退出弹窗我要快捷方式按钮时上报
     */
    public static void reportAdShortcutButtonClick(Context context) {
        FastLogUtils.iF(TAG, "reportAdShortcutButtonClick().");
        reportButtonClick(context, OPERATION_ID_EXIT_DIALOG_CLICK_AD_SHORTCUT_BUTTON);
    }

    /**
     * 点击按钮BI上报
     */
    private static void reportButtonClick(Context context, String operationId) {
        if (context == null) {
            FastLogUtils.eF(TAG, "reportButtonClick() context is null.");
            return;
        }
        // Button clicks carry no extra fields; the map is passed empty.
        LinkedHashMap<String, String> addInfos = new LinkedHashMap<>();
        GameBiReportUtil.reportOperationEvent(context, operationId, addInfos);
    }

    /**
     * 点击退出弹窗关闭广告按钮时上报
     */
    public static void reportCloseAdsButtonClick(Context context) {
        FastLogUtils.iF(TAG, "reportCloseAdsButtonClick().");
        reportButtonClick(context, OPERATION_ID_EXIT_DIALOG_CLICK_CLOSE_ADS_BUTTON);
    }

    /**
     * 点击退出弹窗继续游戏按钮时上报
     */
    public static void reportContinueButtonClick(Context context) {
        FastLogUtils.iF(TAG, "reportContinueButtonClick().");
        reportButtonClick(context, OPERATION_ID_EXIT_DIALOG_CLICK_CONTINUE_BUTTON);
    }

    /**
     * 点击退出弹窗确认退出按钮时上报
     */
    public static void reportExitButtonClick(Context context) {
        FastLogUtils.iF(TAG, "reportExitButtonClick().");
        reportButtonClick(context, OPERATION_ID_EXIT_DIALOG_CLICK_EXIT_BUTTON);
    }

    /**
     * 退出弹框展示时上报，含中间件广告、我要快捷方式按钮的展示信息
     */
    public static void reportExitDialogShow(Context context, @NonNull ExitDialogAdState exitDialogAdState,
            @NonNull ExitDialogShortcutState exitDialogShortcutState) {
        FastLogUtils.iF(TAG, "reportExitDialogShow().");
        if (context == null) {
            FastLogUtils.eF(TAG, "reportExitDialogShow() context is null.");
            return;
        }
        LinkedHashMap<String, String> addInfos = new LinkedHashMap<>();
        // Each state is sent as its "0" or "1" string.
        addInfos.put("isWithAd", exitDialogAdState.value);
        addInfos.put("isWithShortcut", exitDialogShortcutState.value);
        GameBiReportUtil.reportOperationEvent(context, OPERATION_ID_EXIT_DIALOG_SHOW, addInfos);
    }

    /**
     * GEP广告点击时上报
     */
    public static void reportGEPAdClick(Context context, Advertisement advertisement,
            @NonNull GepClickType gepClickType) {
        FastLogUtils.iF(TAG, "reportGEPAdClick() gepClickType: " + gepClickType.value);
        // Only the "click" track entry is used for clicks and "show" for impressions.
        String trackUrl = getTrackUrl(context, advertisement, "click");
        if (TextUtils.isEmpty(trackUrl)) {
            FastLogUtils.eF(TAG, "reportGEPAdClick() trackUrl is empty.");
            return;
        }
        // String.replace swaps every occurrence, e.g. "...type=__CLICKTYPE__" with BUTTON_REGION
        // becomes "...type=install"; a URL without the placeholder is sent unchanged.
        String realUrl = trackUrl.replace(GepUrlReplaceParam.CLICK_TYPE, gepClickType.value);
        GEPReportRequestCommand command = new GEPReportRequestCommand();
        // Clicks go through GEPReportRequestCommand with the single substituted URL, while shows
        // use AdReportProvider.
        command.sendRequest(context, realUrl);
    }

    /**
     * GEP广告展示时上报
     */
    public static void reportGEPAdShow(Context context, Advertisement advertisement) {
        FastLogUtils.iF(TAG, "reportGEPAdShow().");
        String trackUrl = getTrackUrl(context, advertisement, "show");
        if (TextUtils.isEmpty(trackUrl)) {
            FastLogUtils.eF(TAG, "reportGEPAdShow() trackUrl is empty.");
            return;
        }
        // The time placeholder is replaced with the literal text "null".
        String realUrl = trackUrl.replace(GepUrlReplaceParam.TIME, "null");
        AdReportProvider.sendGetRequest(context, "GEP_AD_SHOW", new String[]{realUrl});
    }

    /**
     * 广告模块点击时上报
     */
    public static void reportGridAdClick(Context context, Advertisement advertisement, int index) {
        FastLogUtils.iF(TAG, "reportGridAdClick().");
        if (isInvalidParam(context, advertisement)) {
            return;
        }
        LinkedHashMap<String, String> addInfos = new LinkedHashMap<>();
        // The ad's app name is reported under pkgNameInAd, and the caller's index as adPos.
        addInfos.put("pkgNameInAd", advertisement.getAppName());
        addInfos.put("adSource", String.valueOf(advertisement.getSource()));
        addInfos.put("adPos", String.valueOf(index));
        GameBiReportUtil.reportOperationEvent(context, OPERATION_ID_EXIT_DIALOG_CLICK_GRID_AD, addInfos);
    }

    /**
     * PPS广告点击时上报
     */
    public static void reportPPSAdClick(Context context, Advertisement advertisement, int hwWidth, int hwHeight,
            int hwDownX, int hwDownY, int hwUpX, int hwUpY) {
        FastLogUtils.iF(TAG, "reportPPSAdClick()"
                + " adWidth: " + hwWidth
                + ", adHeight: " + hwHeight
                + ", downX: " + hwDownX
                + ", downY: " + hwDownY
                + ", upX: " + hwUpX
                + ", upY: " + hwUpY);
        List<String> urlList = getPPSUrlList(context, advertisement, "click");
        if (CollectionUtils.isEmpty(urlList)) {
            FastLogUtils.eF(TAG, "reportPPSAdClick() urlList is empty.");
            return;
        }
        FastLogUtils.iF(TAG, "reportPPSAdClick() urlList size: " + urlList.size());
        // Each monitor URL is sent in its own request. For a 300x200 ad pressed at (10, 20) and
        // released at (12, 22), __HW_W__ becomes 300, __HW_H__ 200, __HW_DOWN_X__ 10,
        // __HW_DOWN_Y__ 20, __HW_UP_X__ 12 and __HW_UP_Y__ 22.
        for (String url : urlList) {
            String realUrl = url.replace(PpsClickUrlReplaceParam.HW_W, String.valueOf(hwWidth))
                    .replace(PpsClickUrlReplaceParam.HW_H, String.valueOf(hwHeight))
                    .replace(PpsClickUrlReplaceParam.HW_DOWN_X, String.valueOf(hwDownX))
                    .replace(PpsClickUrlReplaceParam.HW_DOWN_Y, String.valueOf(hwDownY))
                    .replace(PpsClickUrlReplaceParam.HW_UP_X, String.valueOf(hwUpX))
                    .replace(PpsClickUrlReplaceParam.HW_UP_Y, String.valueOf(hwUpY));
            PPSReportRequestCommand command = new PPSReportRequestCommand();
            command.sendRequest(context, realUrl);
        }
    }

    /**
     * PPS广告展示时上报
     */
    public static void reportPPSAdShow(Context context, Advertisement advertisement) {
        FastLogUtils.iF(TAG, "reportPPSAdShow().");
        // Impressions use the "imp" monitor, and all its URLs are handed to AdReportProvider in
        // one call, unlike clicks, which send one command per URL.
        List<String> urlList = getPPSUrlList(context, advertisement, "imp");
        if (CollectionUtils.isEmpty(urlList)) {
            FastLogUtils.eF(TAG, "reportPPSAdShow() urlList is empty.");
            return;
        }
        FastLogUtils.iF(TAG, "reportPPSAdShow() urlList size: " + urlList.size());
        AdReportProvider.sendGetRequest(context, "PPS_AD_SHOW", urlList.toArray(new String[0]));
    }

    /**
     * Placeholders substituted into GEP track URLs before sending.
     */
    private static class GepUrlReplaceParam {
        /**
         * 广告点击类型
         */
        private static final String CLICK_TYPE = "__CLICKTYPE__";

        /**
         * 时间占位符
         */
        private static final String TIME = "__TIME__";
    }

    /**
     * Placeholders substituted into PPS click URLs with the measured ad size and touch
     * coordinates.
     */
    private static class PpsClickUrlReplaceParam {
        /**
         * 广告物料内容实际展示宽度
         */
        private static final String HW_W = "__HW_W__";

        /**
         * 广告物料内容实际展示高度。
         */
        private static final String HW_H = "__HW_H__";

        /**
         * 用户触摸屏幕时的按下横坐标
         */
        private static final String HW_DOWN_X = "__HW_DOWN_X__";

        /**
         * 用户触摸屏幕时的按下纵坐标
         */
        private static final String HW_DOWN_Y = "__HW_DOWN_Y__";

        /**
         * 用户触摸屏幕时的抬起横坐标
         */
        private static final String HW_UP_X = "__HW_UP_X__";

        /**
         * 用户触摸屏幕时的抬起纵坐标。
         */
        private static final String HW_UP_Y = "__HW_UP_Y__";
    }

    /**
     * Sent as isWithAd in the dialog show event.
     */
    public enum ExitDialogAdState {
        WITHOUT_AD("0"),
        WITH_AD("1");

        private final String value;

        ExitDialogAdState(String value) {
            this.value = value;
        }
    }

    /**
     * Sent as isWithShortcut in the dialog show event.
     */
    public enum ExitDialogShortcutState {
        WITHOUT_SHORTCUT("0"),
        WITH_SHORTCUT("1");

        private final String value;

        ExitDialogShortcutState(String value) {
            this.value = value;
        }
    }

    /**
     * The value replaces __CLICKTYPE__ in the GEP click URL: "icon" outside the button area,
     * "install" on it.
     */
    public enum GepClickType {
        NO_BUTTON_REGION("icon"),
        BUTTON_REGION("install");

        private final String value;

        GepClickType(String value) {
            this.value = value;
        }
    }
}
