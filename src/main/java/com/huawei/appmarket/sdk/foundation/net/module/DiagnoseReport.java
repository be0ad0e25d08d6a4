package com.huawei.appmarket.sdk.foundation.net.module;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.appgallery.netdiagnosekit.api.DiagnoseParam;
import com.huawei.appgallery.netdiagnosekit.impl.Diagnoser;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求多次失败后，在后台对失败地址做一次网络诊断，结果写入诊断日志。
 * 两次诊断至少间隔 MIN_INTERVAL_MS，诊断进行中时不再发起新的诊断。
 */
public final class DiagnoseReport {
    private static final String TAG = "DiagnoseReport";

    private static final long MIN_INTERVAL_MS = 30 * 60 * 1000L;

    // Diagnoser sends this message once every task has reported or the time limit has passed.
    private static final int MSG_ALL_FINISHED = 100;

    // arg1 of MSG_ALL_FINISHED when no task succeeded.
    private static final int ALL_FAILED = -100;

    private static final DiagnoseReport INSTANCE = new DiagnoseReport();

    private boolean running = false;

    private long lastStartTime = 0;

    private DiagnoseReport() {
    }

    public static DiagnoseReport getInstance() {
        return INSTANCE;
    }

    /**
     * 对请求失败的地址发起诊断。
     *
     * @param url 请求失败的地址
     */
    public synchronized void startDiagnose(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (running || now - lastStartTime < MIN_INTERVAL_MS) {
            HiAppLog.i(TAG, "diagnose skipped, running or too frequent");
            return;
        }
        running = true;
        lastStartTime = now;

        Map<String, String> target = new HashMap<>();
        String host = Uri.parse(url).getHost();
        target.put("failed host", TextUtils.isEmpty(host) ? url : host);
        DiagnoseParam param = new DiagnoseParam(null, target, false, url);

        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MSG_ALL_FINISHED) {
                    return;
                }
                HiAppLog.i(TAG, "diagnose finished, allFailed=" + (msg.arg1 == ALL_FAILED) + ", log: " + Diagnoser.logPath);
                onFinished();
                thread.quitSafely();
            }
        };
        new Diagnoser(handler, param).start();
    }

    private synchronized void onFinished() {
        running = false;
    }
}
