/*
 * Receives the outcome of the pop-config request that PopConfigFetchTask starts. On success it
 * copies the optional detail pop text into the static WebsiteAppDetailsDialog.detailPopText, then
 * hands the task's five saved objects to WebsiteAppDetailsDialog.requestShareInfo.
 */
package com.huawei.fastapp.app.management.view;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Handles the pop-config result for the fetch flow. Every outcome reaches requestShareInfo, including
 * a JSONException in onSuccess3. So the details dialog still depends on the share-info request.
 */
class PopConfigResultCallback implements IntegrateDataRequest.IntegrateDataCallback<String> {
    /**
     * The task supplies the activity, package info and views that are forwarded on each outcome.
     */
    final PopConfigFetchTask task;

    PopConfigResultCallback(PopConfigFetchTask task) {
        this.task = task;
    }

    @Override
    public void onHttpError2(long requestId, int httpCode, @Nullable Throwable tp) {
        // The HTTP-error and fail paths only log and carry on, so they leave detailPopText as it
        // was.
        FastLogUtils.d("WebsiteAPPDetailsDialog", "-----result----onHttpError------>" + httpCode);

        WebsiteAppDetailsDialog.requestShareInfo(task.activity, task.info,  task.loadingDialog, task.descView, task.alertDialog);
    }

    @Override
    public void onFail2(long requestId, int code, String body) {
        FastLogUtils.d("WebsiteAPPDetailsDialog", "-----result------onFail---->" + body);

        WebsiteAppDetailsDialog.requestShareInfo(task.activity, task.info,  task.loadingDialog, task.descView, task.alertDialog);
    }

    @Override
    public void onSuccess3(long requestId, String result) {
        FastLogUtils.d("WebsiteAPPDetailsDialog", "-----result-----onSuccess----->" + result);
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            // The text is read only when both appPopConfig and its data object exist. Each level
            // is checked, so a missing level skips the assignment and keeps any earlier
            // detailPopText. For example, {"appPopConfig":{}} keeps the old text. But
            // {"appPopConfig":{"data":{}}} sets it to null, because getString returns null for an
            // absent key.
            if (jsonObject != null && jsonObject.getJSONObject("appPopConfig") != null
                    && jsonObject.getJSONObject("appPopConfig").getJSONObject("data") != null) {
                WebsiteAppDetailsDialog.detailPopText = jsonObject.getJSONObject("appPopConfig").getJSONObject("data").getString("detailPopStr");
            }
            WebsiteAppDetailsDialog.requestShareInfo(task.activity, task.info,  task.loadingDialog, task.descView, task.alertDialog);
        } catch (JSONException e) {
            FastLogUtils.d("WebsiteAPPDetailsDialog", "JSONObject error");
            WebsiteAppDetailsDialog.requestShareInfo(task.activity, task.info,  task.loadingDialog, task.descView, task.alertDialog);
        }
    }
}
