/*
 * Decides whether to show a review dialog for another app and reports the outcome through an
 * ActivityHost. showDialog stores the comment bean and the host, then asks the server for dialog
 * permission. The shared CommentDialogServerCallBack checks the reply's return code, the
 * dialog-count limit, and the app's launch count over the server's interval, read from
 * UsageStatsManager. It then either starts the dialog activity or sets a result code on the host
 * and finishes it. reportDialogShow sends a confirmation whose reply is only logged. The callback
 * reads the fields that showDialog last stored.
 */
package com.huawei.appgallery.appcomment.impl;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.appgallery.appcomment.AppCommentLog;
import com.huawei.appgallery.appcomment.api.CommentBean;
import com.huawei.appgallery.appcomment.api.ICommentDialog;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagApplyReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagApplyResBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagConfirmReqBean;
import com.huawei.appgallery.appcomment.impl.bean.CommentDiagConfirmResBean;
import com.huawei.appgallery.appcomment.utils.CommentUtil;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ExternalActionRegistry;
import com.huawei.appmarket.support.app.IPackageNameProvider;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ApiDefine(uri = ICommentDialog.class)
public class CommentDialogImpl implements ICommentDialog {
    private static final int APPLY_DIALOG_RTN_CODE_FAILED = -1;
    private final static String TAG = "CommentDiaImpl";
    private static final int SERVICE_RTN_CODE_ACCOUNT_ERROR = 2;
    private static final int SERVICE_RTN_CODE_SUCCESS = 0;
    /**
     * Set by showDialog and read by the callback, the launch-count lookup and startDialogActivity;
     * it stays null until showDialog receives non-null arguments.
     */
    private CommentBean mCommentParam;
    private ExternalActionRegistry.ActivityHost mActionCallback;

    /**
     * Returns the launch count for mCommentParam's package over the last interval days. It returns
     * -1 when the stats are empty, the parameter is null, no entry matches the package, or the
     * reflective read fails.
     */
    private int getApplicationLauncherCount(int interval) {
        UsageStatsManager usageStatsManager = ((UsageStatsManager) ApplicationWrapper.getInstance().getContext().getSystemService(Context.USAGE_STATS_SERVICE));
        Calendar instance = Calendar.getInstance();
        long timeInMillis = instance.getTimeInMillis();
        // Field 5 is Calendar.DATE, so this moves the window start back by interval days; for
        // example, interval 7 covers the week ending now.
        instance.add(5, interval * -1);
        // The aggregated map holds one entry per package, so at most one entry can match below.
        List<UsageStats> queryUsageStats = new ArrayList<>(usageStatsManager.queryAndAggregateUsageStats(instance.getTimeInMillis(), timeInMillis).values());
        if (queryUsageStats == null || queryUsageStats.isEmpty() || this.mCommentParam == null) {
            return -1;
        }
        for (UsageStats usageStats : queryUsageStats) {
            if (this.mCommentParam.getPackageName().equals(usageStats.getPackageName())) {
                try {
                    // The launch count is a hidden field of UsageStats
                    return usageStats.getClass().getDeclaredField("mLaunchCount").getInt(usageStats);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                    // The failure is only logged; the loop goes on and the method ends with -1.
                    AppCommentLog.LOG.e(TAG, "getApplicationLauncherCount Exception");
                }
            }
        }
        return -1;
    }

    /**
     * Allows the dialog only when a package name is known, apply data is present, the dialog count
     * is not above the limit, and the launch count reaches the minimum. Example: limit 3 with
     * dialogCnt 3 still passes, because only a count greater than the limit fails. Five launches
     * against a minimum of 5 gives true, and a launch count of -1 gives false.
     */
    private boolean isDialogEnable(CommentDiagApplyResBean commentDiagApplyResBean) {
        boolean isEnabled = false;
        if (this.mCommentParam == null || TextUtils.isEmpty(this.mCommentParam.getPackageName())) {
            return false;
        }
        CommentDiagApplyResBean.ReviewDialogApply reviewDialogApply_ = commentDiagApplyResBean.getReviewDialogApply_();
        if (reviewDialogApply_ == null) {
            return false;
        }
        if (reviewDialogApply_.getDialogCnt_() > reviewDialogApply_.getLimitCnt_()) {
            return false;
        }
        int applicationLauncherCount = getApplicationLauncherCount(reviewDialogApply_.getInterval_());
        if (applicationLauncherCount == -1) {
            return false;
        }
        if (applicationLauncherCount >= reviewDialogApply_.getMinAppActivities_()) {
            isEnabled = true;
        }
        return isEnabled;
    }

