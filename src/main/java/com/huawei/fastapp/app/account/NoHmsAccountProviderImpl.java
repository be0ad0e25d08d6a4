/*
 * Gets a session id from the host app's non-HMS login and delivers it through a
 * TaskCompletionSource. getSession reads the cached user info. With isForceRefresh set, it asks
 * the host to refresh asynchronously; otherwise it completes at once. Each success stores the
 * session id in AccountInfo before completing the task. Each outcome sends a GetSession BI event
 * that carries the start time, with code 0 on success and 90004 on failure.
 */
package com.huawei.fastapp.app.account;

import android.content.Context;

import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.ErrorMessage;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.UserInfo;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.UserInfoCallback;
import com.huawei.quickgame.quickmodule.api.module.gameaccount.nohms.login.GameAccountNoHmsManager;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class NoHmsAccountProviderImpl {

    private static final String TAG = "NoHmsAccountHelper";

    /**
     * Called only from getSession after getLoginNoHMS() was seen non-null. The returned task stays
     * pending until refreshUserInfo invokes one of these callbacks.
     */
    private void refreshSession(Context context,
            TaskCompletionSource<String> taskCompletionSource, long startTime) {
        GameAccountNoHmsManager.getLoginNoHMS()
                .refreshUserInfo(new UserInfoCallback() {
                    @Override
                    public void onFailed(ErrorMessage error) {
                        FastLogUtils.wF(TAG, "refresh userInfo failed.");
                        taskCompletionSource.setException(new Exception("refresh userInfo failed."));
                        AccountBiReporterBean bean = new AccountBiReporterBean("GetSession",
                                90004, "refresh userInfo failed.", startTime);
                        // The params are fixed to true because this path is reached only when a
                        // refresh was requested.
                        bean.setParams("forceRefresh: true");
                        AccountBiDelegate.report(
                                context,
                                bean);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        FastLogUtils.iF(TAG, "refresh userInfo from hostApp success.");
                        // The session id is stored in AccountInfo before the task completes, so
                        // listeners already see the updated value.
                        AccountInfo.getInstance().setSessionId(userInfo.getSessionId());
                        taskCompletionSource.setResult(userInfo.getSessionId());
                        AccountBiReporterBean bean = new AccountBiReporterBean("GetSession",
                                0, "getSession success", startTime);
                        bean.setParams("forceRefresh: true");
                        AccountBiDelegate.report(
                                context,
                                bean);
                    }
                });
    }

    public Task<String> getSession(Context context, boolean isForceRefresh) {
        final TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        UserInfo userInfo;
        // Taken before the lookup, so the reported time also spans any asynchronous refresh.
        long startTime = System.currentTimeMillis();
        // A missing manager is treated the same as missing user info and leads to the failure
        // branch.
        if (GameAccountNoHmsManager.getLoginNoHMS() != null) {
            userInfo = GameAccountNoHmsManager.getLoginNoHMS().getUserInfo();
        } else {
            userInfo = null;
        }
        if (userInfo != null) {
            FastLogUtils.iF(TAG, "get userInfo from hostApp success.");
            // A refresh is attempted only when cached user info exists. With no cached info,
            // isForceRefresh true still fails at once with 90004.
            if (isForceRefresh) {
                refreshSession(context, taskCompletionSource, startTime);
            } else {
                AccountInfo.getInstance().setSessionId(userInfo.getSessionId());
                taskCompletionSource.setResult(userInfo.getSessionId());
                AccountBiReporterBean bean = new AccountBiReporterBean("GetSession",
                        0, "getSession success", startTime);
                bean.setParams("forceRefresh: " + isForceRefresh);
                AccountBiDelegate.report(context, bean);
            }
        } else {
            FastLogUtils.wF(TAG, "get userInfo from hostApp empty.");
            taskCompletionSource.setException(new Exception("getUserInfo from hostApp empty."));
            AccountBiReporterBean bean = new AccountBiReporterBean("GetSession",
                    90004, "get userInfo from hostApp empty.", startTime);
            bean.setParams("forceRefresh: " + isForceRefresh);
            AccountBiDelegate.report(context, bean);
        }

        // In the non-refresh and empty branches the task is already complete when returned. In the
        // refresh branch it completes later from the callback.
        return taskCompletionSource.getTask();
    }

}
