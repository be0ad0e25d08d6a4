/*
 * Handles the answer to the request sent by PopConfigRequest by either showing the owner's dialog
 * or calling its start callback. On errors and failures, RiskTipsDialog.shouldShowRiskTips makes
 * the choice. On success, the text from the response is stored in the static
 * RiskTipsDialog.popMessage and shown if it is non-empty; otherwise a string resource is shown
 * instead.
 */
package com.huawei.fastapp.app.management.view;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;
import com.huawei.fastapp.utils.FastLogUtils;

class PopConfigResponseHandler implements IntegrateDataRequest.IntegrateDataCallback <String> {

    private static final String TAG = "RiskTipsDialog";
    
    final PopConfigRequest owner;

    PopConfigResponseHandler(PopConfigRequest popConfigRequest) {
        owner = popConfigRequest;
    }

    @Override
    public void onHttpError(long messageId, int errorCode, @Nullable Throwable responseData) {
        FastLogUtils.d(TAG, "-----result----onHttpError------>" + errorCode);
        // Nothing is shown or started once the Activity is finishing; a context that is not an
        // Activity skips this check.
        if (owner.context instanceof Activity && ((Activity) owner.context).isFinishing()) {
            FastLogUtils.e(TAG, "activity is finished");
            return;
        }
        // When no risk tips are needed, the callback runs in place of the dialog.
        if (!RiskTipsDialog.shouldShowRiskTips(owner.detailType, owner.exemptionType, owner.intoPath)) {
            RiskTipsDialog.startIfNotNull(owner.startCallback);
            return;
        }
        owner.dialog.show();
    }

    @Override
    public void onFail(long messageId, int errorCode, String responseData) {
        FastLogUtils.d(TAG, "-----result------onFail---->" + responseData);
        if (owner.context instanceof Activity && ((Activity) owner.context).isFinishing()) {
            FastLogUtils.e(TAG, "activity is finished");
            return;
        }
        if (!RiskTipsDialog.shouldShowRiskTips(owner.detailType, owner.exemptionType, owner.intoPath)) {
            RiskTipsDialog.startIfNotNull(owner.startCallback);
            return;
        }
        owner.dialog.show();
    }

    @Override
    public void onSuccess(long messageId, String responseData) {
        FastLogUtils.d(TAG, "-----result-----onSuccess----->" + responseData);
        try {
            // Parsing comes before the finishing check, so a malformed body goes to onFail, which
            // makes that check itself.
            JSONObject result = JSON.parseObject(responseData);
            if (owner.context instanceof Activity) {
                boolean isFinishing = ((Activity) owner.context).isFinishing();
                if (isFinishing) {
                    FastLogUtils.e(TAG, "activity is finished");
                    return;
                }
            }
            // The message is read only when appPopConfig and its data object both exist; otherwise
            // the flow goes straight to showing the dialog below.
            if (null != result && null != result.getJSONObject("appPopConfig") && null != result.getJSONObject("appPopConfig").getJSONObject("data")) {
            // The text is shared through a static field and is null when listPopStr is absent.
            RiskTipsDialog.popMessage = result.getJSONObject("appPopConfig").getJSONObject("data").getString("listPopStr");
            // When detailType and intoPath are both 1, the callback runs at once without any
            // dialog, after popMessage is stored.
            if (owner.detailType == 1 && owner.intoPath == 1) {
                RiskTipsDialog.startIfNotNull(owner.startCallback);
                return;
            }
            if (RiskTipsDialog.popMessage != null && !RiskTipsDialog.popMessage.isEmpty()) {
                owner.messageView.setText(RiskTipsDialog.popMessage);
                owner.dialog.show();
                return;
            }
            // A null or empty listPopStr falls back to the string resource, followed by the same
            // check as the failure paths.
            owner.messageView.setText(owner.context.getResources().getString(StringIds.riskTipsMessage));
            if (!RiskTipsDialog.shouldShowRiskTips(owner.detailType, owner.exemptionType, owner.intoPath)) {
                RiskTipsDialog.startIfNotNull(owner.startCallback);
                return;
            }
            }
            owner.dialog.show();
        } catch (JSONException e) {
            // A JSON error falls back to the dialog or start, as a failed request does.
            FastLogUtils.d(TAG, "JSONObject error");
            // onFail does not read errorCode, so the 0 passed here has no effect.
            onFail(messageId, 0, responseData);
        }
    }
}