    /**
     * Without a host nothing happens; otherwise the host gets the code and is finished.
     */
    private void setErrorCodeAndExit(int errorCode) {
        if (this.mActionCallback != null) {
            this.mActionCallback.setResult(errorCode);
            this.mActionCallback.finish();
        }
    }

    /**
     * Builds an explicit intent for ThirdDialogResultActivity in the package that
     * IPackageNameProvider returns. The intent carries the comment bundle plus DIALOG_NO and is
     * started for result with request code 1001. A launch failure is only logged, and the host is
     * not finished.
     */
    private void startDialogActivity(String dialogNo) {
        if (this.mActionCallback != null) {
            Intent intent = new Intent();
            Bundle commentInfoBundle = CommentUtil.createCommentInfoBundle(this.mCommentParam);
            commentInfoBundle.putString("DIALOG_NO", dialogNo);
            intent.putExtras(commentInfoBundle);
            intent.setClassName(InterfaceBusManager.callMethod(IPackageNameProvider.class).getAppMarketPkgName(), "com.huawei.appgallery.appcomment.ui.thirdcomment.ThirdDialogResultActivity");
            try {
                this.mActionCallback.startActivityForResult(intent, 1001);
            } catch (Exception e) {
                AppCommentLog.LOG.w(TAG, "startActivityForResult error");
            }
        }
    }

    @Override
    public void showDialog(CommentBean commentBean, ExternalActionRegistry.ActivityHost callBack) {
        // Both arguments are required; otherwise no request is sent and the host gets no result.
        if (commentBean != null && callBack != null) {
            this.mActionCallback = callBack;
            this.mCommentParam = commentBean;
            ServerAgent.invokeServer(new CommentDiagApplyReqBean(commentBean.getAppId(), commentBean.getVersionName()), new CommentDialogServerCallBack());
        }
    }

    @Override
    public void reportDialogShow(String appId, String dialogNo) {
        // The confirmation is sent only when both the app id and the dialog number are non-empty.
        if (!TextUtils.isEmpty(dialogNo) && !TextUtils.isEmpty(appId)) {
            ServerAgent.invokeServer(new CommentDiagConfirmReqBean(appId, dialogNo), new CommentDialogServerCallBack());
        }
    }

    /**
     * One callback type serves both the apply and confirm requests, and tells them apart by the
     * response class.
     */
    private class CommentDialogServerCallBack implements IServerCallBack {
        private CommentDialogServerCallBack() {
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            if (responseBean instanceof CommentDiagApplyResBean) {
                if (responseBean.getRtnCode_() != 0) {
                    // Return code 2, the account error, maps to host result 104; any other nonzero
                    // code maps to 0.
                    if (responseBean.getRtnCode_() == 2) {
                        AppCommentLog.LOG.d(CommentDialogImpl.TAG, "Account login state error.");
                        CommentDialogImpl.this.setErrorCodeAndExit(104);
                        return;
                    }
                    AppCommentLog.LOG.d(CommentDialogImpl.TAG, "CommentDiagApply rtn code: " + responseBean.getRtnCode_());
                    CommentDialogImpl.this.setErrorCodeAndExit(0);
                    return;
                }
                CommentDiagApplyResBean commentDiagApplyResBean = (CommentDiagApplyResBean) responseBean;
                if (commentDiagApplyResBean.getReviewDialogApply_() == null) {
                    AppCommentLog.LOG.d(CommentDialogImpl.TAG, "ReviewDialogApply_ is empty.");
                    CommentDialogImpl.this.setErrorCodeAndExit(0);
                } else if (CommentDialogImpl.this.isDialogEnable(commentDiagApplyResBean)) {
                    CommentDialogImpl.this.startDialogActivity(commentDiagApplyResBean.getReviewDialogApply_().getDialogNo_());
                } else {
                    AppCommentLog.LOG.d(CommentDialogImpl.TAG, "Constraints are met.");
                    CommentDialogImpl.this.setErrorCodeAndExit(105);
                }
            } else if (responseBean instanceof CommentDiagConfirmResBean) {
                // A confirm reply is only logged and leaves the host untouched.
                AppCommentLog.LOG.d(CommentDialogImpl.TAG, "CommentDiagConfirm rtn code: " + responseBean.getRtnCode_());
            } else {
                AppCommentLog.LOG.d(CommentDialogImpl.TAG, "ResponseBean is error.");
                // Any other response type finishes the host with code 0.
                CommentDialogImpl.this.setErrorCodeAndExit(0);
            }
        }
    }
}
