/*
 * Handles the result of a whitelist request made by WhitelistUpdateTask, reading the task's
 * context, latch and force flag. Success stores the check time and, for a JSON object body, caches
 * the body and reports its version; failure and HTTP error report the error and, when the request
 * was not forced, start one retry by calling checkWhitelist with force true. Because the retried
 * task is forced, a second failure counts the latch down instead of retrying again.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.DfxReporter;
import com.tortetia.litegames.PreferenceProvider;

class WhitelistCallback extends BaseHttpRequest.EmptyRequestCallback<String> {
    final WhitelistUpdateTask task;
    /**
     * Version sent with the request, taken from the cached whitelist or "1"; it goes into every
     * report.
     */
    final String version;

    WhitelistCallback(WhitelistUpdateTask task, String version) {
        this.task = task;
        this.version = version;
    }

    @Override
    public void onSuccess(String responeseStr) {
        //请求成功情况下更新检查时间
        PreferenceProvider.getInstance(task.context).putLong("checktime_withelist", System.currentTimeMillis());
        FastLogUtils.i("CheckUpdate", "onSuccess->result:" + responeseStr);
        // An empty body still moves the check time forward, so there is no new request for a day.
        // The cache is left as it was and the latch is released.
        if (TextUtils.isEmpty(responeseStr)) {
            DfxReporter.ReportConfig config = new DfxReporter.ReportConfig("success", version, "errorVersion", "request", "key_fasy_app_whitelist", "white list empty");
            DfxReporter.report(task.context, config);
            if (task.latch != null) {
                task.latch.countDown();
            }
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = JSON.parseObject(responeseStr);
        } catch (RuntimeException e) {
            FastLogUtils.iF("CheckUpdate", "onSuccess->parse failed");
        }
        // A body that parses to a JSON object, even an empty one, replaces the cached whitelist; a
        // parse failure leaves the cache unchanged.
        if (null != jsonObj) {
            PreferenceProvider.getInstance(task.context).putStringByProvider("key_fasy_app_whitelist", responeseStr);
        }
        // The latch is released after the cache write, so a thread waiting on it sees the new
        // value once it wakes, even while the report below is still being sent.
        if (task.latch != null) {
            task.latch.countDown();
        }
        // Only a JSON object is cached, and no success report is made for a body that is not a
        // non-empty JSON object.
        if (null != jsonObj && jsonObj.size() != 0) {
            DfxReporter.ReportConfig config = new DfxReporter.ReportConfig("success", version, jsonObj.getString("version"), "request", "", "");
            DfxReporter.report(task.context, config);
        }
    }

    @Override
    public void onFail(int errCode, String errorMsg) {
        super.onFail(errCode, errorMsg);
        FastLogUtils.iF("CheckUpdate", "onFail->code:" + errCode + "msg:" + errorMsg);
        DfxReporter.ReportConfig config = new DfxReporter.ReportConfig("fail", version, "errorVersion", "request", errCode + "", errorMsg);
        DfxReporter.report(task.context, config);
        // The retry runs only while force is false and passes the same latch, so the retried
        // request is the one that counts it down.
        if (!task.force) {
            UpdateChecker.checkWhitelist(task.context, true, task.latch);
        } else if (task.latch != null) {
            task.latch.countDown();
        }
    }

    @Override
    public void onHttpError(int errCode, @Nullable Throwable throwable) {
        FastLogUtils.iF("CheckUpdate", "onHttpError->code:" + errCode);
        DfxReporter.ReportConfig config = new DfxReporter.ReportConfig("httpError", version, "errorVersion", "request", errCode + "", "");
        DfxReporter.report(task.context, config);
        if (!task.force) {
            UpdateChecker.checkWhitelist(task.context, true, task.latch);
        } else if (task.latch != null) {
            task.latch.countDown();
        }
    }
}
