package com.huawei.fastapp.app.share.handler;

import android.content.Context;

public interface BaseShareHandler {

    /**
     * to check if sharing through this channel is available
     *
     * @param context context Context
     * @return true or false
     */
    boolean isAvailable(Context context);

    /**
     * get channel name.
     *
     * @return channelName
     */
    String getChannelName();

    /**
     * Host used for share links. ShareToMoreHandler aborts sharing when this is empty.
     */
    String getAppMarketHost();

    /**
     * Release hook per channel; a channel may leave it empty.
     */
    void onDestroy();
}
