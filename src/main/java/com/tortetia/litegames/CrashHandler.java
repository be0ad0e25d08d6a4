/*
 * Handles an uncaught crash by logging it, reporting it, starting a CrashReportThread whose text
 * begins with the session sign, and recording the crash under its exception class name. Stored
 * crash state is cleared when the client version check fails. Once a record passes its maximum
 * count, a foreground crash flag may be saved. When the record also asks for a background clean,
 * the app data is cleared, a background flag is saved and the clearing is reported.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.store.session.HcridSession;

import android.content.Context;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.packagemanager.impl.utils.InstallUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.crashescape.CrashClearDataReporter;
import com.huawei.appmarket.service.crashescape.CrashDataCleaner;
import com.huawei.appmarket.service.crashescape.CrashRecordManager;
import com.huawei.appmarket.service.crashescape.CrashUpdateFlagStore;
import com.huawei.appmarket.service.crashescape.bean.CrashRecordBean;

public final class CrashHandler extends CrashHandler2 {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    /**
     * Prefers the direct cause's simple class name. For example, a RuntimeException wrapping a
     * NullPointerException gives "NullPointerException", and an exception without a cause gives
     * its own class name.
     */
    private String getCrashName(Throwable ex) {
        Throwable cause = ex.getCause();
        if (cause == null) {
            cause = ex;
        }
        // 获取异常中类名
        return cause.getClass().getSimpleName();
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The version check runs before counting, so the new crash is recorded against freshly cleared
     * state.
     */
    private void recordCrash(Context context, Throwable e) {
        // 判断版本是否相同，不相同则清除标志位
        if (!CrashRecordManager.getInstance().isSameClientVersion(context)) {
            // 清空记录
            CrashDataCleaner.clearCrashState(context);
            // 保存版本信息
            int versionCode = DeviceInfoUtil2.getDeviceCategory(context);
            CrashRecordManager.getInstance().setClientVersion(versionCode);
        }

        // 保存crash信息
        String name = getCrashName(e);
        // The key depends only on the simple class name, not on the message or stack.
        String crashKey = CrashRecordManager.buildRecordKey(name);
        CrashRecordManager.getInstance().recordCrash(crashKey);

        CrashRecordBean record = CrashRecordManager.getInstance()
                .getCrashRecord(crashKey);
        // A missing record skips the foreground flag and the data clean.
        if (null != record && record.isOverMaxCount()) {
            if (InstallUtils.isAppForeground(context, context.getPackageName())) {
                // 前台保存崩溃数据
                CrashUpdateFlagStore.getInstance().saveForegroundCrash(crashKey, name);
            }
            if (record.isNeedBackgroundCleanData()) {
                // 清除数据文件
                AppLogger2.logInfo("CrashHandler","background clear data for crash = " + name);
                CrashDataCleaner.clearData(ApplicationWrapper.getInstance().getContext());
                // 保存后台crash数据
                CrashUpdateFlagStore.getInstance().saveBackgroundCrash(crashKey, name);
                // 上报后台清除数据的信息
                CrashClearDataReporter.report(name, String.valueOf(DeviceInfoUtil2.getDeviceCategory(ApplicationWrapper.getInstance().getContext())),
                        false);
            }
        }
    }

    @Override
    public void onCrash(Context context, Throwable throwable) {
        // When the handler's text mentions JobParameters together with either message and the
        // context is not foreground-only, the crash is only logged, with no report, thread or
        // record.
        String exception = this.toString();
        if ((exception.contains("Caller no longer running") || exception.contains("Given work is not active"))
                && exception.contains("JobParameters") && !ActivityUtil.isForegroundOnlyContext(context)) {
            // 仅限日志打印
            AppLogger2.logError("CrashHandler", "JobParameters question: Caller no longer running or Given work is not active");
            return;
        }
        AppLogger2.logError("CrashHandler", this.toString());
        CrashReporter.report(throwable, this.toString());
        new CrashReportThread("sign=" + HcridSession.getInstance().getSign() + "\n" + this.toString(),
                System.currentTimeMillis()).start();
        // Recording runs after reporting and after the report thread has started.
        this.recordCrash(context, throwable);
        try {
            wait(1000);
        } catch (InterruptedException e1) {
            AppLogger2.logError("CrashHandler", "uncaughtException() Exception: " + throwable.toString());
        }
    }
}
