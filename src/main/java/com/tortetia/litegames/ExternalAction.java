/*
 * Base for actions started from outside the app through a host activity. preAction records the
 * calling package, and doAction fires the entrance analytics event before running the subclass's
 * onAction. The other hooks do nothing or return neutral values unless overridden. dailyReport
 * sends a start event only when DailyActiveReportState.markFirstActive returns true, and on
 * tablets it also sends a server request.
 */
package com.tortetia.litegames;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportState;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.store.ServerAgent;

public abstract class ExternalAction {
    public static final String BI_KEY_ACTION = "Action";
    public static final String BI_KEY_URL = "URL";
    public static final String BI_KEY_CALLER = "callerPackage";

    private static final String TAG = "IExternalAction";

    public static final String EVENT_ID_THIRD_API_ENTRANCE = "";

    /**
     * Supplies the activity and the calling package; getReportMap tolerates null here, but
     * preAction and dailyReport dereference it.
     */
    protected ExternalActionRegistry.ActivityHost callback;
    private String actionName = "";

    /**
     * Return codes for onKeyDown; the default implementation returns -1, KEY_DOWN_RESULT_IGNORE.
     */
    public static final int KEY_DOWN_RESULT_HANDLE_FALSE = 0;
    public static final int KEY_DOWN_RESULT_HANDLE_TRUE = 1;
    public static final int KEY_DOWN_RESULT_IGNORE = -1;
    public static final int RESULTCODE_AGREE_PROTOCOL = 1001;
    public static final int RESULTCODE_NOT_AGREE_PROTOCOL = 1002;

    public ExternalAction(ExternalActionRegistry.ActivityHost activityHost) {
        callback = activityHost;
    }

    public boolean isNeedLoading() {
        return false;
    }

    public long getTimeout() {
        return -1L;
    }

    public boolean preExecute() {
        return true;
    }

    public boolean onTimeout() {
        return false;
    }

    /**
     * Stores the caller only when a non-empty package name is found.
     */
    public void preAction() {
        String callerPackage = CallerPackageHelper.getCallingPackageName(callback.getActivity());
        if (!TextUtils.isEmpty(callerPackage)) {
            ReferrerParams.setCallerPackage(callerPackage);
            ReferrerParams.markLaunched(callerPackage);
        }
    }

    /**
     * The entrance event is reported before the subclass runs, so it fires even if onAction
     * throws.
     */
    public void doAction() {
        onThirdEntranceReport();
        onAction();
    }

    public abstract void onAction();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void cancelTask() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public int onKeyDown(int keyCode, KeyEvent event) {
        return -1;
    }

    public String getPermission() {
        return "";
    }

    /**
     * Insertion order keeps Action before callerPackage. The caller is added only when known and
     * different from this app's own package, and a null callback yields an empty map.
     */
    protected LinkedHashMap<String, String> getReportMap() {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        if (callback != null) {
            reportMap.put(BI_KEY_ACTION, getActionName());

            String callingPkgName = CallerPackageHelper.getCallingPackageName(callback.getActivity());
            AppLogger2.logInfo(TAG, "caller package: " + callingPkgName);
            String ourPkgName = ApplicationWrapper.getInstance().getContext().getPackageName();
            if (callingPkgName != null && !callingPkgName.equals(ourPkgName)) {
                reportMap.put(BI_KEY_CALLER, callingPkgName);
            }
        }
        return reportMap;
    }

    protected void onThirdEntranceReport() {
        AnalyticsApi.onEvent(EVENT_ID_THIRD_API_ENTRANCE, getReportMap());
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Uses thirdapi as the start type.
     */
    public void dailyReport(String accessId) {
        dailyReport("thirdapi", accessId);
    }

    /**
     * 启动应用日活上报。
     */
    public void dailyReport(String startType, String accessId) {
        // When markFirstActive returns false, nothing is sent.
        if (!DailyActiveReportState.getInstance().markFirstActive(startType)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>(3);
        map.put("start_type", startType);
        map.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(callback.getActivity())));
        if (accessId != null) {
            map.put("third_id", accessId);
        }
        AnalyticsUtils.onEventWithMap("action_start_by_type", map);

        // The request key joins start type, service type and access id with bars: thirdapi, 2 and
        // abc give thirdapi|2|abc, or thirdapi|2 when accessId is null.
        if (DeviceUtil.isTablet()) {
            DailyActiveReportReqBean requestBean = new DailyActiveReportReqBean(startType
                    + "|" + AppFrameworkUtils.getServiceType(callback.getActivity())
                    + (accessId == null ? "" : "|" + accessId));
            requestBean.setAccessId_(accessId);
            requestBean.setCallerPkg_(callback.getCallingPackage());
            ServerAgent.invokeServer(requestBean, new DailyActiveReportCallback(TAG));
        }
    }
}
