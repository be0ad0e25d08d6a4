/*
 * Handles the outcome of the login started by AccountCheckListener. Through its outer reference it
 * reaches the handler, the param bean and the context of the original push.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.push.PushLog;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

class LoginResultListener implements OnCompleteListener<LoginResultBean> {
    final AccountCheckListener outer;

    LoginResultListener(AccountCheckListener accountCheckListener) {
        this.outer = accountCheckListener;
    }

    @Override
    public void onComplete(Task<LoginResultBean> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept onComplete login result = " + task.getResult());
            // Result code 102 leads to the account comparison. The push is shown only if the
            // current user id equals accountId_; otherwise code 12 is reported.
            if (task.getResult().getResultCode() == 102) {
                String localUserId = UserSession.getInstance().getUserId();
                if (!TextUtils.isEmpty(localUserId) && localUserId.equals(this.outer.bean.accountId_)) {
                    PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept OnLoginCallBack onLogin , to run PushNotificationTask");
                    this.outer.handler.runNotificationTask(this.outer.context);
                    return;
                } else {
                    PushLog.LOG.i("AbsPushMsgHandler", "account does not match");
                    PushReporter.reportCode("12", "");
                    return;
                }
            }
            // Code 101 reports code 11; any other code ends silently with no notification and no
            // report.
            if (task.getResult().getResultCode() == 101) {
                PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept onComplete, login task is failed");
                PushReporter.reportCode("11", "");
            }
            return;
        }
        // A failed task or a null result also reports code 11.
        PushLog.LOG.i("AbsPushMsgHandler", "accountIntercept onComplete, login task is failed");
        PushReporter.reportCode("11", "");
    }
}
