package com.huawei.appgallery.push.api.handler;

import android.content.Context;

public interface IPushMsgHandler {
    void fillPushMsgBean(Context context);

    int getPushMsgNotifyId();

    void handleNotification(Context context);

    /**
     * When true, the notification waits until the logged-in account matches accountId_.
     */
    boolean isAccountIntercepted();

    boolean isShowNotification();

    void onAccountIntercepted();

    void onHandler(Context context);
}
