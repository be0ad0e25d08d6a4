/*
 * Handles the reply to a whitelist request: on success it records the check time, saves a
 * non-empty body to preferences, releases the owning task's latch and reports the versions. On
 * failure or an HTTP error it reports the error and, unless the owning WhiteListUpdateTask has
 * isFaild set, calls UpdateChecker.checkWhitelistUpdate again with true and the same latch. The
 * owning task supplies the context, the latch and the isFaild flag.
 */
package com.huawei.fastapp.app.checkrpkupdate;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.BiReporter;
import com.tortetia.litegames.FastAppPreferenceManager;

class WhiteListResultCallback extends BaseHttpRequest.ResponseCallback<String> {

    /**
     * The version given at construction, passed as the earlier version in every report.
     */
    final String version;

    final WhiteListUpdateTask outer;

    WhiteListResultCallback(final WhiteListUpdateTask outer, final String version){
        super();
        this.outer = outer;
        this.version = version;
    }

    @Override
    public void onSuccess(String model) {
        // The check time is saved before the body is examined, so an empty reply still counts as a
        // completed check.
        FastAppPreferenceManager.getInstance(outer.context).putLong("checktime_withelist", System.currentTimeMillis());

        FastLogUtils.i("CheckUpdate", "onSuccess->result:" + model);

        if (!TextUtils.isEmpty(model)) {
            FastAppPreferenceManager.getInstance(outer.context).putStringByProvider("key_fasy_app_whitelist", model);
            // The latch is counted down only on a non-empty body and before parsing, so waiters
            // are released even if the body has no usable version.
            if (null != outer.latch) {
                outer.latch.countDown();
            }
            JSONObject object = JSON.parseObject(model);
            // A body that parses to null or to an empty object stays stored but sends no report.
            if (object == null || 0 == object.size()) {
                return;
            }
            // The response's version field becomes the latest version in the success report.
            String earVersion = object.getString("version");
            reportSuccess(outer.context, version, earVersion);
        } else {
            reportEmptyList(outer.context, version);
        }
    }

    @Override
    public void onFail(int responseCode, String desc) {
        super.onFail(responseCode,desc);
        FastLogUtils.iF("CheckUpdate", "onFail->code:" + responseCode + "msg:" + desc);
        reportFailure(outer.context, version, responseCode, desc);
        if (!outer.isFaild) {
            UpdateChecker.checkWhitelistUpdate(outer.context,true, outer.latch);
        }
    }

    @Override
    public void onHttpError(int httpCode, @Nullable Throwable t) {
        FastLogUtils.iF("CheckUpdate", "onHttpError->code:" + httpCode);
        reportHttpError(outer.context, version, httpCode);
        if (!outer.isFaild) {
            UpdateChecker.checkWhitelistUpdate(outer.context, true, outer.latch);
        }
    }

    private void reportSuccess(Context context, String earVersion,String latestVersion) {
        BiReporter.ReportInfo info =
                new BiReporter.ReportInfo("success", earVersion,latestVersion,"request","","");
        BiReporter.report(context, info);
    }

    private void reportHttpError(Context context, String earVersion, int httpCode) {
        BiReporter.ReportInfo info = new BiReporter.ReportInfo("httpError",
                earVersion,"errorVersion","request","" + httpCode,"");
        BiReporter.report(context, info);
    }

    private void reportFailure(Context context, String earVersion, int responseCode, String desc) {
        BiReporter.ReportInfo info = new BiReporter.ReportInfo("fail",
                earVersion,"errorVersion","request","" + responseCode,desc);
        BiReporter.report(context, info);
    }

    private void reportEmptyList(Context context, String earVersion) {
        // An empty body is reported with status "success" but carries "errorVersion" and the
        // message "white list empty".
        BiReporter.ReportInfo info =
                new BiReporter.ReportInfo("success", earVersion,"errorVersion",
                        "request", "key_fasy_app_whitelist","white list empty");
        BiReporter.report(context, info);
    }
}
