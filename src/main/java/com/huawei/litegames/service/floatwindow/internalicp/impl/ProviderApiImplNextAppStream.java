/*
 * Answers a content-provider query that switches the floating window to the next game of an app
 * stream. query hands the selection to handleNextAppStream, which reads appId and packageName,
 * asks the shared PetalFloatAppStreamManager for the next AppInfoBean, then reports a BI event,
 * launches that game and schedules the previous package to exit two seconds later on the main
 * thread. The caller gets back a one-row cursor saying whether a next game was found.
 */
package com.huawei.litegames.service.floatwindow.internalicp.impl;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.AppInfoBean;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.framework.app.StoreApplication;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.service.h5fastapp.QuickAppLauncher;
import com.huawei.hmf.services.internal.ApplicationContext;
import com.huawei.litegames.service.floatwindow.internalicp.ProviderParamParseHelper;
import com.huawei.litegames.service.floatwindow.internalicp.api.IProviderQuery;
import com.huawei.litegames.service.floatwindow.utils.PetalFloatAppStreamManager;
import com.tortetia.litegames.QuickAppEngineAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ProviderApiImplNextAppStream implements IProviderQuery {

    public static final String TAG = "ProviderApiImplNextAppStream";

    /**
     * Runnable posted to the main looper; it captures only the package name known at posting time.
     */
    private static class ExitAppByName implements Runnable {
        private final String packageName;

        public ExitAppByName(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void run() {
            HiAppLog.i("ProviderApiImplNextAppStream", "closeBeforeGame start to close packageName: "
                    + packageName);
            QuickAppEngineAgent.exitAppByName(ApplicationContext.getContext(), packageName);
        }
    }

    /**
     * Skips the close when no next game was found, when the caller sent no packageName, or when
     * the next game is the one already running. For example, next package "b" with current "a"
     * posts an exit of "a" 2000 ms later, while "a" with "a" closes nothing.
     */
    private void closeBeforeGame(AppInfoBean infoBean, String packageName) {
        HiAppLog.i(TAG, "closeBeforeGame packageName: " + packageName);
        if (infoBean == null || TextUtils.isEmpty(infoBean.getPackage_())) {
            HiAppLog.i(TAG, "closeBeforeGame appInfoBean is null or packageName is null,"
                    + " so no need close before game.");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            HiAppLog.i(TAG, "closeBeforeGame packageName is null so no need close before game.");
            return;
        }

        if (packageName.equals(infoBean.getPackage_())) {
            HiAppLog.i(TAG, "closeBeforeGame same packageName so no need close before game.");
            return;
        }

        // The 2000 ms delay means the old game is exited only after the new launch has been
        // started; a failure while posting is only logged, so the query still returns its cursor.
        try {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new ExitAppByName(packageName), 2000L);
        } catch (Exception e) {
            HiAppLog.e(TAG, "closeBeforeGame Exception.");
        }
    }

    /**
     * containAppStream is 1 when requestAppInfo returned a bean and 0 when it returned null.
     */
    @NotNull
    private Cursor getNextAppStreamResult(AppInfoBean infoBean) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"containAppStream"}, 1);
        matrixCursor.addRow(new Object[]{infoBean == null ? 0 : 1});
        return matrixCursor;
    }

    /**
     * A null map or a missing key leaves appId or packageName as an empty string rather than null;
     * closeBeforeGame treats an empty packageName as nothing to close.
     */
    @NotNull
    private Cursor handleNextAppStream(String selection, String[] selectionArgs) {
        Map<String, String> selectParamMap = ProviderParamParseHelper.getInstance()
                .getSelectParamMap(selection, selectionArgs);
        String appStackId = "";
        String packageName = "";
        if (selectParamMap != null && selectParamMap.containsKey("appId")) {
            appStackId = selectParamMap.get("appId");
        } else {
            HiAppLog.e(TAG, "selectParamMap is null or selectParamMap no contain appId.");
        }
        if (selectParamMap != null && selectParamMap.containsKey("packageName")) {
            packageName = selectParamMap.get("packageName");
        } else {
            HiAppLog.e(TAG, "selectParamMap is null or selectParamMap no contain packageName.");
        }
        // The steps below all accept a null bean: with none, nothing is reported, launched or
        // closed, and the cursor carries 0.
        AppInfoBean appInfoBean = PetalFloatAppStreamManager.getInstance().requestAppInfo(appStackId);

        reportBINextGame(appInfoBean);
        // Launching comes before closeBeforeGame, so the next game is started before the exit of
        // the previous one is scheduled.
        openMiniGame(appInfoBean);
        closeBeforeGame(appInfoBean, packageName);
        return getNextAppStreamResult(appInfoBean);
    }

    /**
     * Copies the package, app id, detail id and user preference into a fresh BaseCardBean for
     * QuickAppLauncher, launching with the application context from StoreApplication.
     */
    private void openMiniGame(AppInfoBean appInfoBean) {
        if (appInfoBean != null) {
            HiAppLog.i(TAG, "openMiniGame packageName: " + appInfoBean.getPackage_());
            BaseCardBean cardBean = new BaseCardBean();
            cardBean.setPackage_(appInfoBean.getPackage_());
            cardBean.setAppid_(appInfoBean.getId_());
            cardBean.setDetailId_(appInfoBean.getDetailId_());
            cardBean.setUserPrefer(appInfoBean.getUserPrefer());
            QuickAppLauncher.launcher(StoreApplication.getInstance().getApplicationContext(),
                    appInfoBean.getPackage_(), cardBean, 2);
        } else {
            HiAppLog.w(TAG, "openMiniGame appInfoBean is null.");
        }
    }

    private void reportBINextGame(AppInfoBean appInfoBean) {
        if (appInfoBean != null) {
            LinkedHashMap<String, String> mapData = new LinkedHashMap<>();
            mapData.put("detailid", appInfoBean.getDetailId_());
            ProviderApiImplAnalyticsReport.getInstance().reportBi("1330200102", mapData);
        }
    }

    /**
     * uri, projection and sortOrder are ignored; only the selection and its arguments are read.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return handleNextAppStream(selection, selectionArgs);
    }
}
