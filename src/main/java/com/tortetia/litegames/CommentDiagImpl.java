/*
 * Handles review-dialog events. onEvent sends a dialog confirmation request to the server, and
 * DiagResponseCallback handles the replies. For an apply reply, the callback checks the return
 * code, the dialog quota and the app's recent launch count. It then either opens the app market's
 * result-dialog activity or finishes the host activity with a result code. The callback and the
 * helpers share the appInfo and activity fields; while activity is null, no result is set and no
 * dialog is opened.
 */
package com.tortetia.litegames;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.store.ServerAgent;

import com.huawei.appgallery.appcomment.api.CommentEventListener;
import com.huawei.appgallery.appcomment.api.CommentInfo;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagApplyResBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagConfirmReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagConfirmResBean;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.app.IPackageNameProvider;
import com.huawei.hmf.annotation.ApiDefine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ApiDefine(uri = CommentEventListener.class)
public class CommentDiagImpl implements CommentEventListener {

    private CommentInfo appInfo;
    private ExternalActionRegistry.ActivityHost activity;


    private class DiagResponseCallback implements IServerCallBack {

        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {
        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            // Result codes: 104 when the server returns rtn code 2, and 0 for any other non-zero
            // code, a missing apply block or an unknown reply type. When the local constraints
            // reject the dialog, the code is 105.
            if (response instanceof CommentDiagApplyResBean) {
                if (response.getRtnCode_() != 0) {
                    if (response.getRtnCode_() == 2) {
                        AppCommentType.INSTANCE.d("CommentDiaImpl", "Account login state error.");
                        finishWithResult(104);
                    } else {
                        AppCommentType.INSTANCE.d("CommentDiaImpl", "CommentDiagApply rtn code: " + response.getRtnCode_());
                        finishWithResult(0);
                    }
                    return;
                }
                CommentDiagApplyResBean commentDiagApplyResBean = (CommentDiagApplyResBean) response;
                if (commentDiagApplyResBean.getReviewDialogApply_() == null) {
                    AppCommentType.INSTANCE.d("CommentDiaImpl", "ReviewDialogApply_ is empty.");
                    finishWithResult(0);
                } else if (meetsDialogConstraints(commentDiagApplyResBean)) {
                    startResultDialog(commentDiagApplyResBean.getReviewDialogApply_().getDialogNo_());
                } else {
                    AppCommentType.INSTANCE.d("CommentDiaImpl", "Constraints are met.");
                    finishWithResult(105);
                }
            } else if (response instanceof CommentDiagConfirmResBean) {
                // Confirmation replies are only logged; the host activity is neither finished nor
                // given a result.
                AppCommentType.INSTANCE.d("CommentDiaImpl", "CommentDiagConfirm rtn code: " + response.getRtnCode_());
            } else {
                AppCommentType.INSTANCE.d("CommentDiaImpl", "ResponseBean is error.");
                finishWithResult(0);
            }
        }
    }

    /**
     * Counts launches of the package named by appInfo's nick name over the last days days. It
     * aggregates usage stats from the system usage-stats service and reads the UsageStats field
     * mLaunchCount by reflection. It returns -1 when there are no stats, appInfo is null, no entry
     * matches or the reflective read fails.
     */
    private int getLaunchCountInDays(int days) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) ApplicationWrapper.getInstance().getContext().getSystemService("usagestats");
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = calendar.getTimeInMillis();
        // Window start, for example days=7 gives now minus seven days.
        calendar.add(Calendar.DATE, (-1) * days);
        List<UsageStats> usageStatsList = new ArrayList<>(usageStatsManager.queryAndAggregateUsageStats(calendar.getTimeInMillis(), timeInMillis).values());
        if (usageStatsList == null || usageStatsList.isEmpty()) {
            return -1;
        }
        if (appInfo == null) {
            return -1;
        }
        for (UsageStats usageStats : usageStatsList) {
            if (appInfo.getNickName().equals(usageStats.getPackageName())) {
                try {
                    Field declaredField = usageStats.getClass().getDeclaredField("mLaunchCount");
                    return declaredField.getInt(usageStats);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                    AppCommentType.INSTANCE.e("CommentDiaImpl", "getApplicationLauncherCount Exception");
                }
            }
        }
        return -1;
    }

    /**
     * Allows the dialog only when appInfo has a nick name, the apply block exists, dialogCnt does
     * not exceed limitCnt, and the launch count over interval days is known and at least
     * minAppActivities. For example, dialogCnt 3 with limitCnt 3 passes, but interval 7 with
     * minimum 5 and 4 launches fails.
     */
    private boolean meetsDialogConstraints(CommentDiagApplyResBean commentDiagApplyResBean) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.getNickName())) {
            return false;
        }
        CommentDiagApplyResBean.ReviewDialogApply reviewDialogApply_ = commentDiagApplyResBean.getReviewDialogApply_();
        if (reviewDialogApply_ == null) {
            return false;
        }
        if (reviewDialogApply_.getDialogCnt_() > reviewDialogApply_.getLimitCnt_()) {
            return false;
        }
        int launchCountInDays = getLaunchCountInDays(reviewDialogApply_.getInterval_());
        // -1 means the count could not be read, so the dialog is refused.
        if (launchCountInDays == -1) {
            return false;
        }
        if (launchCountInDays < reviewDialogApply_.getMinAppActivities_()) {
            return false;
        }
        return true;
    }

    /**
     * Sets the result before finishing so that the host's caller receives resultCode; a null
     * activity makes this a no-op.
     */
    private void finishWithResult(int resultCode) {
        ExternalActionRegistry.ActivityHost activityHost = activity;
        if (activityHost != null) {
            activityHost.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * Targets the result activity inside the market package given by IPackageNameProvider, with
     * appInfo's comment bundle plus DIALOG_NO and request code 1001. A launch failure is only
     * logged, and the host stays open.
     */
    private void startResultDialog(String dialogNo) {
        if (activity != null) {
            Intent intent = new Intent();
            Bundle bundle = CommentUtil.buildCommentBundle(appInfo);
            bundle.putString("DIALOG_NO", dialogNo);
            intent.putExtras(bundle);

            intent.setClassName(
                    InterfaceBusManager.callMethod(IPackageNameProvider.class).getAppMarketPkgName(),
                    "com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdDialogResultActivity");
            try {
                activity.startActivityForResult(intent, 1001);
            } catch (Exception unused) {
                AppCommentType.INSTANCE.w("CommentDiaImpl", "startActivityForResult error");
            }
        }
    }

    @Override
    public void onEvent(String appId, String dialogNo) {
        // Both ids are required; if either is empty, no request is sent.
        if (TextUtils.isEmpty(dialogNo) || TextUtils.isEmpty(appId)) {
            return;
        }
        ServerAgent.invokeServer(new CommentDiagConfirmReqBean(appId, dialogNo), new DiagResponseCallback());
    }
}
