/*
 * A singleton crash hook that logs and reports each crash, starts a background report thread, then
 * records the crash in the crashescape service under a key built from the root-cause class name.
 * When that key's record is over its maximum count, it calls the service again: only while the app
 * is in the foreground, and to clear data when the record asks for it.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.crashescape.bean.CrashRecordBean;

/**
 * 程序异常捕捉
 *
 */
public final class CrashHandler3 extends CrashHandler2 {
    /**
     * Created eagerly; the private constructor makes getInstance the only way to obtain it.
     */
    private static final CrashHandler3 INSTANCE = new CrashHandler3();

    private CrashHandler3() {
    }

    private String getErrorName(Throwable throwable) {
        // Only one level of cause is examined: a RuntimeException wrapping a NullPointerException
        // yields "NullPointerException", and a throwable without a cause yields its own class
        // name.
        Throwable error = throwable.getCause();
        error = error != null ? error : throwable;
        return error.getClass().getSimpleName();
    }

    public static CrashHandler3 getInstance() {
        return INSTANCE;
    }

    private void recordCrash(Context context, Throwable throwable) {
        if (!com.huawei.appmarket.service.crashescape.d.d().g(context)) {
            com.huawei.appmarket.service.crashescape.b.c(context);
            int deviceType = com.huawei.appgallery.foundation.deviceinfo.a_2.a(context);
            com.huawei.appmarket.service.crashescape.d.d().h(deviceType);
        }

        String error = getErrorName(throwable);
        // The record is read only after a(key) has run on the same key, so the count check covers
        // this crash.
        String key = com.huawei.appmarket.service.crashescape.d.b(error);
        com.huawei.appmarket.service.crashescape.d.d().a(key);
        CrashRecordBean bean = com.huawei.appmarket.service.crashescape.d.d().c(key);

        if (bean != null && bean.isOverMaxCount()) {
            if (DeviceUtils.isAppForeground(context, context.getPackageName())) {
                com.huawei.appmarket.service.crashescape.f.v().x(key, error);
            }

            if (bean.isNeedBackgroundCleanData()) {
                Logger2.info("CrashHandler", "background clear data for crash = " + error);
                com.huawei.appmarket.service.crashescape.b.a(ApplicationWrapper.c().a());
                com.huawei.appmarket.service.crashescape.f.v().w(key, error);
                com.huawei.appmarket.service.crashescape.a_2.a(error,
                        String.valueOf(com.huawei.appgallery.foundation.deviceinfo.a_2.a(ApplicationWrapper.c().a())),
                        false);
            }
        }
    }

    @Override
    public void onCrash(Context context, Throwable ex) {
        Logger2.error("CrashHandler", toString());
        ExceptionReporter.report(ex, toString());

        String sign = SignManager.getInstance().getSign();
        String extInfo = toString();
        // The report text is "sign=" plus the sign, a newline, then this handler's toString(),
        // with the timestamp taken at crash time.
        CrashReportThread reportThread = new CrashReportThread("sign=" + sign + "\n" + extInfo, System.currentTimeMillis());
        reportThread.start();
        recordCrash(context, ex);

        try {
            this.wait(1000);
        } catch (InterruptedException e) {
            Logger2.error("CrashHandler", "uncaughtException() Exception: " + ex.toString());
        }

    }
}
