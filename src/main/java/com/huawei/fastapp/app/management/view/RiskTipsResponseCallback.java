/*
 * Handles the integrate-data response and decides whether to run the starter at once or show the
 * risk-tips dialog. Most outcomes end in the same choice. RiskTipsDialog.isRiskTipsRequired is
 * checked over the task's detail, exemption and entry types: false invokes the starter, true shows
 * the dialog. A parsed response can also store listPopStr from appPopConfig.data in the static
 * RiskTipsDialog.popText and use it as the tip text.
 */
package com.huawei.fastapp.app.management.view;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.IconResources;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.utils.FastLogUtils;

class RiskTipsResponseCallback implements IntegrateDataRequest.IntegrateCallback<String> {
    final RiskTipsRequestTask requestTask;

    RiskTipsResponseCallback(final RiskTipsRequestTask requestTask) {
        this.requestTask = requestTask;
    }

    @Override
    public void onHttpError2(long ctr, int httpCode, @Nullable Throwable exception) {
        FastLogUtils.d("RiskTipsDialog", "-----result----onHttpError------>" + httpCode);
        if (!RiskTipsDialog.isRiskTipsRequired(requestTask.detailType, requestTask.exemptionType,
                requestTask.rpkDetailInto)) {
            RiskTipsDialog.invokeStarter(requestTask.starter);
        } else {
            requestTask.dialog.show();
        }
    }

    @Override
    public void onFail2(long ctr, int resultCode, String failMsg) {
        FastLogUtils.d("RiskTipsDialog", "-----result------onFail---->" + failMsg);
        if (!RiskTipsDialog.isRiskTipsRequired(requestTask.detailType, requestTask.exemptionType,
                requestTask.rpkDetailInto)) {
            RiskTipsDialog.invokeStarter(requestTask.starter);
        } else {
            requestTask.dialog.show();
        }
    }

    @Override
    public void onSuccess3(long requestCmdType, String result) {
        FastLogUtils.d("RiskTipsDialog", "-----result-----onSuccess----->" + result);
        // A null or empty result leaves jo null, so the last branch shows the dialog with the
        // default text when the check holds.
        try {
            JSONObject jo = JSON.parseObject(result);
            // For a finishing Activity, only an error is logged: no dialog is shown and the
            // starter is not invoked.
            if (requestTask.context instanceof Activity
                && ((Activity) requestTask.context).isFinishing()) {
                FastLogUtils.e("RiskTipsDialog", "activity is finished");
            } else if (jo != null && jo.getJSONObject("appPopConfig") != null
                && jo.getJSONObject("appPopConfig").getJSONObject("data") != null) {
                // popText is static, so the value stays for later dialogs. It is null when
                // listPopStr is absent from the data object.
                RiskTipsDialog.popText = jo.getJSONObject("appPopConfig")
                    .getJSONObject("data")
                    .getString("listPopStr");
                // Detail type 1 together with entry type 1 starts immediately. This skips both the
                // tip text and the isRiskTipsRequired check, even when popText was found.
                if (requestTask.detailType == 1 && requestTask.rpkDetailInto == 1) {
                    RiskTipsDialog.invokeStarter(requestTask.starter);
                } else if (RiskTipsDialog.popText != null && !RiskTipsDialog.popText.isEmpty()) {
                    // A non-empty configured text always shows the dialog, without consulting
                    // isRiskTipsRequired.
                    requestTask.shortcutTips.setText(RiskTipsDialog.popText);
                    requestTask.dialog.show();
                } else {
                    // A missing or empty listPopStr falls back to the riskTipsContent string
                    // resource, and then the usual check applies.
                    requestTask.shortcutTips
                        .setText(requestTask.context.getResources().getString(IconResources.riskTipsContent));
                    if (!RiskTipsDialog.isRiskTipsRequired(requestTask.detailType, requestTask.exemptionType,
                            requestTask.rpkDetailInto)) {
                        RiskTipsDialog.invokeStarter(requestTask.starter);
                    } else {
                        requestTask.dialog.show();
                    }
                }
            } else if (!RiskTipsDialog.isRiskTipsRequired(requestTask.detailType, requestTask.exemptionType,
                    requestTask.rpkDetailInto)) {
                RiskTipsDialog.invokeStarter(requestTask.starter);
            } else {
                requestTask.dialog.show();
            }
        } catch (JSONException e) {
            FastLogUtils.d("RiskTipsDialog", "JSONObject error");
            if (!RiskTipsDialog.isRiskTipsRequired(requestTask.detailType, requestTask.exemptionType,
                    requestTask.rpkDetailInto)) {
                RiskTipsDialog.invokeStarter(requestTask.starter);
            } else {
                requestTask.dialog.show();
            }
        }

    }
}
