/*
 * Receives the result of the asynchronous account check started by AbsPushMsgHandler.checkAccount.
 * When an account exists, it starts a login whose result goes to LoginResultListener.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.bean.BasePushParamBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

class AccountCheckListener implements OnCompleteListener<Boolean> {
    /**
     * LoginResultListener reads these three fields through its outer reference.
     */
    final BasePushParamBean bean;
    final AbsPushMsgHandler handler;
    final Context context;

    AccountCheckListener(AbsPushMsgHandler absPushMsgHandler, BasePushParamBean basePushParamBean, Context context) {
        this.handler = absPushMsgHandler;
        this.bean = basePushParamBean;
        this.context = context;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        boolean hasAccounts;
        // Only a successful task with a non-null true result counts; a failure or a null result is
        // treated as no account.
        if (task.isSuccessful() && task.getResult() != null && task.getResult().booleanValue()) {
            hasAccounts = true;
        } else {
            hasAccounts = false;
        }
        PushLog.LOG.i("AbsPushMsgHandler", "local state is not login,accountIntercept hasAccounts =" + hasAccounts);
        if (!hasAccounts) {
            // No account ends the flow with report code 10 and no notification.
            PushReporter.reportCode("10", "");
            return;
        }
        // Login uses the application context, while the stored context is the one
        // runNotificationTask receives later.
        ModuleLoader3.loadModule("Account", IAccountManager.class)
                .login(ApplicationWrapper.getInstance().getContext(), new LoginParam())
                .addOnCompleteListener(new LoginResultListener(this));

    }
}
