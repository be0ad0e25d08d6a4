package com.huawei.appgallery.push.api.handler;

import android.content.Context;

import com.huawei.appgallery.push.api.bean.BasePushMsgBean;

public interface IPushMsgHandler {
    void fillPushMsgBean(Context context);

    int getPushMsgNotifyId();

    BasePushMsgBean getPushMsgBean();

    /**
     * The raw push message text as it arrived.
     */
    String getPushMsgJson();

    void handleNotification(Context context);

    /**
     * When true, the notification waits until the logged-in account matches accountId_.
     */
    boolean isAccountIntercepted();

    boolean isShowNotification();

    void onAccountIntercepted();

    void onHandler(Context context);
}
