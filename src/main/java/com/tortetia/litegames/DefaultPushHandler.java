package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.bean.BasePushParamBean;
import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;

/**
 * Handles push commands that have no handler of their own. The message shows as a notification,
 * held back until the account it names is logged in, and a tap on it opens the app.
 */
public class DefaultPushHandler extends BasePushMsgHandler<BasePushParamBean> {
    private static final String TAG = "DefaultPushHandler";

    @Override
    public boolean isAccountIntercepted() {
        return this.pushBean.param_ != null && !TextUtils.isEmpty(this.pushBean.param_.accountId_);
    }

    @Override
    public boolean isShowNotification() {
        return true;
    }

    @Override
    public void onHandler(Context context) {
        PushLog.LOG.i(TAG, "handle push message with the default handler, cmd: " + this.pushBean.cmd_);
    }

    @Override
    public void handleNotification(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            PushLog.LOG.w(TAG, "no launch intent, can not open the app");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
