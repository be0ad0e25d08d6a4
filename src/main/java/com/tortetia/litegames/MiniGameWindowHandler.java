package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.appgallery.push.PushLog;
import com.huawei.appgallery.push.api.handler.BasePushMsgHandler;
import com.huawei.litegames.push.bean.ReceivedCouponParamBean;
import com.huawei.quickgame.welfare.receive.NotifyMessageReceiver;

/**
 * Handles the "miniGameWindow" push. The raw message goes to the running mini game through
 * NotifyMessageReceiver, which shows window messages (msgType_ 0) in the game's welfare entrance;
 * other message types show as a notification whose tap opens the app.
 */
public class MiniGameWindowHandler extends BasePushMsgHandler<ReceivedCouponParamBean> {
    private static final String TAG = "MiniGameWindowHandler";

    @Override
    public boolean isAccountIntercepted() {
        return this.pushBean.param_ != null && !TextUtils.isEmpty(this.pushBean.param_.accountId_);
    }

    @Override
    public boolean isShowNotification() {
        return this.pushBean.param_ != null && this.pushBean.param_.msgType_ != 0;
    }

    @Override
    public void onHandler(Context context) {
        PushLog.LOG.i(TAG, "send mini game window message to the game");
        Intent intent = new Intent(NotifyMessageReceiver.NOTIFY_MSG_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("pushMsg", getPushMsgJson());
        context.sendBroadcast(intent);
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
